/*
 * Runs the native skin-detail library on each frame and falls back to a plain copy of the input
 * when it cannot. onDraw initializes the library if needed, renders the input into cached
 * output-size targets inputFrame and resultFrame, then calls processSkinDetail. That uploads the
 * input pixels once, prepares a cached copy of the shared mask and calls process with texture ids,
 * size and params. A return of 0 draws resultFrame into outputTexture; any other code, an invalid
 * target or an exception draws the original input. Cached targets and the CPU pixel copy last
 * across frames until onDestroy, and GL state is reset after every library call.
 */
package app.gpu.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.android.algo.skinDetail.SkinDetailErrorCode;
import com.android.algo.skinDetail.SkinDetailLib;

import app.beauty.algo.SkinTextureManager;

import base.GlFilter;

import app.brush.ControlPoint;

import factory.InputSizeFilter;

import geometry2.GlQuadBuffers;

import app.gl.GlUtils;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import app.image.ImageUtils;
import app.image.MatrixUtils;

import logging.Logger2;

import app.brush2.TouchSessionManager;

import java.nio.FloatBuffer;

public final class SkinDetailFilter extends GlFilter {
    /**
     * Every library call is gated on algoLib.isReady(), so calls before initialization log and
     * skip instead of calling into the library.
     */
    public final SkinTextureManager algoLib;
    public final GlRenderer renderer;
    public final TouchSessionManager maskCache;

    public SkinDetailFilter(Context context) {
        super(context);
        algoLib = SkinTextureManager.getInstance();
        maskCache = TouchSessionManager.getInstance();

        params = new ControlPoint();

        renderer = GlRenderer.getInstance(context);
    }

    /**
     * Puts GL back to defaults after library calls: unbinds samplers on units 0 to 7, unbinds the
     * pixel pack and unpack buffers, sets alignment to 4 and row length and skips to 0, and makes
     * texture unit 0 active. Filters drawn afterwards then start from this known state.
     */
    public static void restoreGlState() {
        for (int i = 0; i < 8; i++) {
            GLES30.glBindSampler(i, 0);
        }
        GLES20.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        GLES20.glBindBuffer(GLES30.GL_PIXEL_UNPACK_BUFFER, 0);
        GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 4);
        GLES20.glPixelStorei(GLES30.GL_PACK_ROW_LENGTH, 0);
        GLES20.glPixelStorei(GLES30.GL_PACK_SKIP_ROWS, 0);
        GLES20.glPixelStorei(GLES30.GL_PACK_SKIP_PIXELS, 0);
        GLES20.glPixelStorei(GLES30.GL_UNPACK_ROW_LENGTH, 0);
        GLES20.glPixelStorei(GLES30.GL_UNPACK_SKIP_ROWS, 0);
        GLES20.glPixelStorei(GLES30.GL_UNPACK_SKIP_PIXELS, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }


    public RenderTarget2 inputFrame;
    /**
     * ARGB ints from Bitmap.getPixels, outputWidth * outputHeight entries; a non-null value means
     * the current frame size has been captured.
     */
    public int[] skinPixels;
    public RenderTarget2 resultFrame;
    private static final String ALGO_TAG = "SkinTextureAlgoLib";
    public int outputTexture;
    /**
     * Starts true, so the library cache is reset once before the first upload. It turns false
     * after that attempt even when the library was not ready.
     */
    public boolean needsReset = true;

    private static final String TAG = "GPUImageSkinDetailFilter";

    public final ControlPoint params;

    public GlFilter filterPass;

    public RenderTarget2 maskFrame;

    public int lastSkinFlag = -1;

