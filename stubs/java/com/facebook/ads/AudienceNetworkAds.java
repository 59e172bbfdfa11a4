/*
 * Stand-in for the Facebook Audience Network SDK, which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    /** Initialisation completes at once: there is nothing to set up. */
    public static void initialize(Context context) {
    }
}
