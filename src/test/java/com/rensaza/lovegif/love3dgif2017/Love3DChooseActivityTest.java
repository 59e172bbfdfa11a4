/*
 * Checks the choose screen's two buttons. The GIF button starts the GIF grid, and the sticker
 * button starts the pack list, carrying the packs parsed from contents.json as an extra.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Love3DChooseActivityTest {
    @Test
    public void opensTheGifGridAndTheStickerPacksFromContentsJson() {
        Love3DChooseActivity choose = Robolectric.buildActivity(Love3DChooseActivity.class).setup().get();
        choose.findViewById(R.id.gif_button).performClick();
        // Each click's Intent is taken off the started-activity queue before the next click, so
        // the second check sees only the sticker screen's Intent.
        assertEquals(Love3DGifListAct.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        choose.findViewById(R.id.sticker_button).performClick();
        Intent stickers = shadowOf(choose).getNextStartedActivity();
        assertEquals(Love3DStickerPackListActivity.class.getName(), stickers.getComponent().getClassName());
        // The test expects three packs, with the second named Blue Love and its second sticker
        // 02.webp, so the order of packs and stickers in the file is kept.
        ArrayList<Love3DStickerPackPojo> packs = stickers.getParcelableArrayListExtra("sticker_pack_list");
        assertEquals(3, packs.size());
        assertEquals("Blue Love", packs.get(1).name);
        assertEquals("02.webp", packs.get(1).getStickers().get(1).imageFileName);
    }
}
