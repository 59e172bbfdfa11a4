/*
 * Stand-in for the Facebook Audience Network SDK, which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onError(Ad ad, AdError adError) {
    }

    public void onAdLoaded(Ad ad) {
    }

    public void onAdClicked(Ad ad) {
    }

    public void onLoggingImpression(Ad ad) {
    }

    public void onInterstitialDisplayed(Ad ad) {
    }

    public void onInterstitialDismissed(Ad ad) {
    }
}
