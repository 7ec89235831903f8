/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: no network,
 * only the members the app calls, so that its code runs.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /**
     * The listener is never called here, unlike AdMob.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
