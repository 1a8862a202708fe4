/*
 * Applies face beauty effects to a GL texture on top of FilterGroup drawing. updateParams must run
 * before drawing. It resets the native BeautyFilterLib and sends it the plump and lift strengths,
 * then records the face data. When touch-up is active it also builds or reuses a BeautyRenderer
 * holding twelve cached face-region render targets. onDraw can run that renderer into a pooled
 * framebuffer, copy the frame through baseFilter, let the native library process it, and draw
 * either the processed or the original texture through the group; paramsDirty and hasMask, both
 * set by updateParams, choose which of these steps run.
 */
package app.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.android.algo.beautyFilter.BeautyFilterLib;

import app.beauty.algo.BeautyFilterManager;

import app.edit.FaceDetectProperty;

import app.filter.gpu.DualAlphaTextureFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.HighPassSkinSmoothingFilter;

import app.gl.GlUtils;

import app.gl2.GlTextureInfo;

import base.FilterGroup;
import base.GlFilter;

import beauty.filter.BeautyFilterProperty;
import beauty.filter.BeautyResources;
import beauty.filter.FaceInfo2;
import beauty.filter.LiftProperty;
import beauty.filter.PlumpProperty;
import beauty.filter.TouchUpProperty;

import factory.InputSizeFilter;

import geometry2.FrameBufferPool;
import geometry2.GlQuadBuffers;
import geometry2.TextureFrameBuffer;

import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

import logging.Logger2;

/**
 * 美颜滤镜渲染器
 */
public final class BeautyFilterRenderer extends FilterGroup {

    /**
     * Manager around the native beauty library; its initialized flag gates every native process
     * and reset call in this class, and onDestroy clears it.
     */
    public BeautyFilterManager algo;
    /**
     * Face data from the latest updateParams; null makes onDraw draw the input unchanged. Its
     * bitmap, matrix, filter and bounds feed native processing and the touch-up build.
     */
    public FaceInfo2 params;
    /**
     * True when plump or lift strengths are not near zero, which routes onDraw through
     * applyBeauty.
     */
    public boolean paramsDirty;

    /**
     * Copies the source into the native library's input buffer; after updateParams it is also the
     * group's only filter.
     */
    public GlFilter baseFilter;
    /**
     * Touch-up renderer built lazily in updateParams; onDraw runs it only when hasMask is set.
     */
    public BeautyRenderer pipeline;

    /**
     * Set when touch-up strengths are not near zero; makes onDraw render pipeline into a pooled
     * framebuffer before anything else.
     */
    public boolean hasMask;
    /**
     * Status of the latest native process call, -1 when the library was not initialized; only 0
     * makes applyBeauty draw the processed texture.
     */
    public int lastResult;

