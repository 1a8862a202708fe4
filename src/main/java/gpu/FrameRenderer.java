package gpu;

import android.content.Context;
import android.graphics.Bitmap;

import app.gl.GlUtils;
import app.image.MatrixUtils;
import base.GlFilter;
import geometry2.GlQuadBuffers;

/**
 * Reads a texture back as a Bitmap: the texture is drawn into an offscreen target whose longer
 * side is at most the size given to setSize, then that target's pixels are read. One shared
 * instance; it must be used on the GL thread.
 */
public final class FrameRenderer {
    private static FrameRenderer instance;

    private final Context context;
    private GlFilter copyFilter;
    private int width;
    private int height;

    private FrameRenderer(Context context) {
        this.context = context;
    }

    public static synchronized FrameRenderer getInstance(Context context) {
        if (instance == null) {
            instance = new FrameRenderer(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Source size, and the longest side of the read-back bitmap (never larger than the source). */
    public void setSize(int sourceWidth, int sourceHeight, int maxSide) {
        float scale = Math.min(1f, maxSide / (float) Math.max(1, Math.max(sourceWidth, sourceHeight)));
        width = Math.max(1, Math.round(sourceWidth * scale));
        height = Math.max(1, Math.round(sourceHeight * scale));
    }

    /** The texture drawn at the set size; null before setSize. */
    public Bitmap captureBitmap(int textureId) {
        if (width <= 0 || height <= 0) return null;
        if (copyFilter == null) {
            copyFilter = new GlFilter(context);
            copyFilter.init();
        }
        RenderTarget2 target = FramebufferPool.getInstance(context).obtain(width, height);
        copyFilter.onOutputSizeChanged(width, height);
        copyFilter.setMvpMatrix(MatrixUtils.IDENTITY);
        GlRenderer.getInstance(context).render(copyFilter, textureId, target.framebufferIds[0],
                GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        Bitmap bitmap = BitmapCropper.cropFromTarget(target, width, height, 0, 0);
        target.release();
        return bitmap;
    }

    public void release() {
        GlUtils.destroy(copyFilter);
        copyFilter = null;
    }
}
