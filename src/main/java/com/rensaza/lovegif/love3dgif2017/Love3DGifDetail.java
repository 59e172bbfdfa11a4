package com.rensaza.lovegif.love3dgif2017;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Shows one bundled GIF, given by its drawable id in the "gif" extra.
 */
public class Love3DGifDetail extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love3dactivity_gif_detail);
        ImageView gifImage = findViewById(R.id.gif_image);
        // Without the extra the id is 0, which is never a valid resource id.
        Glide.with(this).load(getIntent().getIntExtra("gif", 0)).into(gifImage);
    }
}