    /**
     * The input is captured on the CPU only once. skinPixels is cleared when the input frame is
     * reallocated for a new size, when the library isn't ready to take it, and in onDestroy,
     * which triggers a new capture and upload.
     */
    public final void readSkinPixels(RenderTarget2 source) {
        if (skinPixels != null) {
            return; // GPU->CPU
        }
        try {
            Bitmap bitmap = source.toBitmap();
            if (!ImageUtils.isValid(bitmap)) {
                Logger2.log(TAG, "readPixelsFromFrameBuffer: invalid bitmap");
                return;
            }
            int width = this.outputWidth;
            int height = this.outputHeight;
            // If the bitmap is smaller than the output size, getPixels throws; the catch below
            // logs it and leaves skinPixels null, so the next frame tries again.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            bitmap.recycle();
            skinPixels = pixels;
        } catch (Throwable throwable) {
            Logger2.log(TAG, "readPixelsFromFrameBuffer failed: " + throwable.getMessage());
        }

        if (skinPixels != null) {
            if (needsReset) {
                if (!algoLib.isReady()) {
                    Logger2.log(SkinDetailFilter.ALGO_TAG, "resetCache: SkinTextureAlgoLib is not initialized");
                } else {
                    SkinDetailLib instance = SkinDetailLib.getInstance();
                    instance.resetCache();
                }
                needsReset = false;
            }

            int width = this.outputWidth;
            int height = this.outputHeight;
            int[] pixels = skinPixels;
            // Row stride in bytes, four per int pixel, e.g. 1080 pixels wide gives 4320.
            int stride = width * 4;
            if (!algoLib.isReady()) {
                Logger2.log(SkinDetailFilter.ALGO_TAG, "setFrameData: SkinTextureAlgoLib is not initialized");
                skinPixels = null;
            } else {
                Logger2.log(SkinDetailFilter.ALGO_TAG, "setFrameData");
                SkinDetailLib instance = SkinDetailLib.getInstance();
                instance.setFrameData(width, height, pixels, stride, 0);
            }
        }
    }

