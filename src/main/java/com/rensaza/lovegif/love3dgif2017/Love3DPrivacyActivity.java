/*
 * Shows the privacy policy HTML bundled in the app's assets inside a WebView, with a close image
 * that finishes the activity. If any setup step throws, a toast is shown and the activity
 * finishes.
 */
package com.rensaza.lovegif.love3dgif2017;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Love3DPrivacyActivity extends AppCompatActivity {
    ImageView closeButton;
    WebView policyWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getResources().getColor(R.color.black));
            setContentView(R.layout.love3dactivity_privacy);
            policyWebView = findViewById(R.id.webview);
            closeButton = findViewById(R.id.closepolicy);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            policyWebView.loadUrl("file:///android_asset/Love3DPolicyReadme.html");
        } catch (Exception e) {
            Toast.makeText(this, "Something wrong", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
