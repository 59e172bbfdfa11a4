package com.rensaza.lovegif.love3dgif2017.ads;

import android.view.View;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.rensaza.lovegif.love3dgif2017.network.NativeAdViewHolder;
import com.startapp.sdk.ads.nativead.NativeAdDetails;

import java.util.List;

/**
 * Binds a loaded network native ad into a native ad row: title, text and image, then shows that
 * part of the row in place of the loading text.
 */
public final class NativeAdBinder {
    public static void bindUnifiedNativeAd(NativeAdViewHolder holder, UnifiedNativeAd ad) {
        holder.adTitle.setText(ad.getHeadline());
        holder.adBody.setText(ad.getBody());
        // The icon is optional. Without it, a recycled row keeps the image it already had.
        if (ad.getIcon() != null) {
            holder.adImage.setImageDrawable(ad.getIcon().getDrawable());
        }
        showNetworkAd(holder);
    }

    /**
     * Binds the first ad that the holder's StartApp native ad received; its image is loaded through
     * the given Glide request manager.
     */
    public static void bindStartAppNativeAd(NativeAdViewHolder holder, RequestManager requestManager) {
        List<NativeAdDetails> ads = holder.startAppNativeAd.getNativeAds();
        // No ad received leaves the loading text in place and isLoaded unchanged.
        if (ads.isEmpty()) {
            return;
        }
        NativeAdDetails ad = ads.get(0);
        holder.adTitle.setText(ad.getTitle());
        holder.adBody.setText(ad.getDescription());
        // Only the first received ad is shown; its image is fetched by Glide.
        requestManager.load(ad.getImageUrl()).into(holder.adImage);
        showNetworkAd(holder);
    }

    private static void showNetworkAd(NativeAdViewHolder holder) {
        holder.adTextView.setVisibility(View.GONE);
        holder.networkAdLayout.setVisibility(View.VISIBLE);
        // The row counts as loaded only after a network ad has been bound.
        holder.isLoaded = true;
    }
}
