package com.rensaza.lovegif.love3dgif2017.adapter;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Opens the detail screen once the StartApp ad is hidden.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppListener listener;

    StartAppDisplayListener(StartAppListener listener) {
        this.listener = listener;
    }

    @Override
    public void adClicked(final Ad ad) {
    }

    @Override
    public void adDisplayed(final Ad ad) {
    }

    @Override
    public void adHidden(final Ad ad) {
        if (this.listener.adapter.progressDialog.isShowing()) {
            this.listener.adapter.progressDialog.dismiss();
        }
        this.listener.adapter.openDetail(this.listener.item);
    }

    @Override
    public void adNotDisplayed(final Ad ad) {
    }
}
