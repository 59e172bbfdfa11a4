/*
 * Builds the URIs of sticker files served by the sticker provider.
 */
package com.rensaza.lovegif.love3dgif2017.helper;

import android.net.Uri;

import com.rensaza.lovegif.love3dgif2017.StickerContentProvider;

public final class StickerUriHelper {
    /**
     * The sticker provider's address of one file of a pack.
     */
    public static Uri getStickerAssetUri(String identifier, String fileName) {
        // The path stickers_asset/identifier/fileName fits the provider's STICKER_FILE pattern;
        // the provider reads the identifier from segment 1.
        return new Uri.Builder().scheme("content").authority(StickerContentProvider.AUTHORITY)
                .appendPath(StickerContentProvider.STICKERS_ASSET).appendPath(identifier)
                .appendPath(fileName).build();
    }
}
