/*
 * Stand-in for the Facebook Audience Network SDK, which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdView {
    /** Never reached here, since no native ad loads; an empty view. */
    public static View render(Context context, NativeAd nativeAd, NativeAdViewAttributes attributes) {
        return new View(context);
    }
}
