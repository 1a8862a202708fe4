/*
 * Makes a blurred copy of a GL texture in three offscreen passes. The first renders a shader
 * program at display size, the second renders through a second filter at a size whose longer side
 * is capped at 1000 pixels, and the third applies a Gaussian blur whose strength scales with that
 * size. Each pass allocates its own framebuffer, binds it, clears it to transparent, renders the
 * previous texture with filterRenderer over the shared quad buffers, then rebinds the default
 * framebuffer. Filters are built lazily and cached in the fields, so calls need a current GL
 * context. blurImage frees the intermediate buffers and hands the final one to the caller.
 */
package app.blur;

import android.content.Context;
import android.opengl.GLES20;

import app.filter.gpu.GaussianBlurFilter;

import app.gl.GlUtils;

import app.util2.FrameBufferAllocator;

import base.GlFilter;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import gpu.FrameBuffer;
import gpu.GlRenderer;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

public final class BlurPipeline {
    /**
     * Built on first use or whenever GlUtils reports it not ready, then reused.
     */
    public TexelSizeFilter program;
    public GlFilter tempFilter;
    public GaussianBlurFilter blurFilter;
    public Context context;
    public GlRenderer filterRenderer;

    public final FrameBuffer applyProgram(int srcTexId, int displayWidth, int displayHeight) {
        if (!GlUtils.isFilterReady(program)) {
            // The vertex shader multiplies positions by uMVPMatrix and passes texture coordinates
            // through; the fragment shader is loaded from the native library.
            TexelSizeFilter texelSizeFilter = new TexelSizeFilter(this.context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(this.context, 57));
            texelSizeFilter.initialize();
            program = texelSizeFilter;
        }
        // This buffer is returned, so releasing it is the caller's job.
        FrameBuffer dstFrameBuffer = FrameBufferAllocator.allocate(displayWidth, displayHeight);
        int[] dstFrameBuffers = dstFrameBuffer.frameBufferIds;
        GLES20.glBindFramebuffer(36160, dstFrameBuffers[0]);
        GLES20.glViewport(0, 0, displayWidth, displayHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        // Output size is set before every render because the same cached filter serves different
        // sizes.
        program.onOutputSizeChanged(displayWidth, displayHeight);
        this.filterRenderer.renderToFrameBuffer(program, srcTexId, dstFrameBuffers[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return dstFrameBuffer;
    }

    public final FrameBuffer applyTempFilter(int srcTexId, int mImageWidth, int mImageHeight) {
        // The result is stored back in the field, so the next call passes the same instance to
        // getOrCreate.
        this.tempFilter = InputSizeFilter.getOrCreate(this.context, tempFilter);
        
        // Sized to the reduced w by h from blurImage, so downscaling happens in this pass; the
        // viewport matches it.
        FrameBuffer dstFrameBuffer = FrameBufferAllocator.allocate(mImageWidth, mImageHeight);
        int[] dstFrameBuffers = dstFrameBuffer.frameBufferIds;
        GLES20.glBindFramebuffer(36160, dstFrameBuffers[0]);
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        tempFilter.onOutputSizeChanged(mImageWidth, mImageHeight);
        this.filterRenderer.renderToFrameBuffer(tempFilter, srcTexId, dstFrameBuffers[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return dstFrameBuffer;
    }

    public final FrameBuffer applyBlurFilter(int srcTexId, float blurSize, int mImageWidth, int mImageHeight) {
        if (!GlUtils.isFilterReady(blurFilter)) {
            GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter(context);
            gaussianBlurFilter.initialize();
            blurFilter = gaussianBlurFilter;
        }
        
        FrameBuffer dstFrameBuffer = FrameBufferAllocator.allocate(mImageWidth, mImageHeight);
        int[] dstFrameBuffers = dstFrameBuffer.frameBufferIds;
        GLES20.glBindFramebuffer(36160, dstFrameBuffers[0]);
        GLES20.glViewport(0, 0, mImageWidth, mImageHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(16640);
        blurFilter.onOutputSizeChanged(mImageWidth, mImageHeight);
        // Blur size is set on every call because blurImage derives it from the current dimensions.
        blurFilter.setBlurSize(blurSize);
        
        this.filterRenderer.renderToFrameBuffer(blurFilter, srcTexId, dstFrameBuffers[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        GLES20.glBindFramebuffer(36160, 0);
        return dstFrameBuffer;
    }

    /**
     * Returns null without rendering when srcTexId, displayWidth or displayHeight is zero or
     * negative.
     */
    public final FrameBuffer blurImage(int srcTexId, int displayWidth, int displayHeight) {
        FrameBuffer applyProgramResult = null;
        FrameBuffer applyTempFilterResult = null;
        FrameBuffer applyBlurFilterResult = null;
        try {
            if (srcTexId > 0 && displayWidth > 0) {
                if (displayHeight > 0) {
                    applyProgramResult = applyProgram(srcTexId, displayWidth, displayHeight);
                    int maxDim = 1000; 
                    
                    int w;
                    int h;
                    
                    // Keep the longer side at most maxDim, preserving the aspect ratio
                    if (displayWidth > maxDim || displayHeight > maxDim) {
                        // Example: 2000 by 1500 gives a scale of 0.5, so w=1000 and h=750.
                        // Math.max(1, ...) stops thin images from rounding a side to zero: 4000 by
                        // 1 gives 0.25 for that side, which rounds to 0, so it is kept at 1.
                        float scale = maxDim / (float) Math.max(displayWidth, displayHeight);
                        w = Math.max(1, Math.round(displayWidth * scale));
                        h = Math.max(1, Math.round(displayHeight * scale));
                    } else {
                        w = displayWidth;
                        h = displayHeight;
                    }
                    
                    // Reads the display-size texture and writes at the capped size.
                    applyTempFilterResult = applyTempFilter(applyProgramResult.textureIds[0], w, h);
                    
                    // Blur size grows with the image, starting at 10 for up to 512 px
                    float blurSize = Math.max(Math.max(w, h), 512.0f) * 10.0f / 512.0f;
                    // In the 1000 by 750 example the blur size is 1000*10/512, about 19.53; with
                    // the longer side at or under 512 it stays 10.
                    applyBlurFilterResult = applyBlurFilter(applyTempFilterResult.textureIds[0], blurSize, w, h);
                    return applyBlurFilterResult;
                }
            }
            return null;
        } finally {
            if (applyProgramResult != null && applyProgramResult.isValid()) {
                applyProgramResult.release();
            }
            if (applyTempFilterResult != null && applyTempFilterResult.isValid()) {
                applyTempFilterResult.release();
            }
        }
    }
}
