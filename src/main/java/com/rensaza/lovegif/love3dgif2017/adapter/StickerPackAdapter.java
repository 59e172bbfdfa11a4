/*
 * Fills a RecyclerView with sticker pack rows and native ad rows. The ad rows sit at the positions
 * listed in nativeAdPositions. On a pack row, tapping the row opens the details screen and tapping
 * the add button passes the pack to StickerPackClickListener. Both taps share one counter, and
 * every adInterval-th tap first shows an interstitial through DetailAdListener or
 * PackSelectAdListener. An ad row loads a Facebook native ad and falls back to AdMob native, then
 * StartApp native, then a rotating custom promo taken from Love3DHomeAct. The progressDialog,
 * context, startAppAd and interstitial fields are package-visible, so the listener classes can
 * show, dismiss and replace them.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import static com.rensaza.lovegif.love3dgif2017.helper.AppPaths.folderPath;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rensaza.lovegif.love3dgif2017.Love3DHomeAct;
import com.rensaza.lovegif.love3dgif2017.Love3DStickerPackDetailsActivity;
import com.rensaza.lovegif.love3dgif2017.R;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.ads.FileListing;
import com.rensaza.lovegif.love3dgif2017.helper.StickerUriHelper;
import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.rensaza.lovegif.love3dgif2017.pojo.GifAd;
import com.rensaza.lovegif.love3dgif2017.ads.NativeAdBinder;
import com.rensaza.lovegif.love3dgif2017.network.NativeAdViewHolder;
import com.rensaza.lovegif.love3dgif2017.network.StickerPackViewHolder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StickerPackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view types are distinct arbitrary ints; onCreateViewHolder treats every type other
     * than VIEW_TYPE_NATIVE_AD as a pack row.
     */
    private static final int VIEW_TYPE_STICKER_PACK_CONTENT = 4000;
    public static final int VIEW_TYPE_NATIVE_AD = 2000;
    /**
     * Receives the pack when its add button is tapped, directly or after an interstitial.
     */
    final StickerPackClickListener listener;
    Context context;
    /**
     * Set by showStartAppInterstitial and by PackSelectAdListener; StartAppLoadListener shows
     * whatever this field holds.
     */
    StartAppAd startAppAd;
    private List<Love3DStickerPackPojo> packs;
    /**
     * Positions listed here are drawn as ad rows but still count toward packs.size(), so packs
     * needs an entry at each of them.
     */
    private List<Integer> nativeAdPositions;
    /**
     * Holds the last rendered Facebook native view. One field is shared by all ad rows, so it
     * always points to the most recently rendered ad, whatever row that was.
     */
    private View nativeAdView;
    /**
     * Both taps check adCounter % adInterval before incrementing. Starting from 1 with interval 2,
     * tap one gives 1%2=1 (no ad), tap two gives 2%2=0 (ad), tap three gives no ad, and so on. Ads
     * come on every second tap, counting row taps and add taps together.
     */
    private int adCounter = 1;
    private int adInterval = 2;
    /**
     * Round-robin index into Love3DHomeAct.customAds, shared by all ad rows, so each promo shown
     * advances it for the next.
     */
    private int promoIndex = 0;
    public RequestManager requestManager;
    /**
     * Not cancelable by the user; it stays up until one of the ad listeners dismisses or cancels
     * it.
     */
    ProgressDialog progressDialog;
    /**
     * Null when no AdMob interstitial id is configured. An ad turn then skips every interstitial,
     * Facebook and StartApp included.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    InterstitialAd facebookInterstitial;


    /**
     * The progress dialog is built from this context, so it must be one that can host a dialog.
     */
    public StickerPackAdapter(Context context, List<Integer> nativeAdPositions, List<Love3DStickerPackPojo> packs, final StickerPackClickListener listener, RequestManager requestManager) {
        this.context = context;
        this.packs = packs;
        this.nativeAdPositions = nativeAdPositions;
        this.listener = listener;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        this.requestManager = requestManager;

        // One AdMob interstitial is created here and reused; each ad turn calls loadAd on it
        // again.
        if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(context);
            admobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }

    }

    private void bindInstallButton(ImageView addButton, RelativeLayout addButtonLayout, final Love3DStickerPackPojo stickerPackPojo) {
        // An added pack shows a check mark and loses its click handler and ripple, so it cannot be
        // added twice.
        if (stickerPackPojo.isAdded()) {
            addButton.setImageResource(R.drawable.ic_check_black_24dp);
            addButton.setClickable(false);
            addButtonLayout.setOnClickListener(null);
            clearBackground(addButton);
        } else {
            addButton.setImageResource(R.drawable.ic_plus_black_24dp);
            // The add button's click is taken on the surrounding layout, not on the image itself.
            addButtonLayout.setOnClickListener(view1 -> {
                if (adCounter % adInterval == 0) {
                    adCounter++;
                    progressDialog.show();
                    if (admobInterstitial != null) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobInterstitial.loadAd(adRequest);
                        // A new listener per tap binds the AdMob callbacks to this pack, replacing
                        // the one from the last tap.
                        admobInterstitial.setAdListener(new PackSelectAdListener(this, stickerPackPojo));
                    } else {
                        progressDialog.dismiss();
                        listener.onPackSelected(stickerPackPojo);
                    }
                } else {
                    adCounter++;
                    listener.onPackSelected(stickerPackPojo);
                }
            });

            // Restores the theme ripple, because a recycled holder may have had its background
            // cleared while showing an added pack.
            TypedValue outValue = new TypedValue();
            addButton.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            addButton.setBackgroundResource(outValue.resourceId);
        }
    }

    private void clearBackground(View view) {
        view.setBackground(null);
    }

    /**
     * Last network in the native ad chain; if StartApp has no ad either, the row falls through to
     * the custom promo.
     */
    private void loadStartAppNativeAd(NativeAdViewHolder holder) {
        holder.startAppNativeAd.loadAd(new NativeAdPreferences()
                .setAutoBitmapDownload(true)
                .setPrimaryImageSize(4)
                .setSecondaryImageSize(2), new AdEventListener() {
            @Override
            public void onFailedToReceiveAd(Ad ad) {
                showNextPromo(holder);
            }

            @Override
            public void onReceiveAd(Ad ad) {
                NativeAdBinder.bindStartAppNativeAd(holder, requestManager);
            }
        });
    }

    /**
     * Only swaps the list and calls no notify method, so rows change only when the caller notifies
     * the adapter.
     */
    public void setPacks(List<Love3DStickerPackPojo> packs) {
        this.packs = packs;
    }

    /**
     * Rebinds row i, e.g. once its pack's added state is known.
     */
    public void refreshItem(int i) {
        notifyItemChanged(i);
    }

    @Override
    public int getItemCount() {
        // Ad rows are included in this count, because they take positions in packs too.
        return packs.size();
    }

    @Override
    public int getItemViewType(int position) {
        // List.contains scans the whole position list on every call.
        if (nativeAdPositions.contains(position)) {
            return VIEW_TYPE_NATIVE_AD;
        }
        return VIEW_TYPE_STICKER_PACK_CONTENT;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is recomputed from the position rather than read from the holder, so it depends
        // on nativeAdPositions not changing between create and bind.
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_NATIVE_AD) {
            final NativeAdViewHolder holder = (NativeAdViewHolder) viewHolder;

            // Without a Facebook native id the row gets no ad at all, because the AdMob and
            // StartApp steps are reached only through Facebook's onError.
            if (AdConfig.getInstance().getFacebookNativeId() != null) {
                // Each bind loads an ad of its own for its row; the one that this holder loaded
                // before is released.
                NativeAd previousAd = (NativeAd) holder.nativeParentLayout.getTag();
                if (previousAd != null) {
                    previousAd.destroy();
                }
                final NativeAd nativeAd = new NativeAd(context, AdConfig.getInstance().getFacebookNativeId());
                holder.nativeParentLayout.setTag(nativeAd);
                NativeAdBase.NativeAdLoadConfigBuilder nativeAdLoadConfigBuilder = nativeAd.buildLoadAdConfig();
                nativeAdLoadConfigBuilder.withAdListener(new NativeAdListener() {

                    @Override
                    public void onError(com.facebook.ads.Ad ad, AdError adError) {
                        // If no AdMob native id is set either, the chain stops here and the row
                        // keeps its placeholder.
                        if (AdConfig.getInstance().getAdmobNativeId() != null) {
                            loadAdmobNativeAd(holder);
                        }
                    }

                    @Override
                    public void onAdLoaded(com.facebook.ads.Ad ad) {
                        // Ignores callbacks for any ad but this bind's own.
                        if (nativeAd != ad) {
                            return;
                        }
                        // Fetch the media; the ad is rendered once it is downloaded
                        nativeAd.downloadMedia();
                    }

                    @Override
                    public void onAdClicked(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(com.facebook.ads.Ad ad) {
                    }

                    @Override
                    public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                        // Hides the placeholder text once real ad content is ready.
                        holder.adTextView.setVisibility(View.GONE);
                        // Render Native Ads template
                        nativeAd.unregisterView();

                        // Native Ads Attributes
                        NativeAdViewAttributes attrs = new NativeAdViewAttributes(context)
                                .setTitleTextColor(Color.BLACK)
                                .setDescriptionTextColor(Color.BLACK)
                                .setButtonColor(Color.parseColor("#4286F4"))
                                .setBackgroundColor(ContextCompat.getColor(context, R.color.native_ad_background))
                                .setButtonTextColor(Color.WHITE);
                        // Writes the shared field that loadAdmobNativeAd later removes from a
                        // holder.
                        nativeAdView = NativeAdView.render(context, nativeAd, attrs);

                        // Native Ad Size
                        LinearLayout.LayoutParams adViewLayout =
                                new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        800);


                        // A rebound holder already shows an earlier rendered ad, which this one
                        // replaces.
                        holder.nativeParentLayout.removeAllViews();
                        holder.nativeParentLayout.addView(nativeAdView, adViewLayout);
                    }
                });
                // No media is cached during load; the media is fetched explicitly in onAdLoaded,
                // and rendering waits for onMediaDownloaded.
                nativeAdLoadConfigBuilder.withMediaCacheFlag(NativeAdBase.MediaCacheFlag.NONE);

                // Load native ad
                nativeAd.loadAd(nativeAdLoadConfigBuilder.build());
            }

        } else if (viewType == VIEW_TYPE_STICKER_PACK_CONTENT) {
            StickerPackViewHolder holder = (StickerPackViewHolder) viewHolder;
            Love3DStickerPackPojo pack = packs.get(position);
            // The first sticker's image stands for the pack, so a pack with no stickers throws
            // IndexOutOfBoundsException here.
            holder.stickerImage.setImageURI(StickerUriHelper.getStickerAssetUri(pack.identifier, pack.getStickers().get(0).imageFileName));
            holder.titleText.setText(pack.name);
            // The row listener captures this pack and the clicked view, which DetailAdListener
            // later uses to open the details.
            holder.rootView.setOnClickListener(v -> {

                if (adCounter % adInterval == 0) {
                    adCounter++;
                    progressDialog.show();
                    if (admobInterstitial != null) {
                        AdRequest adRequest = new AdRequest.Builder().build();
                        admobInterstitial.loadAd(adRequest);
                        // As with the add button, a new listener per tap ties the AdMob callbacks
                        // to this row's pack and view.
                        admobInterstitial.setAdListener(new DetailAdListener(this, pack, v));

                    } else {
                        progressDialog.dismiss();
                        openPackDetails(pack, v);
                    }
                } else {
                    adCounter++;
                    openPackDetails(pack, v);

                }
            });

            // Binding the add button happens on every bind, so a recycled holder always reflects
            // this pack's added state.
            bindInstallButton(holder.addButtonImage, holder.addButtonLayout, pack);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_NATIVE_AD) {
            return new NativeAdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.love3draw_item_nativead, parent, false));
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.love3dstickerpackslistitem, parent, false);
            return new StickerPackViewHolder(itemView);
        }
    }

    /**
     * Second network in the native chain, reached only after Facebook fails; AdMob video ads start
     * muted.
     */
    private void loadAdmobNativeAd(NativeAdViewHolder holder) {
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        AdLoader adLoader = new AdLoader.Builder(context, AdConfig.getInstance().getAdmobNativeId())
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        if (nativeAdView != null) {
                            // Clears the shared Facebook view before the AdMob ad is bound into
                            // the same holder.
                            holder.nativeParentLayout.removeView(nativeAdView);
                        }
                        NativeAdBinder.bindUnifiedNativeAd(holder, unifiedNativeAd);
                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // AdMob failure moves the row on to StartApp.
                        loadStartAppNativeAd(holder);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Final fallback for an ad row: it hides the network ad area and shows the next promo from
     * Love3DHomeAct.customAds, loading its image from the local folder when cached and from its
     * URL when not. The first remote load of a static image saves it for later binds.
     */
    private void showNextPromo(NativeAdViewHolder holder) {
        try {
            holder.networkAdLayout.setVisibility(View.GONE);

            // Checks customAdIds for emptiness but reads from customAds; the index is valid only
            // while both lists agree in size.
            if (Love3DHomeAct.customAdIds == null) {
                // The network ad layout is already hidden at this point, so with no promos the row
                // shows neither kind of ad.
                return;
            } else if (Love3DHomeAct.customAdIds.size() == 0) {
                return;
            } else {
                holder.isLoaded = true;

                holder.customAdLayout.setVisibility(View.VISIBLE);
                holder.adTextView.setVisibility(View.GONE);
                GifAd gifAd = Love3DHomeAct.customAds.get(promoIndex);
                // The file name is the last URL segment; for example, an image URL ending in
                // /img/promo.png gives promo.png as the local name to look up and save under.
                String[] parts = gifAd.getImageUrl().split(Pattern.quote("/"));

                ArrayList<String> dest = FileListing.listFileNames();

                // A name found by FileListing means the image was saved earlier, so it is read
                // from folderPath instead of the network.
                if (dest != null && dest.contains(parts[parts.length - 1])) {
                    String localPath = folderPath + "/" + parts[parts.length - 1];
                    RequestManager requestManager = Glide.with(context);
                    requestManager.applyDefaultRequestOptions(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true));
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(localPath);
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide run its normal failure handling for the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.customAdText.setVisibility(View.VISIBLE);
                            return false;
                        }

                    });
                    requestBuilder.into(holder.customAdImage);
                } else {
                    RequestManager requestManager = Glide.with(context);
                    requestManager.applyDefaultRequestOptions(
                            new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(true));
                    // The first fetch uses the remote URL; onResourceReady below may save it so
                    // later binds take the local branch.
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(gifAd.getImageUrl());
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            holder.customAdText.setVisibility(View.VISIBLE);

                            // Cache the downloaded image locally under its file name; an animated
                            // image is shown but not cached.
                            if (!(resource instanceof BitmapDrawable)) {
                                return false;
                            }
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // Saves only names containing jpg, jpeg or png; a file that is not
                            // wholly saved is removed, so that it does not count as cached.
                            File file = new File(folderPath + "/" + parts[parts.length - 1]);
                            boolean saved = false;
                            try (FileOutputStream out = new FileOutputStream(file)) {

                                // The format is chosen by substring. A name like photo.PNG is
                                // saved as PNG; a name like anim.gif matches neither, so saved
                                // stays false and the file is deleted.
                                if (parts[parts.length - 1].toLowerCase().contains("jpg")
                                        || parts[parts.length - 1].toLowerCase().contains("jpeg"))
                                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                else if (parts[parts.length - 1].toLowerCase().contains("png"))
                                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            } catch (Exception e) {
                                saved = false;
                                e.printStackTrace();
                                Toast.makeText(context, "", Toast.LENGTH_SHORT).show();
                            }
                            if (!saved) {
                                file.delete();
                            }
                            return false;
                        }

                    });
                    requestBuilder.into(holder.customAdImage);
                }
                holder.customAdLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sets the two static store flags on Love3DHomeAct, then opens the Play
                        // Store page for the promo's app package.
                        Love3DHomeAct.storeLaunchPending = true;
                        Love3DHomeAct.storeLaunchState = 1;
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + gifAd.getAppPackage()))
                        );
                    }
                });
                // Wraps around the list; with three promos the index runs 0, 1, 2, 0.
                if (promoIndex == Love3DHomeAct.customAds.size() - 1) {
                    promoIndex = 0;
                } else {
                    promoIndex++;
                }
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the details activity from the clicked view's context, passing the pack and asking for
     * the up button.
     */
    final void openPackDetails(Love3DStickerPackPojo pack, View v) {
        Intent intent = new Intent(v.getContext(), Love3DStickerPackDetailsActivity.class);
        intent.putExtra("show_up_button", true);
        intent.putExtra("sticker_pack", pack);
        v.getContext().startActivity(intent);
    }

    /**
     * A new StartApp ad replaces the shared field before loading, because StartAppLoadListener
     * shows whatever adapter.startAppAd holds.
     */
    final void showStartAppInterstitial(Love3DStickerPackPojo pack, View v) {
        startAppAd = new StartAppAd(context);
        startAppAd.loadAd(new StartAppLoadListener(this, pack, v));
    }

    /**
     * Called when the add button selects a pack not yet added, either directly or after its
     * interstitial ends or fails.
     */
    public interface StickerPackClickListener {
        void onPackSelected(Love3DStickerPackPojo pack);
    }
}
