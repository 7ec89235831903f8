/*
 * Stand-in for Meta Audience Network, an ad service that is not rebuilt here: no network, only
 * the members the app calls, so that its code runs.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
