package com.rensaza.lovegif.love3dgif2017.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class BannerAdLoader {
    /**
     * Puts an AdMob banner with the configured banner id into the layout and loads it; nothing
     * happens while no banner id is set.
     */
    public static void loadBanner(Activity activity, ViewGroup layout) {
        String bannerId = AdConfig.getInstance().getAdmobBannerId();
        // Only null is skipped; an empty id is still used.
        if (bannerId == null) {
            return;
        }
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(bannerId);
        // Each call adds another banner. BannerAdLifecycle only acts on the last one added.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
