/*
 * Binds each sticker of one pack into a fixed-size square ImageView. onCreateViewHolder sizes and
 * pads the cell from the constructor values. onBindViewHolder loads the sticker by its provider
 * URI, so the image goes through StickerContentProvider.openAssetFile. Item count and order follow
 * the pack's sticker list.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.lovegif.love3dgif2017.R;
import com.rensaza.lovegif.love3dgif2017.helper.StickerUriHelper;
import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;

/**
 * The details screen's grid of a pack's stickers, each read through the sticker provider in a
 * square cell; a sticker that cannot be shown gets the error image.
 */
public class StickerGridAdapter extends RecyclerView.Adapter<StickerGridAdapter.StickerViewHolder> {
    private final LayoutInflater inflater;
    private final int errorResource;
    private final int cellSize;
    private final int cellPadding;
    private final Love3DStickerPackPojo pack;

    public StickerGridAdapter(LayoutInflater inflater, int errorResource, int cellSize, int cellPadding,
                              Love3DStickerPackPojo pack) {
        this.inflater = inflater;
        this.errorResource = errorResource;
        this.cellSize = cellSize;
        this.cellPadding = cellPadding;
        this.pack = pack;
    }

    @Override
    public int getItemCount() {
        return pack.getStickers().size();
    }

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = (ImageView) inflater.inflate(R.layout.love3dsticker_image_item, parent, false);
        // Width and height are both cellSize in pixels, replacing the layout params from the
        // inflated layout.
        image.setLayoutParams(new ViewGroup.LayoutParams(cellSize, cellSize));
        image.setPadding(cellPadding, cellPadding, cellPadding, cellPadding);
        return new StickerViewHolder(image);
    }

    @Override
    public void onBindViewHolder(StickerViewHolder holder, int position) {
        // setImageURI decodes the file on the main thread through the content resolver.
        holder.image.setImageURI(StickerUriHelper.getStickerAssetUri(pack.identifier,
                pack.getStickers().get(position).imageFileName));
        // When the URI cannot be opened or decoded, the ImageView is left with no drawable, which
        // is the sign used here to show errorResource.
        if (holder.image.getDrawable() == null) {
            holder.image.setImageResource(errorResource);
        }
    }

    static class StickerViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        StickerViewHolder(ImageView image) {
            super(image);
            this.image = image;
        }
    }
}
