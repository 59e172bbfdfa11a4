/*
 * Handles the StartApp load started after the Facebook interstitial errors, dismissing the
 * progress dialog in both outcomes. A failed load opens the detail screen directly. A received ad
 * is shown with a StartAppDisplayListener, which opens the detail screen once the ad is hidden or
 * not displayed.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class StartAppListener implements AdEventListener {
    final GalleryAdapter adapter;
    final Object item;

    StartAppListener(GalleryAdapter adapter, Object item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onFailedToReceiveAd(final Ad ad) {
        if (this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        this.adapter.openDetail(this.item);
    }

    @Override
    public void onReceiveAd(final Ad ad) {
        if (this.adapter.progressDialog.isShowing()) {
            this.adapter.progressDialog.dismiss();
        }
        this.adapter.startAppAd.showAd(new StartAppDisplayListener(this));
    }
}
