/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Always false here, unlike the SDK once loaded.
 */
public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.answerNoFill(() -> adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
