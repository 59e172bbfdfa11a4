package com.rensaza.lovegif.love3dgif2017;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.android.volley.Cache;
import com.android.volley.toolbox.DiskBasedCache;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens in the tests the way the app joins them, against the feed stand-in.
 */
final class AppRun {
    /**
     * Runs the main looper until the condition holds, as the feed stand-in's answers arrive.
     */
    static void until(BooleanSupplier condition) {
        // Gives up after 20 seconds of wall time, so a feed that never answers fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Runs what the feed answers have posted to the main thread. The sleep between rounds
            // gives background work time to finish.
            shadowOf(getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Takes the device off every network.
     */
    static void goOffline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the device reads as having no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Lets the ad stand-ins answer, so every ad chain runs to its end.
     */
    static void runAdChains() {
        // Moves the main looper's clock on 10 seconds, running every delayed task that falls due
        // in that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /**
     * Runs the splash screen, which fills AdConfig from the ad config feed, and returns the screen
     * that it opens.
     */
    static Intent splash() {
        Love3DSplashActivity splash = Robolectric.buildActivity(Love3DSplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-slot array carries the intent out of the lambda, which can capture only
        // effectively final locals.
        until(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Opens the home screen as the splash does and waits for its two promo feeds.
     */
    static ActivityController<Love3DHomeAct> home() {
        ActivityController<Love3DHomeAct> home = Robolectric.buildActivity(Love3DHomeAct.class).setup();
        // Both lists are static, so what an earlier home screen left in them also ends the wait.
        until(() -> !Love3DHomeAct.customAds.isEmpty() && !Love3DHomeAct.customGifAds.isEmpty());
        // Its storage permission request stays unanswered, as if the user had not chosen yet.
        shadowOf(home.get()).clearNextStartedActivities();
        return home;
    }

    /**
     * Lays a list out on a tall screen, so that its first rows are all bound.
     */
    static void layOut(View list) {
        // 480 by 6000 pixels: tall enough that the rows the tests tap are laid out and bound.
        layOut(list, 480, 6000);
    }

    /**
     * Lays a view out at the given size, as its window does.
     */
    static void layOut(View view, int width, int height) {
        // EXACTLY specs force this size, whatever the view asks for.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * A home promo whose image is an animated GIF, which Glide loads as a GifDrawable.
     */
    static final String ANIMATED_PROMO =
            "GIF Promo**android.resource://com.rensaza.lovegif.love3dgif2017/drawable/love1**com.example.gif";

    /**
     * Has the home promo feed answer these entries.
     */
    static void promoFeed(String entries) {
        // Wraps the entries in the feed's JSON shape, {"data":["..."]}. The entries form one
        // string with ^^ between them, and the activity is built only to read the feed's URL.
        cacheFeed(new Love3DHomeAct().customAds(), "{\"data\":[\"" + entries + "\"]}");
    }

    /**
     * Puts an answer for a feed into Volley's cache, so that the app reads it instead of the feed
     * stand-in's file.
     */
    static void cacheFeed(String url, String body) {
        // The "volley" folder under the cache dir is where Volley's default queue keeps its cache,
        // so the app's queue finds this entry.
        Cache cache = new DiskBasedCache(new File(RuntimeEnvironment.getApplication().getCacheDir(), "volley"));
        cache.initialize();
        Cache.Entry entry = new Cache.Entry();
        entry.data = body.getBytes(StandardCharsets.UTF_8);
        entry.responseHeaders = new HashMap<>();
        // Both TTLs at Long.MAX_VALUE keep the entry fresh, so Volley answers from the cache and
        // never asks the network to refresh it.
        entry.ttl = Long.MAX_VALUE;
        entry.softTtl = Long.MAX_VALUE;
        // Keyed by the URL, which is the cache key of a Volley GET request.
        cache.put(url, entry);
    }
}
