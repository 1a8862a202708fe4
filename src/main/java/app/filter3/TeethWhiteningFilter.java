/*
 * Whitens teeth in two modes that share a per-face cache of frame buffers. With isGlDataForward
 * false, onDraw renders the input through a face pass, reads it back to a bitmap and runs the
 * native teeth-whitening model on it with the face landmarks to get an alpha mask. It then builds
 * a soft-light result and a masked blend, stores them in the cache under keys 9 and 7, and draws
 * the input unchanged. With isGlDataForward true, onDraw takes the key-7 buffer instead and mixes
 * it with the input through a weight filter that setIntensity or updateFromModel sets.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.alnolix.midaza.utils.CommonUtils;
import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import app.brush2.PreProcessInfoCache;
import aimodel.AiModelConfig;
import debug.DebugLogger;
import app.detect.ParsedFaceInfo;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.LogHelper;
import logging.Logger2;
import app.progress.ProgressListener;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import face.gl.FaceAdjustPassFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

/**
 * Helper filters are created on first use, and most are released at the end of each onDraw. The
 * exception is beautyFilter, which holds the blend weight between draws and is released only in
 * onDestroy.
 */
public final class TeethWhiteningFilter extends FilterGroup {

    /**
     * Assigned only in forward mode, from cache key 7, so it can be the very buffer the cache
     * holds; onDestroy compares against the cache before releasing it.
     */
    public FrameBuffer frameBufferImgTeethWhitening;
    public ParsedFaceInfo faceInfo;
    /**
     * Selects the onDraw mode: false computes and caches the whitened image, true displays the
     * cached one. Within this class, only create writes it, setting it to false.
     */
    public boolean isGlDataForward = false;
    public ProgressListener process;
    /**
     * Per-face store of frame buffers and float values, keyed by face id and an integer slot;
     * create fills it with the shared singleton.
     */
    public PreProcessInfoCache beautyEngine;
    public SoftLightFilter alphaBlend;
    public AcneFilter2 mTwoImageAlphaBlendFilter;
    public BlendWeightFilter2 beautyFilter;
    public GlFilter emptyFilter;
    /**
     * Holds the model's alpha mask as a texture only during a compute pass; onDraw releases it at
     * its end.
     */
    public GlTextureInfo textureInfoInTeethWhitening;

    /**
     * Returns the given filter unchanged while GlUtils.isAlive reports it alive. Otherwise it
     * builds a new instance with an empty face record, the shared cache and a pass-through filter,
     * then runs init. Callers must keep the returned object, since a dead argument is replaced,
     * not revived.
     */
    public static TeethWhiteningFilter create(Context context, TeethWhiteningFilter teethWhiteningFilter) {
        if (GlUtils.isAlive(teethWhiteningFilter)) {
            return teethWhiteningFilter;
        }
        teethWhiteningFilter = new TeethWhiteningFilter(context);
        teethWhiteningFilter.beautyEngine = PreProcessInfoCache.getInstance();
        teethWhiteningFilter.faceInfo = new ParsedFaceInfo();
        teethWhiteningFilter.isGlDataForward = false;
        if (!GlUtils.isAlive(teethWhiteningFilter.emptyFilter)) {
            teethWhiteningFilter.emptyFilter = new GlFilter(teethWhiteningFilter.context);
            teethWhiteningFilter.emptyFilter.init();
        }
        // Progress goes to a shared listener from CommonUtils; onDraw reports to it once per
        // compute pass.
        teethWhiteningFilter.process = CommonUtils.countryHelper;
        teethWhiteningFilter.init();
        return teethWhiteningFilter;
    }

    public TeethWhiteningFilter(Context c) {
        super(c);
    }

    /**
     * Releases each helper filter and sets its field to null, so later isAlive checks see null and
     * rebuild. It also releases the mask texture.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isAlive(curFilter)) {
            GlUtils.releaseFilter(curFilter);
            curFilter = null;
        }

        if (GlUtils.isAlive(alphaBlend)) {
            GlUtils.releaseFilter(alphaBlend);
            alphaBlend = null;
        }

        if (GlUtils.isAlive(mTwoImageAlphaBlendFilter)) {
            GlUtils.releaseFilter(mTwoImageAlphaBlendFilter);
            mTwoImageAlphaBlendFilter = null;
        }

        if (GlUtils.isAlive(beautyFilter)) {
            GlUtils.releaseFilter(beautyFilter);
            beautyFilter = null;
        }

        if (GlUtils.isTextureValid(textureInfoInTeethWhitening)) {
            GlUtils.releaseTexture(textureInfoInTeethWhitening);
        }

        // The buffer is released only when it is not the same object stored under key 7 for this
        // face, because the cache still refers to that one. Without a cache or face record there
        // is nothing to compare, and it is released.
        if (GlUtils.isFrameBufferValid(frameBufferImgTeethWhitening)
                && (beautyEngine == null || faceInfo == null
                || frameBufferImgTeethWhitening != beautyEngine.getPreProcessInfo(faceInfo.faceId, 7))) {
            frameBufferImgTeethWhitening.release();
        }
    }

    /**
     * Face pass rendered before readback; it is created per compute pass and released at the end
     * of onDraw.
     */
    public FaceAdjustPassFilter curFilter;

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        PreProcessInfoCache beautyEngine = this.beautyEngine;

