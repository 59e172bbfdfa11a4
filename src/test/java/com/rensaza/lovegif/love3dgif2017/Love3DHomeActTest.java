/*
 * Tests the home screen after the splash has filled the ad config. It covers the promo that
 * replaces the native ad when the chain fails, promo rotation and saving once storage is granted,
 * skipping of malformed feed entries, the progress dialog closing on unreadable GIF lists, the
 * banner and buttons, the back dialog, and the offline exit. Feed answers are put in Volley's
 * cache with AppRun.cacheFeed before a screen is built.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdView;
import com.rensaza.lovegif.love3dgif2017.ads.FileListing;
import com.rensaza.lovegif.love3dgif2017.service.Love3DNotificationservice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Love3DHomeActTest {
    @Before
    public void setUp() {
        AppRun.splash();
        // currentAdIndex is shared by every home instance and advanced by rotation. Without this
        // reset, the promo expected first would depend on which tests ran before.
        Love3DHomeAct.currentAdIndex = 0;
    }

    @Test
    public void showsThePromoFromTheFeedOnceTheNativeAdChainFails() {
        Love3DHomeAct home = AppRun.home().get();
        // The native container is hidden and the promo layout shown only after every ad network in
        // the chain has answered without an ad.
        AppRun.runAdChains();
        assertEquals(View.GONE, home.findViewById(R.id.rlNativeContainer).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rlCustomAd).getVisibility());
        // The promo image is set asynchronously, so the looper runs until the ImageView holds a
        // drawable.
        AppRun.until(() -> ((ImageView) home.findViewById(R.id.adimage)).getDrawable() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvAdTxt).getVisibility());
        home.findViewById(R.id.rlCustomAd).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.promo.one",
                shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void promosRotateAndAreKeptInTheAppFolderOnceStorageIsAllowed() {
        // Granting write storage before the screen opens lets it save the promo it shows; in the
        // other tests the request stays unanswered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Love3DHomeAct first = AppRun.home().get();
        AppRun.runAdChains();
        // Waits until a file named promo1.png is listed, so the first screen has finished with its
        // promo before the second one opens.
        AppRun.until(() -> FileListing.listFileNames().contains("promo1.png"));
        Love3DHomeAct second = AppRun.home().get();
        AppRun.runAdChains();
        // The first screen advanced the shared index, so the second shows the next promo and its
        // tap opens promo.two's store page.
        second.findViewById(R.id.rlCustomAd).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.example.promo.two",
                shadowOf(second).getNextStartedActivity().getData().toString());
        assertNotNull(first);
    }

    @Test
    public void promoEntriesWithOneFieldAreSkippedAndAnAnimatedPromoShows() {
        // The promo feed gets one good animated entry and one entry with a single field. The GIF
        // feed gets its leading number, one broken entry and one good entry.
        AppRun.promoFeed(AppRun.ANIMATED_PROMO + "^^broken");
        AppRun.cacheFeed(new Love3DHomeAct().customAdsgif(), "{\"data\":[\"10****broken^^GIF Ad**gifpromo1.png**com.example.gif.one\"]}");
        Love3DHomeAct home = AppRun.home().get();
        // Only the well-formed entries survive, one in each list, yet the animated promo still
        // shows.
        assertEquals(1, Love3DHomeAct.customAds.size());
        assertEquals(1, Love3DHomeAct.customGifAds.size());
        AppRun.runAdChains();
        AppRun.until(() -> ((ImageView) home.findViewById(R.id.adimage)).getDrawable() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tvAdTxt).getVisibility());
    }

    @Test
    public void unreadableGifListsCloseTheProgressDialog() {
        // Three unreadable answers: a leading field that is not a number, a list with only the
        // leading field, and a body that is not JSON.
        for (String answer : new String[]{"{\"data\":[\"ten****GIF Ad**gifpromo1.png**com.example.gif.one\"]}",
                "{\"data\":[\"10\"]}", "not json"}) {
            AppRun.cacheFeed(new Love3DHomeAct().customAdsgif(), answer);
            // Built directly rather than through AppRun.home, which would wait for promos that
            // these answers never give.
            Love3DHomeAct home = Robolectric.buildActivity(Love3DHomeAct.class).setup().get();
            AppRun.until(() -> !home.pdialog.isShowing());
        }
    }

    @Test
    public void showsABannerAndItsButtonsOpenChooseShareMoreRateAndPrivacy() {
        Love3DHomeAct home = AppRun.home().get();
        // An AdView as the banner layout's first child shows the banner was added at setup.
        assertTrue(((ViewGroup) home.findViewById(R.id.rlBannerHome)).getChildAt(0) instanceof AdView);
        home.findViewById(R.id.button).performClick();
        assertEquals(Love3DChooseActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.button2).performClick();
        // The share button's Intent wraps the real send Intent under EXTRA_INTENT, as a chooser
        // does; its text ends with the app's own store link.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.rensaza.lovegif.love3dgif2017"));
        home.findViewById(R.id.button3).performClick();
        assertEquals(Love3DMoreActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.button4).performClick();
        assertEquals("market://details?id=com.rensaza.lovegif.love3dgif2017", shadowOf(home).getNextStartedActivity().getData().toString());
        home.findViewById(R.id.privacypolicy).performClick();
        assertEquals(Love3DPrivacyActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheRateDialogWhoseNoThanksStopsTheServiceAndCloses() {
        Love3DHomeAct home = AppRun.home().get();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button stops the notification listener and finishes the screen; finishing
        // can come through the looper, so the test waits for it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.until(home::isFinishing);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(Love3DNotificationservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void offlineHomeTellsTheUserAndCloses() {
        // With no active network, the screen shows a toast and finishes during setup itself, so no
        // waiting is needed.
        AppRun.goOffline();
        Love3DHomeAct home = Robolectric.buildActivity(Love3DHomeAct.class).setup().get();
        assertTrue(ShadowToast.showedToast("Please check your connection."));
        assertTrue(home.isFinishing());
    }
}
