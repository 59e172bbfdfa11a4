/*
 * Stand-in for the Facebook Audience Network SDK, which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Posts the "no fill" answer to the main looper after a round trip's time to the ad server. */
    static void answerNoFill(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, 1000);
    }
}
