package com.jalralin.stackblur;

import android.graphics.Bitmap;

/**
 * Stack blur in plain Java, used when the native library is missing: a triangle-weighted
 * average (weight radius + 1 - distance) over rows, then over columns; edges repeat.
 */
class JavaBlurProcess implements BlurProcess {

    @Override
    public Bitmap blur(Bitmap original, float radius) {
        Bitmap result = original.copy(Bitmap.Config.ARGB_8888, true);
        int r = (int) radius;
        int w = result.getWidth();
        int h = result.getHeight();
        if (r < 1 || w == 0 || h == 0) {
            return result;
        }
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] line = new int[Math.max(w, h)];
        for (int y = 0; y < h; y++) {
            blurLine(pixels, y * w, 1, w, r, line);
        }
        for (int x = 0; x < w; x++) {
            blurLine(pixels, x, w, h, r, line);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Blurs len pixels starting at start, stride apart, in place; line is scratch space. */
    static void blurLine(int[] pixels, int start, int stride, int len, int r, int[] line) {
        for (int i = 0; i < len; i++) {
            line[i] = pixels[start + i * stride];
        }
        long div = (long) (r + 1) * (r + 1);
        for (int shift = 0; shift < 32; shift += 8) {
            // out(x) = sum over i in [-r, r] of (r + 1 - |i|) * v(x + i)
            long out = 0;
            for (int i = -r; i <= r; i++) {
                out += (long) (r + 1 - Math.abs(i)) * channel(line, len, i, shift);
            }
            long in = 0;      // v(x + 1) .. v(x + r + 1)
            long behind = 0;  // v(x - r) .. v(x)
            for (int i = 1; i <= r + 1; i++) {
                in += channel(line, len, i, shift);
            }
            for (int i = -r; i <= 0; i++) {
                behind += channel(line, len, i, shift);
            }
            for (int x = 0; x < len; x++) {
                int p = start + x * stride;
                int value = (int) (out / div);
                pixels[p] = (pixels[p] & ~(0xff << shift)) | (value << shift);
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
