/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: no network,
 * only the members the app calls, so that its code runs.
 * A rewarded ad is loaded as soon as loadAd is called; show() logs its unit and counts as closed.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
        loaded = true;
        callback.onRewardedAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * show never grants a reward: onUserEarnedReward is not called.
     */
    public void show(Activity activity, RewardedAdCallback callback) {
        Log.i("Ads", "AdMob rewarded ad shown: " + adUnitId);
        loaded = false;
        callback.onRewardedAdClosed();
    }
}
