/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: no network,
 * only the members the app calls, so that its code runs.
 * The banner is a plain placeholder that reads "Ad".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No request is sent; AdMob would fetch a banner here.
     */
    public void loadAd(AdRequest request) {
    }
}
