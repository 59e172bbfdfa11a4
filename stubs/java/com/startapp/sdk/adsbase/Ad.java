/*
 * Stand-in for the StartApp SDK, which is not served and has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.startapp.sdk.adsbase;

import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

public abstract class Ad {
    /** Posts the "no fill" answer to the main looper after a round trip's time to the ad server. */
    protected final void answerNoFill(AdEventListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> listener.onFailedToReceiveAd(this), 1000);
    }
}
