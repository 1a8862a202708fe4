/*
 * A Canvas drawer that paints a bitmap through the owning CutoutOutlineFilter's StickerOutline. It
 * saves and restores the canvas around the drawing. Dashed outlines first get a small scale about
 * the canvas centre, using the filter's shared transform.
 */
package app.gl.filter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Size;

import gpu.RenderTarget;

import app.outline.StickerOutline;

public final class BitmapDrawer extends RenderTarget.CanvasDrawer {

    public final CutoutOutlineFilter filter;
    public final Bitmap bitmap;

    public BitmapDrawer(CutoutOutlineFilter filter, Bitmap bitmap) {
        this.filter = filter;
        this.bitmap = bitmap;
    }

    @Override
    public final void draw(Canvas canvas) {
        final int save = canvas.save();
        CutoutOutlineFilter filter = this.filter;
        Matrix transform = filter.transform;

        StickerOutline layerRenderer = filter.layerRenderer;
        if (layerRenderer.isDashed()) {
            // transform belongs to the filter and is reused, so it is reset first to stop the
            // scale from building up across redraws. On a 200x100 canvas, scaling by 1.05 about
            // (100,50) pushes the edges out by 5 px horizontally and 2.5 px vertically.
            transform.reset();
            transform.postScale(
                    1.05f, 1.05f,
                    canvas.getWidth() / 2f,
                    canvas.getHeight() / 2f);
            layerRenderer.matrix = transform;
        }
        // Any failure in configure, loadBitmap or draw is printed and swallowed, so restoreToCount
        // still runs and the canvas save stack stays balanced.
        try {
            layerRenderer.configure(new Size(bitmap.getWidth(), bitmap.getHeight()));
            layerRenderer.loadBitmap(bitmap);
            layerRenderer.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        canvas.restoreToCount(save);
    }
}
