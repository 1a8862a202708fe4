/*
 * Smooths wrinkles with a native model and a per-face cache of frame buffers. In compute mode,
 * onDraw renders the input through a face pass, reads it back, and runs the wrinkle model with the
 * face landmarks to get two alpha masks and a colour result. Four GPU passes then chain these into
 * a final image, which is stored in the cache under key 2. In forward mode onDraw reads that
 * buffer and mixes it with the input through a weight filter. The third-pass result is kept as a
 * texture across draws, while most other helpers are released after each draw and rebuilt on the
 * next.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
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
import app.imagefilter.BitmapFilterFactory;
import app.imagefilter.LogUtil;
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
 * No code here sets beautyEngine, faceApplyData or process; the caller must assign them, along
 * with the mode flag, before onDraw.
 */
public final class WrinkleFilter extends FilterGroup {

    /**
     * Per-face buffer store; forward mode and a successful compute pass dereference it, so it must
     * be non-null by then.
     */
    public PreProcessInfoCache beautyEngine;
    public ParsedFaceInfo faceApplyData;

    public ProgressListener process;
    /**
     * false runs the model and fills the cache; true only reads key 2 from it.
     */
    public boolean isGlDataForward = false;

    /**
     * Face pass drawn into a pooled target before readback; it is rebuilt on each compute pass.
     */
    public FaceAdjustPassFilter pinnableSkinFilter;
    public SoftLightFilter beautyFilter;
    /**
     * Second pass: combines the two model masks into pooled target B.
     */
    public WrinkleCombineFilter mTwoImageAlphaBlendFilter;
    /**
     * Third pass: combines the soft-light result, the combined masks and the model's colour output
     * into the black-eye texture.
     */
    public AcneFilter2 guidedFilter;
    /**
     * Fourth pass: draws the input with the first mask and the black-eye texture into the buffer
     * stored under key 2.
     */
    public AcneFilter2 mNianSeFilter;
    /**
     * Forward-mode weight filter; unlike the other per-draw helpers, it is not released at the end
     * of onDraw.
     */
    public BlendWeightFilter2 mHighlightFilter2;
    public GlFilter emptyFilter;

    /**
     * Buffer read from the cache in forward mode; this class never releases it.
     */
    public FrameBuffer frameBufferImgWrinkle;
    /**
     * Temporary forward-mode output, released at the end of the same onDraw.
     */
    public FrameBuffer frameBufferOut;

    /**
     * Third-pass result, kept across draws; compute mode draws it as the frame's output while it
     * is valid.
     */
    public GlTextureInfo textureInfoInBlackEye;

    /**
     * First model mask as a texture, read by the first, second and fourth passes and released at
     * the end of onDraw.
     */
    public GlTextureInfo textureInfoInWrinkle;

    public WrinkleFilter(Context c) {
        super(c);
    }


