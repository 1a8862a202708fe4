/*
 * Overlays a bitmap, tinted with one color at a set opacity, onto an offscreen target each frame.
 * draw first keeps a GL texture in step with sourceBitmap, then renders the input texture through
 * a plain pass filter, then alpha-blends the bitmap through the color replace filter on top.
 * onSizeChanged must run before drawing can succeed, since it creates both filters; release frees
 * the texture and filters and turns drawing off.
 */
package app.render2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;

import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.gl2.GlTextureInfo;
import app.filter.gpu.AlphaColorReplaceFilter;
import base.GlFilter;
import factory.ContextFilter;
import geometry2.GlQuadBuffers;
import gpu.GlRenderer;

public final class BitmapOverlayRenderer extends ContextFilter {

    /**
     * Bitmap to overlay; draw compares it by reference with lastBitmap to decide when a new
     * texture must be uploaded.
     */
    public Bitmap sourceBitmap;
    public Bitmap lastBitmap;
    public GlTextureInfo texture;
    public GlFilter framebuffer;
    public AlphaColorReplaceFilter blurFilter;

    public int tintColor;
    public float alpha;
    public boolean enabled;

    public BitmapOverlayRenderer(Context context) {
        super(context);
    }

    @Override
    public final boolean draw(int texture, int cacheTextureId) {
        if (!initialized) {
            return false;
        }

        // The re-upload happens before the enabled check, so the texture follows the bitmap even
        // while the overlay is off; setting sourceBitmap to null frees the texture and leaves it
        // null.
        if (sourceBitmap != lastBitmap) {
            GlUtils.releaseTexture(this.texture);
            this.texture = null;

            lastBitmap = sourceBitmap;

            if (sourceBitmap != null) {
                this.texture = new GlTextureInfo();
                this.texture.loadBitmap(sourceBitmap, false);
            }
        }

        // Any failed condition skips the frame and returns false: disabled, alpha of zero or less,
        // no size yet, no texture, or the tint filter not built.
        if (!enabled || !(alpha > 0.0f) || width <= 0 || height <= 0 || !GlUtils.isTextureValid(this.texture) ||
                !GlUtils.isFilterReady(blurFilter)) {
            return false;
        }

        framebuffer.outputWidth = width;
        framebuffer.outputHeight = height;
        // Render to framebuffer
        GlRenderer.getInstance(context).render(framebuffer,
                texture,
                cacheTextureId,
                GlQuadBuffers.vertexBuffer,
                GlQuadBuffers.texCoordBuffer);

        // Bind the output framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cacheTextureId);
        GLES20.glViewport(0, 0, width, height);

        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        // Draw the bitmap tinted with the color and alpha, blended on top of the current content
        AlphaColorReplaceFilter filter = blurFilter;
        filter.outputWidth = width;
        filter.outputHeight = height;
        // The tint's own alpha is replaced by the overlay opacity scaled to 0–255; alpha 0.5 gives
        // Math.round(127.5) = 128, with red, green and blue kept from tintColor.
        filter.replaceColor = Color.argb(Math.round(255.0f * alpha),
                Color.red(tintColor),
                Color.green(tintColor),
                Color.blue(tintColor));
        filter.setFloatVec4(
                filter.inputColorLocation,
                GlUtils2.colorToFloatArray(filter.replaceColor));
        filter.onDraw(this.texture.texId,
                GlQuadBuffers.vertexBuffer,
                GlQuadBuffers.texCoordBuffer);
        // Blending is turned off again so later draws in the same GL context are not blended.
        GLES20.glDisable(GLES20.GL_BLEND);

        // switch back to default framebuffer
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return true;
    }

    @Override
    public final void onSizeChanged(int w, int h) {
        // An unchanged size returns early, so the filters are set up again only on a real size
        // change.
        if (width == w && height == h) {
            return;
        }

        width = w;
        height = h;

        // The pass filter is built once and kept while ready; the tint filter is passed to create
        // together with its previous instance on every size change.
        if (!GlUtils.isFilterReady(framebuffer)) {
            framebuffer = new GlFilter(context);
            framebuffer.init();
        }

        blurFilter = AlphaColorReplaceFilter.create(context, blurFilter);
    }

    @Override
    public final void release() {
        // Clearing both references means the next non-null sourceBitmap differs from lastBitmap
        // and gets uploaded.
        sourceBitmap = null;
        lastBitmap = null;

        enabled = false;

        GlUtils.releaseTexture(texture);
        GlUtils.destroyFilter(framebuffer);
        GlUtils.destroyFilter(blurFilter);

        texture = null;
        framebuffer = null;
        blurFilter = null;
    }
}
