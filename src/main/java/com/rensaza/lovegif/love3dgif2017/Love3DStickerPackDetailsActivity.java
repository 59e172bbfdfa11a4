/*
 * Shows one sticker pack passed in the launching intent: its name, tray icon, size and a grid of
 * stickers whose column count follows the list width, plus a button that adds the pack. Every
 * adFrequency-th add tap first goes through an interstitial, counted by a static counter kept on
 * the list activity. The native ad slot tries networks in turn: Facebook, then AdMob when its id
 * is set, then StartApp, then an in-house ad taken in rotation from the home activity's shared
 * list. Each resume starts a background check of whether the pack is already added, which swaps
 * the add button for a notice; pause cancels that check.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rensaza.lovegif.love3dgif2017.adapter.StickerGridAdapter;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLifecycle;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLoader;
import com.rensaza.lovegif.love3dgif2017.ads.FileListing;
import com.rensaza.lovegif.love3dgif2017.ads.NativeAdBinder;
import com.rensaza.lovegif.love3dgif2017.helper.AppPaths;
import com.rensaza.lovegif.love3dgif2017.helper.StickerUriHelper;
import com.rensaza.lovegif.love3dgif2017.pojo.GifAd;
import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;
import com.rensaza.lovegif.love3dgif2017.network.NativeAdViewHolder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class Love3DStickerPackDetailsActivity extends BaseActivity {

    /**
     * Not cancelable, so the user cannot dismiss it while the interstitial path is running.
     */
    ProgressDialog progressDialog;
    Love3DStickerPackPojo stickerPack;
    /**
     * Created in onCreate only when an AdMob interstitial id is configured; the add-button handler
     * checks it for null to choose between the ad and a direct add.
     */
    com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    com.facebook.ads.InterstitialAd facebookInterstitial;

    NativeAd facebookNativeAd;
    RelativeLayout nativeAdContainer;
    CardView detailCard;
    private TextView stickerAdText;
    private TextView customAdText;
    StartAppAd startAppAd;

    private ImageView customAdImage;
    private RelativeLayout customAdContainer;
    private RelativeLayout bannerContainer;

    /**
     * The add handler takes the shared tap count modulo this value; with 2, every second tap goes
     * through the interstitial path.
     */
    int adFrequency = 2;
    private RecyclerView stickerList;
    private GridLayoutManager gridLayoutManager;
    private StickerGridAdapter stickerAdapter;
    private int spanCount;
    private View addToWhatsAppButton;
    private View alreadyAddedText;

    private View divider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love3dstickerpackdetails);

        // Translucent status must be cleared and system bar backgrounds enabled, or
        // setStatusBarColor has no visible effect.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(this.getResources().getColor(R.color.black));

        detailCard = findViewById(R.id.stickerdetailcard);

        stickerAdText = findViewById(R.id.tvAdTxtStickerDetail);

        customAdText = findViewById(R.id.tvAdTxtCustom);

        nativeAdContainer = findViewById(R.id.rlNativeContainer);

        customAdImage = findViewById(R.id.imgCustomAd);
        customAdContainer = findViewById(R.id.rlCustomAd);

        // Starts the ad loads before the pack is read from the intent, so they do not depend on
        // the pack data.
        setupBannerAd();

        // Entry point of the native ad chain; when no Facebook id is configured, nothing else in
        // the chain is loaded.
        loadFacebookNativeAd();

        if (AdConfig.getInstance().getAdmobInterstitialId() != null) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");

        boolean showUpButton = this.getIntent().getBooleanExtra("show_up_button", false);
        stickerPack = getIntent().getParcelableExtra("sticker_pack");
        TextView packNameTextView = findViewById(R.id.pack_name);
        ImageView packTrayIcon = findViewById(R.id.tray_image);
        TextView packSizeTextView = findViewById(R.id.pack_size);
        addToWhatsAppButton = findViewById(R.id.add_to_whatsapp_button);

        alreadyAddedText = findViewById(R.id.already_added_text);

        // One column to start with; the global layout listener sets the real count once the list
        // has a width.
        gridLayoutManager = new GridLayoutManager(this, 1);
        stickerList = findViewById(R.id.sticker_list);
        stickerList.setLayoutManager(gridLayoutManager);

        stickerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        stickerList.addOnScrollListener(scrollListener);

        divider = findViewById(R.id.divider);
        if (stickerAdapter == null) {
            // The adapter gets the error drawable, the cell size and padding in pixels, and the
            // pack whose stickers it lists.
            stickerAdapter = new StickerGridAdapter(getLayoutInflater(), R.drawable.sticker_error, getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size), getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_padding), stickerPack);
            // A view cache as large as the item count keeps every sticker cell around, so
            // scrolling back does not bind the cells again.
            stickerList.setItemViewCacheSize(stickerAdapter.getItemCount());
            stickerList.setAdapter(stickerAdapter);
        }

        packNameTextView.setText(stickerPack.name);
        // The tray image comes from the first sticker in the pack, so the pack must hold at least
        // one sticker.
        packTrayIcon.setImageURI(StickerUriHelper.getStickerAssetUri(stickerPack.identifier, stickerPack.getStickers().get(0).imageFileName));

        // Appends the formatted byte size on a new line after the label text the view already
        // shows.
        packSizeTextView.setText(packSizeTextView.getText() + "\n" + Formatter.formatShortFileSize(this, stickerPack.getSize()));

        addToWhatsAppButton.setOnClickListener(v -> {

            // Every adFrequency-th tap shows an interstitial before adding the pack
            if (Love3DStickerPackListActivity.addTapCount % adFrequency == 0) {
                Love3DStickerPackListActivity.addTapCount++;
                // The dialog covers the wait for the interstitial; with no interstitial configured
                // it is dismissed again at once and the pack is added straight away.
                progressDialog.show();
                if (adMobInterstitial != null) {

                    AdRequest adRequest = new AdRequest.Builder().build();

                    adMobInterstitial.loadAd(adRequest);
                    // Ad events go to DetailsAdListener, which holds this activity.
                    adMobInterstitial.setAdListener(new DetailsAdListener(this));
                } else {
                    progressDialog.dismiss();
                    addStickerPack(stickerPack.identifier, stickerPack.name);
                }
            } else {
                Love3DStickerPackListActivity.addTapCount++;
                addStickerPack(stickerPack.identifier, stickerPack.name);
            }
        });

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUpButton);
            getSupportActionBar().setTitle(showUpButton ? R.string.title_activity_sticker_pack_details_multiple_pack : R.string.title_activity_sticker_pack_details_single_pack);
        }

    }

    /**
     * Second step of the native ad chain, called when the Facebook ad fails. The holder is
     * inflated up front so that the same one can be handed to StartApp if AdMob fails too.
     */
    private void loadAdMobNativeAd() {
        final NativeAdViewHolder holder = new NativeAdViewHolder(LayoutInflater.from(this).inflate(R.layout.love3draw_item_nativead,
                null));
        // Video creatives in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        com.google.android.gms.ads.AdLoader adLoader = new com.google.android.gms.ads.AdLoader.Builder(this,
                AdConfig.getInstance().getAdmobNativeId())
                .forUnifiedNativeAd(ad -> {
                    // Hides the placeholder text and replaces whatever the container held with the
                    // bound AdMob view.
                    stickerAdText.setVisibility(View.GONE);
                    NativeAdBinder.bindUnifiedNativeAd(holder, ad);
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(holder.itemView);
                })
                .withAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Any AdMob failure moves on to StartApp with the already inflated holder.
                        loadStartAppNativeAd(holder);
                    }
                })
                .withNativeAdOptions(adOptions)
                .build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }


    /**
     * Last step of the native ad chain: hides the native container and shows the next in-house ad
     * in the shared rotation. The catch covers IllegalArgumentException raised in the block, such
     * as Glide refusing a load for a destroyed activity.
     */
    private void loadCustomAd() {
        try {
            nativeAdContainer.setVisibility(View.GONE);
            // The rotation runs only when customAdIds is non-null and non-empty; the ad itself is
            // read from customAds.
            if (Love3DHomeAct.customAdIds != null && Love3DHomeAct.customAdIds.size() != 0) {
                customAdContainer.setVisibility(View.VISIBLE);
                stickerAdText.setVisibility(View.GONE);
                // Ads rotate through customAds by a shared index, so each visit shows the next one.
                // The index starts over when the list has been reloaded shorter.
                if (Love3DHomeAct.currentAdIndex >= Love3DHomeAct.customAds.size()) {
                    Love3DHomeAct.currentAdIndex = 0;
                }
                final GifAd gifAd = Love3DHomeAct.customAds.get(Love3DHomeAct.currentAdIndex);

                // The file name is the last segment of the URL. For example, ".../img/a.png" gives
                // "a.png", which is both the cache lookup key and the saved file name under
                // AppPaths.folderPath.
                final String[] strings = gifAd.getImageUrl().split(Pattern.quote("/"));
                // The name list of files already saved is checked for the URL's last segment to
                // decide between the local copy and a download.
                final ArrayList<String> fileNames = FileListing.listFileNames();
                if (fileNames != null && fileNames.contains(strings[strings.length - 1])) {
                    // Already cached on disk: load the local copy
                    String path = AppPaths.folderPath + "/" + strings[strings.length - 1];

                    RequestManager requestManager = Glide.with(this);

                    // These defaults apply to the request manager: disk caching for all data, with
                    // the memory cache skipped.
                    requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(path);

                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure and the target itself.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            // The ad label appears only once an image has actually loaded.
                            customAdText.setVisibility(View.VISIBLE);
                            return false;
                        }

                    });
                    requestBuilder.into(customAdImage);

                } else {

                    RequestManager requestManager = Glide.with(this);

                    requestManager.applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));
                    // Not yet saved: the image is fetched from its URL, and the listener below
                    // stores it under the folder path.
                    RequestBuilder<Drawable> requestBuilder = requestManager.load(gifAd.getImageUrl());
                    requestBuilder.listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @SuppressLint("NewApi")
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model,
                                                       Target<Drawable> target, DataSource dataSource,
                                                       boolean isFirstResource) {
                            customAdText.setVisibility(View.VISIBLE);
                            // An animated image is shown but not saved.
                            if (!(resource instanceof BitmapDrawable)) {
                                return false;
                            }
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            // Save the downloaded image so later loads can use the local copy
                            File file = new File(AppPaths.folderPath + "/" + strings[strings.length - 1]);
                            boolean saved = false;
                            try (FileOutputStream out = new FileOutputStream(file)) {
                                // The save format follows the file name: jpg or jpeg gives JPEG,
                                // png gives PNG, both at quality 100. Any other name has no
                                // compress call here, and a file that is not wholly saved is
                                // removed so that it does not count as a local copy.
                                if (strings[strings.length - 1].toLowerCase().contains("jpg") || strings[strings.length - 1].toLowerCase().contains("jpeg"))
                                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                else if (strings[strings.length - 1].toLowerCase().contains("png"))
                                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

                            } catch (Exception e) {
                                saved = false;
                                e.printStackTrace();

                                Toast.makeText(Love3DStickerPackDetailsActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                            // Also reached when the name is neither JPEG nor PNG, since saved
                            // stays false then.
                            if (!saved) {
                                file.delete();
                            }
                            // Returning false still lets Glide put the drawable into
                            // customAdImage.
                            return false;
                        }

                    });

                    requestBuilder.into(customAdImage);

                }
                // The click flags a pending store launch on the home activity, with state 1,
                // before opening the store page for the ad's package.
                customAdContainer.setOnClickListener(v -> {
                    Love3DHomeAct.storeLaunchPending = true;
                    Love3DHomeAct.storeLaunchState = 1;

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://play.google.com/store/apps/details?id=" + gifAd.getAppPackage()));
                    startActivity(intent);

                });

                // Advances the shared index after showing an ad, wrapping at the end: with three
                // ads, index 2 goes back to 0, so the next visit shows the first one.
                if (Love3DHomeAct.currentAdIndex == (Love3DHomeAct.customAds.size() - 1)) {
                    Love3DHomeAct.currentAdIndex = 0;
                } else {
                    Love3DHomeAct.currentAdIndex++;
                }

            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    /**
     * First step of the native ad chain. A successful load triggers the media download, and only
     * once the media is downloaded is a rendered template view put into the container.
     */
    private void loadFacebookNativeAd() {
        if (AdConfig.getInstance().getFacebookNativeId() != null) {
            facebookNativeAd = new NativeAd(this, AdConfig.getInstance().getFacebookNativeId());
            facebookNativeAd.loadAd(facebookNativeAd.buildLoadAdConfig()
                    .withAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            stickerAdText.setVisibility(View.GONE);
                            // Styles the Facebook template view with the app's native ad
                            // background, black text and a white-on-colour button.
                            NativeAdViewAttributes attributes = new NativeAdViewAttributes(Love3DStickerPackDetailsActivity.this)
                                    .setBackgroundColor(ContextCompat.getColor(Love3DStickerPackDetailsActivity.this, R.color.native_ad_background))
                                    .setTitleTextColor(Color.BLACK)
                                    .setDescriptionTextColor(Color.BLACK)
                                    .setButtonColor(Color.parseColor("#4286F4"))
                                    .setButtonTextColor(Color.WHITE);
                            View view = NativeAdView.render(Love3DStickerPackDetailsActivity.this, facebookNativeAd,
                                    attributes);
                            // The rendered view gets full width and a fixed height of 800 pixels.
                            nativeAdContainer.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                    800));
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            if (facebookNativeAd == null && facebookNativeAd != ad) {
                                return;
                            }
                            // Clears any earlier view registration before downloading the media,
                            // which leads on to onMediaDownloaded.
                            facebookNativeAd.unregisterView();
                            // Download and show the image
                            facebookNativeAd.downloadMedia();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Falls back to AdMob only when an AdMob native id is configured;
                            // otherwise the slot keeps its placeholder text.
                            if (AdConfig.getInstance().getAdmobNativeId() != null) {
                                loadAdMobNativeAd();
                            }
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    })
                    .build());
        }
    }
    private void setupBannerAd() {
        bannerContainer = findViewById(R.id.rlBannerPackDetail);
        BannerAdLoader.loadBanner(this, bannerContainer);
    }

    /**
     * The global layout listener calls this on every layout pass, so the check for a changed count
     * keeps the adapter from refreshing each time; when the count does change, the refresh
     * re-binds cells for the new columns.
     */
    private void setSpanCount(int spanCount) {
        if (this.spanCount != spanCount) {
            gridLayoutManager.setSpanCount(spanCount);
            this.spanCount = spanCount;
            if (stickerAdapter != null) {
                stickerAdapter.notifyDataSetChanged();
            }
        }
    }

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The column count is the list width divided by the cell size, rounded down: a
            // 1080-pixel list with 270-pixel cells gives 4 columns, and 1100 pixels still gives 4.
            int viewWidth = stickerList.getWidth();
            int cellSize = stickerList.getContext().getResources().getDimensionPixelSize(R.dimen.sticker_pack_details_image_size);
            int calculatedSpanCount = viewWidth / cellSize;
            setSpanCount(calculatedSpanCount);
        }
    };

    /**
     * Third step of the native ad chain, filling the holder inflated for AdMob. A received ad adds
     * the holder's view and binds it; a failure moves on to the in-house ad.
     */
    private void loadStartAppNativeAd(NativeAdViewHolder holder) {
        holder.startAppNativeAd.loadAd(
                new com.startapp.sdk.ads.nativead.NativeAdPreferences()
                        .setAutoBitmapDownload(true)
                        .setPrimaryImageSize(4)
                        .setSecondaryImageSize(2),
                new com.startapp.sdk.adsbase.adlisteners.AdEventListener() {
                    @Override
                    public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        // Unlike the AdMob path, this adds the view without clearing the container
                        // first.
                        nativeAdContainer.addView(holder.itemView);

                        stickerAdText.setVisibility(View.GONE);

                        // Bind native ad to custom views.
                        NativeAdBinder.bindStartAppNativeAd(holder, Glide.with(Love3DStickerPackDetailsActivity.this));
                    }

                    @Override
                    public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad) {
                        loadCustomAd();


                    }
                });
    }

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // The divider shows once the list is scrolled away from its top (offset above 0).
        // INVISIBLE rather than GONE keeps its layout space, so the list does not shift when it
        // toggles.
        private void updateDividerVisibility(RecyclerView recyclerView) {
            boolean newCanScrollVertically = recyclerView.computeVerticalScrollOffset() > 0;

            if (divider != null) {
                divider.setVisibility(newCanScrollVertically ? View.VISIBLE : View.INVISIBLE);
            }

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            updateDividerVisibility(recyclerView);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateDividerVisibility(recyclerView);
        }
    };

    /**
     * Releases the banner and the Facebook native ad before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        BannerAdLifecycle.destroyLastAd(bannerContainer);
        if (facebookNativeAd != null) {
            facebookNativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAdLifecycle.pauseLastAd(bannerContainer);
        super.onPause();
        // Stops a check still running when the activity pauses; a cancelled AsyncTask does not
        // reach onPostExecute, so the buttons are not changed after pause.
        if (addedStatusTask != null && !addedStatusTask.isCancelled()) {
            addedStatusTask.cancel(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdLifecycle.resumeLastAd(bannerContainer);
        // A new task is needed on every resume because an AsyncTask instance can be executed only
        // once; this also re-checks a pack added while the activity was paused.
        addedStatusTask = new AddedStatusTask(this);
        addedStatusTask.execute(stickerPack);
    }

    /**
     * Exactly one of the two views is visible: the add button when the pack is not added, the
     * notice when it is.
     */
    private void updateAddedButtons(Boolean isStickerPackAdded) {

        if (isStickerPackAdded) {
            addToWhatsAppButton.setVisibility(View.GONE);
            alreadyAddedText.setVisibility(View.VISIBLE);
        } else {
            addToWhatsAppButton.setVisibility(View.VISIBLE);
            alreadyAddedText.setVisibility(View.GONE);
        }

    }

    private AddedStatusTask addedStatusTask;

    /**
     * Static, holding the activity only through a WeakReference, so a running check does not keep
     * a finished activity in memory.
     */
    static class AddedStatusTask extends AsyncTask<Love3DStickerPackPojo, Void, Boolean> {

        private final WeakReference<Love3DStickerPackDetailsActivity> activityWeakReference;

        AddedStatusTask(Love3DStickerPackDetailsActivity stickerPackDetailsActivity) {
            this.activityWeakReference = new WeakReference<>(stickerPackDetailsActivity);
        }

        @Override
        protected final Boolean doInBackground(Love3DStickerPackPojo... stickerPackInfos) {
            // Only the first argument is read; onResume passes exactly one pack.
            Love3DStickerPackPojo stickerPackInfo = stickerPackInfos[0];
            Love3DStickerPackDetailsActivity stickerPackDetailsActivity = activityWeakReference.get();
            if (stickerPackDetailsActivity == null) {
                // The activity is gone, so a check has no context to run with; false is returned
                // and onPostExecute then skips the update.
                return false;
            }
            return StickerPackChecker.isStickerPackAdded(stickerPackDetailsActivity, stickerPackInfo.identifier);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            Love3DStickerPackDetailsActivity stickerPackDetailsActivity = activityWeakReference.get();
            // The activity was collected during the check, so there are no views left to update.
            if (stickerPackDetailsActivity == null) {
                return;
            }

            stickerPackDetailsActivity.updateAddedButtons(result);
        }
    }

}
