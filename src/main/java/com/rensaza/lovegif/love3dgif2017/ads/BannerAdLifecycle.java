package com.rensaza.lovegif.love3dgif2017.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

/**
 * Passes the screen's lifecycle on to the banner that BannerAdLoader put into a layout.
 */
public final class BannerAdLifecycle {
    public static void pauseLastAd(ViewGroup layout) {
        AdView adView = lastAd(layout);
        if (adView != null) {
            adView.pause();
        }
    }

    public static void resumeLastAd(ViewGroup layout) {
        AdView adView = lastAd(layout);
        if (adView != null) {
            adView.resume();
        }
    }

    public static void destroyLastAd(ViewGroup layout) {
        AdView adView = lastAd(layout);
        if (adView != null) {
            // The destroyed view stays in the layout, so later calls still find it.
            adView.destroy();
        }
    }

    /**
     * The banner added last to the layout, or null when there is none (or no layout yet).
     */
    private static AdView lastAd(ViewGroup layout) {
        // A null layout starts at -1, so the loop is skipped. Searching from the end finds the
        // most recently added banner first.
        for (int i = layout == null ? -1 : layout.getChildCount() - 1; i >= 0; i--) {
            if (layout.getChildAt(i) instanceof AdView) {
                return (AdView) layout.getChildAt(i);
            }
        }
        return null;
    }
}
