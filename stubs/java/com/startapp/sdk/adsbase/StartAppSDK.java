/*
 * Stand-in for the StartApp SDK, which is not served and has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    /** Initialisation completes at once: there is nothing to set up. */
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
