package com.rensaza.lovegif.love3dgif2017;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp's sticker whitelist provider whether it has added a pack of this app's provider.
 */
public final class StickerPackChecker {
    /**
     * WhatsApp's provider that answers the is_whitelisted query.
     */
    private static final String WHITELIST_AUTHORITY = "com.whatsapp.provider.sticker_whitelist_check";

    /**
     * False when WhatsApp is not installed, since its provider then does not answer.
     */
    public static boolean isStickerPackAdded(Context context, String identifier) {
        Uri uri = new Uri.Builder().scheme("content").authority(WHITELIST_AUTHORITY)
                .appendPath("is_whitelisted")
                .appendQueryParameter("authority", StickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        // A null cursor is allowed as a resource here. Try-with-resources then skips the close,
        // and the check below returns false.
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            // A cursor without a "result" column throws IllegalArgumentException.
            return cursor != null && cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow("result")) == 1;
        }
    }
}
