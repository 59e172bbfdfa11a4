package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.rensaza.lovegif.love3dgif2017.pojo.AppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Love3DMoreActivityTest {
    @Before
    public void setUp() {
        AppRun.splash();
    }

    @Test
    public void listsTheFeedsAppsAndATapOpensTheStore() {
        Love3DMoreActivity more = Robolectric.buildActivity(Love3DMoreActivity.class).setup().get();
        GridView grid = more.findViewById(R.id.more_grid);
        AppRun.until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        assertEquals("App One", ((AppItem) grid.getAdapter().getItem(0)).getName());
        assertEquals("App Three", ((AppItem) grid.getAdapter().getItem(2)).getName());
        grid.performItemClick(null, 1, 1);
        assertEquals("market://details?id=com.example.app.two", shadowOf(more).getNextStartedActivity().getData().toString());
    }

    @Test
    public void backClosesOnceEveryExitAdHasFailed() {
        Love3DMoreActivity more = Robolectric.buildActivity(Love3DMoreActivity.class).setup().get();
        AppRun.runAdChains();
        assertFalse(more.isFinishing());
        more.onBackPressed();
        assertTrue(more.isFinishing());
    }
}
