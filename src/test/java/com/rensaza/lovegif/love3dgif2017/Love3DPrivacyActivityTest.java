/*
 * Checks that the privacy screen loads the policy page from the assets into its WebView and that
 * the close icon finishes the screen. The asset is also read directly, since the test sees only
 * the URL the WebView was given.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class Love3DPrivacyActivityTest {
    @Test
    public void showsTheBundledPolicyAndTheCloseIconCloses() throws Exception {
        Love3DPrivacyActivity privacy = Robolectric.buildActivity(Love3DPrivacyActivity.class).setup().get();
        WebView webView = privacy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/Love3DPolicyReadme.html", shadowOf(webView).getLastLoadedUrl());
        try (InputStream page = privacy.getAssets().open("Love3DPolicyReadme.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy Policy"));
        }
        privacy.findViewById(R.id.closepolicy).performClick();
        assertTrue(privacy.isFinishing());
    }
}
