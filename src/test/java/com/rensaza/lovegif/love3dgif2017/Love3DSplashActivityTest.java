/*
 * Tests how the splash screen reads the ad config feed. A nine-field answer ending in no fills
 * AdConfig and opens home, while any other last field opens the update screen. Fewer fields show
 * the offline message, an empty entry starts nothing, and no network shows the message at once.
 * Each answer other than the default is cached in Volley before the splash is built.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.rensaza.lovegif.love3dgif2017.ads.AdConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Love3DSplashActivityTest {
    @Test
    public void configFeedEndingInNoSetsTheEightIdsAndOpensHome() {
        assertEquals(Love3DHomeAct.class.getName(), AppRun.splash().getComponent().getClassName());
        AdConfig config = AdConfig.getInstance();
        // Each id is read back from the AdConfig singleton that the splash filled from the feed.
        assertEquals("ca-app-pub-stand-in~0001", config.getAdmobAppId());
        assertEquals("ca-app-pub-stand-in/banner", config.getAdmobBannerId());
        assertEquals("ca-app-pub-stand-in/interstitial", config.getAdmobInterstitialId());
        assertEquals("ca-app-pub-stand-in/native", config.getAdmobNativeId());
        assertEquals("fb-stand-in_interstitial", config.getFacebookInterstitialId());
        assertEquals("fb-stand-in_native", config.getFacebookNativeId());
        assertEquals("startapp-stand-in", config.getStartAppId());
    }

    @Test
    public void anyOtherLastFieldOpensTheUpdateScreen() {
        // Fields are split on ****. The seventh field, g, becomes the StartApp id, and the ninth
        // field, yes, is not no, so the user goes to the update screen.
        AppRun.cacheFeed(new Love3DSplashActivity().adid(), "{\"data\":[\"a****b****c****d****e****f****g****h****yes\"]}");
        assertEquals(Love3DUpdateActivity.class.getName(), AppRun.splash().getComponent().getClassName());
        assertEquals("g", AdConfig.getInstance().getStartAppId());
    }

    @Test
    public void configWithFewerThanNineFieldsShowsTheOfflineMessage() {
        // Three fields are fewer than nine, so the splash hides the bar, shows the text layout and
        // starts no screen.
        AppRun.cacheFeed(new Love3DSplashActivity().adid(), "{\"data\":[\"a****b****no\"]}");
        Love3DSplashActivity splash = Robolectric.buildActivity(Love3DSplashActivity.class).setup().get();
        AppRun.until(() -> splash.findViewById(R.id.txtlayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, splash.findViewById(R.id.barlayout).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void emptyConfigLeavesTheSplashShown() throws InterruptedException {
        AppRun.cacheFeed(new Love3DSplashActivity().adid(), "{\"data\":[\"\"]}");
        Love3DSplashActivity splash = Robolectric.buildActivity(Love3DSplashActivity.class).setup().get();
        // Fifty rounds of ten seconds of looper time, with short real sleeps, give the feed time
        // to answer; no screen starts even then.
        for (int i = 0; i < 50; i++) {
            AppRun.runAdChains();
            Thread.sleep(20);
        }
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void offlineShowsTheMessageInsteadOfTheProgressBar() {
        AppRun.goOffline();
        Love3DSplashActivity splash = Robolectric.buildActivity(Love3DSplashActivity.class).setup().get();
        // Checked straight after setup without waiting, so the offline branch runs while the
        // screen is being created.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.txtlayout).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.barlayout).getVisibility());
        assertEquals("Check Your Internet Connection", ShadowToast.getTextOfLatestToast());
    }
}