    public BeautyFilterRenderer(Context context) {
        super(context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        BeautyFilterManager mgr = algo;
        Logger2.log("BeautyFilterAlgoLib", "release");
        BeautyFilterLib.getInstance().release();
        mgr.initialized = false;
        if (GlUtils.isInitialized(baseFilter)) {
            GlUtils.destroy(baseFilter);
            baseFilter = null;
        }
        if (GlUtils.isInitialized(pipeline)) {
            GlUtils.destroy(pipeline);
            pipeline = null;
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (params == null) {
            // no parameters
            super.onDraw(textureId, vertexBuffer, texCoordBuffer);
            return;
        }

        if (hasMask) {
            // The pooled buffer at the output size receives the touch-up result and is cleared to
            // transparent before pipeline draws into it.
            TextureFrameBuffer fbo = FrameBufferPool.create(context).obtain(outputWidth, outputHeight);

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo.framebufferId);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            {
                // Size and target are set every frame so the pipeline matches the current output
                // size and writes into this pooled buffer.
                pipeline.onOutputSizeChanged(outputWidth, outputHeight);
                pipeline.outputFrameBuffer = fbo.framebufferId;
                pipeline.onDraw(textureId, vertexBuffer, texCoordBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            // Falls back to the original texture when the pooled buffer is not usable, so the
            // unretouched frame is still drawn.
            int textureId_finalBuffer = isReady(fbo) ? fbo.textureId : textureId;

            if (paramsDirty) {
                // The touch-up buffer is passed on as maskFbo, so native processing takes the
                // framebuffer form of process.
                applyBeauty(fbo, textureId_finalBuffer, vertexBuffer, texCoordBuffer);
            } else {
                super.onDraw(textureId_finalBuffer, vertexBuffer, texCoordBuffer);
            }

            // Returned only after drawing, because applyBeauty and the group draw may both read
            // its texture.
            fbo.returnToPool();
        } else if (paramsDirty) {
            // Without touch-up, maskFbo is null, so applyBeauty hands the library the texture info
            // from params instead.
            applyBeauty(null, textureId, vertexBuffer, texCoordBuffer);
        } else {
            super.onDraw(textureId, vertexBuffer, texCoordBuffer);
        }
    }

    /**
     * Copies sourceTextureId through baseFilter into a pooled buffer, passes that buffer's texture
     * to the native library with the face bitmap and landmark matrix, and draws the result through
     * the group. Status 0 draws the buffer's texture; any other status, including -1 for an
     * uninitialized library, draws the source unchanged.
     */
    public final void applyBeauty(TextureFrameBuffer maskFbo, int sourceTextureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        BeautyFilterManager mgr = algo;

        TextureFrameBuffer beautyInputFrameBuffer = FrameBufferPool.create(context).obtain(outputWidth, outputHeight);
        {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, beautyInputFrameBuffer.framebufferId);
            GLES20.glViewport(0, 0, outputWidth, outputHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            {
                baseFilter.onOutputSizeChanged(outputWidth, outputHeight);
                baseFilter.setOutputFrameBuffer(beautyInputFrameBuffer.framebufferId);
                // Uses the shared full-quad buffers rather than the caller's, so the copy fills
                // the buffer; the caller's buffers are used only for the final draw.
                baseFilter.onDraw(sourceTextureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        // If the copy target is unusable the frame is drawn as given, and lastResult keeps its
        // previous value.
        if(!isReady(beautyInputFrameBuffer)){
            super.onDraw(sourceTextureId, vertexBuffer, texCoordBuffer);
            beautyInputFrameBuffer.returnToPool();
            return;
        }

        // Stays -1 when the library is not initialized, which later selects the source texture.
        int status = -1;
        // A usable touch-up buffer goes to the library directly; otherwise the texture info in
        // params.filter is sent.
        if (isReady(maskFbo)) {

            Bitmap segmentationMaskBitmap = params.bitmap;
            float[] landmarks = params.matrix;
            int beautyOutputTextureId = beautyInputFrameBuffer.textureId;

            if (!mgr.initialized) {
                Logger2.log("BeautyFilterAlgoLib", "process: BeautyFilterAlgoLib is not initialized");
            } else {
                // The texture id passed here is the same one drawn below when the status is 0.
                status = BeautyFilterLib.getInstance().process(maskFbo, segmentationMaskBitmap, landmarks, beautyOutputTextureId);
            }
            lastResult = status;
        } else {

            com.android.algo.beautyFilter.TextureInfo segmentationMaskTextureInfo = params.filter;
            Bitmap segmentationMaskBitmap = params.bitmap;
            float[] landmarks = params.matrix;
            int beautyOutputTextureId = beautyInputFrameBuffer.textureId;

            if (!mgr.initialized) {
                Logger2.log("BeautyFilterAlgoLib", "process: BeautyFilterAlgoLib is not initialized");
            } else {
                status = BeautyFilterLib.getInstance().process(segmentationMaskTextureInfo, segmentationMaskBitmap, landmarks, beautyOutputTextureId);
            }
            lastResult = status;
        }

        // Example: status 0 draws the pooled buffer's texture; status -1 or any other code draws
        // sourceTextureId.
        int result = (lastResult == 0) ? beautyInputFrameBuffer.textureId : sourceTextureId;
        {
            super.onDraw(result, vertexBuffer, texCoordBuffer);
        }
        // Returned after the draw, because the drawn texture may belong to this buffer.
        beautyInputFrameBuffer.returnToPool();
    }

    /**
     * A buffer counts as usable only when it is present, flagged valid, at least 1x1, and has
     * texture and framebuffer ids other than -1.
     */
    public static boolean isReady(TextureFrameBuffer textureFrameBuffer) {
        return textureFrameBuffer != null
                && textureFrameBuffer.isValid
                && textureFrameBuffer.width > 0
                && textureFrameBuffer.height > 0
                && textureFrameBuffer.textureId != -1
                && textureFrameBuffer.framebufferId != -1;
    }

    /**
     * Clears both flags, zeroes all native parameters, stores faceInfo, then sets paramsDirty from
     * plump and lift and hasMask from touch-up. For touch-up it creates the BeautyRenderer once,
     * rebuilds the face-region stages unless the cached set is ready and belongs to the same
     * faceId, and points the intensity and blend passes at the current property and resources. It
     * ends by resetting this group's filters to baseFilter alone.
     */
    public final void updateParams(BeautyFilterProperty params2, FaceInfo2 faceInfo) {
        // deactivate last params
        paramsDirty = false;
        hasMask = false;

        {
            BeautyFilterManager mgr = algo;
            if (!mgr.initialized) {
                Logger2.log("BeautyFilterAlgoLib", "resetParams: BeautyFilterAlgoLib is not initialized");
            } else {
                // Zeroes the same fifteen indices that the plump and lift blocks write, so a block
                // skipped for near-zero strengths leaves no earlier value in the library. An
                // uninitialized library only gets a log.
                BeautyFilterLib.getInstance().switchToImageMode();
                BeautyFilterLib.getInstance().setParam(5, 0.0f);
                BeautyFilterLib.getInstance().setParam(13, 0.0f);
                BeautyFilterLib.getInstance().setParam(12, 0.0f);
                BeautyFilterLib.getInstance().setParam(6, 0.0f);
                BeautyFilterLib.getInstance().setParam(11, 0.0f);
                BeautyFilterLib.getInstance().setParam(14, 0.0f);
                BeautyFilterLib.getInstance().setParam(7, 0.0f);
                BeautyFilterLib.getInstance().setParam(8, 0.0f);
                BeautyFilterLib.getInstance().setParam(10, 0.0f);
                BeautyFilterLib.getInstance().setParam(9, 0.0f);
                BeautyFilterLib.getInstance().setParam(3, 0.0f);
                BeautyFilterLib.getInstance().setParam(2, 0.0f);
                BeautyFilterLib.getInstance().setParam(0, 0.0f);
                BeautyFilterLib.getInstance().setParam(1, 0.0f);
                BeautyFilterLib.getInstance().setParam(4, 0.0f);
            }
        }

        // update to new params
        params = faceInfo;

        // Plump
        PlumpProperty param1 = params2.plumpProperty;
        // Near-zero strengths skip the block, leaving these indices at zero. The manager's
        // setParam takes the value first and the index second.
        if (!param1.isNearZero()) {
            paramsDirty = true;
            algo.setParam(param1.foreheadPlump, 5);
            algo.setParam(param1.browArchPlump, 13);
            algo.setParam(param1.eyeSocketPlump, 12);
            algo.setParam(param1.tearTroughPlump, 6);
            algo.setParam(param1.aegyoSalPlump, 11);
            algo.setParam(param1.appleCheekPlump, 14);
            algo.setParam(param1.cheekPlump, 7);
            algo.setParam(param1.noseBasePlump, 8);
            algo.setParam(param1.mouthCornersPlump, 10);
            algo.setParam(param1.chinPlump, 9);
        }

        // Lift
        LiftProperty param2 = params2.liftProperty;
        // Same rule as the plump block, covering indices 0 to 4.
        if (!param2.isNearZero()) {
            paramsDirty = true;
            algo.setParam(param2.contourLift, 3);
            algo.setParam(param2.foreheadLift, 2);
            algo.setParam(param2.eyesLift, 0);
            algo.setParam(param2.midfaceLift, 1);
            algo.setParam(param2.mouthLift, 4);
        }

        // set BeautyRenderer
        final Context context = this.context;
        {
            TouchUpProperty param3 = params2.touchUpProperty;
            // Touch-up sets only hasMask, not paramsDirty, so with plump and lift at zero onDraw
            // draws the touch-up output without native processing.
            if (!param3.isNearZero()) {

                hasMask = true;

                BeautyRenderer p = pipeline;
                // The renderer and its passes are built once and reused while it stays
                // initialized; p.init runs only after every pass is attached.
                if(!GlUtils.isInitialized(p)){
                    p = new BeautyRenderer(context);
                    p.outputTarget = new BeautyResources();
                    {
                        FilterPipeline mPipeline = new FilterPipeline();
                        FilterPipeline p2 = mPipeline;
                        p2.context = context;
                        p2.smoothEffect = new BeautyMaskDeformation(context);
                        p2.renderer = GlRenderer.getInstance(context);
                        p2.sharpenEffect = HighPassSkinSmoothingFilter.obtain(context, p2.sharpenEffect);
                        if(!GlUtils.isInitialized(p2.colorEffect)) {
                            // Mask-intersection filter. The fragment shader reads an alpha from
                            // each of two textures (mode 0 takes the larger of red and alpha, mode
                            // 1 alpha, any other mode red), multiplies them, and writes mask2's
                            // color scaled by that product. Example: alphas 0.5 and 0.8 give 0.4.
                            DualAlphaTextureFilter c = new DualAlphaTextureFilter(context, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}","precision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform int readAlphaFromTexture;\nuniform int readAlphaFromTexture2;\n\nfloat getAlpha(vec4 color, int readMode) {\n    if (readMode == 0) {\n        // Alpha8 格式：从 max(.r, .a) 读取\n        return max(color.r, color.a);\n    } else if (readMode == 1) {\n        // RGBA 格式：从 .a 通道读取\n        return color.a;\n    } else {\n        // 黑底白色灰度图：从 .r 通道读取\n        return color.r;\n    }\n}\n\nvoid main()\n{\n    highp vec4 mask1 = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 mask2 = texture2D(inputImageTexture2, textureCoordinate2);\n    \n    // 根据配置读取 alpha 值\n    float alpha1 = getAlpha(mask1, readAlphaFromTexture);\n    float alpha2 = getAlpha(mask2, readAlphaFromTexture2);\n    \n    // 交集：两个 alpha 值相乘\n    float resultAlpha = alpha1 * alpha2;\n    \n    // 输出为灰度图，RGB 和 Alpha 通道都使用交集结果\n    gl_FragColor = vec4(mask2.rgb * resultAlpha, resultAlpha);\n}");
                            c.alphaTextureId = 1;
                            c.alphaTexture2Id = 3;
                            c.init();
                            p2.colorEffect = c;
                        }
                        if(!GlUtils.isInitialized(p2.bilateralEffect)) {
                            GaussianBlurFilter b = new GaussianBlurFilter(context);
                            b.init();
                            p2.bilateralEffect = b;
                        }

                        p.filterPipeline = mPipeline;
                    }

                    // The resource and intensity passes take their GlRenderer from the same
                    // getInstance call on the context.
                    PipelineResources p22 = new PipelineResources();
                    p22.context = context;
                    p22.renderer = GlRenderer.getInstance(context);
                    p.pipelineResources = p22;

                    IntensityPass p23 = new IntensityPass();
                    p23.context = context;
                    p23.renderer = GlRenderer.getInstance(context);
                    // Fills lutFilter with a 1x1 opaque black texture when it holds no valid
                    // texture.
                    if(!GlUtils.isTextureValid(p23.lutFilter)) {
                        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        Paint paint = new Paint();
                        paint.setColor(0xFF000000);
                        canvas.drawRect(0, 0, 1, 1, paint);
                        GlTextureInfo g = new GlTextureInfo();
                        p23.lutFilter = g;
                        g.loadBitmap(bitmap, true);
                    }
                    p.intensityPass = p23;

                    p.blendPass = new OverlayRenderer(context);

                    p.init();
                }
                pipeline = p;
                {
                    BeautyResources beautyResources = p.outputTarget;
                    // Cached stage targets are reused only when the last build marked them ready
                    // and was made for the same face id; otherwise every cached target is released
                    // and all twelve are rendered again.
                    if(beautyResources.ready && beautyResources.sessionId == params2.faceDetectInfo.faceId){
                        // 直接复用 filterStage1 ~ filterStage12,忽略参数

                    }else {
                        beautyResources.release();

                        // The crop bounds' full width and height size stage 9, while all other
                        // stages use the reduced working size.
                        Rect cropRect = faceInfo.bounds;
                        int width = cropRect.width();
                        int height = cropRect.height();
                        FilterPipeline smoothPipeline = p.filterPipeline;
                        FaceDetectProperty faceDetectInfo = params2.faceDetectInfo;
                        smoothPipeline.resultFrame = faceInfo;
                        PointF[] points = faceDetectInfo.pointsA;
                        float orientation = faceDetectInfo.orientation[0];
                        // The mesh must be updated from the face points and first orientation
                        // value before any renderMask call below.
                        smoothPipeline.smoothEffect.updateMesh(points, orientation, cropRect);

                        // The working size keeps the aspect ratio with its longer side at most 320
                        int[] size;
                        // Crops within 320 on both sides keep their size, so an empty crop gives a
                        // working size of 0x0.
                        if (width <= 320 && height <= 320) {
                            size = new int[]{width, height};
                        } else {
                            // Example: 640x480 gives scale 0.5 and 320x240; 1000x333 gives
                            // 320x107. The max with 1 keeps a thin crop such as 2000x3, whose
                            // short side rounds to 0, at one pixel.
                            size = new int[2];
                            float scale = (float) 320 / Math.max(width, height);
                            size[0] = Math.max(1, Math.round(width * scale));
                            size[1] = Math.max(1, Math.round(height * scale));
                        }
                        smoothPipeline.width = size[0];
                        smoothPipeline.height = size[1];

                        BeautyResources newResources = new BeautyResources();
                        BeautyMaskDeformation contrastFilter = smoothPipeline.smoothEffect;

                        // Masks 0 to 6 each go through renderMask and applyColorEffect with the
                        // face landmarks, then region passes and renderBilateral; intermediates
                        // are released once read and kept targets go into newResources. Mask 0
                        // gives stage 1 and, after the forehead brightness pass, stage 2.
                        RenderTarget2 filterStep1 = contrastFilter.renderMask(0, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep2 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep1);
                        // Stage 1 is kept and also feeds applyBrightness, so it is not released
                        // here.
                        RenderTarget2 filterStep3 = newResources.filterStage1 = smoothPipeline.renderBilateral(8.0f, filterStep2.textureIds[0]);
                        filterStep1.release();
                        filterStep2.release();
                        FaceInfo2 frame1 = smoothPipeline.resultFrame;
                        RenderTarget2 filterStep4 = smoothPipeline.applyBrightness(frame1.filter.textureId, filterStep3, frame1.touchUpBrightness.averageForeheadBrightness);
                        RenderTarget2 filterStep5 = smoothPipeline.renderBilateral(8.0f, filterStep4.textureIds[0]);
                        filterStep4.release();
                        newResources.filterStage2 = filterStep5;

                        // Mask 1 runs through the lazily created SmoothPassFilter and
                        // renderBilateral with 2.0 into stage 8.
                        RenderTarget2 filterStep6 = contrastFilter.renderMask(1, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep7 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep6);
                        filterStep6.release();
                        Context pipelineContext = smoothPipeline.context;
                        SmoothPassFilter vignetteEffect = smoothPipeline.vignetteEffect;
                        // Filters created here are stored back on the pipeline, so later rebuilds
                        // reuse them.
                        if (!GlUtils.isInitialized(vignetteEffect)) {
                            vignetteEffect = new SmoothPassFilter(pipelineContext, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(pipelineContext, 14));
                            vignetteEffect.init();
                        }
                        smoothPipeline.vignetteEffect = vignetteEffect;
                        // Each one-off pass renders into a pooled target at the working size,
                        // cleared to transparent first, and released after renderBilateral has
                        // read it.
                        RenderTarget2 vignetteTarget = FramebufferPool.getInstance(pipelineContext).obtain(smoothPipeline.width, smoothPipeline.height);
                        int[] vignetteFb = vignetteTarget.frameBufferIds;
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, vignetteFb[0]);
                        GLES20.glViewport(0, 0, smoothPipeline.width, smoothPipeline.height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        smoothPipeline.vignetteEffect.onOutputSizeChanged(smoothPipeline.width, smoothPipeline.height);
                        GlRenderer renderer = smoothPipeline.renderer;
                        SmoothPassFilter smoothPass = smoothPipeline.vignetteEffect;
                        int maskTextureId = filterStep7.textureIds[0];
                        int vignetteFbId = vignetteFb[0];
                        FloatBuffer vertexBuffer = GlQuadBuffers.vertexBuffer;
                        FloatBuffer texCoordBuffer = GlQuadBuffers.texCoordBuffer;
                        renderer.render(smoothPass, maskTextureId, vignetteFbId, vertexBuffer, texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        RenderTarget2 filterStep8 = smoothPipeline.renderBilateral(2.0f, vignetteTarget.textureIds[0]);
                        filterStep7.release();
                        vignetteTarget.release();
                        newResources.filterStage8 = filterStep8;

                        // Mask 2 follows the same pattern with ShapePassFilter into stage 7.
                        RenderTarget2 filterStep9 = contrastFilter.renderMask(2, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep10 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep9);
                        filterStep9.release();
                        ShapePassFilter lutEffect = smoothPipeline.lutEffect;
                        if (!GlUtils.isInitialized(lutEffect)) {
                            lutEffect = new ShapePassFilter(pipelineContext, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(pipelineContext, 28));
                            lutEffect.init();
                        }
                        smoothPipeline.lutEffect = lutEffect;
                        RenderTarget2 lutTarget = FramebufferPool.getInstance(pipelineContext).obtain(smoothPipeline.width, smoothPipeline.height);
                        int[] lutFb = lutTarget.frameBufferIds;
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, lutFb[0]);
                        GLES20.glViewport(0, 0, smoothPipeline.width, smoothPipeline.height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        smoothPipeline.lutEffect.onOutputSizeChanged(smoothPipeline.width, smoothPipeline.height);
                        smoothPipeline.renderer.render(smoothPipeline.lutEffect, filterStep10.textureIds[0], lutFb[0], vertexBuffer, texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        RenderTarget2 filterStep11 = smoothPipeline.renderBilateral(2.0f, lutTarget.textureIds[0]);
                        filterStep10.release();
                        lutTarget.release();
                        newResources.filterStage7 = filterStep11;

                        // Mask 3 gives stage 5 and, after the cheek brightness pass, stage 3.
                        RenderTarget2 filterStep12 = contrastFilter.renderMask(3, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep13 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep12);
                        RenderTarget2 filterStep14 = newResources.filterStage5 = smoothPipeline.renderBilateral(8.0f, filterStep13.textureIds[0]);
                        filterStep12.release();
                        filterStep13.release();
                        FaceInfo2 frame2 = smoothPipeline.resultFrame;
                        RenderTarget2 filterStep15 = smoothPipeline.applyBrightness(frame2.filter.textureId, filterStep14, frame2.touchUpBrightness.averageCheekBrightness);
                        RenderTarget2 filterStep16 = smoothPipeline.renderBilateral(8.0f, filterStep15.textureIds[0]);
                        filterStep15.release();
                        newResources.filterStage3 = filterStep16;

                        // Mask 4 gives stage 4, which then becomes the second texture of the nose
                        // brightness pass that produces stage 10.
                        RenderTarget2 filterStep17 = contrastFilter.renderMask(4, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep18 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep17);
                        RenderTarget2 filterStep19 = newResources.filterStage4 = smoothPipeline.renderBilateral(8.0f, filterStep18.textureIds[0]);
                        filterStep17.release();
                        filterStep18.release();
                        FaceInfo2 frame3 = smoothPipeline.resultFrame;
                        int sourceTextureId = frame3.filter.textureId;
                        float brightness = frame3.touchUpBrightness.averageNoseBrightness;
                        AverageBrightnessFilter averageBrightnessFilter = smoothPipeline.averageBrightnessFilter;
                        if (!GlUtils.isInitialized(averageBrightnessFilter)) {
                            averageBrightnessFilter = new AverageBrightnessFilter(pipelineContext, "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}", GPUImageNativeLibrary.getShader(pipelineContext, 4));
                            // 0.5 is only the starting value; each rebuild overwrites it with the
                            // clamped nose brightness.
                            averageBrightnessFilter.averageBrightness = 0.5f;
                            averageBrightnessFilter.init();
                        }
                        smoothPipeline.averageBrightnessFilter = averageBrightnessFilter;
                        RenderTarget2 brightnessTarget = FramebufferPool.getInstance(pipelineContext).obtain(smoothPipeline.width, smoothPipeline.height);
                        int[] brightnessFb = brightnessTarget.frameBufferIds;
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, brightnessFb[0]);
                        GLES20.glViewport(0, 0, smoothPipeline.width, smoothPipeline.height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        smoothPipeline.averageBrightnessFilter.setSecondTexture(filterStep19.textureIds[0], true);
                        AverageBrightnessFilter brightnessPass = smoothPipeline.averageBrightnessFilter;
                        // The brightness is clamped to [0.01, 1]
                        brightnessPass.setFloat(brightnessPass.averageBrightness = Math.max(0.01f, Math.min(1.0f, brightness)), brightnessPass.averageBrightnessLocation);
                        smoothPipeline.averageBrightnessFilter.onOutputSizeChanged(smoothPipeline.width, smoothPipeline.height);
                        // Here the face texture is the main input and stage 4 the second, unlike
                        // the other passes, which read the color-effect output.
                        smoothPipeline.renderer.render(smoothPipeline.averageBrightnessFilter, sourceTextureId, brightnessFb[0], vertexBuffer, texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        RenderTarget2 filterStep20 = smoothPipeline.renderBilateral(4.0f, brightnessTarget.textureIds[0]);
                        brightnessTarget.release();
                        newResources.filterStage10 = filterStep20;

                        // Mask 5 runs through ShaderFilter and renderBilateral with 6.0 into stage
                        // 11.
                        RenderTarget2 filterStep21 = contrastFilter.renderMask(5, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep22 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep21);
                        filterStep21.release();
                        ShaderFilter shaderFilter = smoothPipeline.shaderFilter;
                        if (!GlUtils.isInitialized(shaderFilter)) {
                            shaderFilter = new ShaderFilter(pipelineContext, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(pipelineContext, 66));
                            shaderFilter.init();
                        }
                        smoothPipeline.shaderFilter = shaderFilter;
                        RenderTarget2 shaderTarget = FramebufferPool.getInstance(pipelineContext).obtain(smoothPipeline.width, smoothPipeline.height);
                        int[] shaderFb = shaderTarget.frameBufferIds;
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, shaderFb[0]);
                        GLES20.glViewport(0, 0, smoothPipeline.width, smoothPipeline.height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        smoothPipeline.shaderFilter.onOutputSizeChanged(smoothPipeline.width, smoothPipeline.height);
                        smoothPipeline.renderer.render(smoothPipeline.shaderFilter, filterStep22.textureIds[0], shaderFb[0], vertexBuffer, texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        RenderTarget2 filterStep23 = smoothPipeline.renderBilateral(6.0f, shaderTarget.textureIds[0]);
                        filterStep22.release();
                        shaderTarget.release();
                        newResources.filterStage11 = filterStep23;

                        // Mask 6 gives stage 6 and, after the chin brightness pass, stage 12.
                        RenderTarget2 filterStep24 = contrastFilter.renderMask(6, smoothPipeline.width, smoothPipeline.height);
                        RenderTarget2 filterStep25 = smoothPipeline.applyColorEffect(smoothPipeline.resultFrame.landmarkInfo, filterStep24);
                        RenderTarget2 filterStep26 = newResources.filterStage6 = smoothPipeline.renderBilateral(8.0f, filterStep25.textureIds[0]);
                        filterStep24.release();
                        filterStep25.release();
                        FaceInfo2 frame4 = smoothPipeline.resultFrame;
                        RenderTarget2 filterStep27 = smoothPipeline.applyBrightness(frame4.filter.textureId, filterStep26, frame4.touchUpBrightness.averageChinBrightness);
                        RenderTarget2 filterStep28 = smoothPipeline.renderBilateral(8.0f, filterStep27.textureIds[0]);
                        filterStep27.release();
                        newResources.filterStage12 = filterStep28;

                        // The cache check above can succeed on a later call only if the validity
                        // check at the end sets ready.
                        p.outputTarget = newResources;
                        newResources.sessionId = params2.faceDetectInfo.faceId;

                        PipelineResources resourcesPass = p.pipelineResources;
                        int faceTextureId = faceInfo.filter.textureId;
                        Context resourcesContext = resourcesPass.context;
                        // Stage 9 is the face texture drawn through HighPassSkinSmoothingFilter at
                        // the full crop size, with no bilateral pass afterwards.
                        resourcesPass.effect = HighPassSkinSmoothingFilter.obtain(resourcesContext, resourcesPass.effect);
                        RenderTarget2 fullTarget = FramebufferPool.getInstance(resourcesContext).obtain(width, height);
                        int[] fullFb = fullTarget.frameBufferIds;
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fullFb[0]);
                        GLES20.glViewport(0, 0, width, height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        resourcesPass.effect.onOutputSizeChanged(width, height);
                        resourcesPass.renderer.render(resourcesPass.effect, faceTextureId, fullFb[0], vertexBuffer, texCoordBuffer);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                        newResources.filterStage9 = fullTarget;

                        BeautyResources builtResources = p.outputTarget;
                        // ready is true only when all twelve stage targets are valid; one invalid
                        // target forces a full rebuild on the next call, even for the same face.
                        builtResources.ready = GlUtils.isValid(builtResources.filterStage1) && GlUtils.isValid(builtResources.filterStage5)
                                && GlUtils.isValid(builtResources.filterStage4) && GlUtils.isValid(builtResources.filterStage6)
                                && GlUtils.isValid(builtResources.filterStage9) && GlUtils.isValid(builtResources.filterStage2)
                                && GlUtils.isValid(builtResources.filterStage7) && GlUtils.isValid(builtResources.filterStage8)
                                && GlUtils.isValid(builtResources.filterStage3) && GlUtils.isValid(builtResources.filterStage10)
                                && GlUtils.isValid(builtResources.filterStage11) && GlUtils.isValid(builtResources.filterStage12);
                    }
                }

                IntensityPass intensityPass = p.intensityPass;
                BeautyResources currentResources = p.outputTarget;
                // Property and resources are assigned on every call, cache hits included, so new
                // touch-up strengths apply without rebuilding the stages.
                intensityPass.transformFilter = param3;
                intensityPass.outputTarget = currentResources;
                OverlayRenderer blendPass = p.blendPass;
                blendPass.touchUpProperty = param3;
                blendPass.resources = currentResources;
                ArrayList rendererFilters = p.filters;
                // The renderer's own list gets an InputSizeFilter only while empty; its merged
                // list is then rebuilt.
                if (rendererFilters == null || rendererFilters.isEmpty()) {
                    ArrayList rendererMergedFilters = p.mergedFilters;
                    if (rendererMergedFilters != null) {
                        rendererMergedFilters.clear();
                    }
                    if (rendererFilters != null) {
                        rendererFilters.clear();
                    }
                    rendererFilters.add(p.frameBuffer = InputSizeFilter.getOrCreate(p.context, p.frameBuffer));
                    p.updateMergedFilters();
                }
            }
        }

        // This group's lists are cleared and refilled with baseFilter alone on every call, so
        // repeated updates do not stack filters; getOrCreate receives the current baseFilter.
        ArrayList mergedFilters = this.mergedFilters;
        if (mergedFilters != null) {
            mergedFilters.clear();
        }
        ArrayList filters = this.filters;
        if (filters != null) {
            filters.clear();
        }
        addFilter(this.baseFilter = InputSizeFilter.getOrCreate(context, this.baseFilter));
    }
}