        if (isGlDataForward) {
            // Forward mode only reads the cache, and the whole compute branch is skipped.
            frameBufferImgTeethWhitening = beautyEngine.getPreProcessInfo(faceInfo.faceId, 7);
        } else {
            boolean filterskinAlready = GlUtils.isAlive(curFilter);

            if (!filterskinAlready) {
                curFilter = new FaceAdjustPassFilter(context);
                curFilter.init();
            }

            int filterWidth = width;
            int filterHeight = height;

            // The pooled target has the group's own width and height, so the read-back bitmap, and
            // the mask created from it, share that size.
            RenderTarget2 outputFbo = FramebufferPool.getInstance(context).obtain(filterWidth, filterHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo.framebufferIds[0]);
            curFilter.width = filterWidth;
            curFilter.height = filterHeight;
            GLES20.glViewport(0, 0, filterWidth, filterHeight);
            // Clearing to transparent black first means any pixel the pass leaves untouched reads
            // back as zero.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            curFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            Bitmap bitmapSkinGlOutputOrigin = BitmapCropper.cropToBitmap(outputFbo, outputFbo.width, outputFbo.height, 0, 0);

            int imageId = faceInfo.faceId;

            Logger2.log("GPUAITeethWhiteningFilter", "teethWhiteningForward start....");
            // The global flag skips init while the model is already loaded.
            if (!AiModelConfig.whiteningInitialized) {
                String faceLandmarkPath = AiModelConfig.modelDir;
                int deviceQuality = AiModelConfig.deviceQuality;
                Logger2.log("GPUAITeethWhiteningFilter", "teethWhiteningInit start....");
                Logger2.log("GPUAITeethWhiteningFilter", "teethWhiteningInit modelDir: " + faceLandmarkPath + " deviceQuality: " + deviceQuality);
                AiModelConfig.whiteningInitialized = AutoFaceBeauty.faceTeethWhiteningInit(faceLandmarkPath, deviceQuality);
                app.imagefilter.LogHelper.appendAndLog(new StringBuilder("teethWhiteningInit finish.... init result: "), AiModelConfig.whiteningInitialized,
                        "GPUAITeethWhiteningFilter");
            }


            // If init failed, no mask is produced and only the cleanup further down runs, so the
            // cache keeps its earlier entries.
            if (AiModelConfig.whiteningInitialized) {
                Bitmap bitmapAlpha = Bitmap.createBitmap(bitmapSkinGlOutputOrigin.getWidth(), bitmapSkinGlOutputOrigin.getHeight(), Bitmap.Config.ALPHA_8);
                PointF3D[] relativePoints = faceInfo.relativePoints;
                List<Float> coordinates = new ArrayList<>();
                // Landmarks are flattened into x, y pairs with z dropped. For example, three
                // points give a float array of length 6: x0, y0, x1, y1, x2, y2.
                for (PointF3D point : relativePoints) {
                    coordinates.add(point.x);
                    coordinates.add(point.y);
                }
                float[] relativePointArray = new float[coordinates.size()];
                for (int i = 0; i < coordinates.size(); i++) {
                    relativePointArray[i] = coordinates.get(i);
                }

                // The model writes into bitmapAlpha, an 8-bit alpha bitmap the size of the
                // read-back image. Its result code is tested against 0 below.
                ForwardResult forwardResult = AutoFaceBeauty.faceTeethWhiteningForward(bitmapSkinGlOutputOrigin, relativePointArray, bitmapAlpha);
                int teethWhiteningForwardResult = forwardResult.resultCode;

                // The model is released right after each forward pass
                if (AiModelConfig.whiteningInitialized) {

                    Logger2.log("GPUAITeethWhiteningFilter", "faceTeethWhiteningRelease start....");
                    AutoFaceBeauty.faceTeethWhiteningRelease();
                    // Clearing the flag makes the init block above run again on the next compute
                    // pass.
                    AiModelConfig.whiteningInitialized = false;
                    Logger2.log("GPUAITeethWhiteningFilter", "faceTeethWhiteningRelease finish....");
                }

                DebugLogger.log(teethWhiteningForwardResult, "GPUAITeethWhiteningFilter",
                        new StringBuilder("teethWhiteningForward finish.... result: "));
                // Any nonzero code skips both cache writes, so the previous key-7 and key-9
                // buffers stay in place.
                boolean checkResultValid = teethWhiteningForwardResult == 0;
                if (checkResultValid) {
                    // The texture record is reused across passes and replaced only when GlUtils no
                    // longer reports it valid.
                    if (!GlUtils.isTextureValid(textureInfoInTeethWhitening)) {
                        textureInfoInTeethWhitening = new GlTextureInfo();
                    }
                    textureInfoInTeethWhitening.loadBitmap(bitmapAlpha, true);

                    GlTextureInfo textureInfo2 = textureInfoInTeethWhitening;
                    if (!GlUtils.isAlive(alphaBlend)) {
                        alphaBlend = new SoftLightFilter(context);
                        alphaBlend.init();
                    }

                    int textureId2 = textureInfo2.texId;
                    int blendFilterOutWidth = width;
                    int blendFilterOutHeight = height;
                    FrameBuffer frameBufferImgResultTmpGlCreate = FrameBufferAllocator.allocate(blendFilterOutWidth, blendFilterOutHeight);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultTmpGlCreate.framebufferIds[0]);
                    alphaBlend.onOutputSizeChanged(blendFilterOutWidth, blendFilterOutHeight);
                    // The threshold is passed in normalised form: 129 / 255 is about 0.506.
                    alphaBlend.setThreshold(129f / 255, alphaBlend.thresholdLocation);
                    // The mask becomes the filter's second input, while the frame's own textureId
                    // is drawn as the first input in onDraw below.
                    alphaBlend.setInputTexture(textureId2, true);
                    GLES20.glViewport(0, 0, blendFilterOutWidth, blendFilterOutHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                    alphaBlend.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    boolean frameBufferImgResultTmpEnable = GlUtils.isFrameBufferValid(frameBufferImgResultTmpGlCreate);
                    if (frameBufferImgResultTmpEnable) {
                        // The previous key-9 buffer is released before being replaced, so the
                        // cache holds one soft-light result per face.
                        FrameBuffer frameBufferOrigInfo = beautyEngine.getPreProcessInfo(imageId, 9);
                        if (GlUtils.isFrameBufferValid(frameBufferOrigInfo)) {
                            frameBufferOrigInfo.release();
                        }
                        beautyEngine.setPreProcessInfo(imageId, 9, frameBufferImgResultTmpGlCreate);

                        GlTextureInfo textureInfo1 = textureInfoInTeethWhitening;
                        if (!GlUtils.isAlive(mTwoImageAlphaBlendFilter)) {
                            mTwoImageAlphaBlendFilter = new AcneFilter2(context);
                            mTwoImageAlphaBlendFilter.init();
                        }

                        int textureId1 = textureInfo1.texId;
                        // The final blend reads three textures: the input passed to onDraw, the
                        // mask as second input, and the soft-light result as third.
                        int textureId3 = frameBufferImgResultTmpGlCreate.textureIds[0];
                        int outputWidth = width;
                        int outputHeight = height;

                        FrameBuffer frameBufferOutputGlCreate = FrameBufferAllocator.allocate(outputWidth, outputHeight);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferOutputGlCreate.framebufferIds[0]);
                        mTwoImageAlphaBlendFilter.onOutputSizeChanged(outputWidth, outputHeight);
                        mTwoImageAlphaBlendFilter.setInputTexture(textureId1, true);
                        mTwoImageAlphaBlendFilter.setThirdTexture(textureId3);
                        GLES20.glViewport(0, 0, outputWidth, outputHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                        mTwoImageAlphaBlendFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        // Key 7 follows the same pattern as key 9: the old output is released, and
                        // the new buffer takes its place for forward mode to read.
                        FrameBuffer frameBufferPrevOutput = beautyEngine.getPreProcessInfo(imageId, 7);
                        if (GlUtils.isFrameBufferValid(frameBufferPrevOutput)) {
                            frameBufferPrevOutput.release();
                        }
                        beautyEngine.setPreProcessInfo(imageId, 7, frameBufferOutputGlCreate);
                    }
                    // Once both cache entries are drawn, the mask texture is no longer needed.
                    textureInfoInTeethWhitening.release();
                } else {
                    // On failure the mask bitmap is recycled here; on success it is passed to
                    // loadBitmap instead.
                    ImageUtils.recycleBitmap(bitmapAlpha);
                    DebugLogger.log(teethWhiteningForwardResult, "GPUAITeethWhiteningFilter",
                            new StringBuilder("teethWhiteningForward checkResultValid false "));
                }

            }

            // The read-back bitmap and the pooled target are freed on every compute pass, whether
            // or not the model ran.
            ImageUtils.recycleBitmap(bitmapSkinGlOutputOrigin);
            outputFbo.release();

            if (process != null) {
                // Reports the fixed value 10 once per compute pass.
                process.onProgress(10);
            }
        }


