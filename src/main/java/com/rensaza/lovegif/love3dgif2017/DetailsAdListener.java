/*
 * Picks which interstitial ad, if any, to show before a sticker pack is added from the details
 * screen, and makes sure the add happens at the end of each path. A loaded AdMob interstitial is
 * shown at once. If it fails, a Facebook interstitial is tried when an ID is configured, and if
 * that errors, a StartApp ad is tried. Each close, dismissal, non-display or final failure calls
 * addStickerPack on the activity with its current pack. The callbacks share the activity's
 * progressDialog, facebookInterstitial and startAppAd fields, which they set, show, dismiss and
 * destroy along the way.
 */
package com.rensaza.lovegif.love3dgif2017;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.google.android.gms.ads.AdListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * Meant to be the listener of the activity's adMobInterstitial, since onAdLoaded calls show on
 * that field; it must hold the ad this listener is attached to.
 */
class DetailsAdListener extends AdListener {

    /**
     * Every callback reads stickerPack when it fires, so the pack added is the one current at that
     * moment, not the one current when the ad was requested.
     */
    final Love3DStickerPackDetailsActivity detailsActivity;

    DetailsAdListener(Love3DStickerPackDetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // On the AdMob path, closing the ad is the only thing that adds the pack.
        detailsActivity.addStickerPack(
                detailsActivity.stickerPack.identifier,
                detailsActivity.stickerPack.name);
    }

    /**
     * The error code is not inspected, so every load failure takes the same fallback chain.
     */
    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        String fbInterstitialId = AdConfig.getInstance().getFacebookInterstitialId();

        if (fbInterstitialId != null) {
            // Replaces whatever interstitial the field held before; the inner callbacks reach the
            // ad through this field rather than through their Ad argument.
            detailsActivity.facebookInterstitial = new InterstitialAd(detailsActivity, AdConfig.getInstance().getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder interstitialAdConfig = detailsActivity.facebookInterstitial.buildLoadAdConfig()
                    .withAdListener(new AbstractAdListener() {
                        @Override
                        public void onAdLoaded(Ad ad) {
                            // Shown as soon as it loads; the loading dialog stays up until
                            // onInterstitialDisplayed dismisses it.
                            detailsActivity.facebookInterstitial.show();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            // Ad clicked callback
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                            // Ad impression logged callback
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {

                            // The ad is destroyed before the pack is added, but the field still
                            // points to it afterwards.
                            if (detailsActivity.facebookInterstitial != null) {
                                detailsActivity.facebookInterstitial.destroy();
                            }
                            detailsActivity.addStickerPack(
                                    detailsActivity.stickerPack.identifier,
                                    detailsActivity.stickerPack.name);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                            //some issue came up
                            detailsActivity.progressDialog.dismiss();

                            if (detailsActivity.facebookInterstitial != null) {
                                detailsActivity.facebookInterstitial.destroy();
                            }

                            //fall back to startapp
                            detailsActivity.startAppAd = new StartAppAd(detailsActivity);
                            // Stored on the activity so that the nested display listener can call
                            // showAd on the same instance.
                            detailsActivity.startAppAd.loadAd(
                                    new AdEventListener() {
                                        @Override
                                        public void onReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {


                                            // onError has already dismissed the dialog, so these
                                            // later callbacks check isShowing first.
                                            if (detailsActivity.progressDialog.isShowing())
                                                detailsActivity.progressDialog.dismiss();

                                            detailsActivity.startAppAd.showAd(new AdDisplayListener() {
                                                @Override
                                                public void adHidden(
                                                        com.startapp.sdk.adsbase.Ad arg0) {
                                                    if (detailsActivity.progressDialog.isShowing())
                                                        detailsActivity.progressDialog.dismiss();
                                                    detailsActivity.addStickerPack(
                                                            detailsActivity.stickerPack.identifier,
                                                            detailsActivity.stickerPack.name);
                                                }

                                                @Override
                                                public void adDisplayed(
                                                        com.startapp.sdk.adsbase.Ad arg0) {
                                                    //do nothing
                                                }

                                                @Override
                                                public void adClicked(
                                                        com.startapp.sdk.adsbase.Ad arg0) {
                                                    //do nothing
                                                }

                                                @Override
                                                public void adNotDisplayed(
                                                        com.startapp.sdk.adsbase.Ad arg0) {
                                                    // An ad that fails to display also ends with the
                                                    // pack being added.
                                                    detailsActivity.addStickerPack(
                                                            detailsActivity.stickerPack.identifier,
                                                            detailsActivity.stickerPack.name);

                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad arg0) {
                                            // Last fallback: with no ad from any network, the pack
                                            // is added anyway.
                                            if (detailsActivity.progressDialog.isShowing())
                                                detailsActivity.progressDialog.dismiss();

                                            //if startapp fails
                                            detailsActivity.addStickerPack(
                                                    detailsActivity.stickerPack.identifier,
                                                    detailsActivity.stickerPack.name);
                                        }
                                    });


                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                            detailsActivity.progressDialog.dismiss();
                        }
                    });

            // Loading starts here, and the listener built above handles showing the ad and every
            // outcome.
            detailsActivity.facebookInterstitial.loadAd(interstitialAdConfig.build());

        } else {
            // Dismissed here because no ad callback will follow on this branch.
            detailsActivity.progressDialog.dismiss();

            detailsActivity.addStickerPack(
                    detailsActivity.stickerPack.identifier,
                    detailsActivity.stickerPack.name);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();

        // On success the loading dialog gives way to the AdMob interstitial. The pack opens later, in
        // onAdClosed.
        detailsActivity.progressDialog.dismiss();
        detailsActivity.adMobInterstitial.show();
    }
}
