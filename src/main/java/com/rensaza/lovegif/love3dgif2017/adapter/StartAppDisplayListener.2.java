package com.rensaza.lovegif.love3dgif2017.adapter;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Details-flow display callbacks; the details screen opens whether the StartApp ad is closed or
 * never shown.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppLoadListener loadListener;

    StartAppDisplayListener(StartAppLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void adHidden(Ad ad) {
        // The dialog may already be closed by onReceiveAd, hence the check.
        if (loadListener.adapter.progressDialog.isShowing()) {
            loadListener.adapter.progressDialog.dismiss();
        }
        loadListener.adapter.openPackDetails(loadListener.pack, loadListener.anchorView);
    }

    @Override
    public void adDisplayed(Ad ad) {
    }

    @Override
    public void adClicked(Ad ad) {
    }

    @Override
    public void adNotDisplayed(Ad ad) {
        loadListener.adapter.openPackDetails(loadListener.pack, loadListener.anchorView);
    }
}