        // Only forward mode with a valid cached buffer mixes anything in. Compute mode always
        // falls through to the plain pass-through below, because this branch requires
        // isGlDataForward.
        if (isGlDataForward && GlUtils.isFrameBufferValid(frameBufferImgTeethWhitening)) {
            ensureBeautyFilter();

            DebugLogger.log(frameBufferImgTeethWhitening.textureIds[0], "GPUAITeethWhiteningFilter",
                    new StringBuilder("onDraw output textureId ").append(textureId).append(" frameBufferImgTeethWhitening "));
            int imgTextureId = frameBufferImgTeethWhitening.textureIds[0];
            int blendFilterOutWidth = width;
            int blendFilterOutHeight = height;
            FrameBuffer frameBufferImgResultTmpGlCreate = FrameBufferAllocator.allocate(blendFilterOutWidth, blendFilterOutHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultTmpGlCreate.framebufferIds[0]);

            // The cached whitened texture is the second input and the current frame is the first;
            // the weight set by setIntensity decides the mix.
            beautyFilter.setInputTexture(imgTextureId, true);
            beautyFilter.onOutputSizeChanged(blendFilterOutWidth, blendFilterOutHeight);
            GLES20.glViewport(0, 0, blendFilterOutWidth, blendFilterOutHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            beautyFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            DebugLogger.log(frameBufferImgResultTmpGlCreate.textureIds[0], "GPUAITeethWhiteningFilter",
                    new StringBuilder("onDraw output  frameBufferOut "));
            // The group's own filters draw from the mixed result, and the temporary buffer is
            // released right after.
            super.onDraw(frameBufferImgResultTmpGlCreate.textureIds[0], cubeBuffer, textureBuffer);
            if (GlUtils.isFrameBufferValid(frameBufferImgResultTmpGlCreate)) {
                frameBufferImgResultTmpGlCreate.release();
            }
        } else {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        }
        // Per-draw helpers are released but their fields stay set; the isAlive and isTextureValid
        // checks decide whether the next draw rebuilds them.
        if (GlUtils.isTextureValid(textureInfoInTeethWhitening)) {
            GlUtils.releaseTexture(textureInfoInTeethWhitening);
        }

        if (GlUtils.isAlive(curFilter)) {
            GlUtils.releaseFilter(curFilter);
        }

        if (GlUtils.isAlive(alphaBlend)) {
            GlUtils.releaseFilter(alphaBlend);
        }

        if (GlUtils.isAlive(mTwoImageAlphaBlendFilter)) {
            GlUtils.releaseFilter(mTwoImageAlphaBlendFilter);
        }
    }

