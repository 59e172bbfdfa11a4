/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * Answers "no fill" to the listener that is set when the answer comes, as the SDK does, after
     * a round trip's time to the ad server.
     */
    static void answerNoFill(final ListenerHolder holder) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            AdListener listener = holder.adListener();
            if (listener != null) {
                listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        }, 1000);
    }

    interface ListenerHolder {
        AdListener adListener();
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
