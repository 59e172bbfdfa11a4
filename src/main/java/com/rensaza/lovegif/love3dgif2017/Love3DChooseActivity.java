/*
 * Start screen with two buttons: one opens the GIF list, the other loads the bundled sticker packs
 * and opens their list.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Lets the user pick the GIF grid or the sticker pack list.
 */
public class Love3DChooseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love3dactivity_choose);
        findViewById(R.id.gif_button).setOnClickListener(
                v -> startActivity(new Intent(this, Love3DGifListAct.class)));
        findViewById(R.id.sticker_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, Love3DStickerPackListActivity.class);
            // The packs are read from assets on the main thread at each tap and passed as
            // parcelables under "sticker_pack_list"; an unreadable asset throws
            // IllegalStateException here.
            intent.putParcelableArrayListExtra("sticker_pack_list", StickerPackLoader.fetchStickerPacks(this));
            startActivity(intent);
        });
    }
}
