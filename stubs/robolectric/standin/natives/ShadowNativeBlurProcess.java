/*
 * Each call reads the whole bitmap, blurs only its own band of rows (round 1) or columns (other
 * rounds) and writes every pixel back, so calls on one bitmap must run one after another or a
 * later write undoes another band's blur.
 */
package standin.natives;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libisblur: one stack-blur pass in place, round 1 over rows, round 2 over
 * columns, each thread taking its share (a triangle-weighted average, weight radius + 1 -
 * distance; edges repeat).
 */
@Implements(className = "com.jalralin.stackblur.NativeBlurProcess", isInAndroidSdk = false)
public class ShadowNativeBlurProcess {

    @Implementation
    protected static void functionToBlur(Bitmap bitmap, int radius, int threadCount, int threadIndex, int round) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0 || !bitmap.isMutable()) {
            return;
        }
        int threads = Math.max(1, threadCount);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        if (round == 1) {
            for (int y = threadIndex * h / threads; y < (threadIndex + 1) * h / threads; y++) {
                blurLine(pixels, y * w, 1, w, radius, line);
            }
        } else {
            for (int x = threadIndex * w / threads; x < (threadIndex + 1) * w / threads; x++) {
                blurLine(pixels, x, w, h, radius, line);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** Blurs len pixels from start, stride apart, in place, by running sums. */
    static void blurLine(int[] pixels, int start, int stride, int len, int r, int[] line) {
        for (int i = 0; i < len; i++) {
            line[i] = pixels[start + i * stride];
        }
        long div = (long) (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            long out = 0;
            for (int i = -r; i <= r; i++) {
                out += (long) (r + 1 - Math.abs(i)) * channel(line, len, i, shift);
            }
            long in = 0;
            long behind = 0;
            for (int i = 1; i <= r + 1; i++) {
                in += channel(line, len, i, shift);
            }
            for (int i = -r; i <= 0; i++) {
                behind += channel(line, len, i, shift);
            }
            for (int x = 0; x < len; x++) {
                int p = start + x * stride;
                pixels[p] = (pixels[p] & ~(0xff << shift)) | ((int) (out / div) << shift);
                out += in - behind;
                in += channel(line, len, x + r + 2, shift) - channel(line, len, x + 1, shift);
                behind += channel(line, len, x + 1, shift) - channel(line, len, x - r, shift);
            }
        }
    }

    private static int channel(int[] line, int len, int index, int shift) {
        int i = index < 0 ? 0 : (index >= len ? len - 1 : index);
        return (line[i] >>> shift) & 0xff;
    }
}
