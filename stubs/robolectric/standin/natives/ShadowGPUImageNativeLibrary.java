package standin.natives;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for libgpuimage-library: shader n is the raw resource native_shader_n; read-backs go
 * through glReadPixels (the host draws no GL, so they read what it gives); YUV (NV21) to colour.
 */
@Implements(value = GPUImageNativeLibrary.class, isInAndroidSdk = false)
public class ShadowGPUImageNativeLibrary {

    /** The shader source, or null for a number the table lacks. */
    @Implementation
    protected static String getShader(Context context, int n) {
        Resources res = context.getResources();
        int id = res.getIdentifier("native_shader_" + n, "raw", context.getPackageName());
        if (id == 0) {
            return null;
        }
        try (InputStream in = res.openRawResource(id)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    @Implementation
    protected static void copyToBitmap(int x, int y, Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w == 0 || h == 0 || !bitmap.isMutable()) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        // GL rows run bottom-up; RGBA bytes become ARGB ints.
        int[] pixels = new int[w * h];
        for (int row = 0; row < h; row++) {
            int src = (h - 1 - row) * w * 4;
            for (int col = 0; col < w; col++, src += 4) {
                int r = buffer.get(src) & 0xff;
                int g = buffer.get(src + 1) & 0xff;
                int b = buffer.get(src + 2) & 0xff;
                int a = buffer.get(src + 3) & 0xff;
                pixels[row * w + col] = a << 24 | r << 16 | g << 8 | b;
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    @Implementation
    protected static void adjustBitmap(Bitmap bitmap) {
        copyToBitmap(0, 0, bitmap);
    }

    /** NV21 to ints whose bytes, little-endian, are R, G, B, A (for a GL_RGBA upload). */
    @Implementation
    protected static void YUVtoRBGA(byte[] yuv, int width, int height, int[] out) {
        convert(yuv, width, height, out, true);
    }

    /** NV21 to ARGB ints. */
    @Implementation
    protected static void YUVtoARBG(byte[] yuv, int width, int height, int[] out) {
        convert(yuv, width, height, out, false);
    }

    private static void convert(byte[] yuv, int width, int height, int[] out, boolean rgbaBytes) {
        int frame = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int y = yuv[j * width + i] & 0xff;
                int uv = frame + (j >> 1) * width + (i & ~1);
                int v = (yuv[uv] & 0xff) - 128;
                int u = (yuv[uv + 1] & 0xff) - 128;
                int r = clamp(Math.round(y + 1.402f * v));
                int g = clamp(Math.round(y - 0.344f * u - 0.714f * v));
                int b = clamp(Math.round(y + 1.772f * u));
                out[j * width + i] = rgbaBytes
                        ? 0xff000000 | b << 16 | g << 8 | r
                        : 0xff000000 | r << 16 | g << 8 | b;
            }
        }
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(c, 255);
    }
}
