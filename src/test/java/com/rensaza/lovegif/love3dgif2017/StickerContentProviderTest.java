package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.rensaza.lovegif.love3dgif2017.helper.StickerUriHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class StickerContentProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * The path after this prefix selects the query: metadata, metadata/<id> or stickers/<id>.
     */
    private final String base = "content://" + StickerContentProvider.AUTHORITY + "/";

    @Test
    public void answersWhatsAppsQueriesForPacksAndStickers() {
        try (Cursor all = resolver.query(Uri.parse(base + "metadata"), null, null, null, null)) {
            // There is one row per pack, and three packs exist.
            assertEquals(3, all.getCount());
        }
        try (Cursor one = resolver.query(Uri.parse(base + "metadata/2"), null, null, null, null)) {
            // moveToFirst must succeed before getString can read the row.
            assertTrue(one.moveToFirst());
            assertEquals(1, one.getCount());
            assertEquals("Blue Love", one.getString(one.getColumnIndexOrThrow("sticker_pack_name")));
            assertEquals("tray.png", one.getString(one.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(Uri.parse(base + "stickers/2"), null, null, null, null)) {
            // Pack 2 has three stickers, and the first row is 01.webp.
            assertEquals(3, stickers.getCount());
            stickers.moveToFirst();
            assertEquals("01.webp", stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("💙", stickers.getString(stickers.getColumnIndexOrThrow("sticker_emoji")));
        }
        // A path the provider does not recognise is rejected with an exception instead of
        // returning an empty cursor.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(base + "unknown"), null, null, null, null));
    }

    @Test
    public void opensAPacksStickerAndTrayFilesAndNoOthers() throws Exception {
        try (InputStream sticker = resolver.openInputStream(StickerUriHelper.getStickerAssetUri("3", "02.webp"));
             InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("3/02.webp")) {
            assertArrayEquals(asset.readAllBytes(), sticker.readAllBytes());
        }
        try (InputStream tray = resolver.openInputStream(StickerUriHelper.getStickerAssetUri("3", "tray.png"))) {
            assertTrue(tray.readAllBytes().length > 0);
        }
        // A file in the pack's folder that is neither a sticker nor the tray is refused. So is
        // pack 9, which does not exist among the three packs.
        assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(StickerUriHelper.getStickerAssetUri("3", "contents.json")));
        assertThrows(FileNotFoundException.class,
                () -> resolver.openInputStream(StickerUriHelper.getStickerAssetUri("9", "01.webp")));
    }
}