    @Override
    public final void onDestroy() {
        if (algoLib.isReady()) {
            // glFinish blocks until queued GL commands complete, so no pending draw still refers
            // to library resources when they are released.
            GLES20.glFinish();
            try {
                // Release runs if either the manager's flag or the library itself says it is
                // initialized, and the manager flag is then cleared.
                if (algoLib.initialized || SkinDetailLib.getInstance().isInitialized()) {
                    SkinDetailLib.getInstance().release();
                    algoLib.initialized = false;
                }
            } catch (Throwable e) {
                Logger2.log(TAG, "release SkinTextureAlgoLib failed: " + e.getMessage());
            } finally {
                SkinDetailFilter.restoreGlState();
            }
        }

        // Clearing the pixel copy makes the next draw capture and upload the input again.
        skinPixels = null;

        if (GlUtils.isValid(inputFrame)) {
            inputFrame.destroy();
        }
        inputFrame = null;

        if (GlUtils.isValid(resultFrame)) {
            resultFrame.destroy();
        }
        resultFrame = null;

        if (GlUtils.isValid(maskFrame)) {
            maskFrame.destroy();
        }
        maskFrame = null;

        GlUtils.destroy(filterPass);
        filterPass = null;

        outputTexture = 0;
    }

    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        try {
            initAlgorithm();

            RenderTarget2 inputFrameBuffer = prepareInputFrame(i);

            RenderTarget2 renderTarget2 = prepareResultFrame(i);

            // Either target is EMPTY when the output size is zero or allocation failed; the frame
            // then shows the input unchanged.
            if (!GlUtils.isValid(inputFrameBuffer) || !GlUtils.isValid(renderTarget2)) {
                Logger2.log(TAG, "onDraw: invalid algorithm framebuffer");
                renderToDefaultFrame(i, outputTexture, floatBuffer, floatBuffer2);
                return;
            }

            int ret = processSkinDetail(inputFrameBuffer, renderTarget2);

            if (ret == 0) {
                renderToDefaultFrame(renderTarget2.textureIds[0], outputTexture, floatBuffer, floatBuffer2);
            } else {
                Logger2.log(TAG, "onDraw: process failed, code=" + ret + ", desc=" + SkinDetailErrorCode.getDesc(ret));
                renderToDefaultFrame(i, outputTexture, floatBuffer, floatBuffer2);
            }

        } catch (Throwable throwable) {
            Logger2.logError(TAG, "onDraw: render failed", throwable);
            renderToDefaultFrame(i, outputTexture, floatBuffer, floatBuffer2);
        }
    }

    @Override
    public final void onInit() {
        super.onInit();

        filterPass = InputSizeFilter.getOrCreate(context, filterPass);
        initAlgorithm();
    }

    /**
     * Only the size fields and filterPass change here; the cached targets are resized lazily,
     * because the prepare methods compare sizes on each frame.
     */
    @Override
    public final void onOutputSizeChanged(int width, int height) {
        if (outputWidth != width || outputHeight != height) {
            outputWidth = width;
            outputHeight = height;

            GlFilter filterPass = this.filterPass;
            this.filterPass = InputSizeFilter.getOrCreate(context, filterPass);
            this.filterPass.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public final void setOutputFrameBuffer(int renderTexture) {
        outputFrameBuffer = renderTexture;
        outputTexture = renderTexture;
    }

    public final RenderTarget2 prepareInputFrame(int inputTexture) {
        int width = this.outputWidth;
        int height = this.outputHeight;

        RenderTarget2 inputFrame;
        if (width <= 0 || height <= 0) {
            inputFrame = RenderTarget2.EMPTY;
        } else {
            // A valid target of matching size is reused as is; only a size change or an invalid
            // target leads to a new one.
            if (GlUtils.isValid(this.inputFrame)
                    && (inputFrame = this.inputFrame).width == width
                    && inputFrame.height == height) {

            } else {
                if (GlUtils.isValid(this.inputFrame)) {
                    this.inputFrame.destroy();
                }
                this.inputFrame = null;
                inputFrame = this.inputFrame = FramebufferPool.getInstance(context).obtain(width, height);
                // Pixels captured at the old size no longer match, so the next readSkinPixels call
                // recaptures and re-uploads.
                skinPixels = null;
            }
        }

        if (!GlUtils.isValid(inputFrame)) {
            return RenderTarget2.EMPTY;
        }

        // Fills the input target with the current input texture, so the library always reads the
        // current frame.
        renderToDefaultFrame(inputTexture, inputFrame.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return inputFrame;
    }

    public final RenderTarget2 prepareMaskFrame(RenderTarget2 input) {
        // Once a valid mask copy exists it is returned without redrawing, so later frames reuse
        // the first copy of the shared mask until onDestroy.
        if (GlUtils.isValid(maskFrame)) {
            return maskFrame;
        }
        if (!GlUtils.isValid(input)) {
            return RenderTarget2.EMPTY;
        }

        int width = input.width;
        int height = input.height;

        RenderTarget2 maskFrame;
        if (width <= 0 || height <= 0) {
            maskFrame = RenderTarget2.EMPTY;
        } else {
            if (GlUtils.isValid(this.maskFrame)
                    && (maskFrame = this.maskFrame).width == width
                    && maskFrame.height == height) {

            } else {
                if (GlUtils.isValid(this.maskFrame)) {
                    this.maskFrame.destroy();
                }
                this.maskFrame = null;
                maskFrame = FramebufferPool.getInstance(context).obtain(width, height);
                this.maskFrame = maskFrame;
            }
        }

        if (!GlUtils.isValid(maskFrame)) {
            return RenderTarget2.EMPTY;
        }

        // The mask is copied at its own size, which can differ from the output size.
        renderToFrame(input.textureIds[0], maskFrame.frameBufferIds[0], maskFrame.width, maskFrame.height, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return maskFrame;
    }

    /**
     * Binds outputFrameBuffer and sets the viewport to width x height before drawing, and points
     * filterPass at the same target. The two buffers are forwarded to render in the order the
     * caller gives them.
     */
    public final void renderToFrame(int inputTexture, int outputFrameBuffer, int width, int height, FloatBuffer texBuffer, FloatBuffer verticesBuffer) {
        GlFilter filterPass = this.filterPass;
        this.filterPass = InputSizeFilter.getOrCreate(context, filterPass);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
        GLES20.glViewport(0, 0, width, height);
        this.filterPass.setOutputFrameBuffer(outputFrameBuffer);
        this.filterPass.onOutputSizeChanged(width, height);
        this.filterPass.setMvpMatrix(MatrixUtils.IDENTITY);
        renderer.render(this.filterPass, inputTexture, outputFrameBuffer, texBuffer, verticesBuffer);
    }

    public final void renderToDefaultFrame(int inputTexture, int outputFrameBuffer, FloatBuffer texBuffer, FloatBuffer verticesBuffer) {
        renderToFrame(inputTexture,
                outputFrameBuffer,
                this.outputWidth,
                this.outputHeight,
                texBuffer,
                verticesBuffer);
    }

    /**
     * Does nothing once the library is ready; until then every onDraw tries again. GL state is
     * reset even when initialization throws, and the exception still reaches the caller.
     */
    public final void initAlgorithm() {
        if (algoLib.isReady()) {
            return;
        }
        try {
            if (algoLib.initSkinTexture(context)) {
                Logger2.println(3, TAG, "initSkinTextureAlgoIfNeed: success");
            }
        } finally {
            SkinDetailFilter.restoreGlState();
        }
    }

    public final RenderTarget2 prepareResultFrame(int inputTexture) {
        int width = this.outputWidth;
        int height = this.outputHeight;

        RenderTarget2 resultFrame;
        if (width <= 0 || height <= 0) {
            resultFrame = RenderTarget2.EMPTY;
        } else {
            if (GlUtils.isValid(this.resultFrame)
                    && (resultFrame = this.resultFrame).width == width
                    && resultFrame.height == height) {

            } else {
                if (GlUtils.isValid(this.resultFrame)) {
                    this.resultFrame.destroy();
                }
                this.resultFrame = null;
                resultFrame = this.resultFrame = FramebufferPool.getInstance(context).obtain(width, height);
            }
        }

        // Pre-fills the result target with the input, so it starts as a copy of the frame before
        // the library writes its output.
        renderToDefaultFrame(inputTexture, resultFrame.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        return resultFrame;
    }

    /**
     * Returns -1 when the mask target is invalid, the library is not ready, or anything throws;
     * otherwise it returns the library's own code, where 0 means success. Params map kind to type,
     * y to intensity and pressure to alpha, and a fixed 0.0F is passed in the sixth position.
     */
    public final int processSkinDetail(RenderTarget2 inputFrame, RenderTarget2 outputFrame) {
        try {
            // Only the first call for a given size reads back and uploads pixels; later calls
            // return at once because skinPixels is cached.
            readSkinPixels(inputFrame);

            RenderTarget2 skinMaskFrame = prepareMaskFrame(maskCache.currentInfo);

            if (!GlUtils.isValid(skinMaskFrame)) {
                Logger2.log(TAG, "processSkinDetail: invalid algorithm skin mask framebuffer");
                return -1;
            }

            SkinTextureManager lib = algoLib;
            int inputAcceleratedTextureId = inputFrame.textureIds[0];
            int outputAcceleratedTextureId = outputFrame.textureIds[0];
            int width = this.outputWidth;
            int height = this.outputHeight;
            int type = params.kind;
            float intensity = params.y;
            float alpha = params.pressure;
            int skinMaskTextureId = skinMaskFrame.textureIds[0];
            int skinMaskWidth = skinMaskFrame.width;
            int skinMaskHeight = skinMaskFrame.height;

            if (!lib.isReady()) {
                Logger2.log(ALGO_TAG, "process: SkinTextureAlgoLib is not initialized");
                return -1;
            } else {
                Logger2.log(ALGO_TAG, "process");
                SkinDetailLib instance = SkinDetailLib.getInstance();
                return instance.process(inputAcceleratedTextureId,
                        outputAcceleratedTextureId,
                        width,
                        height,
                        type,
                        0.0F,
                        intensity,
                        alpha,
                        skinMaskTextureId,
                        skinMaskWidth,
                        skinMaskHeight);
            }
        } catch (Throwable throwable) {
            Logger2.log(TAG, "process failed: " + throwable.getMessage());
            return -1;
        } finally {
            SkinDetailFilter.restoreGlState();
        }
    }

}
