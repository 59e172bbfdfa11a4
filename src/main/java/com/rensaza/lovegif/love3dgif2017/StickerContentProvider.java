/*
 * Answers content URIs under AUTHORITY. onCreate registers four path patterns. query turns the
 * matched pattern into a MatrixCursor of pack metadata or of one pack's stickers, and
 * openAssetFile returns an asset descriptor for one file. Pack data comes from StickerPackLoader
 * on first use and is kept in the packs field for the life of the provider; query and
 * openAssetFile share it through packs() and findPack. Writes are rejected.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.rensaza.lovegif.love3dgif2017.pojo.Sticker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

/**
 * Serves the bundled sticker packs to WhatsApp in the layout that WhatsApp reads: the metadata of
 * all packs or of one, the stickers of a pack, and each sticker and tray file from the assets.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.rensaza.lovegif.love3dgif2017.stickercontentprovider";
    public static final String STICKERS_ASSET = "stickers_asset";

    /**
     * Match codes returned by matcher. query, getType and openAssetFile switch on them, and any
     * URI outside the four patterns gets NO_MATCH (-1).
     */
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKER_FILE = 4;

    /**
     * Column order of the metadata cursor; the row built in packCursor must list its values in
     * exactly this order.
     */
    private static final String[] PACK_COLUMNS = {"sticker_pack_identifier", "sticker_pack_name",
            "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link",
            "ios_app_download_link", "sticker_pack_publisher_email", "sticker_pack_publisher_website",
            "sticker_pack_privacy_policy_website", "sticker_pack_license_agreement_website",
            "image_data_version", "whatsapp_will_not_cache_stickers", "animated_sticker_pack"};

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Null until the first packs() call.
     */
    private List<Love3DStickerPackPojo> packs;

    @Override
    public boolean onCreate() {
        // "*" matches one path segment, so "metadata/p1" matches METADATA_SINGLE_PACK while
        // "metadata/p1/x" matches nothing; the file pattern needs exactly two segments after
        // stickers_asset.
        matcher.addURI(AUTHORITY, "metadata", METADATA);
        matcher.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        matcher.addURI(AUTHORITY, "stickers/*", STICKERS);
        matcher.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKER_FILE);
        // The packs are not read here; packs() loads them on the first query or file request.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case METADATA:
                return packCursor(uri, null);
            case METADATA_SINGLE_PACK:
                // The last segment is the identifier; an identifier with no pack gives an empty
                // cursor, not an error.
                return packCursor(uri, uri.getLastPathSegment());
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[]{"sticker_file_name", "sticker_emoji"});
                // An unknown identifier leaves the cursor with no rows.
                Love3DStickerPackPojo pack = findPack(uri.getLastPathSegment());
                if (pack != null) {
                    for (Sticker sticker : pack.getStickers()) {
                        // The emojis go out as one string with commas between them, so two emojis
                        // become a single comma-separated value.
                        cursor.addRow(new Object[]{sticker.imageFileName, TextUtils.join(",", sticker.emojis)});
                    }
                }
                // Lets observers registered on this URI hear of changes notified for it.
                cursor.setNotificationUri(getContext().getContentResolver(), uri);
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    /**
     * The metadata of every pack, or of the one with this identifier.
     */
    private Cursor packCursor(Uri uri, String identifier) {
        MatrixCursor cursor = new MatrixCursor(PACK_COLUMNS);
        for (Love3DStickerPackPojo pack : packs()) {
            // A null identifier, as in the METADATA case, keeps every pack.
            if (identifier == null || identifier.equals(pack.identifier)) {
                // The two store links are sent empty, image_data_version is fixed at "1", and both
                // flag columns are 0.
                cursor.addRow(new Object[]{pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                        "", "", pack.publisherEmail, pack.publisherWebsite, pack.privacyPolicyWebsite,
                        pack.licenseAgreementWebsite, "1", 0, 0});
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * The bundled packs, read once: they are assets and do not change.
     */
    private synchronized List<Love3DStickerPackPojo> packs() {
        // Synchronized so that concurrent queries, which a provider may receive on several
        // threads, load the asset list once and all see the same list.
        if (packs == null) {
            packs = StickerPackLoader.fetchStickerPacks(getContext());
        }
        return packs;
    }

    /**
     * Linear search by identifier; returns null for a null or unknown identifier, since
     * equals(null) is false.
     */
    private Love3DStickerPackPojo findPack(String identifier) {
        for (Love3DStickerPackPojo pack : packs()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        return null;
    }

    /**
     * Opens a sticker or tray file of a known pack; any other file is not found.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> segments = uri.getPathSegments();
        // Only a STICKER_FILE URI is looked up. For it, segment 0 is stickers_asset, segment 1 the
        // identifier and segment 2 the file name.
        Love3DStickerPackPojo pack = matcher.match(uri) == STICKER_FILE ? findPack(segments.get(1)) : null;
        String fileName = segments.get(segments.size() - 1);
        // The name must be the pack's tray file or one of its stickers, so only files listed for
        // that pack are opened.
        if (pack == null || !(fileName.equals(pack.trayImageFile) || hasSticker(pack, fileName))) {
            throw new FileNotFoundException(uri.toString());
        }
        try {
            // The asset path is the identifier folder plus the file name, e.g. "pack1/tray.png".
            return getContext().getAssets().openFd(pack.identifier + "/" + fileName);
        } catch (IOException e) {
            // An asset that is listed but absent, or stored compressed so that openFd cannot open
            // it, is reported as not found.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    private static boolean hasSticker(Love3DStickerPackPojo pack, String fileName) {
        for (Sticker sticker : pack.getStickers()) {
            if (sticker.imageFileName.equals(fileName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getType(Uri uri) {
        switch (matcher.match(uri)) {
            case METADATA:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".metadata";
            case METADATA_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + ".metadata";
            case STICKERS:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + ".stickers";
            case STICKER_FILE:
                // Chosen by extension only: "a.png" gives image/png, any other name gives
                // image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
