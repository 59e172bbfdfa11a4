/*
 * Makes the parts of WhatsApp that the app talks to exist under Robolectric. installAddPackScreen
 * registers an activity in the com.whatsapp package that answers the enable-sticker-pack action,
 * so add taps have something to start. addedPacks registers Whitelist under WhatsApp's whitelist
 * authority and sets the identifiers it reports as added. Whitelist.added is static, so each call
 * to addedPacks replaces the list for every later query.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What a test sets up of WhatsApp, which is not here: its add-pack screen, and its whitelist
 * provider answering that the packs given have been added.
 */
final class WhatsAppSetup {
    /**
     * The list test checks that the app's add intent uses exactly this action.
     */
    static final String ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    static void installAddPackScreen() {
        ComponentName addScreen = new ComponentName("com.whatsapp", "com.whatsapp.AddStickerPack");
        IntentFilter filter = new IntentFilter(ENABLE_STICKER_PACK);
        // startActivity resolves implicit intents only against filters that include
        // CATEGORY_DEFAULT, so without this category the app would find no activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(addScreen);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(addScreen, filter);
    }

    static void addedPacks(String... identifiers) {
        // Registered under WhatsApp's whitelist authority so that the app's whitelist queries
        // reach Whitelist.
        Robolectric.setupContentProvider(Whitelist.class, "com.whatsapp.provider.sticker_whitelist_check");
        Whitelist.added = java.util.Arrays.asList(identifiers);
    }

    public static class Whitelist extends ContentProvider {
        /**
         * The identifiers reported as added, shared by every Whitelist instance and set by
         * addedPacks.
         */
        static java.util.List<String> added;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The answer is one row in a single result column.
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            boolean ours = StickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"));
            // The value is 1 only when the authority parameter is the app's provider authority and
            // the identifier parameter is in added, and 0 otherwise. For example, after
            // addedPacks("2"), identifier=2 with the app's authority gives 1, and identifier=1
            // gives 0.
            cursor.addRow(new Object[]{ours && added.contains(uri.getQueryParameter("identifier")) ? 1 : 0});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
