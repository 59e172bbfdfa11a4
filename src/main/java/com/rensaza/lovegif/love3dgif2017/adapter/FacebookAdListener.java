/*
 * Second fallback in the interstitial chain: after an AdMob load fails, it shows the Facebook
 * interstitial as soon as it loads, drops to a StartApp ad on error, and opens the detail screen
 * once the ad is dismissed. It reaches the adapter and the clicked item through the
 * InterstitialListener that created it.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

class FacebookAdListener extends AbstractAdListener {
    final InterstitialListener listener;

    FacebookAdListener(InterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(final Ad ad) {
        // InterstitialListener assigns this field before calling loadAd, so it is set here; the
        // progress dialog stays up until onInterstitialDisplayed.
        this.listener.adapter.facebookInterstitial.show();
    }

    @Override
    public void onError(final Ad ad, final AdError adError) {
        try {
            if (this.listener.adapter.facebookInterstitial != null) {
                this.listener.adapter.facebookInterstitial.destroy();
            }
            // StartApp is the last ad attempt, and its listener opens the detail screen either
            // way; if this throws, the dialog is only cancelled.
            this.listener.adapter.showStartAppAd(this.listener.item);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.listener.adapter.progressDialog.cancel();
        }
    }

    @Override
    public void onInterstitialDismissed(final Ad ad) {
        if (this.listener.adapter.facebookInterstitial != null) {
            this.listener.adapter.facebookInterstitial.destroy();
        }
        this.listener.adapter.openDetail(this.listener.item);
    }

    @Override
    public void onInterstitialDisplayed(final Ad ad) {
        try {
            if (this.listener.adapter.progressDialog.isShowing()) {
                this.listener.adapter.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.listener.adapter.progressDialog.cancel();
        }
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
