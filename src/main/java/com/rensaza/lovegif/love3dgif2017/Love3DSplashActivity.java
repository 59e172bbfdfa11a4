/*
 * Startup screen that checks connectivity, starts the ad SDKs and fetches the remote ad
 * configuration, then opens the home or update screen. loadConfig writes the ids into the AdConfig
 * singleton, which later screens read when they load ads. With no connection, a failed request or
 * an unreadable config, the progress layout is hidden and the offline text shown, and the splash
 * stays up.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rensaza.lovegif.love3dgif2017.app.Love3DMyApplication;
import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;
import com.rensaza.lovegif.love3dgif2017.network.ConnectivityChecker;
import com.rensaza.lovegif.love3dgif2017.service.AdsInitializer;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Love3DSplashActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before loadConfig runs, so the response callback can always write to
     * it.
     */
    private AdConfig adConfig;

    Love3DMyApplication myApplication;
    RelativeLayout barLayout;
    RelativeLayout textLayout;

    // URL of the ad configuration feed, supplied by the native library
    public native String adid();

    static {
        // Loads the native library that provides adid() before that method can be called.
        System.loadLibrary("keys");
    }

    /**
     * Only the first element of "data" is used. Nine "****"-separated fields ending in "no" set
     * eight ids and open home. Any other last value opens the update screen. An unreadable config
     * (fewer than nine fields, or no "data") or an error response shows the offline message in
     * place of the progress bar. An empty string causes no navigation, so the splash stays shown.
     */
    private void loadConfig() {
        StringRequest myRequest = new StringRequest(Request.Method.GET, adid(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject data = new JSONObject(response);
                    JSONArray dataArray = data.getJSONArray("data");
                    String dataStr = dataArray.getString(0);
                    if (dataStr != null && dataStr.length() != 0) {
                        // Eight ad ids followed by the "update required" flag, separated by "****"
                        String[] configParts = dataStr.split(Pattern.quote("****"));

                        adConfig.setAdmobAppId(configParts[0]);
                        adConfig.setAdmobBannerId(configParts[1]);
                        adConfig.setAdmobInterstitialId(configParts[2]);
                        adConfig.setAdmobNativeId(configParts[3]);
                        adConfig.setFacebookInterstitialId(configParts[4]);
                        adConfig.setFacebookNativeId(configParts[5]);
                        adConfig.setStartAppId(configParts[6]);
                        adConfig.setFacebookBannerId(configParts[7]);
                        // The match is exact and case-sensitive; "No" or "yes" both open the
                        // update screen.
                        if (configParts[8].equals("no")) {
                            startActivity(new Intent(Love3DSplashActivity.this, Love3DHomeAct.class));
                            // Finishing removes the splash from the back stack on both paths.
                            finish();
                        } else {
                            startActivity(new Intent(Love3DSplashActivity.this, Love3DUpdateActivity.class));
                            finish();
                        }
                    }
                } catch (JSONException | ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    barLayout.setVisibility(View.GONE);
                    textLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                barLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);

            }
        });
        Volley.newRequestQueue(this).add(myRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.love3dactivity_splash);
            adConfig = AdConfig.getInstance();
            barLayout = findViewById(R.id.barlayout);
            textLayout = findViewById(R.id.txtlayout);
            // Later calls use the Application object cast here, so the app must run with
            // Love3DMyApplication as its application class.
            myApplication = (Love3DMyApplication) getApplicationContext();
            if (ConnectivityChecker.isConnected(this)) {
                AdsInitializer.initializeAds(myApplication);
                // The completion callback is empty, so loadConfig starts without waiting for
                // initialization.
                MobileAds.initialize(this, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {

                    }
                });
                loadConfig();
            } else {
                Toast.makeText(myApplication, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
                // Without a connection no request is made, and the offline text replaces the
                // progress bar.
                barLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any setup exception shows the same connection toast and closes the splash.
            Toast.makeText(myApplication, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
