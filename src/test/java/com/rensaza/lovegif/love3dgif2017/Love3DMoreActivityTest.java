/*
 * Tests the more-apps screen: its grid filled from the apps feed after the first layout, store
 * links on tap, back closing once the exit ads cannot show, and dropping of feed entries that lack
 * a field. setUp runs the splash first so the ad config is filled.
 */
package com.rensaza.lovegif.love3dgif2017;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Love3DMoreActivityTest {
    @Before
    public void setUp() {
        AppRun.splash();
    }

    @Test
    public void showsTheFeedsAppsAsCellsWhenTheyComeAfterTheFirstLayoutAndATapOpensTheStore() {
        // The apps task's background step waits until the screen is up, so that the grid is laid
        // out at its window's size with the empty adapter before the feed answers, as on a device.
        List<Runnable> held = new ArrayList<>();
        // Every AsyncTask runnable is stored instead of run, so the screen reaches setup with the
        // apps task not yet started.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Love3DMoreActivity more = Robolectric.buildActivity(Love3DMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.more_grid);
        View screen = more.getWindow().getDecorView();
        // Runs the held background step by hand; its result comes back through the main looper.
        held.get(0).run();
        // Runs main-looper tasks one at a time and stops as soon as the adapter is set, leaving
        // the rest of the queue for later.
        while (grid.getAdapter() == null) {
            shadowOf(getMainLooper()).runOneTask();
        }
        // Lays the screen out at its own size while the adapter is still empty, so no cells exist
        // and the progress dialog is still up.
        AppRun.layOut(screen, screen.getWidth(), screen.getHeight());
        assertEquals(0, grid.getChildCount());
        assertTrue(more.progressDialog.isShowing());
        // The three apps arriving closes the dialog; a second layout is needed before the grid has
        // child views for them.
        AppRun.until(() -> grid.getAdapter().getCount() == 3);
        assertFalse(more.progressDialog.isShowing());
        AppRun.layOut(screen, screen.getWidth(), screen.getHeight());
        assertEquals(3, grid.getChildCount());
        assertEquals("App One", ((TextView) grid.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("App Three", ((TextView) grid.getChildAt(2).findViewById(R.id.name)).getText().toString());
        // Position 1 is the second app, so its market link opens.
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.app.two", shadowOf(more).getNextStartedActivity().getData().toString());
    }

    @Test
    public void backClosesOnceEveryExitAdHasFailed() {
        Love3DMoreActivity more = Robolectric.buildActivity(Love3DMoreActivity.class).setup().get();
        // Every exit ad fails during the chains, so back has nothing to show and finishes at once.
        AppRun.runAdChains();
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }

    @Test
    public void backClosesWhenTheLoadedStartAppAdIsNotDisplayed() {
        Love3DMoreActivity more = Robolectric.buildActivity(Love3DMoreActivity.class).setup().get();
        AppRun.runAdChains();
        // Marks a StartApp ad as loaded by reflection. Back then takes the display path, and the
        // screen still closes once the looper runs.
        ReflectionHelpers.setField(more, "startAppAdLoaded", true);
        more.onBackPressed();
        shadowOf(getMainLooper()).idle();
        assertTrue(more.isFinishing());
    }

    @Test
    public void appsWithoutAllThreeFieldsAreLeftOut() {
        // The second entry has only two fields, so only the first app is kept.
        AppRun.cacheFeed(new Love3DMoreActivity().moreurl(), "{\"data\":[\"App One**app1.png**com.example.app.one^^App Two**app2.png\"]}");
        Love3DMoreActivity more = Robolectric.buildActivity(Love3DMoreActivity.class).setup().get();
        AppRun.until(() -> !more.progressDialog.isShowing());
        assertEquals(1, more.apps.size());
    }
}
