package com.rensaza.lovegif.love3dgif2017.adapter;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

/**
 * Opens the detail screen once the StartApp ad is hidden, or when it could not be shown.
 * <p>
 * Built on a StartAppLoadListener instead, these are the
 * Details-flow display callbacks; the details screen opens whether the StartApp ad is closed or
 * never shown.
 */
class StartAppDisplayListener implements AdDisplayListener {
    final StartAppListener listener;
    final StartAppLoadListener loadListener;

    StartAppDisplayListener(StartAppListener listener) {
        this.listener = listener;
        this.loadListener = null;
    }

    StartAppDisplayListener(StartAppLoadListener loadListener) {
        this.listener = null;
        this.loadListener = loadListener;
    }

    @Override
    public void adClicked(final Ad ad) {
    }

    @Override
    public void adDisplayed(final Ad ad) {
    }

    @Override
    public void adHidden(final Ad ad) {
        if (loadListener != null) {
            // The dialog may already be closed by onReceiveAd, hence the check.
            if (loadListener.adapter.progressDialog.isShowing()) {
                loadListener.adapter.progressDialog.dismiss();
            }
            loadListener.adapter.openPackDetails(loadListener.pack, loadListener.anchorView);
            return;
        }
        if (this.listener.adapter.progressDialog.isShowing()) {
            this.listener.adapter.progressDialog.dismiss();
        }
        this.listener.adapter.openDetail(this.listener.item);
    }

    @Override
    public void adNotDisplayed(final Ad ad) {
        if (loadListener != null) {
            loadListener.adapter.openPackDetails(loadListener.pack, loadListener.anchorView);
        } else {
            this.listener.adapter.openDetail(this.listener.item);
        }
    }
}
