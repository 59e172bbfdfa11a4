/*
 * Shows a grid of other apps read from a remote JSON feed and opens the chosen app's store page,
 * while preparing an interstitial ad to show on back press. onCreate builds the views, starts the
 * AdMob interstitial load and runs LoadAppsTask, which queues a Volley GET; the response goes into
 * moreJson, and parseApps fills the shared apps list, redraws the grid and dismisses the progress
 * dialog. Interstitials fall back in a chain: an AdMob load failure starts the Facebook load, and
 * a Facebook error starts the StartApp load. showExitAd shows the first ad that is ready, and the
 * activity finishes when that ad closes or when none is ready.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.AdError;
import com.rensaza.lovegif.love3dgif2017.adapter.GalleryImageAdapter;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLifecycle;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLoader;
import com.rensaza.lovegif.love3dgif2017.pojo.AppItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Love3DMoreActivity extends AppCompatActivity {
    GridView moreGrid;
    String moreJson;
    /**
     * Created empty in onCreate and filled only by parseApps; the grid adapter is built over it,
     * and the click handler indexes it by grid position.
     */
    ArrayList<AppItem> apps;
    ProgressDialog progressDialog;
    private RelativeLayout bannerLayout;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Set by the StartApp load callbacks; startAppAd is assigned before its load starts, so a true
     * value also means startAppAd is non-null when showExitAd uses it.
     */
    private boolean startAppAdLoaded = false;
    private StartAppAd startAppAd;

    // URL of the more-apps feed, supplied by the native library
    public native String moreurl();

    /**
     * Last link of the fallback chain, reached only from the Facebook onError callback.
     */
    private void loadStartAppAd() {
        startAppAd = new StartAppAd(this);
        startAppAd.loadAd(new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                startAppAdLoaded = true;
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                startAppAdLoaded = false;
            }
        });
    }

    /**
     * Reached only when the AdMob interstitial fails to load; with no Facebook id configured
     * nothing is created, so the StartApp fallback never starts either.
     */
    private void loadFacebookAd() {
        String interstitialAdId = AdConfig.getInstance().getFacebookInterstitialId();
        if (interstitialAdId != null) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(this, interstitialAdId);
            com.facebook.ads.InterstitialAd.InterstitialAdLoadConfigBuilder loadAdConfig = facebookInterstitial.buildLoadAdConfig();
            loadAdConfig.withAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    super.onAdLoaded(ad);
                }

                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {
                    super.onError(ad, adError);
                    loadStartAppAd();
                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    super.onInterstitialDismissed(ad);
                    // Dismissing the ad completes the back press that showed it, so the activity
                    // finishes here.
                    facebookInterstitial.destroy();
                    finish();
                }
            });
            facebookInterstitial.loadAd(loadAdConfig.build());
        }
    }

    private void setupBanner() {
        bannerLayout = findViewById(R.id.rlBannerMore);
        BannerAdLoader.loadBanner(this, bannerLayout);
    }

    /**
     * Tries AdMob, then Facebook, then StartApp, and shows only the first that is ready; each
     * shown ad finishes the activity from its own close callback, and with none ready the activity
     * finishes at once.
     */
    private void showExitAd() {
        if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
            adMobInterstitial.show();
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded() && !facebookInterstitial.isAdInvalidated()) {
            facebookInterstitial.show();
        } else if (startAppAdLoaded) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    // Finishing both when the ad is hidden and when it fails to display means back
                    // always leaves the screen.
                    finish();
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so leaving happens only through finish() in showExitAd or in an ad
        // callback.
        showExitAd();
    }

    @SuppressLint("StaticFieldLeak")
    public class LoadAppsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Adding to the queue returns at once, so onPostExecute usually runs before the
            // response arrives and parseApps fills the grid later.
            Volley.newRequestQueue(Love3DMoreActivity.this)
                    .add(new StringRequest(Request.Method.GET, moreurl(),
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(final String response) {
                                    // Volley delivers this on the main thread, which lets
                                    // parseApps touch the grid and the dialog.
                                    moreJson = response;
                                    parseApps();
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // On failure the grid stays empty; the dialog is not
                                    // cancelable, so it must be dismissed here.
                                    if (progressDialog.isShowing())
                                        progressDialog.dismiss();
                                    Toast.makeText(Love3DMoreActivity.this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            }));
            return null;
        }

        @Override
        protected void onPostExecute(Void res) {
            super.onPostExecute(res);
            // The list may still be empty here; parseApps invalidates the grid once entries are
            // added.
            GalleryImageAdapter photoAdapter = new GalleryImageAdapter(Love3DMoreActivity.this, apps);
            moreGrid.setAdapter(photoAdapter);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is created in onCreate before execute, so it is never null here.
            progressDialog.show();
        }
    }

    // Entries are separated by "^^", the three fields of an entry by "**"
    public void parseApps() {
        // Only the first string of the "data" array is read. For example, "a**b**c^^d**e**f"
        // yields two items, (a,b,c) and (d,e,f). An entry with fewer than three fields is skipped.
        // A JSONException is only logged, and any items already added stay in the list.
        try {
            JSONObject root = new JSONObject(moreJson);
            JSONArray moreArry = root.getJSONArray("data");
            String firstVal = moreArry.getString(0);
            // Pattern.quote is needed because '^' and '*' are regex metacharacters.
            String[] moreData = firstVal.split(Pattern.quote("^^"));
            for (String s : moreData) {
                String[] data = s.split(Pattern.quote("**"));
                if (data.length > 2)
                    apps.add(new AppItem(data[0], data[1], data[2]));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The grid may already be laid out over the empty list, so it is redrawn with the entries.
        // The progress dialog stays up until then.
        moreGrid.invalidateViews();
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
            setContentView(R.layout.love3dactivity_more);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            // Throws if no action bar exists; the outer catch then shows a toast and finishes.
            Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(false);
            progressDialog = new ProgressDialog(this);
            // The dialog closes only from parseApps, the error handler or onDestroy.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Loading...");
            apps = new ArrayList<>();
            moreGrid = findViewById(R.id.more_grid);
            setupBanner();
            // With no AdMob id, no interstitial of any kind is loaded, so back finishes straight
            // away.
            String interstitialAdUnit = AdConfig.getInstance().getAdmobInterstitialId();
            if (interstitialAdUnit != null) {
                adMobInterstitial = new InterstitialAd(this);
                adMobInterstitial.setAdUnitId(interstitialAdUnit);
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobInterstitial.loadAd(adRequest);

                adMobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        // Starts the Facebook fallback.
                        loadFacebookAd();
                    }

                    @Override
                    public void onAdClosed() {
                        // Closing the AdMob ad completes the back press that showed it.
                        finish();
                    }
                });
            }

            LoadAppsTask loadAppsTask = new LoadAppsTask();
            loadAppsTask.execute();
            moreGrid.setOnItemClickListener((parent, view, position, id) -> {
                AppItem currApp = apps.get(position);
                // The market: URI opens the store app; when no activity handles it, the web store
                // page opens instead.
                Uri uri = Uri.parse("market://details?id=" + currApp.getPackageId());
                Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(appIntent);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + currApp.getPackageId())));
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, "Something Wrong..", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    static {
        // Runs at class load, so the native library is there before moreurl() is called.
        System.loadLibrary("keys");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The banner inside bannerLayout follows the activity lifecycle through these three calls.
        BannerAdLifecycle.pauseLastAd(bannerLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BannerAdLifecycle.resumeLastAd(bannerLayout);
    }

    @Override
    protected void onDestroy() {
        BannerAdLifecycle.destroyLastAd(bannerLayout);
        // Dismissing before destruction keeps the dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
