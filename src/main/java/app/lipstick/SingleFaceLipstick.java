/*
 * Composites a lipstick layer in two passes. An alpha-mask blend first smooths the layer into a
 * pooled target against the stored frame texture. An output filter then draws that result, with
 * the original image as its second input, into the caller's framebuffer. Both filters are created
 * lazily and resized on each call from width and height, which the group keeps in step with its
 * output size.
 */
package app.lipstick;

import android.content.Context;
import android.opengl.GLES20;

import com.jalralin.process.R;

import app.filter.gpu.AlphaMaskBlendFilter;
import app.gl.GlUtils;

import geometry2.GlQuadBuffers;

import gpu.FramebufferPool;
import gpu.RenderTarget2;

import logging.Logger2;

public final class SingleFaceLipstick {
    public AlphaMaskBlendFilter smoothFilter;
    public LipstickOutFilter outFilter;
    public int width;
    public int height;
    public RenderTarget2 frame;
    public Context context;


    /**
     * Reuses the smoothing filter while it is initialized and builds one otherwise; the resize
     * runs on every call either way.
     */
    public final void initSmoothFilter() {
        AlphaMaskBlendFilter smoothFilter = this.smoothFilter;
        if (!GlUtils.isInitialized(smoothFilter)) {
            smoothFilter = new AlphaMaskBlendFilter(this.context);

            smoothFilter.init();
        }
        this.smoothFilter = smoothFilter;
        this.smoothFilter.onOutputSizeChanged(this.width, this.height);
    }

    /**
     * Follows the same lazy pattern, with the shader read from a raw resource.
     */
    public final void initOutFilter() {
        LipstickOutFilter lipstickOutFilter = this.outFilter;
        if (!GlUtils.isInitialized(lipstickOutFilter)) {
            lipstickOutFilter = new LipstickOutFilter(this.context, GlUtils.readRawText(R.raw.gpu_makeup_lipstick_out_fragment_filter, this.context));
            lipstickOutFilter.init();
        }
        this.outFilter = lipstickOutFilter;
        this.outFilter.onOutputSizeChanged(this.width, this.height);
    }

    /**
     * Input textures are assigned only to filters that are already initialized on entry, before
     * the init calls below, so a filter created during this call receives none here.
     * smoothFilter's second input is the stored frame, so frame must be set before the first pass.
     */
    public final void renderLipstick(int maskTexture, int texture, int frameBuffer) {
        if (GlUtils.isInitialized(this.outFilter)) {
            this.outFilter.setInputTexture(maskTexture, true);
        }
        if (GlUtils.isInitialized(this.smoothFilter)) {
            this.smoothFilter.setInputTexture(this.frame.textureIds[0], true);
        }
        int smoothWidth = this.width;
        int smoothHeight = this.height;
        initSmoothFilter();
        RenderTarget2 smoothedFrame = FramebufferPool.getInstance(this.context).obtain(smoothWidth, smoothHeight);
        int[] framebufferIds = smoothedFrame.framebufferIds;
        int[] textureIds = smoothedFrame.textureIds;
        GLES20.glBindFramebuffer(36160, framebufferIds[0]);
        GLES20.glViewport(0, 0, smoothWidth, smoothHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        this.smoothFilter.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        // From here the smoothed texture replaces the incoming one as the input of the output
        // pass.
        texture = textureIds[0];
        int outWidth = this.width;
        int outHeight = this.height;
        initOutFilter();
        GLES20.glBindFramebuffer(36160, frameBuffer);
        GLES20.glViewport(0, 0, outWidth, outHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        this.outFilter.onDraw(texture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        // The pooled smoothing target is released only after the output pass has read it.
        if (GlUtils.isFrameValid(smoothedFrame)) {
            Logger2.log("GPUImageSingleFaceLipstickFilter", "   releaseTextureFrameBuffer frameBufferId " + framebufferIds[0] + " textureId  " + textureIds[0]);
            smoothedFrame.release();
        }
    }
}
