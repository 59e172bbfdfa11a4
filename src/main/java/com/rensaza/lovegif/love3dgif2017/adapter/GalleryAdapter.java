/*
 * Binds a grid of GIF thumbnails in a RecyclerView, mixing in custom house-ad cells at the
 * positions in Love3DGifListAct.adPositions. Tapping a GIF opens the detail screen, but every
 * second tap first tries an interstitial chain. The chain runs AdMob, then a Facebook interstitial
 * if AdMob fails to load, then StartApp if Facebook errors, and each listener ends in openDetail.
 * The progress dialog, the ad objects and the clicked item pass between those listener classes
 * through package-visible fields on this adapter.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.ads.InterstitialAd;
import com.rensaza.lovegif.love3dgif2017.Love3DGifDetail;
import com.rensaza.lovegif.love3dgif2017.Love3DGifListAct;
import com.rensaza.lovegif.love3dgif2017.Love3DHomeAct;
import com.rensaza.lovegif.love3dgif2017.R;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.pojo.GifAd;
import com.rensaza.lovegif.love3dgif2017.pojo.GifModel;
import com.google.android.gms.ads.AdRequest;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created only when AdConfig has an AdMob interstitial id; when it is null, showAdThenDetail
     * skips ads entirely.
     */
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    // an ad is shown on every click whose count is a multiple of this value
    private int adFrequency=2;
    private List<Object> items;
    StartAppAd startAppAd;
    Context context;
    /**
     * Starts at 1, so with adFrequency 2 the first tap (1 % 2 = 1) opens directly and the second
     * (2 % 2 = 0) tries an ad.
     */
    private int clickCount=1;
    /**
     * Non-cancelable dialog shown while an ad loads; the ad listeners dismiss it.
     */
    ProgressDialog progressDialog;

    public GalleryAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;

        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please Wait...");
        if (AdConfig.getInstance().getAdmobInterstitialId()!=null){
            admobInterstitial= new com.google.android.gms.ads.InterstitialAd(this.context);
            admobInterstitial.setAdUnitId(AdConfig.getInstance().getAdmobInterstitialId());
        }


    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 12 marks a custom ad cell and 22 a GIF cell; both share one layout and holder, differing
        // only in adTextView visibility.
        if(Love3DGifListAct.adPositions.contains(position)) {
            // CUSTOM TYPE = 12
            return 12;
        } else {
            return 22;
        }
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        try {
            if (this.getItemViewType(position) == 12) {

                try {
                    GalleryViewHolder cvh = (GalleryViewHolder) holder;
                    cvh.adTextView.setVisibility(View.VISIBLE);
                    // The ad comes from a shared static index, not from the position, so each bind
                    // takes the next entry in customGifAds. With three ads the index runs 0, 1, 2,
                    // 0, so a cell rebound while scrolling can show a different ad.
                    final GifAd ad = Love3DHomeAct.customGifAds.get(Love3DGifListAct.customAdIndex);
                    Glide.with(context).load(ad.getImageUrl()).into(cvh.imageView);
                    cvh.imageView.setOnClickListener(v -> {
                        Love3DHomeAct.storeLaunchPending = true;
                        Love3DHomeAct.storeLaunchState = 2;
                        // Opens the Play Store page of the advertised package through an
                        // ACTION_VIEW intent.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ad.getAppPackage())));
                    });

                    // INCREMENT CUSTOM AD POSITION FOR CAROUSEL OF ADS
                    if (Love3DGifListAct.customAdIndex != (Love3DHomeAct.customGifAds.size() - 1)) {
                        Love3DGifListAct.customAdIndex++;
                    } else {
                        Love3DGifListAct.customAdIndex = 0;
                    }
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }



            } else {



                try {
                    GalleryViewHolder cvh = (GalleryViewHolder) holder;
                    cvh.adTextView.setVisibility(View.GONE);

                    RequestOptions options = new RequestOptions()
                            .format(DecodeFormat.PREFER_RGB_565)
                            .placeholder(R.mipmap.ic_launcher)
                            .error(R.mipmap.ic_launcher)
                            .centerCrop();
                    // Non-ad cells assume items holds a GifModel here; a ClassCastException falls
                    // to the outer handler, which shows a toast.
                    Glide.with(this.context).load(((GifModel)this.items.get(position)).getGif()).apply(options).into(cvh.imageView);
                    cvh.imageView.setOnClickListener(v -> {
                        final Object object = items.get(position);
                        // clickCount is incremented in both branches so each click counts exactly
                        // once toward the ad cadence.
                        if(clickCount % adFrequency == 0){
                            clickCount++;
                            showAdThenDetail(object);
                        }else {
                            clickCount++;
                            // The direct path builds the same intent as openDetail, passing the
                            // GIF URL in the "gif" extra.
                            Intent i = new Intent(context, Love3DGifDetail.class);
                            GifModel model = (GifModel) object;
                            i.putExtra("gif", model.getGif());
                            context.startActivity(i);
                        }
                    });
                }catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }


            }
        }
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(context, "Some error Occurs", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.love3dcontent_gallery, parent, false);
        return new GalleryViewHolder(v);
    }

    /**
     * Holds the thumbnail and the ad label that onBindViewHolder shows or hides per view type.
     */
    class GalleryViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView adTextView;

        GalleryViewHolder(View v){
            super(v);

            imageView=v.findViewById(R.id.imageView2);
            adTextView=v.findViewById(R.id.adtextView);
        }
    }

    /**
     * Shows the dialog first. Then it either starts the AdMob load, whose InterstitialListener
     * continues the chain, or, without an AdMob unit, dismisses the dialog and opens the detail
     * screen at once.
     */
    private void showAdThenDetail(final Object item) {
        try {
            progressDialog.show();
            if (admobInterstitial!=null){
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                admobInterstitial.loadAd(adRequest);
                admobInterstitial.setAdListener(new InterstitialListener(this, item));
            }
            else{
                try {
                    if (progressDialog.isShowing ())
                    {
                        progressDialog.dismiss ();
                    }
                    openDetail(item);
                } catch (IllegalArgumentException e) {
                    progressDialog.cancel ();
                    e.printStackTrace();
                }





            }
        }catch (NullPointerException e){
            // A NullPointerException in the ad setup falls back to the no-ad path, so the tap
            // still opens the detail screen.
            e.printStackTrace();
            try {
                if (progressDialog.isShowing ())
                {
                    progressDialog.dismiss ();
                }
                openDetail(item);
            } catch (IllegalArgumentException ep) {
                e.printStackTrace();
                progressDialog.cancel ();

            }

        }


    }
    /**
     * Set by InterstitialListener when AdMob fails, then shown and destroyed by
     * FacebookAdListener.
     */
    InterstitialAd facebookInterstitial;
    /**
     * Common end of every ad path; item must be a GifModel, whose GIF URL goes to Love3DGifDetail
     * as the "gif" extra.
     */
    final void openDetail(final Object item) {
        final Intent intent = new Intent(this.context, Love3DGifDetail.class);
        GifModel model = (GifModel) item;
        intent.putExtra("gif", model.getGif());
        this.context.startActivity(intent);
    }
    /**
     * Creates a fresh StartAppAd and keeps it in the field so StartAppListener can show it once it
     * loads.
     */
    final void showStartAppAd(final Object item){
        startAppAd = new StartAppAd(this.context);
        startAppAd.loadAd(new StartAppListener(this, item));
    }
}