    /**
     * Stores the intensity under key 7 for this face and sets the mix weight to its complement;
     * for example, intensity 0.3 gives weight 0.7. It then rebuilds the filter chain. Needs
     * beautyEngine and faceInfo set, as create does.
     */
    public final void setIntensity(float intensity) {
        ensureBeautyFilter();
        beautyEngine.setFloatValue(faceInfo.faceId, 7, intensity);
        float intensity2 = 1 - intensity;
        beautyFilter.setBlendWeight(intensity2);
        resetOutputs();
    }

    /**
     * Restores the weight from the value setIntensity stored for this face; a stored 1.0 gives
     * weight 0. It then rebuilds the chain in the same way.
     */
    public final void updateFromModel() {
        ensureBeautyFilter();
        float intensity = beautyEngine.getFloatValue(faceInfo.faceId, 7);
        float intensity2 = 1 - intensity;
        beautyFilter.setBlendWeight(intensity2);

        resetOutputs();
    }

    /**
     * Creates the weight filter only when it is not alive. Both setters and the forward draw call
     * this before using it, so the field is never read unset.
     */
    public final void ensureBeautyFilter() {
        if (!GlUtils.isAlive(beautyFilter)) {
            beautyFilter = new BlendWeightFilter2(context);
            beautyFilter.init();
        }
    }

    /**
     * Replaces the group's filter list with the single pass-through filter, sized to the current
     * width and height, then rebuilds the merged list so the group draws through that one filter.
     */
    public final void resetOutputs() {
        if (null != mergedFilters)
            mergedFilters.clear();
        if (null != filters)
            filters.clear();
        if (filters.size() == 0) {
            if (!GlUtils.isAlive(emptyFilter)) {
                emptyFilter = new GlFilter(context);
                emptyFilter.init();
            }
            emptyFilter.width = width;
            emptyFilter.height = height;
            filters.add(emptyFilter);

        }
        updateMergedFilters();
    }
}
