/*
 * Stand-in for the StartApp SDK, which is not served and has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

public final class StartAppNativeAd extends Ad {
    public StartAppNativeAd(Context context) {
    }

    /**
     * Always fails; the SDK requests real ads.
     */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        answerNoFill(listener);
    }

    /** The ads that the last load received: none here. */
    public ArrayList<NativeAdDetails> getNativeAds() {
        return new ArrayList<>();
    }
}