    /**
     * Releases every helper and held buffer, but leaves the fields set; the pre-process cache's
     * buffer is not released, only dropped. The isAlive and isValid checks at each use decide
     * whether something is rebuilt.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        Logger2.log("GPUAIWrinkleFilter", "onDraw output onDestroy");

        if (GlUtils.isAlive(pinnableSkinFilter)) {
            GlUtils.releaseFilter(pinnableSkinFilter);
        }

        if (GlUtils.isAlive(beautyFilter)) {
            GlUtils.releaseFilter(beautyFilter);
        }

        if (GlUtils.isAlive(guidedFilter)) {
            GlUtils.releaseFilter(guidedFilter);
        }

        if (GlUtils.isAlive(mNianSeFilter)) {
            GlUtils.releaseFilter(mNianSeFilter);
        }


        if (GlUtils.isAlive(mHighlightFilter2)) {
            GlUtils.releaseFilter(mHighlightFilter2);
        }

        if (GlUtils.isAlive(mTwoImageAlphaBlendFilter)) {
            GlUtils.releaseFilter(mTwoImageAlphaBlendFilter);
        }

        // The black-eye texture outlives single draws, so this is where it is finally released.
        if (GlUtils.isTextureValid(textureInfoInBlackEye)) {
            GlUtils.releaseTexture(textureInfoInBlackEye);
        }

        if (GlUtils.isTextureValid(textureInfoInWrinkle)) {
            GlUtils.releaseTexture(textureInfoInWrinkle);
        }

        if (GlUtils.isFrameBufferValid(frameBufferImgWrinkle)) {
            frameBufferImgWrinkle = null;
        }

        if (GlUtils.isFrameBufferValid(frameBufferOut)) {
            frameBufferOut.release();
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        PreProcessInfoCache beautyEngine = this.beautyEngine;

        if (isGlDataForward) {
            // The buffer may be null or invalid here; the validity check further down then passes
            // the input through.
            frameBufferImgWrinkle = beautyEngine.getPreProcessInfo(faceApplyData.faceId, 2);
        } else {
            boolean filterskinAlready = GlUtils.isAlive(pinnableSkinFilter);

            if (!filterskinAlready) {
                pinnableSkinFilter = new FaceAdjustPassFilter(context);
                pinnableSkinFilter.init();
            }

            int filterWidth = width;
            int filterHeight = height;

            // The pooled target takes the group's width and height, so every bitmap and pass below
            // works at one size.
            RenderTarget2 outputFbo = FramebufferPool.getInstance(context).obtain(filterWidth, filterHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFbo.framebufferIds[0]);
            pinnableSkinFilter.width = filterWidth;
            pinnableSkinFilter.height = filterHeight;
            GLES20.glViewport(0, 0, filterWidth, filterHeight);
            // Clearing to transparent black first means untouched pixels read back as zero.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            pinnableSkinFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            Bitmap bitmapSkinGlOutputOrigin = BitmapCropper.cropToBitmap(outputFbo, outputFbo.width, outputFbo.height, 0, 0);
            int imageId = faceApplyData.faceId;
            final String wop = "GPUAIWrinkleFilter";
            Logger2.log(wop, "winkleForwardIfNeed start....");

            String faceLandmarkPath = AiModelConfig.modelDir;
            int deviceQuality = AiModelConfig.deviceQuality;
            Logger2.log(wop, "faceWrinkleInit start....");
            Logger2.log(wop, "faceWrinkleInit modelDir: " + faceLandmarkPath + " deviceQuality: " + deviceQuality);
            // The model is initialised on every compute pass, with no flag to skip it, and is
            // released right after the forward call below.
            boolean wrinkleReady = AutoFaceBeauty.faceWrinkleInit(faceLandmarkPath, deviceQuality);
            LogUtil.logFlag("faceWrinkleInit finish.... init result: ", wop, wrinkleReady);

            if (wrinkleReady) {
                // Two 8-bit alpha masks and one ARGB colour bitmap, each the size of the read-back
                // image, receive the model's three outputs.
                Bitmap bitmapAlpha = Bitmap.createBitmap(bitmapSkinGlOutputOrigin.getWidth(), bitmapSkinGlOutputOrigin.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap bitmapAlpha2 = Bitmap.createBitmap(bitmapSkinGlOutputOrigin.getWidth(), bitmapSkinGlOutputOrigin.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap bitmapSkinGlOutputResult1 = Bitmap.createBitmap(bitmapSkinGlOutputOrigin.getWidth(), bitmapSkinGlOutputOrigin.getHeight(), Bitmap.Config.ARGB_8888);
                PointF3D[] relativePoints = faceApplyData.relativePoints;
                List<Float> coordinates = new ArrayList<>();
                // Landmarks become an x, y array with z dropped; for example, two points give four
                // floats: x0, y0, x1, y1.
                for (PointF3D point : relativePoints) {
                    coordinates.add(point.x);
                    coordinates.add(point.y);
                }
                float[] relativePointArray = new float[coordinates.size()];
                for (int i = 0; i < coordinates.size(); i++) {
                    relativePointArray[i] = coordinates.get(i);
                }
                ForwardResult forwardResult = AutoFaceBeauty.faceWrinkleForward(bitmapSkinGlOutputOrigin, relativePointArray, bitmapAlpha, bitmapAlpha2, bitmapSkinGlOutputResult1);
                int wrinkleForwardResult = forwardResult.resultCode;

                Logger2.log(wop, "faceWrinkleRelease start....");
                AutoFaceBeauty.faceWrinkleRelease();
                Logger2.log(wop, "faceWrinkleRelease finish....");

                DebugLogger.log(wrinkleForwardResult, wop, new StringBuilder("winkleForwardIfNeed finish.... result: "));
                // Code 0 is success. Any other code releases the black-eye texture and recycles
                // all three output bitmaps.
                boolean checkResultValid = wrinkleForwardResult == 0;
                if (checkResultValid) {
                    // The first-mask record is reused and replaced only when it is no longer a
                    // valid texture.
                    if (!GlUtils.isTextureValid(textureInfoInWrinkle)) {
                        textureInfoInWrinkle = new GlTextureInfo();
                    }
                    textureInfoInWrinkle.loadBitmap(bitmapAlpha, true);

                    // The second mask gets its own texture, released after the passes below.
                    GlTextureInfo textureInfoOrigin = new GlTextureInfo();
                    textureInfoOrigin.loadBitmap(bitmapAlpha2, true);

                    // The model's colour result is used only as the third pass's extra input.
                    GlTextureInfo textureInfoInWrinkle2 = BitmapFilterFactory.create(bitmapSkinGlOutputResult1, true);

                    GlTextureInfo textureInfo2 = textureInfoInWrinkle;
                    if (!GlUtils.isAlive(beautyFilter)) {
                        beautyFilter = new SoftLightFilter(context);
                        beautyFilter.init();
                    }

                    int textureId2 = textureInfo2.texId;
                    int blendFilterOutWidth = width;
                    int blendFilterOutHeight = height;

                    // First pass: soft-light drawing of the input frame, with the first mask as
                    // second input, into pooled target A.
                    RenderTarget2 frameBufferImgResultTmpGlCreate = FramebufferPool.getInstance(context).obtain(blendFilterOutWidth, blendFilterOutHeight);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultTmpGlCreate.framebufferIds[0]);
                    beautyFilter.onOutputSizeChanged(blendFilterOutWidth, blendFilterOutHeight);
                    beautyFilter.setInputTexture(textureId2, true);
                    GLES20.glViewport(0, 0, blendFilterOutWidth, blendFilterOutHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                    beautyFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    GlTextureInfo textureInfo1 = textureInfoInWrinkle;
                    if (!GlUtils.isAlive(mTwoImageAlphaBlendFilter)) {
                        mTwoImageAlphaBlendFilter = new WrinkleCombineFilter(context);
                        mTwoImageAlphaBlendFilter.init();
                    }

                    int textureId1 = textureInfo1.texId;
                    int textureIdOriginAlpha = textureInfoOrigin.texId;
                    int mixWidth = width;
                    int mixHeight = height;

                    // Target B receives the second pass, which draws the first mask with the
                    // second mask set as input.
                    RenderTarget2 frameBufferImgResultTmpGlCreate2 = FramebufferPool.getInstance(context).obtain(mixWidth, mixHeight);

                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultTmpGlCreate2.framebufferIds[0]);

                    mTwoImageAlphaBlendFilter.onOutputSizeChanged(mixWidth, mixHeight);
                    mTwoImageAlphaBlendFilter.setInputTexture(textureIdOriginAlpha, true);
                    GLES20.glViewport(0, 0, mixWidth, mixHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    mTwoImageAlphaBlendFilter.onDraw(textureId1, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    // The third pass runs only when targets A and B are both valid. Its output is
                    // read back, re-uploaded as the black-eye texture, then released.
                    if (GlUtils.isRenderTargetValid(frameBufferImgResultTmpGlCreate) && GlUtils.isRenderTargetValid(frameBufferImgResultTmpGlCreate2)) {
                        int textureIdInAlphaBlend = frameBufferImgResultTmpGlCreate.textureIds[0];

                        if (!GlUtils.isAlive(guidedFilter)) {
                            guidedFilter = new AcneFilter2(context);
                            guidedFilter.init();
                        }

                        int textureIdMix = frameBufferImgResultTmpGlCreate2.textureIds[0];
                        int textureIdOrigin = textureInfoInWrinkle2.texId;
                        int outWidthRect = width;
                        int outHeightRect = height;
                        RenderTarget2 frameBufferImgResultGlCreate = FramebufferPool.getInstance(context).obtain(outWidthRect, outHeightRect);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultGlCreate.framebufferIds[0]);
                        guidedFilter.onOutputSizeChanged(outWidthRect, outHeightRect);
                        guidedFilter.setInputTexture(textureIdMix, true);
                        guidedFilter.setThirdTexture(textureIdOrigin);
                        GLES20.glViewport(0, 0, outWidthRect, outHeightRect);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        guidedFilter.onDraw(textureIdInAlphaBlend, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                        Bitmap bitmapOut = BitmapCropper.cropToBitmap(frameBufferImgResultGlCreate, frameBufferImgResultGlCreate.width, frameBufferImgResultGlCreate.height, 0, 0);
                        // Created only when null; otherwise loadBitmap refills the existing
                        // record.
                        if (textureInfoInBlackEye == null) {
                            textureInfoInBlackEye = new GlTextureInfo();
                        }
                        textureInfoInBlackEye.loadBitmap(bitmapOut, true);
                        frameBufferImgResultGlCreate.release();

                    }
                    // The fourth pass also requires a valid black-eye texture, so when it is
                    // missing, key 2 keeps its previous buffer.
                    if (GlUtils.isRenderTargetValid(frameBufferImgResultTmpGlCreate) && GlUtils.isRenderTargetValid(frameBufferImgResultTmpGlCreate2) && GlUtils.isTextureValid(textureInfoInBlackEye)) {
                        GlTextureInfo textureInfo1S = textureInfoInWrinkle;
                        GlTextureInfo textureInfo2S = textureInfoInBlackEye;
                        if (!GlUtils.isAlive(mNianSeFilter)) {
                            mNianSeFilter = new AcneFilter2(context);
                            mNianSeFilter.init();
                        }

                        int textureId1S = textureInfo1S.texId;
                        int textureId2S = textureInfo2S.texId;
                        int blendNSWidth = width;
                        int blendNSHeight = height;

                        FrameBuffer frameBufferImgResultTmpGlCreateNS = FrameBufferAllocator.allocate(blendNSWidth, blendNSHeight);

                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultTmpGlCreateNS.framebufferIds[0]);
                        mNianSeFilter.onOutputSizeChanged(blendNSWidth, blendNSHeight);
                        mNianSeFilter.setInputTexture(textureId1S, true);
                        mNianSeFilter.setThirdTexture(textureId2S);
                        GLES20.glViewport(0, 0, blendNSWidth, blendNSHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        mNianSeFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                        // The new buffer replaces the entry under key 2 for this face, which
                        // forward mode later reads.
                        beautyEngine.setPreProcessInfo(imageId, 2, frameBufferImgResultTmpGlCreateNS);
                        Logger2.log(wop, "onDraw output setWrinklePreProcessTextureInfo im_wrinkle " + frameBufferImgResultTmpGlCreateNS.textureIds[0]);

                        frameBufferImgResultTmpGlCreate.release();
                    }

                    // The second-mask texture, the colour texture and target B are released
                    // however many passes ran.
                    textureInfoOrigin.release();

                    textureInfoInWrinkle2.release();

                    frameBufferImgResultTmpGlCreate2.release();
                } else {
                    DebugLogger.log(wrinkleForwardResult, wop, new StringBuilder("winkleForwardIfNeed failed, result: "));
                    // Both model failure and failed init release the black-eye texture before the
                    // output step below checks its validity.
                    GlUtils.releaseTexture(textureInfoInBlackEye);
                    ImageUtils.recycleAll(bitmapAlpha, bitmapAlpha2, bitmapSkinGlOutputResult1);
                }
            } else {
                GlUtils.releaseTexture(textureInfoInBlackEye);
            }
            // The read-back bitmap and the first pooled target are freed on every compute pass.
            ImageUtils.recycleBitmap(bitmapSkinGlOutputOrigin);
            outputFbo.release();

            if (process != null) {
                // Reports the fixed value 5 once per compute pass.
                process.onProgress(5);
            }
        }

        // Forward mode with a valid cached buffer: the weight filter mixes the cached wrinkle
        // result, as second input, with the input frame into a temporary buffer that feeds the
        // group.
        if (isGlDataForward && GlUtils.isFrameBufferValid(frameBufferImgWrinkle)) {
            ensureHighlightFilter();
            DebugLogger.log(frameBufferImgWrinkle.textureIds[0], "GPUAIWrinkleFilter",
                    new StringBuilder("onDraw output textureId ").append(textureId).append(" frameBufferImgWrinkle "));
            int wrinkleTextureId = frameBufferImgWrinkle.textureIds[0];
            int blendFilterOutWidth = width;
            int blendFilterOutHeight = height;
            FrameBuffer frameBufferImgResultTmpGlCreate = FrameBufferAllocator.allocate(blendFilterOutWidth, blendFilterOutHeight);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBufferImgResultTmpGlCreate.framebufferIds[0]);
            mHighlightFilter2.setInputTexture(wrinkleTextureId, true);
            mHighlightFilter2.onOutputSizeChanged(blendFilterOutWidth, blendFilterOutHeight);
            GLES20.glViewport(0, 0, blendFilterOutWidth, blendFilterOutHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            mHighlightFilter2.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            frameBufferOut = frameBufferImgResultTmpGlCreate;
            DebugLogger.log(frameBufferOut.textureIds[0], "GPUAIWrinkleFilter", new StringBuilder("onDraw output frameBufferOut "));
            super.onDraw(frameBufferOut.textureIds[0], cubeBuffer, textureBuffer);
        } else {
            // Otherwise, forward mode passes the input through. Compute mode shows the third-pass
            // texture while it is valid, and the input when it is not.
            if (isGlDataForward || !GlUtils.isTextureValid(textureInfoInBlackEye)) {
                super.onDraw(textureId, cubeBuffer, textureBuffer);
            } else {
                Logger2.log("GPUAIWrinkleFilter", "onDraw output  textureInfoInBlackEye " + textureInfoInBlackEye.toString());
                super.onDraw(textureInfoInBlackEye.texId, cubeBuffer, textureBuffer);
            }
        }

        // The forward-mode buffer lives for one draw only.
        if (GlUtils.isFrameBufferValid(frameBufferOut)) {
            frameBufferOut.release();
            Logger2.log("AITouchTextureConverter", "GPUAIWrinkleFilter onDraw  frameBufferOut release ");
        }

        // The first mask and the per-draw helpers are released. The weight filter and the
        // black-eye texture are kept for later draws.
        if (GlUtils.isTextureValid(textureInfoInWrinkle)) {
            GlUtils.releaseTexture(textureInfoInWrinkle);
        }

        if (GlUtils.isAlive(pinnableSkinFilter)) {
            GlUtils.releaseFilter(pinnableSkinFilter);
        }

        if (GlUtils.isAlive(beautyFilter)) {
            GlUtils.releaseFilter(beautyFilter);
        }

        if (GlUtils.isAlive(guidedFilter)) {
            GlUtils.releaseFilter(guidedFilter);
        }

        if (GlUtils.isAlive(mNianSeFilter)) {
            GlUtils.releaseFilter(mNianSeFilter);
        }
    }

    /**
     * Creates the weight filter only when it is not alive, so an existing one keeps its settings.
     */
    public final void ensureHighlightFilter() {
        if (!GlUtils.isAlive(mHighlightFilter2)) {
            mHighlightFilter2 = new BlendWeightFilter2(context);
            mHighlightFilter2.init();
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
