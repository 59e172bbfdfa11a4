/*
 * Keeps the views of one sticker pack row, looked up once when the holder is made so that each
 * bind reuses them.
 */
package com.rensaza.lovegif.love3dgif2017.network;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.lovegif.love3dgif2017.R;

/**
 * A sticker pack row (love3dstickerpackslistitem): its first sticker, its name and its add button.
 */
public class StickerPackViewHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final ImageView stickerImage;
    public final TextView titleText;
    public final ImageView addButtonImage;
    public final RelativeLayout addButtonLayout;

    public StickerPackViewHolder(View itemView) {
        super(itemView);
        // The row view itself, the same object as itemView.
        rootView = itemView;
        stickerImage = itemView.findViewById(R.id.sticker_pack_image);
        titleText = itemView.findViewById(R.id.sticker_pack_title);
        addButtonImage = itemView.findViewById(R.id.add_button_image);
        addButtonLayout = itemView.findViewById(R.id.add_button_layout);
    }
}
