/*
 * Stand-in for Meta Audience Network, an ad service that is not rebuilt here: no network, only
 * the members the app calls, so that its code runs.
 * The banner is a plain placeholder that reads "Ad".
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    /**
     * Does nothing, unlike the SDK, which fetches an ad.
     */
    public void loadAd() {
    }
}
