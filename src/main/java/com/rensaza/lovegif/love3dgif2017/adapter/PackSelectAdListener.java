/*
 * Runs the interstitial step that comes before a sticker pack is handed to the adapter's
 * StickerPackClickListener, as the AdMob listener that the add button sets on an ad turn. The
 * chain goes AdMob, then Facebook when its id is configured, then a StartApp interstitial built
 * inline here. Every outcome ends in listener.onPackSelected(pack), so the user's add request is
 * never lost to an ad failure. That covers a close, a hide, a failed display and a failure at any
 * network. The adapter's progressDialog and its interstitial fields are shared state that these
 * callbacks dismiss and replace.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.google.android.gms.ads.AdListener;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class PackSelectAdListener extends AdListener {
    final StickerPackAdapter adapter;
    final Love3DStickerPackPojo pack;

    PackSelectAdListener(StickerPackAdapter adapter, Love3DStickerPackPojo pack) {
        this.adapter = adapter;
        this.pack = pack;
    }
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Closing the AdMob ad lets the add action continue.
        adapter.listener.onPackSelected(pack);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // Without a Facebook id the dialog is dismissed and the pack is selected right away.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {

            // Replaces the adapter's shared Facebook interstitial with a new one for this attempt.
            adapter.facebookInterstitial = new InterstitialAd(adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder adfbLoadConfig = adapter.facebookInterstitial.buildLoadAdConfig();

            adfbLoadConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (adapter.facebookInterstitial != null) {
                        adapter.facebookInterstitial.destroy();
                    }
                    // Stores a new StartApp ad in the adapter's shared field, replacing any that
                    // showStartAppInterstitial set. The nested callbacks read it back from there.
                    adapter.startAppAd = new StartAppAd(adapter.context);
                    adapter.startAppAd.loadAd(new AdEventListener() {
                        @Override
                        public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                            // The dialog is removed before the StartApp ad is shown over the
                            // screen.
                            if (adapter.progressDialog.isShowing()) {
                                adapter.progressDialog.dismiss();
                            }
                            adapter.startAppAd.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(com.startapp.sdk.adsbase.Ad ad) {
                                    if (adapter.progressDialog.isShowing()) {
                                        adapter.progressDialog.dismiss();
                                    }
                                    // Hiding the StartApp ad is where the add action continues.
                                    adapter.listener.onPackSelected(pack);
                                }

                                @Override
                                public void adDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                }

                                @Override
                                public void adClicked(com.startapp.sdk.adsbase.Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(com.startapp.sdk.adsbase.Ad ad) {
                                    // A StartApp ad that received but could not display still lets
                                    // the pack be selected.
                                    adapter.listener.onPackSelected(pack);

                                }
                            });
                        }

                        @Override
                        public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                            if (adapter.progressDialog.isShowing()) {
                                adapter.progressDialog.dismiss();
                            }

                            // Every network has now failed, so the pack is selected with no ad.
                            adapter.listener.onPackSelected(pack);
                        }
                    });
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    adapter.facebookInterstitial.show();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Dismisses without checking isShowing, unlike the StartApp branch above.
                    adapter.progressDialog.dismiss();
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (adapter.facebookInterstitial != null) {
                        adapter.facebookInterstitial.destroy();
                    }
                    // The Facebook ad is destroyed before the selection is passed on.
                    adapter.listener.onPackSelected(pack);

                }
            });

            adapter.facebookInterstitial.loadAd(adfbLoadConfig.build());
        } else {
            adapter.progressDialog.dismiss();
            adapter.listener.onPackSelected(pack);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // Here the dialog is dismissed before the AdMob ad is shown.
        adapter.progressDialog.dismiss();
        adapter.admobInterstitial.show();
    }
}
