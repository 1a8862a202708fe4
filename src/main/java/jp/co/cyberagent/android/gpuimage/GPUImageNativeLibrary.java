package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * The program's own build of GPUImage's native bridge (library gpuimage-library): the library's
 * colour conversions and read-back, plus the shader table and a read-back at an offset.
 */
public class GPUImageNativeLibrary {
    static {
        System.loadLibrary("gpuimage-library");
    }

    public static native void YUVtoRBGA(byte[] yuv, int width, int height, int[] out);

    public static native void YUVtoARBG(byte[] yuv, int width, int height, int[] out);

    /** Reads the current frame buffer into the bitmap, from the origin. */
    public static native void adjustBitmap(Bitmap bitmap);

    /** Reads the current frame buffer from (x, y) into the bitmap. */
    public static native void copyToBitmap(int x, int y, Bitmap bitmap);

    /** Returns the source of shader number n. */
    public static native String getShader(Context context, int n);
}
