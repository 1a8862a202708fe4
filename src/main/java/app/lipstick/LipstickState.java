/*
 * Per-face lipstick settings plus the GL filters the lipstick passes cache between frames. It
 * holds the colour string and its parsed value, the solid colour texture, the blend filters with
 * the mode each was built for, and the frame size. LipstickFilterGroup reads and changes all of it
 * while drawing.
 */
package app.lipstick;

import android.content.Context;
import android.opengl.GLES20;

import app.edit.TextProperty3;
import app.filter.gpu.AlphaFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;

import base.GlFilter;

import factory.EffectFilter;

import geometry2.GlQuadBuffers;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

public final class LipstickState {
    public Context context;
    public int width;
    public int height;
    public TextProperty3 faceInfo;
    public String colorHex;
    public int colorValue;
    public EffectFilter overlayFilter;
    public EffectFilter lipstickFilter;
    public AlphaFilter beautyFilter;
    public LipstickStrengthFilter strengthFilter;
    public GlFilter baseFilter;
    public GlTextureInfo effectFilter;
    /**
     * Blend mode lipstickFilter was built for; it is compared with faceInfo.shadowX to decide on a
     * rebuild.
     */
    public int frameIndex;
    /**
     * Blend mode overlayFilter was built for; it is compared with faceInfo.shadowY to decide on a
     * rebuild.
     */
    public int ready;
    public GlRenderer renderer;

    public static void releaseFrame(RenderTarget2 renderOutput) {
        if (GlUtils.isFrameValid(renderOutput)) {
            renderOutput.release();
        }
    }

    /**
     * Runs lipstickFilter with texture2 as its second input and texture as its first, into a new
     * pooled target of the given size. lipstickFilter must be set, and the caller releases the
     * returned target.
     */
    public final RenderTarget2 renderToFrame(int texture, int texture2, int width, int height) {
        RenderTarget2 obtain = FramebufferPool.getInstance(this.context).obtain(width, height);
        GLES20.glBindFramebuffer(36160, obtain.framebufferIds[0]);
        this.lipstickFilter.setInputTexture(texture2, true);
        this.lipstickFilter.onOutputSizeChanged(width, height);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        this.lipstickFilter.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return obtain;
    }
}
