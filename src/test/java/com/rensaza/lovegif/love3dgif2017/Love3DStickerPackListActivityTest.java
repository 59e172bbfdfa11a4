/*
 * Robolectric tests for the sticker pack list screen, which is reached the way the app reaches it.
 * setUp opens the choose screen, taps its sticker button and keeps the intent that was started,
 * and open() builds the list from that intent and lays out its RecyclerView. row() reads rows from
 * the laid-out list. The tests check the row order with an ad row at position 2 and the promo
 * inside that row. They also check add taps that start WhatsApp's enable action or show a toast,
 * row taps that open details, and the check mark on packs the whitelist reports as added.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Love3DStickerPackListActivityTest {
    /**
     * The intent the choose screen started for the list, reused by each test so the list gets the
     * same extras it gets in the app.
     */
    private Intent listIntent;

    @Before
    public void setUp() {
        AppRun.splash();
        AppRun.home();
        Love3DChooseActivity choose = Robolectric.buildActivity(Love3DChooseActivity.class).setup().get();
        choose.findViewById(R.id.sticker_button).performClick();
        listIntent = shadowOf(choose).getNextStartedActivity();
        // Robolectric records started activities for the application rather than per activity, so
        // anything the choose screen left is cleared before the list tests read their own.
        shadowOf(choose).clearNextStartedActivities();
    }

    private Love3DStickerPackListActivity open() {
        Love3DStickerPackListActivity list = Robolectric.buildActivity(Love3DStickerPackListActivity.class, listIntent).setup().get();
        // Layout must happen before row() is used, because findViewHolderForAdapterPosition finds
        // only rows that have been laid out and bound.
        AppRun.layOut(list.findViewById(R.id.sticker_pack_list));
        return list;
    }

    private static View row(Love3DStickerPackListActivity list, int position) {
        RecyclerView packs = list.findViewById(R.id.sticker_pack_list);
        // This throws NullPointerException when the position has no bound holder, for example
        // before layout or for a row off screen.
        return packs.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsThePacksWithAnAdRowAfterTheSecondThatEndsInThePromo() {
        Love3DStickerPackListActivity list = open();
        RecyclerView packs = list.findViewById(R.id.sticker_pack_list);
        // Three packs plus one ad row make four items. The ad row sits at position 2, right after
        // the second pack, with view type 2000, which moves the third pack to position 3.
        assertEquals(4, packs.getAdapter().getItemCount());
        assertEquals(2000, packs.getAdapter().getItemViewType(2));
        assertEquals("Red Love", ((TextView) row(list, 0).findViewById(R.id.sticker_pack_title)).getText().toString());
        assertEquals("Green Love", ((TextView) row(list, 3).findViewById(R.id.sticker_pack_title)).getText().toString());
        AppRun.runAdChains();
        // The ad row shows the custom promo only once the ad chains have run.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.rlCustomAd).getVisibility());
    }

    @Test
    public void anAnimatedPromoShowsInTheAdRow() {
        AppRun.promoFeed(AppRun.ANIMATED_PROMO);
        AppRun.home();
        Love3DStickerPackListActivity list = open();
        AppRun.runAdChains();
        // The animated image is awaited with until, because its drawable may be set after
        // runAdChains returns.
        AppRun.until(() -> ((ImageView) row(list, 2).findViewById(R.id.imgCustomAd)).getDrawable() != null);
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.tvAdTxtCustom).getVisibility());
    }

    @Test
    public void addTapsAskWhatsAppToAddThePackEverySecondOneAfterTheInterstitialChain() {
        WhatsAppSetup.installAddPackScreen();
        Love3DStickerPackListActivity list = open();
        row(list, 0).findViewById(R.id.add_button_layout).performClick();
        // The first tap starts the enable action at once. Its extras carry the pack's identifier,
        // the app's provider authority and the pack's name.
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(WhatsAppSetup.ENABLE_STICKER_PACK, add.getAction());
        assertEquals("1", add.getStringExtra("sticker_pack_id"));
        assertEquals(StickerContentProvider.AUTHORITY, add.getStringExtra("sticker_pack_authority"));
        assertEquals("Red Love", add.getStringExtra("sticker_pack_name"));
        row(list, 1).findViewById(R.id.add_button_layout).performClick();
        // The second tap, on pack 2, starts nothing yet and shows a dialog instead.
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppRun.runAdChains();
        // Once the chain has run, the held request for pack 2 arrives, and only once.
        assertEquals("2", shadowOf(list).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));
        assertNull(shadowOf(list).getNextStartedActivityForResult());
    }

    @Test
    public void addTapWithoutWhatsAppTellsTheUser() {
        // No activity answers the enable action in this test, so the tap shows a toast instead of
        // starting an activity.
        Love3DStickerPackListActivity list = open();
        row(list, 0).findViewById(R.id.add_button_layout).performClick();
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowTapOpensTheDetailsOfThatPack() {
        Love3DStickerPackListActivity list = open();
        // Row 3 is pack 3 because the ad row takes position 2. The details intent carries the
        // whole pack as a parcelable, checked here by its identifier.
        row(list, 3).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(Love3DStickerPackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("3", ((Love3DStickerPackPojo) details.getParcelableExtra("sticker_pack")).identifier);
    }

    @Test
    public void packsThatWhatsAppHasAddedShowTheCheckMark() {
        // The whitelist is set up before the list is built, and it reports only pack 2 as added.
        WhatsAppSetup.addedPacks("2");
        ActivityController<Love3DStickerPackListActivity> controller =
                Robolectric.buildActivity(Love3DStickerPackListActivity.class, listIntent).setup();
        Love3DStickerPackListActivity list = controller.get();
        AppRun.layOut(list.findViewById(R.id.sticker_pack_list));
        ImageView added = row(list, 1).findViewById(R.id.add_button_image);
        // The check mark is awaited rather than asserted at once, because the icon may change
        // after layout. getCreatedFromResId tells which drawable resource the image came from.
        AppRun.until(() -> shadowOf(added.getDrawable()).getCreatedFromResId() == R.drawable.ic_check_black_24dp);
        ImageView notAdded = row(list, 0).findViewById(R.id.add_button_image);
        // Pack 1 is not in the whitelist, so its row keeps the plus icon.
        assertEquals(R.drawable.ic_plus_black_24dp, shadowOf(notAdded.getDrawable()).getCreatedFromResId());
    }
}
