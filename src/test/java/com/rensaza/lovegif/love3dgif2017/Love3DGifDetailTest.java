package com.rensaza.lovegif.love3dgif2017;

import android.content.Intent;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Love3DGifDetailTest {
    @Test
    public void showsTheGifOfTheExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Love3DGifDetail.class).putExtra("gif", R.drawable.love7);
        Love3DGifDetail detail = Robolectric.buildActivity(Love3DGifDetail.class, intent).setup().get();
        ImageView gif = detail.findViewById(R.id.gif_image);
        AppRun.until(() -> gif.getDrawable() != null);
    }
}
