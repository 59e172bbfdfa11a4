/*
 * Listens to the AdMob interstitial started by a GalleryAdapter tap, showing the ad when it loads
 * and opening the clicked item's detail screen when it closes. On a failed load it starts a
 * Facebook interstitial if one is configured, passing itself to FacebookAdListener so that chain
 * reaches the same adapter and item. Otherwise it goes straight to the detail screen.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import com.facebook.ads.InterstitialAd;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.google.android.gms.ads.AdListener;

class InterstitialListener extends AdListener {
    final GalleryAdapter adapter;
    final Object item;

    InterstitialListener(GalleryAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        this.adapter.openDetail(this.item);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {
            // Stored on the adapter so FacebookAdListener can show and later destroy it.
            this.adapter.facebookInterstitial = new InterstitialAd(this.adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
            final InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = this.adapter.facebookInterstitial.buildLoadAdConfig();
            loadAdConfig.withAdListener(new FacebookAdListener(this));
            this.adapter.facebookInterstitial.loadAd(loadAdConfig.build());
        } else {
            try {
                if (this.adapter.progressDialog.isShowing()) {
                    this.adapter.progressDialog.dismiss();
                }
                this.adapter.openDetail(this.item);
            } catch (IllegalArgumentException e) {
                this.adapter.progressDialog.cancel();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        try {
            // The dialog is dismissed before show so it is not left over the ad.
            if (this.adapter.progressDialog.isShowing()) {
                this.adapter.progressDialog.dismiss();
            }
            this.adapter.admobInterstitial.show();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            this.adapter.progressDialog.cancel();
        }
    }
}
