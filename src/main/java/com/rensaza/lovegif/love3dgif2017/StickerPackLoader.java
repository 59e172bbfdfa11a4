/*
 * Parses contents.json into pack objects. For each pack it reads the required and optional fields,
 * then each sticker's file name and emojis. It also reads each sticker's asset file to record its
 * size. Every call reads and parses all the assets again; StickerContentProvider keeps the result
 * it gets.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.content.Context;

import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.rensaza.lovegif.love3dgif2017.pojo.Sticker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the bundled sticker packs from assets/contents.json; each pack's files are in the asset
 * folder named by its identifier.
 */
public final class StickerPackLoader {
    public static ArrayList<Love3DStickerPackPojo> fetchStickerPacks(Context context) {
        try {
            // Decoded as UTF-8; the root must be an object with a "sticker_packs" array.
            JSONArray packsJson = new JSONObject(new String(readAsset(context, "contents.json"), "UTF-8"))
                    .getJSONArray("sticker_packs");
            ArrayList<Love3DStickerPackPojo> packs = new ArrayList<>();
            for (int i = 0; i < packsJson.length(); i++) {
                JSONObject packJson = packsJson.getJSONObject(i);
                // getString throws JSONException when identifier, name, publisher or
                // tray_image_file is missing; optString gives "" for a missing optional field.
                Love3DStickerPackPojo pack = new Love3DStickerPackPojo(packJson.getString("identifier"),
                        packJson.getString("name"), packJson.getString("publisher"),
                        packJson.getString("tray_image_file"), packJson.optString("publisher_email"),
                        packJson.optString("publisher_website"), packJson.optString("privacy_policy_website"),
                        packJson.optString("license_agreement_website"));
                JSONArray stickersJson = packJson.getJSONArray("stickers");
                List<Sticker> stickers = new ArrayList<>();
                for (int j = 0; j < stickersJson.length(); j++) {
                    JSONObject stickerJson = stickersJson.getJSONObject(j);
                    String file = stickerJson.getString("image_file");
                    JSONArray emojisJson = stickerJson.getJSONArray("emojis");
                    List<String> emojis = new ArrayList<>();
                    for (int k = 0; k < emojisJson.length(); k++) {
                        emojis.add(emojisJson.getString(k));
                    }
                    // The whole file is read only to take its length in bytes; a missing sticker
                    // file throws IOException and fails the whole load.
                    stickers.add(new Sticker(file, emojis, readAsset(context, pack.identifier + "/" + file).length));
                }
                pack.setStickers(stickers);
                packs.add(pack);
            }
            return packs;
        } catch (IOException | JSONException e) {
            // Any failure becomes unchecked, so callers get either every pack or an exception,
            // never a partial list.
            throw new IllegalStateException("The bundled sticker packs cannot be read", e);
        }
    }

    private static byte[] readAsset(Context context, String path) throws IOException {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop; each pass copies at most 8192
            // bytes.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
