package gpu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.gl2.GlTextureInfo;

/**
 * A target drawn on the CPU: a bitmap with its canvas, and a GL texture (helper) that callers
 * upload the bitmap into. release frees the bitmap and the texture; a later resize makes the
 * target usable again.
 */
public final class RenderTarget {
    public Bitmap bitmap;
    public Canvas canvas;
    public GlTextureInfo helper;

    /** Draws onto a target's canvas. */
    public abstract static class CanvasDrawer {
        public abstract void draw(Canvas canvas);
    }

    public void init() {
        canvas = new Canvas();
        helper = new GlTextureInfo();
    }

    /** A new size gets a new, transparent bitmap; the same size keeps what was drawn. */
    public void resize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return;
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (canvas == null) {
            init();
        }
        canvas.setBitmap(bitmap);
    }

    public void release() {
        if (helper != null) {
            helper.release();
        }
        if (canvas != null) {
            canvas.setBitmap(null);
        }
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }
}
