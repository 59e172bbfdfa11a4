/*
 * Stand-in for the Google Mobile Ads SDK (AdMob), which has no ad service to answer here: only the
 * members that the app calls. Every ad load answers "no fill" on the main looper, a second later.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
