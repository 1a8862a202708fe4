/*
 * Fills a 40x40 bitmap black for x below 20 and white from x = 20, then blurs it with radius 6. It
 * checks that the native blur path is used, that the two pixels at the edge turn grey, that pixels
 * far from the edge stay pure and that the source keeps its pixels.
 */
package com.jalralin.stackblur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** StackBlur through its native path (libisblur's stand-in) blurs a hard edge and keeps the source. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StackBlurTest {

    @Test
    public void blurSoftensAnEdge() {
        Bitmap src = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                src.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        StackBlur stackBlur = new StackBlur(src);
        assertTrue(stackBlur.blurProcess instanceof NativeBlurProcess);

        Bitmap out = stackBlur.blur(6f);

        int left = Color.red(out.getPixel(19, 20));
        int right = Color.red(out.getPixel(20, 20));
        // For example, left is 0 < left < right < 255: black at x = 19 has picked up some white,
        // and white at x = 20 has picked up some black.
        assertTrue("edge softened: " + left + " " + right, left > 0 && left < right && right < 255);
        // Columns 0 and 39 are at least 19 pixels from the edge, well beyond radius 6, so they
        // stay unmixed.
        assertEquals(Color.BLACK, out.getPixel(0, 20));
        assertEquals(Color.WHITE, out.getPixel(39, 20));
        // The source still reads white at x = 20, where the result is grey, so the blur did not
        // write into src.
        assertEquals(Color.WHITE, src.getPixel(20, 20));
    }
}
