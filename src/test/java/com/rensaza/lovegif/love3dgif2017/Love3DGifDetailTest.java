/*
 * Checks that the detail screen shows the GIF named by its int extra. It draws what the ImageView
 * holds into a bitmap the size of the resource's first frame and compares the centre pixel.
 */
package com.rensaza.lovegif.love3dgif2017;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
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
        // The image is set asynchronously, so the main looper runs until the ImageView has a
        // drawable.
        AppRun.until(() -> gif.getDrawable() != null);
        // The middle of the drawable shown has the colour of the middle of the extra's first frame.
        Bitmap firstFrame = BitmapFactory.decodeResource(detail.getResources(), R.drawable.love7);
        Drawable shown = gif.getDrawable();
        Bitmap drawn = Bitmap.createBitmap(firstFrame.getWidth(), firstFrame.getHeight(), Bitmap.Config.ARGB_8888);
        // The drawable is stretched over the whole bitmap, which has the frame's own size, so both
        // centre pixels come from the same point of the image.
        shown.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        shown.draw(new Canvas(drawn));
        assertEquals(firstFrame.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2), drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
    }
}
