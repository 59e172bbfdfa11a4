/*
 * Decorates an inner RecyclerView adapter. Position arithmetic maps each outer position either to
 * an ad row or to the inner adapter's position, and view creation and binding are delegated to
 * match. Ad rows are filled at bind time through NativeAdBinder, from AdMob first and then
 * StartApp as a fallback. It is built through Builder: create, then setPageSize, then withGlide,
 * which returns the adapter.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.rensaza.lovegif.love3dgif2017.R;
import com.rensaza.lovegif.love3dgif2017.ads.NativeAdBinder;
import com.rensaza.lovegif.love3dgif2017.network.NativeAdViewHolder;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

/**
 * Wraps another adapter and adds a native ad row of view type 900 after every pageSize of its
 * items; every other position is handed to the wrapped adapter at its own position.
 */
public class NativeGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must differ from every view type of the wrapped adapter, or its rows would be created as ad
     * rows.
     */
    public static final int VIEW_TYPE_AD = 900;

    private final String adUnitId;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;
    private final Context context;
    /**
     * Must be above zero: every position calculation divides by it or by pageSize + 1.
     */
    private final int pageSize;
    private final RequestManager requestManager;

    private NativeGalleryAdapter(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.wrapped = builder.wrapped;
        this.context = builder.context;
        this.pageSize = builder.pageSize;
        this.requestManager = builder.requestManager;
    }

    private boolean isAd(int position) {
        // Every block of pageSize + 1 rows ends with an ad; with pageSize 4, positions 4, 9 and 14
        // are ads.
        return position % (pageSize + 1) == pageSize;
    }

    /**
     * The wrapped adapter's position for a position that is not an ad row.
     */
    int wrappedPosition(int position) {
        // Subtracts the ad rows before this position; with pageSize 4, position 5 gives 4 and
        // position 11 gives 9.
        return position - position / (pageSize + 1);
    }

    @Override
    public int getItemCount() {
        // One ad per full page of items; 10 items with pageSize 4 give 10 + 2 = 12 rows, and 8
        // items give 10, the last row being an ad.
        return wrapped.getItemCount() + wrapped.getItemCount() / pageSize;
    }

    @Override
    public int getItemViewType(int position) {
        return isAd(position) ? VIEW_TYPE_AD : wrapped.getItemViewType(wrappedPosition(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.love3draw_item_nativead, parent, false));
        }
        // The holder is created by the wrapped adapter, so it is of that adapter's own type when
        // it is bound.
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isAd(position)) {
            // The ad is requested again at each bind, including when a row scrolled back into view
            // is rebound.
            loadAd((NativeAdViewHolder) holder);
        } else {
            wrapped.onBindViewHolder(holder, wrappedPosition(position));
        }
    }

    /**
     * AdMob with the given unit id first, when there is one; else, or when it fails, StartApp.
     */
    private void loadAd(NativeAdViewHolder holder) {
        // An empty unit id skips AdMob.
        if (adUnitId.isEmpty()) {
            loadStartAppAd(holder);
            return;
        }
        new AdLoader.Builder(context, adUnitId)
                .forUnifiedNativeAd(ad -> NativeAdBinder.bindUnifiedNativeAd(holder, ad))
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // The StartApp load runs into the same holder; if it fails too, the row is
                        // left unbound.
                        loadStartAppAd(holder);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    private void loadStartAppAd(NativeAdViewHolder holder) {
        holder.startAppNativeAd.loadAd(new NativeAdPreferences().setAutoBitmapDownload(true), new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                NativeAdBinder.bindStartAppNativeAd(holder, requestManager);
            }

            // There is no fallback after StartApp: the row stays as inflated.
            @Override
            public void onFailedToReceiveAd(Ad ad) {
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;
        private final Context context;
        private int pageSize;
        private RequestManager requestManager;

        private Builder(String adUnitId, RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped, Context context) {
            this.adUnitId = adUnitId;
            this.wrapped = wrapped;
            this.context = context;
        }

        public static Builder create(String adUnitId, RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped, Context context) {
            return new Builder(adUnitId, wrapped, context);
        }

        /**
         * Not chainable; call it before withGlide, which copies the value into the adapter.
         */
        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Ends the build: later changes to the builder do not reach the adapter.
         */
        public NativeGalleryAdapter withGlide(RequestManager requestManager) {
            this.requestManager = requestManager;
            return new NativeGalleryAdapter(this);
        }
    }
}
