package standin.natives;

import android.graphics.Bitmap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libinpaint. The engine's init checks the signing certificate and is refused
 * (SigningCheck): no handle. The mask operations need no engine: dilate and erode are the largest
 * and smallest value per channel over a kernel x kernel square. Repair fills the masked pixels
 * from their unmasked neighbours, ring by ring from the mask's edge.
 */
@Implements(className = "com.android.inpaint.InPaint", isInAndroidSdk = false)
public class ShadowInPaint {

    @Implementation
    protected static long initNative(String tag, String model, String[] sign, String packageName, String sign2) {
        return 0L;
    }

    @Implementation
    protected static void dilateMaskNative(Bitmap mask, Bitmap out, int kernel) {
        morph(mask, out, kernel, true);
    }

    @Implementation
    protected static void erodeMaskNative(Bitmap mask, Bitmap out, int kernel) {
        morph(mask, out, kernel, false);
    }

    /** 0 when done. */
    @Implementation
    protected static int repairImageWithMaskNative(long handle, Bitmap src, Bitmap mask, Bitmap output) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        boolean[] hole = new boolean[w * h];
        boolean alphaOnly = mask.getConfig() == Bitmap.Config.ALPHA_8;
        int holes = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int m = mask.getPixel(x, y);
                boolean masked = (m >>> 24) > 127 && (alphaOnly || ((m >> 16) & 0xff) > 127);
                hole[y * w + x] = masked;
                if (masked) holes++;
            }
        }
        while (holes > 0) {
            boolean[] next = hole.clone();
            int filled = 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int i = y * w + x;
                    if (!hole[i]) continue;
                    long a = 0, r = 0, g = 0, b = 0;
                    int n = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int nx = x + dx, ny = y + dy;
                            if (nx < 0 || ny < 0 || nx >= w || ny >= h || hole[ny * w + nx]) continue;
                            int c = px[ny * w + nx];
                            a += c >>> 24; r += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
                            n++;
                        }
                    }
                    if (n > 0) {
                        px[i] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
                        next[i] = false;
                        filled++;
                    }
                }
            }
            if (filled == 0) break; // all masked: nothing to fill from
            hole = next;
            holes -= filled;
        }
        output.setPixels(px, 0, w, 0, 0, w, h);
        return 0;
    }

    @Implementation
    protected static void releaseNative(long handle) {
    }

    private static void morph(Bitmap mask, Bitmap out, int kernel, boolean max) {
        int w = mask.getWidth();
        int h = mask.getHeight();
        int r = Math.max(0, kernel / 2);
        int[] px = new int[w * h];
        mask.getPixels(px, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = px[y * w + x];
                for (int k = Math.max(0, x - r); k <= Math.min(w - 1, x + r); k++) v = pick(v, px[y * w + k], max);
                tmp[y * w + x] = v;
            }
        }
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int v = tmp[y * w + x];
                for (int k = Math.max(0, y - r); k <= Math.min(h - 1, y + r); k++) v = pick(v, tmp[k * w + x], max);
                px[y * w + x] = v;
            }
        }
        out.setPixels(px, 0, w, 0, 0, w, h);
    }

    /** Per channel, the larger (max) or smaller of two ARGB colours. */
    private static int pick(int c1, int c2, boolean max) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (c1 >>> shift) & 0xff, b = (c2 >>> shift) & 0xff;
            out |= (max ? Math.max(a, b) : Math.min(a, b)) << shift;
        }
        return out;
    }
}
