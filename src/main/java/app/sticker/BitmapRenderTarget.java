/*
 * Allocates an ARGB_8888 bitmap and a Canvas that draws into it, alongside a reusable matrix and
 * paint.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import logging.Logger2;

public final class BitmapRenderTarget {
    public static BitmapRenderTarget instance;
    public Bitmap bitmap;
    public Canvas canvas;
    public final Matrix matrix = new Matrix();
    public final Paint paint = new Paint(1);
    /**
     * If the full-size allocation runs out of memory, it requests garbage collection and retries
     * at half size, truncated: 1000x801 becomes 500x400. A second failure propagates and leaves
     * canvas unchanged.
     */
    public final void allocateCanvas(int width, int height) {
        try {
            this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError oom) {
            System.gc();
            Logger2.log("FaculaCreateBitmap", "createBitmap oom");
            // Retry at half size when memory runs out
            this.bitmap = Bitmap.createBitmap((int) (width * 0.5f), (int) (height * 0.5f), Bitmap.Config.ARGB_8888);
        }
        this.canvas = new Canvas(this.bitmap);
    }

}
