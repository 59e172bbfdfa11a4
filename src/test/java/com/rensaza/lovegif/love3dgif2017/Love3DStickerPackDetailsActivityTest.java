/*
 * Robolectric tests for the sticker pack details screen. Each test opens the screen through
 * open(), with an intent that carries the first pack from StickerPackLoader and the show_up_button
 * flag. setUp runs AppRun.splash and AppRun.home before that pack is fetched. The tests check the
 * name, the size text and sticker count, and the custom promo after AppRun.runAdChains. They also
 * check the already-added state that WhatsAppSetup reports, and which add taps start WhatsApp's
 * add-pack activity at once and which wait.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.format.Formatter;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Love3DStickerPackDetailsActivityTest {
    /**
     * The first loaded pack, which the tests below expect to be pack 1, Red Love, with its sticker
     * assets under the folder 1/. It is sent as the sticker_pack extra to every screen opened
     * here.
     */
    private Love3DStickerPackPojo pack;

    @Before
    public void setUp() {
        AppRun.splash();
        AppRun.home();
        // Index 0 must exist, so the loader has to return at least one pack.
        pack = StickerPackLoader.fetchStickerPacks(RuntimeEnvironment.getApplication()).get(0);
    }

    private Love3DStickerPackDetailsActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Love3DStickerPackDetailsActivity.class)
                .putExtra("show_up_button", true).putExtra("sticker_pack", pack);
        // setup() takes the activity through create, start and resume, so its views exist and can
        // be found by id as soon as it is returned.
        return Robolectric.buildActivity(Love3DStickerPackDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheNameSizeAndStickersOfThePackAndThePromoOnceTheAdsFail() throws Exception {
        Love3DStickerPackDetailsActivity details = open();
        assertEquals("Red Love", ((TextView) details.findViewById(R.id.pack_name)).getText().toString());
        long bytes = 0;
        // The expected size is the sum of the byte lengths of the pack's three sticker assets,
        // formatted with Formatter.formatShortFileSize after the "Size" line. For example, three
        // files of 10000 bytes each give 30000 bytes in total.
        for (String file : new String[]{"01.webp", "02.webp", "03.webp"}) {
            bytes += details.getAssets().open("1/" + file).readAllBytes().length;
        }
        assertEquals("Size\n" + Formatter.formatShortFileSize(details, bytes),
                ((TextView) details.findViewById(R.id.pack_size)).getText().toString());
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        // The add button turns visible once the screen has settled whether the pack is already
        // added, as the already_added_text test shows. The promo check runs only after that.
        AppRun.until(() -> details.findViewById(R.id.add_to_whatsapp_button).getVisibility() == View.VISIBLE);
        // The Facebook and AdMob load calls in this document answer no fill after 1000 ms on the
        // main looper. The custom promo is therefore checked only after the ad chains have run.
        AppRun.runAdChains();
        assertEquals(View.VISIBLE, details.findViewById(R.id.rlCustomAd).getVisibility());
    }

    @Test
    public void anAnimatedPromoShows() {
        // The animated promo feed is set before AppRun.home runs again and before the screen
        // opens.
        AppRun.promoFeed(AppRun.ANIMATED_PROMO);
        AppRun.home();
        Love3DStickerPackDetailsActivity details = open();
        AppRun.runAdChains();
        // The image is awaited with until, because its drawable may not be set yet when
        // runAdChains returns.
        AppRun.until(() -> ((ImageView) details.findViewById(R.id.imgCustomAd)).getDrawable() != null);
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvAdTxtCustom).getVisibility());
    }

    @Test
    public void aPackThatWhatsAppHasAddedShowsTheAlreadyAddedText() {
        // The whitelist provider now reports pack 1 as added, so the screen shows
        // already_added_text and hides the add button.
        WhatsAppSetup.addedPacks("1");
        Love3DStickerPackDetailsActivity details = open();
        AppRun.until(() -> details.findViewById(R.id.already_added_text).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, details.findViewById(R.id.add_to_whatsapp_button).getVisibility());
    }

    @Test
    public void addTapsAskWhatsAppOnceEachEverySecondOneAfterTheInterstitialChain() {
        // Without an activity for WhatsApp's enable action, no add tap could start one.
        WhatsAppSetup.installAddPackScreen();
        // addTapCount is a static field on the list screen that the details screen also follows.
        // Starting it at 1 makes the first tap here start WhatsApp at once and holds the second
        // tap back for the interstitial chain.
        Love3DStickerPackListActivity.addTapCount = 1;
        Love3DStickerPackDetailsActivity details = open();
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals("1", shadowOf(details).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_id"));
        details.findViewById(R.id.add_to_whatsapp_button).performClick();
        // The held tap starts nothing until AppRun.runAdChains has run the interstitial chain.
        assertNull(shadowOf(details).getNextStartedActivityForResult());
        AppRun.runAdChains();
        // After the chain runs, one request arrives for the same pack, checked here by its name.
        assertEquals("Red Love", shadowOf(details).getNextStartedActivityForResult().intent.getStringExtra("sticker_pack_name"));
        // The held tap is answered once only, with no duplicate request.
        assertNull(shadowOf(details).getNextStartedActivityForResult());
    }
}
