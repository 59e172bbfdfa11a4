/*
 * Runs the home screen: it shows a notification-access dialog, asks for storage permission, and
 * starts two Volley requests that fill the shared static custom-ad lists. It also fills a
 * native-ad slot through a fallback chain, from Facebook to Google (AdMob) to StartApp to a
 * self-hosted custom ad that opens a Play Store page. Downloaded custom-ad images are cached as
 * files in AppPaths.folderPath, so later launches load them from disk. The static lists, index and
 * store-launch flags are shared across instances: onCreate clears the lists, and onResume and
 * onDestroy reset the flags. Back presses open a rate dialog whose "No Thanks" button stops the
 * notification service and closes the task.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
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
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdViewAttributes;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLifecycle;
import com.rensaza.lovegif.love3dgif2017.ads.BannerAdLoader;
import com.rensaza.lovegif.love3dgif2017.ads.FileListing;
import com.rensaza.lovegif.love3dgif2017.ads.NativeAdBinder;
import com.rensaza.lovegif.love3dgif2017.helper.AppPaths;
import com.rensaza.lovegif.love3dgif2017.network.ConnectivityChecker;
import com.rensaza.lovegif.love3dgif2017.network.NativeAdViewHolder;
import com.rensaza.lovegif.love3dgif2017.pojo.GifAd;
import com.rensaza.lovegif.love3dgif2017.service.Love3DNotificationservice;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.startapp.sdk.ads.nativead.NativeAdPreferences;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Love3DHomeAct extends AppCompatActivity
{
  /**
   * Set to true together with storeLaunchState when the custom ad is tapped, and reset to false in
   * onResume and onDestroy, so it stays true only while the store page is in front.
   */
  public static boolean storeLaunchPending;
  /**
   * Taken from the number before "****" in the gif-list response; it keeps its previous value when
   * that response fails to parse.
   */
  public static int adIntervalCount;

  AlertDialog permissionDialog;
  private AlertDialog exitDialog;
  private NativeAd nativeAd;
  RelativeLayout bannerContainer;
  LinearLayout buttonBar;
  /**
   * Filled by loadCustomAds and read by showCustomAd. Because it is static, every instance shares
   * it, and onCreate empties it before each reload.
   */
  public static List<GifAd> customAds  = new ArrayList<>();
  public static List<String> customAdIds = new ArrayList<>();
  
  /**
   * Filled only by loadCustomGifAds. The ids list beside it gets an entry only for three-field
   * entries, so it can be shorter than this list.
   */
  public static List<GifAd> customGifAds  = new ArrayList<>();
  public static List<String> customGifAdIds = new ArrayList<>();
  /**
   * 1 after a custom-ad tap, 0 after onResume or onDestroy.
   */
  public static int storeLaunchState;
  /**
   * Round-robin position into customAds, kept across instances so that each fallback to the custom
   * ad shows the next entry.
   */
  public static int currentAdIndex;
  /**
   * Becomes true only on a Facebook impression. From then on, the Facebook error path and
   * showCustomAd do nothing.
   */
  private Boolean nativeAdLoaded;
  ProgressDialog pdialog;
  ImageView adImage, privacybtn;
  ImageView startButton, shareButton, moreButton, rateButton;
  TextView adTextView, homeAdTextView;
  RelativeLayout nativeAdContainer, customAdLayout;

  /**
   * Supplies the URL for the GET request in loadCustomAds. customAdsgif does the same for
   * loadCustomGifAds.
   */
  public native String customAds();

  public native String customAdsgif();

  /**
   * Loads the native library when the class is initialised, before any instance can call the two
   * native methods. Without it those calls throw UnsatisfiedLinkError.
   */
  static
  {
    System.loadLibrary("keys");
  }

  /**
   * Uses mkdir, so only the last path level is created and the parent must already exist. Called
   * once storage permission is held, either right away or from the permission result.
   */
  private void createAppFolder()
  {
    File appDir = new File(AppPaths.folderPath);

    if (!appDir.exists())
    {
      appDir.mkdir();
    }
  }

  private void loadGoogleNativeAd()
  {
    // The one holder inflated here is passed down the fallback chain, so the StartApp and
    // custom-ad paths render into the same views.
    final NativeAdViewHolder viewHolder = new NativeAdViewHolder(LayoutInflater.from(this).inflate(R.layout.love3draw_item_nativead, null));


    VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

    NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

    // If the Google load fails, the StartApp load runs next, and if that fails too, showCustomAd
    // runs.
    AdLoader adLoader = new AdLoader.Builder(this, AdConfig.getInstance().getAdmobNativeId())
      .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
      {
        @Override
        public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad)
        {

          // Clears the container first so only the Google ad view is left in the slot.
          nativeAdContainer.removeAllViews();
          nativeAdContainer.addView(viewHolder.itemView);

          homeAdTextView.setVisibility(View.GONE);
          NativeAdBinder.bindUnifiedNativeAd(viewHolder, ad);
        }
      }).withAdListener(new AdListener()
      {
        // The error code is not checked, so any load failure moves on to StartApp.
        public void onAdFailedToLoad(int errorCode)
        {
          loadStartAppNativeAd(viewHolder);
        }
      }).withNativeAdOptions(adOptions).build();

    adLoader.loadAd(new AdRequest.Builder().build());
  }

  /**
   * Last step of the fallback chain. It shows an entry from customAds only if no Facebook
   * impression has been logged and at least one three-field entry was loaded.
   */
  private void showCustomAd(NativeAdViewHolder viewHolder)
  {
    try
    {
      if (!nativeAdLoaded.booleanValue())
      {
        nativeAdContainer.setVisibility(View.GONE);
        // Emptiness is checked on customAdIds, which holds only the ids of three-field entries.
        // customAds is what gets indexed below.
        if (customAdIds != null && customAdIds.size() != 0)
        {
          customAdLayout.setVisibility(View.VISIBLE);
          homeAdTextView.setVisibility(View.GONE);
          // currentAdIndex is static and survives across instances. The lists are cleared in
          // onCreate, so the index starts over when the list has been reloaded shorter.
          if (currentAdIndex >= customAds.size())
          {
            currentAdIndex = 0;
          }
          final GifAd gifAd = customAds.get(currentAdIndex);
          // The file name is the text after the last "/" of the image URL. For ".../img/pic.png"
          // it is "pic.png", and the same name is used to look up and to write the cached copy.
          final String[] st = gifAd.getImageUrl().split(Pattern.quote("/"));
          // Names of the files already in the app folder, used to decide between the disk copy and
          // a network load.
          ArrayList<String> list = FileListing.listFileNames();
          // Use the saved copy if the image was already downloaded, otherwise load it and save it
          if (list != null && list.contains(st[st.length - 1]))
          {
            String path = AppPaths.folderPath + "/" + st[st.length - 1];

            // Glide keeps its own disk cache but skips the memory cache for this request.
            RequestManager req = Glide.with(this);
            req
              .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));

            RequestBuilder<Drawable> load = req
              .load(path);

            load.listener(new RequestListener<Drawable>()
            {
              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
              {
                // Returning false leaves Glide's normal failure handling in place.
                return false;
              }

              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
              {
                // The ad label appears only once the image has actually loaded. Returning false
                // then lets Glide put the drawable into adImage.
                adTextView.setVisibility(View.VISIBLE);
                return false;
              }
            });
            load.into(adImage);
          } else
          {
            RequestManager req = Glide.with(this);
            req
              .applyDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true));

            RequestBuilder<Drawable> load = req
              .load(gifAd.getImageUrl());

            load.listener(new RequestListener<Drawable>()
            {


              @Override
              public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
              {
                return false;
              }

              @SuppressLint("NewApi")
              @Override
              public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
              {
                adTextView.setVisibility(View.VISIBLE);

                // A still image's bitmap is written to the cache folder for later launches; an
                // animated one is shown but not kept.
                if (!(resource instanceof BitmapDrawable))
                {
                  return false;
                }
                Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                File file = new File(AppPaths.folderPath + "/" + st[st.length - 1]);
                boolean saved = false;
                try (FileOutputStream out = new FileOutputStream(file))
                {
                  // The format is chosen by substring of the file name: "a.JPEG" is saved as JPEG
                  // and "b.png" as PNG. A name with neither, such as "c.webp", leaves saved false,
                  // so the file is deleted below.
                  if (st[st.length - 1].toLowerCase().contains("jpg") || st[st.length - 1].toLowerCase().contains("jpeg"))
                  {
                    saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                  } else if (st[st.length - 1].toLowerCase().contains("png"))
                  {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                  }
                } catch (Exception e)
                {
                  saved = false;
                  e.printStackTrace();
                  Toast.makeText(Love3DHomeAct.this, "", Toast.LENGTH_SHORT).show();
                }
                // A file that is not wholly saved is removed, so that it does not count as cached.
                if (!saved)
                {
                  file.delete();
                }

                return false;
              }

            });
            load.into(adImage);
          }

          // The tap sets the store-launch flags before opening the store page for the entry's
          // package. onResume clears them again when the user comes back.
          customAdLayout.setOnClickListener(v -> {

            storeLaunchPending = true;
            storeLaunchState = 1;
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + gifAd.getAppPackage())));

          });

          // Advances the shared index round-robin so each call shows the next entry. With three
          // ads it goes 0, 1, 2, 0. The index has to stay below customAds.size() for the get above
          // to work.
          if (currentAdIndex == customAds.size() - 1)
          {
            currentAdIndex = 0;
          } else
          {
            currentAdIndex++;
          }
        }
      }
    } catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * First link of the native-ad chain. Nothing at all is loaded when no Facebook id is configured,
   * because the fallbacks start only from its onError.
   */
  private void loadFacebookNativeAd()
  {
    if (AdConfig.getInstance().getFacebookNativeId() != null)
    {
      nativeAd = new NativeAd(this, AdConfig.getInstance().getFacebookNativeId());
      NativeAdBase.NativeAdLoadConfigBuilder loadAdConfigBuilder = nativeAd.
        buildLoadAdConfig().
        withAdListener(new NativeAdListener()
        {

          @Override
          public void onMediaDownloaded(Ad ad)
          {

            // Media is ready, so the ad is rendered as a template view with fixed colours and
            // added to the slot.
            homeAdTextView.setVisibility(View.GONE);

            NativeAdViewAttributes attributes = new NativeAdViewAttributes(Love3DHomeAct.this)
              .setTitleTextColor(Color.BLACK)
              .setDescriptionTextColor(Color.BLACK)
              .setButtonColor(Color.parseColor("#4286F4"))
              .setBackgroundColor(ContextCompat.getColor(Love3DHomeAct.this, R.color.native_ad_background))
              .setButtonTextColor(Color.WHITE);


            View adView = NativeAdView.render(Love3DHomeAct.this, nativeAd, attributes);

            // The rendered view is added at full width and a fixed height of 800 pixels.
            nativeAdContainer.addView(adView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
          }
          @Override
          public void onError(Ad ad, AdError error)
          {
            // Falls back to Google only when no impression has been logged yet and an AdMob native
            // id exists.
            if (!nativeAdLoaded.booleanValue() && AdConfig.getInstance().getAdmobNativeId()!=null)
            {
              loadGoogleNativeAd();
            }
          }

          @Override
          public void onAdLoaded(Ad ad)
          {
            if (nativeAd == null && nativeAd != ad)
            {
              return;
            }

            // Detaches any previously registered view and requests the media download, which leads
            // to onMediaDownloaded, where the view is built.
            nativeAd.unregisterView();
            nativeAd.downloadMedia();
          }

          @Override
          public void onAdClicked(Ad ad)
          {

          }


          @Override
          public void onLoggingImpression(Ad ad)
          {
            // Once this is set, later onError calls and showCustomAd stop filling the slot.
            nativeAdLoaded = true;
          }


        });
      nativeAd.loadAd(loadAdConfigBuilder.build());
    }
  }

  /**
   * Keeps the container in a field so onPause, onResume and onDestroy can pass it to
   * BannerAdLifecycle.
   */
  private void loadBanner()
  {
    bannerContainer = findViewById(R.id.rlBannerHome);
    BannerAdLoader.loadBanner(this, bannerContainer);
  }

  private void loadCustomGifAds()
  {
    // A new request queue is created for each call. Both callbacks run on the main thread, so they
    // can touch pdialog directly.
    Volley.newRequestQueue(this)
      .add(new StringRequest(Request.Method.GET, customAdsgif(), new Response.Listener<String>()
      {
        @Override
        public void onResponse(String response)
        {
          try
          {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            // Only the first element of the "data" array is read. Any further elements are
            // ignored.
            String feedData = jsonArray.getString(0);

            /* app data: interval, then "****", then entries separated by "^^" with fields separated by "**" */
            if (feedData != null && feedData.length() != 0)
            {
              // Example: "5****a**b**c^^d**e" sets adIntervalCount to 5 and adds two entries.
              // "a**b**c" gives a three-field GifAd plus the id "c", and "d**e" gives a two-field
              // GifAd.
              String[] parts = feedData.split(Pattern.quote("****"));

              // A non-numeric first part throws NumberFormatException, caught below with the
              // JSONException.
              adIntervalCount = Integer.parseInt(parts[0]);

              // parts[1] exists only if the text contains "****". Without it, an
              // ArrayIndexOutOfBoundsException is thrown and caught below.
              for (String entry : parts[1].split(Pattern.quote("^^")))
              {
                String appD[] = entry.split(Pattern.quote("**"));
                // Only three-field entries contribute an id. Every other entry is built from its
                // first two fields, so a one-field entry is skipped.
                if (appD.length == 3)
                {
                  customGifAds.add(new GifAd(appD[0], appD[1], appD[2]));
                  customGifAdIds.add(appD[2].trim());
                } else if (appD.length > 1)
                {
                  customGifAds.add(new GifAd(appD[0], appD[1]));
                }
              }
            }
          } catch (JSONException | NumberFormatException | ArrayIndexOutOfBoundsException e)
          {
            e.printStackTrace();
          }
          // The progress dialog shown in onCreate is dismissed once this response has been read,
          // whether or not it parsed, or when the request fails. The other request does not
          // dismiss it.
          pdialog.dismiss();
        }
      }, new Response.ErrorListener()
      {
        @Override
        public void onErrorResponse(VolleyError error)
        {
          pdialog.dismiss();
        }
      }));

  }

  /**
   * Fills customAds and customAdIds from the first element of the response's "data" array. Failed
   * requests and bad JSON leave the lists empty, so showCustomAd then shows nothing.
   */
  private void loadCustomAds()
  {
    // Clears customAds only. customAdIds keeps whatever it held until onCreate clears it.
    customAds.clear();
    Volley.newRequestQueue(this)
      .add(new StringRequest(Request.Method.GET, customAds(), new Response.Listener<String>()
      {
        @Override
        public void onResponse(String response)
        {
          try
          {
            JSONObject jsonObj = new JSONObject(response);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            String feedData = jsonArray.getString(0);

            /* app data: entries separated by "^^", fields separated by "**" */
            if (feedData != null && feedData.length() != 0)
            {
              // Example: "a**b**c^^d**e^^f" yields a three-field ad with id "c", a two-field ad
              // from "d" and "e", and nothing for "f".
              String[] entries = feedData.split(Pattern.quote("^^"));

              if (entries.length != 0)
              {
                for (String entry : entries)
                {
                  String appD[] = entry.split(Pattern.quote("**"));

                  // String.split never returns an empty array for a non-empty string, so in
                  // practice entries always reach the field-count check. An entry with one field
                  // is skipped.
                  if (appD.length != 0)
                  {
                    if (appD.length == 3)
                    {
                      customAds.add(new GifAd(appD[0], appD[1], appD[2]));
                      customAdIds.add(appD[2].trim());
                    } else if (appD.length > 1)
                    {
                      customAds.add(new GifAd(appD[0], appD[1]));
                    }
                  }
                }
              }
            }
          } catch (JSONException e)
          {
            e.printStackTrace();
          }
        }
      }, new Response.ErrorListener()
      {
        @Override
        public void onErrorResponse(VolleyError error)
        {
        }
      }));

  }

  /**
   * Third link of the chain. Bitmaps are downloaded automatically with the ad, so the binder can
   * show the images at once.
   */
  private void loadStartAppNativeAd(final NativeAdViewHolder viewHolder)
  {
    viewHolder.startAppNativeAd.loadAd(new NativeAdPreferences()
      .setAutoBitmapDownload(true)
      .setPrimaryImageSize(4)
      .setSecondaryImageSize(2), new AdEventListener()
    {
      public void onReceiveAd(com.startapp.sdk.adsbase.Ad ad)
      {
        homeAdTextView.setVisibility(View.GONE);
        // Binding happens before the view is added to the container, so it never shows unfilled
        // fields.
        NativeAdBinder.bindStartAppNativeAd(viewHolder, Glide.with(Love3DHomeAct.this));
        nativeAdContainer.addView(viewHolder.itemView);
      }

      public void onFailedToReceiveAd(com.startapp.sdk.adsbase.Ad ad)
      {
        // A StartApp failure hands the same holder on to the custom-ad fallback.
        showCustomAd(viewHolder);
      }
    });
  }

  public void simpleAlert(View view)
  {

  }

  /**
   * Asks for write storage and network state together under request code 1, which
   * onRequestPermissionsResult checks. If storage is already granted, the folder is created right
   * away with no prompt.
   */
  public void requestStoragePermission(Activity act)
  {
    int result = ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    boolean granted = result == PackageManager.PERMISSION_GRANTED;

    if (!granted)
    {
      ActivityCompat.requestPermissions(act, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_NETWORK_STATE}, 1);
    } else
    {
      createAppFolder();
    }
  }

  /**
   * Shown on every back press. "Rate Us" only opens the store and leaves the app running, while
   * "No Thanks" is the only exit path from this screen.
   */
  public void showRateDialog()
  {

    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setIcon(R.mipmap.ic_launcher);
    builder.setTitle(getString(R.string.app_name));
    builder.setMessage("Thanks for using the application. If You Like " + getString(R.string.app_name) + " App Please Rate Us! Your feedback is important for us!");
    builder.setPositiveButton("Rate Us", (dialogInterface, i) -> {
      dialogInterface.dismiss();
      final String appPackageName = getPackageName();
      Uri uri = Uri.parse("market://details?id=" + appPackageName);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);

      try
      {
        // The market: scheme is tried first. Without an app that handles it, the
        // ActivityNotFoundException sends the user to the web store page instead.
        startActivity(intent);
      } catch (ActivityNotFoundException e)
      {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
      }
    });
    builder.setNegativeButton("No Thanks", (dialogInterface, i) -> {
      dialogInterface.dismiss();
      // Stops the notification service before finishAffinity closes every activity of this task.
      stopService(new Intent(Love3DHomeAct.this, Love3DNotificationservice.class));
      finishAffinity();
    });
    exitDialog = builder.create();
    exitDialog.show();


  }

  @Override
  public void onBackPressed()
  {
    // super is not called, so back alone never closes the activity.
    showRateDialog();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Any exception in setup, including one from a failed view lookup, shows the toast and
    // finishes the activity.
    try
    {
      setContentView(R.layout.love3dactivity_home);
      // When offline, pdialog stays null and nativeAdLoaded unassigned, so the pdialog.show() call
      // further down throws and the catch finishes the activity.
      if (!ConnectivityChecker.isConnected(this))
      {
        Toast.makeText(this, "Please check your connection.", Toast.LENGTH_LONG).show();
      } else
      {

        // StartApp is initialised only when an AdMob app id is configured, and its splash screen
        // is turned off.
        if (AdConfig.getInstance().getAdmobAppId() != null)
        {
          MobileAds.initialize(getApplicationContext(), AdConfig.getInstance().getAdmobAppId());

          StartAppSDK.init(this, AdConfig.getInstance().getStartAppId(), false);
          StartAppAd.disableSplash();
        }

        nativeAdLoaded = false;
        AlertDialog.Builder permissionDialogBuilder = new AlertDialog.Builder(this);
        View permissionView = getLayoutInflater().inflate(R.layout.love3dalert_notification, null);
        permissionDialogBuilder.setView(permissionView);
        permissionDialogBuilder.setCancelable(false);
        pdialog = new ProgressDialog(this);
        pdialog.setCancelable(false);
        pdialog.setMessage("Please Wait...");
        Button allow_btn = permissionView.findViewById(R.id.btn_notification_alert_allow);
        Button cancel_btn = permissionView.findViewById(R.id.btn_notification_alert_cancel);
        TextView text = permissionView.findViewById(R.id.tv_notification_alert_text);
        text.setText(getString(R.string.app_name).concat(" " + getString(R.string.notification_dialog)));

        allow_btn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            permissionDialog.dismiss();
            // Opens the system notification-listener settings by its action string, so the user
            // can grant notification access.
            Love3DHomeAct.this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
          }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener()
        {
          @Override
          public void onClick(View v)
          {
            permissionDialog.dismiss();
          }
        });
        // The notification dialog is built and shown here, and the buttons dismiss it.
        permissionDialog = permissionDialogBuilder.create();
        permissionDialog.show();

        // The storage request comes after the notification dialog has been shown, so both prompts
        // can appear on first launch.
        requestStoragePermission(this);

      }

      // The banner is requested whether or not the device reported a connection.
      loadBanner();
      buttonBar = findViewById(R.id.linearLayout);
      startButton = findViewById(R.id.button);
      shareButton = findViewById(R.id.button2);
      moreButton = findViewById(R.id.button3);
      rateButton = findViewById(R.id.button4);
      privacybtn = findViewById(R.id.privacypolicy);
      nativeAdContainer = findViewById(R.id.rlNativeContainer);
      adImage = findViewById(R.id.adimage);
      adTextView = findViewById(R.id.tvAdTxt);
      homeAdTextView = findViewById(R.id.tvAdTxtHome);
      customAdLayout = findViewById(R.id.rlCustomAd);

      // Clearing here, before the loaders start, stops a relaunch from appending a second copy to
      // the static lists.
      customAds.clear();
      customAdIds.clear();
      customGifAds.clear();
      customGifAdIds.clear();

      // Shown before the requests start and dismissed once the gif-list request has answered or
      // failed.
      pdialog.show();
      loadCustomAds();
      loadCustomGifAds();
      // Only the Facebook load starts here. Google, StartApp and the custom ad run only through
      // its error path.
      loadFacebookNativeAd();

      startButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          Intent n = new Intent(Love3DHomeAct.this, Love3DChooseActivity.class);
          startActivity(n);
        }
      });
      privacybtn.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          startActivity(new Intent(Love3DHomeAct.this, Love3DPrivacyActivity.class));
        }
      });
      shareButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          Intent sharingIntent = new Intent(Intent.ACTION_SEND);
          sharingIntent.setType("text/plain");
          String shareBody = "My application name";
          sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
          sharingIntent.putExtra(Intent.EXTRA_TEXT, "\nDownload Best 3D Love GIF & Stickers Pack App\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
          startActivity(Intent.createChooser(sharingIntent, "Choose one"));
        }
      });
      rateButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          final String appPackageName = getPackageName();
          Uri uri = Uri.parse("market://details?id=" + appPackageName);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);

          try
          {
            startActivity(intent);
          } catch (ActivityNotFoundException e)
          {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
          }
        }
      });
      // Built once and reused for every tap on the more button.
      Intent n = new Intent(this, Love3DMoreActivity.class);
      moreButton.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          startActivity(n);
        }
      });
    } catch (Exception e)
    {
      Toast.makeText(this, "Check your internet connection", Toast.LENGTH_SHORT).show();
      finish();
    }
  }

  @Override
  protected void onDestroy()
  {
    // Resets the shared flags and dismisses any open dialogs, so no dialog window stays attached
    // to the destroyed activity.
    storeLaunchPending = false;
    storeLaunchState = 0;

    if (pdialog != null && pdialog.isShowing())
    {
      pdialog.dismiss();
    }
    if (permissionDialog != null && permissionDialog.isShowing())
    {
      permissionDialog.dismiss();
    }
    if (exitDialog != null && exitDialog.isShowing())
    {
      exitDialog.dismiss();
    }

    super.onDestroy();
    // The banner is destroyed after super.onDestroy, using the container saved in loadBanner.
    BannerAdLifecycle.destroyLastAd(bannerContainer);

  }

  @Override
  protected void onPause()
  {
    super.onPause();
    // Pauses the last banner ad while the activity is in the background.
    BannerAdLifecycle.pauseLastAd(bannerContainer);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    // Only the first result is checked, which is the write-storage permission because it is
    // requested first. The network-state result does not matter here.
    if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
    {
      Toast.makeText(this, "Permission accepted", Toast.LENGTH_LONG).show();

      createAppFolder();
    }
  }

  @Override
  protected void onResume()
  {
    super.onResume();

    // Returning from the store page or any other screen clears the store-launch flags, then the
    // banner ad is resumed.
    storeLaunchPending = false;
    storeLaunchState = 0;

    BannerAdLifecycle.resumeLastAd(bannerContainer);

  }
}
