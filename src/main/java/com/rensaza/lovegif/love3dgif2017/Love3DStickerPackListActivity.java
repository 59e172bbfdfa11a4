package com.rensaza.lovegif.love3dgif2017;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensaza.lovegif.love3dgif2017.adapter.StickerPackAdapter;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLifecycle;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLoader;
import com.rensaza.lovegif.love3dgif2017.pojo.Love3DStickerPackPojo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity representing the list of Sticker Packs available in the app.
 */
public class Love3DStickerPackListActivity extends BaseActivity {
    /**
     * Counts the taps on the details screen's add button; set to 1 each time the list opens, so
     * that the second tap and every second one after it go through an interstitial.
     */
    public static int addTapCount = 0;

    private RecyclerView recyclerView;
    private StickerPackAdapter adapter;
    private GridLayoutManager layoutManager;
    private PackLoadTask loadTask;
    private ArrayList<Love3DStickerPackPojo> stickerPacks;
    /**
     * Packs with empty placeholder entries mixed in. Each placeholder's index is recorded in
     * adPositions so the adapter can put an ad there.
     */
    private ArrayList<Love3DStickerPackPojo> displayedItems = new ArrayList<>();
    List<Integer> adPositions = new ArrayList<>();
    /**
     * With the defaults, ads go at indexes 2, 11, 20 and so on: two packs, one ad, then eight
     * packs per ad.
     */
    int firstAdInterval = 2; //number of items in list after which very first ad is inserted
    int itemsSinceAd = 0;
    /**
     * 0 means the first ad is still pending, and firstAdInterval applies. After that ad it is 1,
     * and adInterval applies instead.
     */
    int firstAdInserted = 0;//this will be toggled so that only first ad is inserted after "firstAdInterval"
    int adInterval = 8; //number of items between the following ads

    private RelativeLayout bannerContainer;

    /**
     * Keep the container reference. onPause, onResume and onDestroy hand it to BannerAdLifecycle.
     */
    private void bindBanner() {
        bannerContainer = findViewById(R.id.rlBannerPackList);
        BannerAdLoader.loadBanner(this, bannerContainer);
    }

    private final StickerPackAdapter.StickerPackClickListener packClickListener = pojo -> {
        addStickerPack(pojo.identifier, pojo.name);
    };

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.love3dactivitygifstickerpacklist);

        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.black));

        //set up banner ad
        bindBanner();

       addTapCount = 1;
        recyclerView = findViewById(R.id.sticker_pack_list);
        adPositions.clear();
        displayedItems.clear();
        // The caller must supply this extra. If it is missing, stickerPacks is null and the loop
        // below throws.
        stickerPacks = getIntent().getParcelableArrayListExtra("sticker_pack_list");

        // i tracks the index the next placeholder will take in displayedItems. After the first ad
        // it runs one behind, and the pre-increment in the else branch catches it up. Example: the
        // ad lands at 2 with i still 2; eight more packs bring i to 10, and ++i records 11, which
        // is the placeholder's real index.
        int i = 0;

        for (int packIndex = 0; packIndex < stickerPacks.size(); packIndex++) {
            displayedItems.add(stickerPacks.get(packIndex));//adding existing item to the list
            i++;
            itemsSinceAd++;
            if (firstAdInserted == 0) {
                if (firstAdInterval == itemsSinceAd) {
                    adPositions.add(i);//adding "position" of ad to adpostion array
                    // The placeholder carries only empty strings. Its index in adPositions is what
                    // marks it as an ad slot.
                    displayedItems.add(new Love3DStickerPackPojo("", "", "", "", "", "", "", ""));//adding ad to diplayed list(empty item will be replaced by ad)
                    itemsSinceAd = 0;
                    firstAdInserted = 1;
                }
            } else {
                if (itemsSinceAd == adInterval) {
                    adPositions.add(++i);
                    displayedItems.add(new Love3DStickerPackPojo("", "", "", "", "", "", "", ""));
                    itemsSinceAd = 0;
                }
            }
        }
        setupRecycler(displayedItems, adPositions);
    }

    @Override
    protected void onDestroy() {
        // Clear the home screen's pending store-launch state so it does not act on a stale request
        // after this screen closes.
        Love3DHomeAct.storeLaunchPending = false;
        Love3DHomeAct.storeLaunchState = 0;
        BannerAdLifecycle.destroyLastAd(bannerContainer);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        BannerAdLifecycle.pauseLastAd(bannerContainer);
        super.onPause();
        // The task holds only a weak reference, but cancelling stops the added-state checks for a
        // screen that is no longer in front.
        if (loadTask != null && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

            Love3DHomeAct.storeLaunchPending = false;
            Love3DHomeAct.storeLaunchState = 0;
            BannerAdLifecycle.resumeLastAd(bannerContainer);

        // Runs on every resume, so the added state is checked again each time the screen returns
        // (WhatsApp may have added a pack meanwhile). The array includes the ad placeholders,
        // which get lookups with an empty identifier.
        loadTask = new PackLoadTask(this);
        loadTask.execute(displayedItems.toArray(new Love3DStickerPackPojo[displayedItems.size()]));

    }


    private void setupRecycler(List<Love3DStickerPackPojo> items, List<Integer> adPositions) {
        adapter = new StickerPackAdapter(this, adPositions, items, packClickListener, Glide.with(this));
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // a native ad takes the whole row
                return (adapter.getItemViewType(position) == StickerPackAdapter.VIEW_TYPE_NATIVE_AD) ? 2 : 1;
            }
        });
        // A cache as large as the list keeps every row's view bound instead of recycling it, so ad
        // views survive scrolling.
        recyclerView.setItemViewCacheSize(adapter.getItemCount());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * An {@link AsyncTask} that asks WhatsApp in the background whether it has added each sticker
     * pack, and then refreshes the non-ad items of the list so their add buttons show it.
     */
    static class PackLoadTask extends AsyncTask<Love3DStickerPackPojo, Void, List<Love3DStickerPackPojo>> {

        private final WeakReference<Love3DStickerPackListActivity> activityRef;

        PackLoadTask(Love3DStickerPackListActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected final List<Love3DStickerPackPojo> doInBackground(Love3DStickerPackPojo... params) {
            Love3DStickerPackListActivity activity = activityRef.get();
            if (activity == null) {
                // The activity is gone, so return the items untouched. onPostExecute will then do
                // nothing.
                return Arrays.asList(params);
            }
            for (Love3DStickerPackPojo stickerPack : params) {
                stickerPack.setAdded(StickerPackChecker.isStickerPackAdded(activity, stickerPack.identifier));
            }
            return Arrays.asList(params);
        }

        @Override
        protected void onPostExecute(List<Love3DStickerPackPojo> stickerPackList) {
            Love3DStickerPackListActivity activity = activityRef.get();
            if (activity != null) {
                activity.adapter.setPacks(stickerPackList);
                for (int i = 0; i < stickerPackList.size(); i++) {
                    // Placeholder indexes are skipped, so ad rows are not rebound and their loaded
                    // ads stay in place.
                    if (!activity.adPositions.contains(i)) {
                        activity.adapter.refreshItem(i);
                    }
                }
            }
        }
    }
}
