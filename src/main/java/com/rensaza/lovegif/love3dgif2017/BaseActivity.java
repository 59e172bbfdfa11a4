/*
 * Base screen for the app's activities. The toolbar's up arrow acts as the back button.
 * addStickerPack hands a pack to WhatsApp through an explicit intent action that carries the pack
 * id, the pack name and this app's provider authority.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Request code of the add-pack request; the result comes back to onActivityResult with this
     * code.
     */
    static final int ADD_PACK = 200;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Asks WhatsApp to add the pack, which it then reads through StickerContentProvider; tells the
     * user when WhatsApp is not installed.
     */
    public void addStickerPack(String identifier, String stickerPackName) {
        Intent intent = new Intent("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        intent.putExtra("sticker_pack_id", identifier);
        intent.putExtra("sticker_pack_authority", StickerContentProvider.AUTHORITY);
        intent.putExtra("sticker_pack_name", stickerPackName);
        // Null when no installed app handles the action.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.whatsapp_missing, Toast.LENGTH_LONG).show();
        } else {
            startActivityForResult(intent, ADD_PACK);
        }
    }
}
