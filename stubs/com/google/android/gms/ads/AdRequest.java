/*
 * Stand-in for Google Mobile Ads (AdMob), an ad service that is not rebuilt here: no network,
 * only the members the app calls, so that its code runs.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
