/*
 * Runs the interstitial step that comes before opening a sticker pack's details screen, as the
 * AdMob listener that StickerPackAdapter sets when a row tap falls on an ad turn. If AdMob loads,
 * its ad is shown and the details open when it closes. If AdMob fails, a Facebook interstitial is
 * tried when its id is configured, and after that a StartApp interstitial through the adapter's
 * showStartAppInterstitial. Each path ends in adapter.openPackDetails. The exception is a fallback
 * that throws IllegalArgumentException, where only the dialog is cancelled. The adapter's
 * progressDialog, admobInterstitial and facebookInterstitial fields are shared state that these
 * callbacks read and overwrite.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import android.view.View;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.google.android.gms.ads.AdListener;

class DetailAdListener extends AdListener {
    final StickerPackAdapter adapter;
    final Love3DStickerPackPojo pack;
    /**
     * The tapped row view; openPackDetails starts the details activity from this view's context.
     */
    final View anchorView;

    DetailAdListener(StickerPackAdapter adapter, Love3DStickerPackPojo pack, View anchorView) {
        this.adapter = adapter;
        this.pack = pack;
        this.anchorView = anchorView;
    }
    @Override
    public void onAdClosed() {
        super.onAdClosed();
        // Closing the AdMob ad is the point where the user moves on to the details screen.
        adapter.openPackDetails(pack,anchorView);
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.onAdFailedToLoad(errorCode);
        // A null Facebook id means there is no second network, so the dialog is dismissed and
        // details open at once.
        if (AdConfig.getInstance().getFacebookInterstitialId() != null) {

            // Overwrites the adapter's shared field, so the callbacks below always work on the
            // Facebook ad created here.
            adapter.facebookInterstitial = new InterstitialAd(adapter.context, AdConfig.getInstance().getFacebookInterstitialId());
            InterstitialAd.InterstitialAdLoadConfigBuilder adfbLoadConfig = adapter.facebookInterstitial.buildLoadAdConfig();

            adfbLoadConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    try {
                        if (adapter.facebookInterstitial != null) {
                            adapter.facebookInterstitial.destroy();
                        }
                        // Facebook failed too, so StartApp is the last try; StartAppLoadListener
                        // then shows that ad or opens the details itself.
                        adapter.showStartAppInterstitial(pack, anchorView);

                    } catch (IllegalArgumentException ex) {
                        // If the fallback throws IllegalArgumentException, only the dialog is
                        // cancelled and the details are not opened.
                        adapter.progressDialog.cancel();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The progress dialog stays up until onInterstitialDisplayed removes it.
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
                    try {
                        // Dismisses only a showing dialog; if dismiss throws
                        // IllegalArgumentException, cancel is tried instead.
                        if (adapter.progressDialog.isShowing()) {
                            adapter.progressDialog.dismiss();
                        }
                    } catch (IllegalArgumentException ex) {
                        adapter.progressDialog.cancel();
                    }
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (adapter.facebookInterstitial != null) {
                        adapter.facebookInterstitial.destroy();
                    }
                    // The Facebook ad is released before moving on, because each failed AdMob load
                    // creates a new one.
                    adapter.openPackDetails(pack,anchorView);

                }
            });

            adapter.facebookInterstitial.loadAd(adfbLoadConfig.build());
        } else {
            adapter.progressDialog.dismiss();
            adapter.openPackDetails(pack,anchorView);
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        // The ad is shown first and the waiting dialog is removed after it.
        adapter.admobInterstitial.show();
        try {
            if (adapter.progressDialog.isShowing()) {
                adapter.progressDialog.dismiss();
            }
        } catch (IllegalArgumentException ex) {
            adapter.progressDialog.cancel();
        }
    }
}
