/*
 * Robolectric test of StartAppListener as GalleryAdapter uses it. When StartApp reports an ad as
 * received but the ad is not displayed, the tapped GIF must still open.
 */
package com.rensaza.lovegif.love3dgif2017.adapter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.rensaza.lovegif.love3dgif2017.Love3DChooseActivity;
import com.rensaza.lovegif.love3dgif2017.R;
import com.rensaza.lovegif.love3dgif2017.pojo.GifModel;
import com.startapp.sdk.adsbase.StartAppAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StartAppDisplayListenerTest {
    @Test
    public void aGifTapWhoseLoadedStartAppAdIsNotDisplayedStillOpensTheGif() {
        Activity activity = Robolectric.buildActivity(Love3DChooseActivity.class).setup().get();
        // An empty gallery is enough here, because the listener is given the adapter and the
        // tapped GifModel directly.
        GalleryAdapter adapter = new GalleryAdapter(activity, new ArrayList<>());
        adapter.startAppAd = new StartAppAd(activity);
        // StartApp has loaded the GIF tap's interstitial; showing it fails.
        new StartAppListener(adapter, new GifModel(R.drawable.love3)).onReceiveAd(adapter.startAppAd);
        // Idling the main looper runs whatever the listener posted, so the started activity is
        // recorded before it is read.
        shadowOf(getMainLooper()).idle();
        // The started intent carries the tapped GIF's drawable id in the gif extra. The 0 here is
        // only the default returned if the extra is missing.
        assertEquals(R.drawable.love3, shadowOf(activity).getNextStartedActivity().getIntExtra("gif", 0));
    }
}
