/*
 * Handles the result of loading the StartApp interstitial that the adapter requests as the last
 * step before opening a pack's details. When an ad arrives, the waiting dialog is removed and the
 * ad is shown through a StartAppDisplayListener built from this object. When none arrives, the
 * details screen opens at once.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import android.view.View;

import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

class StartAppLoadListener implements AdEventListener {
    final StickerPackAdapter adapter;
    final Love3DStickerPackPojo pack;
    final View anchorView;

    StartAppLoadListener(StickerPackAdapter adapter, Love3DStickerPackPojo pack, View anchorView) {
        this.adapter = adapter;
        this.pack = pack;
        this.anchorView = anchorView;
    }

    @Override
    public void onReceiveAd(Ad ad) {
        if (adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        // Shows the ad held in the adapter's startAppAd field, which showStartAppInterstitial set
        // just before loading.
        adapter.startAppAd.showAd(new StartAppDisplayListener(this));
    }

    @Override
    public void onFailedToReceiveAd(Ad ad) {
        if (adapter.progressDialog.isShowing()) {
            adapter.progressDialog.dismiss();
        }
        // With no StartApp ad, the user goes straight to the pack details.
        adapter.openPackDetails(pack, anchorView);
    }
}
