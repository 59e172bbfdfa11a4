/*
 * Tests the GIF grid after the splash has loaded the ad config and the home screen has loaded both
 * promo feeds, which the grid reads for its promo cells. setUp resets the shared promo index so
 * each test starts at the feed's first promo. It then builds the grid and lays it out tall enough
 * that the tapped cells are bound.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Love3DGifListActTest {
    private Love3DGifListAct list;
    private RecyclerView grid;

    @Before
    public void setUp() {
        AppRun.splash();
        AppRun.home();
        // customAdIndex is static and lives on between tests. Without this reset, the promo that
        // cell 10 shows would depend on test order.
        Love3DGifListAct.customAdIndex = 0;
        list = Robolectric.buildActivity(Love3DGifListAct.class).setup().get();
        grid = list.findViewById(R.id.recycle);
        AppRun.layOut(grid);
    }

    private void tapCell(int position) {
        // findViewHolderForAdapterPosition returns null for an unbound row, which is why setUp
        // lays the grid out on a tall screen.
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageView2).performClick();
    }

    @Test
    public void putsAPromoEveryIntervalOfTheFeedAndAnAdRowAfterEveryPage() {
        RecyclerView.Adapter<?> adapter = grid.getAdapter();
        // 121 GIFs with a promo every 10 cells (13 promos), and an ad row after every 24 of those.
        assertEquals(121 + 13 + 5, adapter.getItemCount());
        assertEquals(22, adapter.getItemViewType(9));
        assertEquals(12, adapter.getItemViewType(10));
        // The ad rows sit at positions 24, 49, 74, 99 and 124, so positions 31 and 135 are cells
        // 30 and 130, both promo slots.
        assertEquals(900, adapter.getItemViewType(24));
        assertEquals(22, adapter.getItemViewType(25));
        assertEquals(12, adapter.getItemViewType(31));
        assertEquals(900, adapter.getItemViewType(124));
        assertEquals(12, adapter.getItemViewType(135));
    }

    @Test
    public void promoCellsTakeTheFeedsPromosInTurnAndOpenTheStore() {
        // Cells 10 and 20 take the feed's first and second promos in turn, starting from the index
        // reset in setUp, and each opens that app's store page.
        tapCell(10);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.gif.one",
                shadowOf(list).getNextStartedActivity().getData().toString());
        tapCell(20);
        assertEquals("http://play.google.com/store/apps/details?id=com.example.gif.two",
                shadowOf(list).getNextStartedActivity().getData().toString());
    }

    @Test
    public void everySecondGifTapOpensTheDetailOnlyAfterTheInterstitialChain() {
        // The first GIF tap opens the detail at once with love1.
        tapCell(0);
        Intent first = shadowOf(list).getNextStartedActivity();
        assertEquals(Love3DGifDetail.class.getName(), first.getComponent().getClassName());
        assertEquals(R.drawable.love1, first.getIntExtra("gif", 0));
        tapCell(1);
        // The second tap starts nothing yet and shows a dialog while the interstitial chain runs.
        assertNull(shadowOf(list).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRun.runAdChains();
        // Once the chains end, exactly one detail opens, with the second GIF; the following null
        // shows it is not started twice.
        assertEquals(R.drawable.love2, shadowOf(list).getNextStartedActivity().getIntExtra("gif", 0));
        assertNull(shadowOf(list).getNextStartedActivity());
    }
}
