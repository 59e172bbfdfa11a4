/*
 * Stand-in for the StartApp SDK, which is not served and has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public class StartAppAd extends Ad {
    public StartAppAd(Context context) {
    }

    /**
     * Empty here; the SDK turns off its splash.
     */
    public static void disableSplash() {
    }

    public void loadAd(AdEventListener listener) {
        answerNoFill(listener);
    }

    /** No ad is ever loaded, so none is displayed. */
    public boolean showAd(AdDisplayListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.adNotDisplayed(this));
        return false;
    }
}
