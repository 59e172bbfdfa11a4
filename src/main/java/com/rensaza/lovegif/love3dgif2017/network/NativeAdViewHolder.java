/*
 * Holds the views of one native ad row, looked up once per holder, together with the StartApp ad
 * object that loads into that row.
 */
package com.rensaza.lovegif.love3dgif2017.network;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensaza.lovegif.love3dgif2017.R;
import com.startapp.sdk.ads.nativead.StartAppNativeAd;

/**
 * A native ad row (love3draw_item_nativead): the Facebook view goes into nativeParentLayout, an
 * AdMob or StartApp ad is bound into the network ad part (networkAdLayout), and the in-house promo
 * into customAdLayout.
 */
public class NativeAdViewHolder extends RecyclerView.ViewHolder {
    /**
     * One per holder, created with the row's context; NativeGalleryAdapter loads into it and
     * NativeAdBinder reads the received ads from it.
     */
    public final StartAppNativeAd startAppNativeAd;
    /**
     * Hidden by NativeAdBinder once a network ad is bound.
     */
    public final TextView adTextView;
    public final LinearLayout nativeParentLayout;
    public final LinearLayout networkAdLayout;
    public final TextView adTitle;
    public final TextView adBody;
    public final ImageView adImage;
    public final RelativeLayout customAdLayout;
    public final TextView customAdText;
    public final ImageView customAdImage;
    /**
     * False for a new holder; NativeAdBinder sets it to true once a network ad is bound into this
     * row.
     */
    public boolean isLoaded;

    public NativeAdViewHolder(View itemView) {
        super(itemView);
        startAppNativeAd = new StartAppNativeAd(itemView.getContext());
        adTextView = itemView.findViewById(R.id.tvAdTxtNative);
        nativeParentLayout = itemView.findViewById(R.id.llNativeParent);
        networkAdLayout = itemView.findViewById(R.id.llNetworkAd);
        adTitle = itemView.findViewById(R.id.tvNativeTitle);
        adBody = itemView.findViewById(R.id.tvNativeBody);
        adImage = itemView.findViewById(R.id.imgNativeAd);
        customAdLayout = itemView.findViewById(R.id.rlCustomAd);
        customAdText = itemView.findViewById(R.id.tvAdTxtCustom);
        customAdImage = itemView.findViewById(R.id.imgCustomAd);
    }
}
