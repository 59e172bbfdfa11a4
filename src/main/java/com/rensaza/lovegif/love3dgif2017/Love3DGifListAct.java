/*
 * Shows a three-column scrolling grid of 121 bundled love GIF drawables, with a banner ad and
 * optional full-width ad rows mixed into the grid. onCreate builds the GifModel list and, when
 * Love3DHomeAct has an ad interval and custom ads, inserts empty-string placeholders at a fixed
 * interval. It then wraps a GalleryAdapter in a paged NativeGalleryAdapter that loads images
 * through Glide, and covers the first four seconds with a cancelable progress dialog. The
 * lifecycle callbacks forward pause, resume and destroy to the banner and reset two static
 * store-launch fields on Love3DHomeAct.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLifecycle;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLoader;
import com.rensaza.lovegif.love3dgif2017.adapter.GalleryAdapter;
import com.rensaza.lovegif.love3dgif2017.adapter.NativeGalleryAdapter;
import com.rensaza.lovegif.love3dgif2017.pojo.GifModel;

import java.util.ArrayList;
import java.util.List;

public class Love3DGifListAct extends AppCompatActivity {
    public static int customAdIndex;
    /**
     * List indices of the placeholder items inserted in onCreate; being static, it is shared
     * across instances of this screen and readable without a reference to the activity.
     */
    public static List<Integer> adPositions = new ArrayList<>();
    ProgressDialog loadingDialog;
    GalleryAdapter gifAdapter;
    /**
     * Holds both GifModel entries and String placeholders, which is why the element type is
     * Object; buildGifList replaces it with a fresh list.
     */
    List<Object> gifItems;
    RecyclerView recyclerView;
    private RelativeLayout bannerLayout;

    /**
     * Keeps the container in bannerLayout because onPause, onResume and onDestroy later hand the
     * same view to BannerAdLifecycle; it must run after setContentView, or the lookup finds
     * nothing.
     */
    private void loadBanner() {
        bannerLayout = findViewById(R.id.rlBannerGifList);
        BannerAdLoader.loadBanner(Love3DGifListAct.this, bannerLayout);
    }

    /**
     * Creates a new list, assigns it to gifItems and returns it, so the assignment in onCreate
     * points at the same object. List order is grid order: love1 at position 0 through love121 at
     * position 120, before any placeholders shift them.
     */
    private List<Object> buildGifList() {
        gifItems = new ArrayList<>();
        gifItems.add(new GifModel(R.drawable.love1));
        gifItems.add(new GifModel(R.drawable.love2));
        gifItems.add(new GifModel(R.drawable.love3));
        gifItems.add(new GifModel(R.drawable.love4));
        gifItems.add(new GifModel(R.drawable.love5));
        gifItems.add(new GifModel(R.drawable.love6));
        gifItems.add(new GifModel(R.drawable.love7));
        gifItems.add(new GifModel(R.drawable.love8));
        gifItems.add(new GifModel(R.drawable.love9));
        gifItems.add(new GifModel(R.drawable.love10));
        gifItems.add(new GifModel(R.drawable.love11));
        gifItems.add(new GifModel(R.drawable.love12));
        gifItems.add(new GifModel(R.drawable.love13));
        gifItems.add(new GifModel(R.drawable.love14));
        gifItems.add(new GifModel(R.drawable.love15));
        gifItems.add(new GifModel(R.drawable.love16));
        gifItems.add(new GifModel(R.drawable.love17));
        gifItems.add(new GifModel(R.drawable.love18));
        gifItems.add(new GifModel(R.drawable.love19));
        gifItems.add(new GifModel(R.drawable.love20));
        gifItems.add(new GifModel(R.drawable.love21));
        gifItems.add(new GifModel(R.drawable.love22));
        gifItems.add(new GifModel(R.drawable.love23));
        gifItems.add(new GifModel(R.drawable.love24));
        gifItems.add(new GifModel(R.drawable.love25));
        gifItems.add(new GifModel(R.drawable.love26));
        gifItems.add(new GifModel(R.drawable.love27));
        gifItems.add(new GifModel(R.drawable.love28));
        gifItems.add(new GifModel(R.drawable.love29));
        gifItems.add(new GifModel(R.drawable.love30));
        gifItems.add(new GifModel(R.drawable.love31));
        gifItems.add(new GifModel(R.drawable.love32));
        gifItems.add(new GifModel(R.drawable.love33));
        gifItems.add(new GifModel(R.drawable.love34));
        gifItems.add(new GifModel(R.drawable.love35));
        gifItems.add(new GifModel(R.drawable.love36));
        gifItems.add(new GifModel(R.drawable.love37));
        gifItems.add(new GifModel(R.drawable.love38));
        gifItems.add(new GifModel(R.drawable.love39));
        gifItems.add(new GifModel(R.drawable.love40));
        gifItems.add(new GifModel(R.drawable.love41));
        gifItems.add(new GifModel(R.drawable.love42));
        gifItems.add(new GifModel(R.drawable.love43));
        gifItems.add(new GifModel(R.drawable.love44));
        gifItems.add(new GifModel(R.drawable.love45));
        gifItems.add(new GifModel(R.drawable.love46));
        gifItems.add(new GifModel(R.drawable.love47));
        gifItems.add(new GifModel(R.drawable.love48));
        gifItems.add(new GifModel(R.drawable.love49));
        gifItems.add(new GifModel(R.drawable.love50));
        gifItems.add(new GifModel(R.drawable.love51));
        gifItems.add(new GifModel(R.drawable.love52));
        gifItems.add(new GifModel(R.drawable.love53));
        gifItems.add(new GifModel(R.drawable.love54));
        gifItems.add(new GifModel(R.drawable.love55));
        gifItems.add(new GifModel(R.drawable.love56));
        gifItems.add(new GifModel(R.drawable.love57));
        gifItems.add(new GifModel(R.drawable.love58));
        gifItems.add(new GifModel(R.drawable.love59));
        gifItems.add(new GifModel(R.drawable.love60));
        gifItems.add(new GifModel(R.drawable.love61));
        gifItems.add(new GifModel(R.drawable.love62));
        gifItems.add(new GifModel(R.drawable.love63));
        gifItems.add(new GifModel(R.drawable.love64));
        gifItems.add(new GifModel(R.drawable.love65));
        gifItems.add(new GifModel(R.drawable.love66));
        gifItems.add(new GifModel(R.drawable.love67));
        gifItems.add(new GifModel(R.drawable.love68));
        gifItems.add(new GifModel(R.drawable.love69));
        gifItems.add(new GifModel(R.drawable.love70));
        gifItems.add(new GifModel(R.drawable.love71));
        gifItems.add(new GifModel(R.drawable.love72));
        gifItems.add(new GifModel(R.drawable.love73));
        gifItems.add(new GifModel(R.drawable.love74));
        gifItems.add(new GifModel(R.drawable.love75));
        gifItems.add(new GifModel(R.drawable.love76));
        gifItems.add(new GifModel(R.drawable.love77));
        gifItems.add(new GifModel(R.drawable.love78));
        gifItems.add(new GifModel(R.drawable.love79));
        gifItems.add(new GifModel(R.drawable.love80));
        gifItems.add(new GifModel(R.drawable.love81));
        gifItems.add(new GifModel(R.drawable.love82));
        gifItems.add(new GifModel(R.drawable.love83));
        gifItems.add(new GifModel(R.drawable.love84));
        gifItems.add(new GifModel(R.drawable.love85));
        gifItems.add(new GifModel(R.drawable.love86));
        gifItems.add(new GifModel(R.drawable.love87));
        gifItems.add(new GifModel(R.drawable.love88));
        gifItems.add(new GifModel(R.drawable.love89));
        gifItems.add(new GifModel(R.drawable.love90));
        gifItems.add(new GifModel(R.drawable.love91));
        gifItems.add(new GifModel(R.drawable.love92));
        gifItems.add(new GifModel(R.drawable.love93));
        gifItems.add(new GifModel(R.drawable.love94));
        gifItems.add(new GifModel(R.drawable.love95));
        gifItems.add(new GifModel(R.drawable.love96));
        gifItems.add(new GifModel(R.drawable.love97));
        gifItems.add(new GifModel(R.drawable.love98));
        gifItems.add(new GifModel(R.drawable.love99));
        gifItems.add(new GifModel(R.drawable.love100));
        gifItems.add(new GifModel(R.drawable.love101));
        gifItems.add(new GifModel(R.drawable.love102));
        gifItems.add(new GifModel(R.drawable.love103));
        gifItems.add(new GifModel(R.drawable.love104));
        gifItems.add(new GifModel(R.drawable.love105));
        gifItems.add(new GifModel(R.drawable.love106));
        gifItems.add(new GifModel(R.drawable.love107));
        gifItems.add(new GifModel(R.drawable.love108));
        gifItems.add(new GifModel(R.drawable.love109));
        gifItems.add(new GifModel(R.drawable.love110));
        gifItems.add(new GifModel(R.drawable.love111));
        gifItems.add(new GifModel(R.drawable.love112));
        gifItems.add(new GifModel(R.drawable.love113));
        gifItems.add(new GifModel(R.drawable.love114));
        gifItems.add(new GifModel(R.drawable.love115));
        gifItems.add(new GifModel(R.drawable.love116));
        gifItems.add(new GifModel(R.drawable.love117));
        gifItems.add(new GifModel(R.drawable.love118));
        gifItems.add(new GifModel(R.drawable.love119));
        gifItems.add(new GifModel(R.drawable.love120));
        gifItems.add(new GifModel(R.drawable.love121));
        return gifItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.love3dactivity_gif_list);
            recyclerView = findViewById(R.id.recycle);
            loadBanner();
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("GIF Loading...");
            loadingDialog.show();
            gifItems = buildGifList();
            // The zero check must come first because it short-circuits before intervalCount is
            // used as a divisor below, and the null check guards the size() call. Placeholders are
            // added only when all three conditions pass; otherwise the grid holds just the 121
            // GIFs.
            if (!(Love3DHomeAct.adIntervalCount == 0 || Love3DHomeAct.customGifAds == null || Love3DHomeAct.customGifAds.size() == 0)) {
                int intervalCount = Love3DHomeAct.adIntervalCount;
                int gifCount = gifItems.size();
                // Insert an empty placeholder item every intervalCount positions for ads
                for (int i = 0; i < gifCount + (gifCount / intervalCount); i++) {
                    // Each insert shifts later GIFs right by one, so index i in the growing list
                    // is the slot that receives the placeholder, and that index is recorded. With
                    // intervalCount 10 the bound is 121 + 12 = 133, so i runs 0 to 132 and
                    // placeholders land at 10, 20, ..., 130, thirteen in all. The i != 0 test
                    // keeps the grid from starting with a placeholder.
                    if (i % intervalCount == 0 && i != 0) {
                        adPositions.add(i);
                        gifItems.add(i, "");
                    }
                }
            }

            // GalleryAdapter gets the mixed list including its placeholders and is also kept in
            // gifAdapter. The span lookup below asks the NativeGalleryAdapter wrapper, not
            // gifAdapter, for view types, so the positions it sees are the wrapper's.
            NativeGalleryAdapter.Builder adapterBuilder = NativeGalleryAdapter.Builder.create(
                    "",
                    gifAdapter = new GalleryAdapter(this, gifItems),
                    this
            );

            adapterBuilder.setPageSize(24);
            NativeGalleryAdapter adapter = adapterBuilder.withGlide(Glide.with(this));
            // Three spans per row; the lookup below returns this same count for ad rows, so
            // changing the column count means changing that value too.
            GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
            // The native ad row takes all 3 spans, giving it a full row. Every other item takes one
            // cell.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (adapter.getItemViewType(position) == NativeGalleryAdapter.VIEW_TYPE_AD) {
                        return 3;
                    }
                    else {
                        return 1;
                    }
                }
            });
            // Sizes the offscreen view cache to the full item count, so rows scrolled out of view
            // keep their bound views instead of being rebound when they return.
            recyclerView.setItemViewCacheSize(adapter.getItemCount());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            // The no-argument Handler posts to the looper of the thread running onCreate, the main
            // thread here. The dialog closes after a fixed 4000 ms rather than when the images
            // finish loading, and because it is cancelable the user can dismiss it sooner.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                }
            }, 4000);
        }
        catch (Exception e) {
            // Any failure during setup lands here: the stack trace is printed and a short toast
            // shown, and the activity stays open with whatever was set up before the failure.
            e.printStackTrace();
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the store-launch fields on Love3DHomeAct when this screen is destroyed; onResume
        // clears them too, so coming back to this screen also resets them.
        Love3DHomeAct.storeLaunchPending = false;
        Love3DHomeAct.storeLaunchState = 0;
        BannerAdLifecycle.destroyLastAd(bannerLayout);
        // The null check covers a failure in onCreate before the dialog was created; dismissing a
        // dialog that is still showing keeps it from outliving the activity window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // The banner is paused before super.onPause and resumed after super.onResume, so it is
        // active only while the activity is in the resumed state.
        BannerAdLifecycle.pauseLastAd(bannerLayout);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Love3DHomeAct.storeLaunchPending = false;
        Love3DHomeAct.storeLaunchState = 0;
        BannerAdLifecycle.resumeLastAd(bannerLayout);
    }
}
