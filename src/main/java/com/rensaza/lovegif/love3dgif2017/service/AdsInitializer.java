package com.rensaza.lovegif.love3dgif2017.service;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Starts the Facebook Audience Network SDK; the splash screen starts AdMob beside it.
 */
public final class AdsInitializer {
    /**
     * Only starts the SDK; no ad is loaded here.
     */
    public static void initializeAds(Context context) {
        AudienceNetworkAds.initialize(context);
    }
}
