/*
 * Softens dark areas under the eyes with the AutoFaceBeauty black-eye model, then blends the
 * result over the input by a per-face strength. An uncached onDraw renders the input offscreen,
 * reads it back as a bitmap and runs the model with the face's landmark points. It then chains
 * three shader passes: a blend of mask and model image, a soft-light pass weighted by the model's
 * outWeight, and a preprocess pass that yields the final image. The soft-light result goes to
 * PreProcessInfoCache slot 9 and into blackEyeTexture, and the final image goes to slot 4. A
 * cached onDraw reads slot 4 and mixes it with the input through BlendWeightFilter2 at weight 1 -
 * strength.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.brush2.PreProcessInfoCache;
import app.detect.ParsedFaceInfo;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.LogUtil;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import com.jalralin.process.R;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.alnolix.midaza.utils.CommonUtils;
import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;
import aimodel.AiModelConfig;
import face.gl.FaceAdjustPassFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FramebufferPool;
import gpu.FrameBuffer;
import gpu.RenderTarget2;
import logging.Logger2;
import debug.DebugLogger;
import app.progress.ProgressListener;

import java.nio.FloatBuffer;
import java.util.ArrayList;

public final class BlackElroBex extends FilterGroup {
    /**
     * Shared per-face cache; slot 4 holds the final result and its strength, and slot 9 holds a
     * copy of the soft-light pass.
     */
    public PreProcessInfoCache faceRecord;
    /**
     * Supplies faceId and relativePoints, the landmarks sent to the model.
     */
    public ParsedFaceInfo faceInfo;
    /**
     * Soft-light pass read back into a texture; drawn directly when no usable cached result
     * exists.
     */
    public GlTextureInfo blackEyeTexture;
    /**
     * Model mask texture; it is released after every onDraw.
     */
    public GlTextureInfo blackEyeInput;
    /**
     * Slot 4 framebuffer, fetched only on the cached path.
     */
    public FrameBuffer blackEyeFrameBuffer;
    public GlFilter passFilter;
    /**
     * Renders the input texture offscreen so it can be read back as the model's source bitmap.
     */
    public FaceAdjustPassFilter inputFilter;
    public ShaderFilterPrimary blendFilter;
    public BlendWeightFilter softLightFilter;
    public ShaderFilterSecondary preprocessFilter;
    /**
     * Mixes the cached result with the input at weight 1 - strength; created lazily by
     * ensureSmoothFilter.
     */
    public BlendWeightFilter2 outputFilter;
    /**
     * When true, onDraw reuses slot 4 instead of running the model; createIfNeeded starts it at
     * false.
     */
    public boolean useCachedResult;
    public ProgressListener callback;

    public BlackElroBex(Context context) {
        super(context);
    }

    /**
     * Reuses filter when GlUtils reports it ready; otherwise builds and inits a new one wired to
     * the shared cache. A fresh instance always gets a new pass filter here.
     */
    public static BlackElroBex createIfNeeded(Context context, BlackElroBex filter) {
        BlackElroBex gpuAIAdjustBlackElroBex;
        if (GlUtils.isReady(filter)) {
            gpuAIAdjustBlackElroBex = filter;
        } else {
            gpuAIAdjustBlackElroBex = new BlackElroBex(context);
            gpuAIAdjustBlackElroBex.faceRecord = PreProcessInfoCache.getInstance();
            gpuAIAdjustBlackElroBex.faceInfo = new ParsedFaceInfo();
            gpuAIAdjustBlackElroBex.useCachedResult = false;
            if (!GlUtils.isReady(gpuAIAdjustBlackElroBex.passFilter)) {
                gpuAIAdjustBlackElroBex.passFilter = new GlFilter(gpuAIAdjustBlackElroBex.context);
                gpuAIAdjustBlackElroBex.passFilter.init();
            }
            gpuAIAdjustBlackElroBex.callback = CommonUtils.countryHelper;
            gpuAIAdjustBlackElroBex.init();
        }
        return gpuAIAdjustBlackElroBex;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (GlUtils.isReady(this.inputFilter)) {
            GlUtils.destroy(this.inputFilter);
            this.inputFilter = null;
        }
        if (GlUtils.isReady(this.blendFilter)) {
            GlUtils.destroy(this.blendFilter);
            this.blendFilter = null;
        }
        if (GlUtils.isReady(this.softLightFilter)) {
            GlUtils.destroy(this.softLightFilter);
            this.softLightFilter = null;
        }
        if (GlUtils.isReady(this.preprocessFilter)) {
            GlUtils.destroy(this.preprocessFilter);
            preprocessFilter = null;
        }
        if (GlUtils.isReady(outputFilter)) {
            GlUtils.destroy(outputFilter);
            outputFilter = null;
        }
        if (GlUtils.isTextureValid(blackEyeTexture)) {
            GlUtils.releaseTexture(blackEyeTexture);
        }
        if (GlUtils.isTextureValid(blackEyeInput)) {
            GlUtils.releaseTexture(blackEyeInput);
        }
        if (GlUtils.isFrameBufferValid(blackEyeFrameBuffer)) {
            blackEyeFrameBuffer = null;
        }
    }

    @Override
    public final void onDraw(int inputTexture, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        PreProcessInfoCache prepareHelper = this.faceRecord;
        if (this.useCachedResult) {
            this.blackEyeFrameBuffer = prepareHelper.getPreProcessInfo(this.faceInfo.faceId, 4);
        } else {
            Context context = this.context;
            if (!GlUtils.isReady(this.inputFilter)) {
                this.inputFilter = new FaceAdjustPassFilter(context);
                this.inputFilter.init();
            }
            int width = this.outputWidth;
            int height = this.outputHeight;
            // Render the input offscreen and read it back as the model's source image
            RenderTarget2 frameBuffer = FramebufferPool.getInstance(context).obtain(width,height);
            // 36160 is GL_FRAMEBUFFER, and the 16384 | 256 clear below resets colour and depth.
            GLES20.glBindFramebuffer(36160, frameBuffer.frameBufferIds[0]);
            this.inputFilter.outputWidth = width;
            this.inputFilter.outputHeight = height;
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16384 | 256);
            this.inputFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // Reads the whole target from origin (0, 0) into a bitmap; the bitmap and the pooled
            // target are freed at the end of the uncached path.
            Bitmap bitmap = BitmapCropper.cropToBitmap(frameBuffer, frameBuffer.width, frameBuffer.height, 0, 0);

            int faceID = this.faceInfo.faceId;
            Logger2.log("GPUAIBlackElroBex", "blackEyeForwardIfNeed start....");
            String modelDir = AiModelConfig.modelDir;
            int deviceQuality = AiModelConfig.deviceQuality;
            // A device quality of 0 is raised to 1 before init, so the model never receives 0.
            if (deviceQuality == 0) {
                deviceQuality = 1;
            }
            int deviceQuality2 = deviceQuality;
            Logger2.log("GPUAIBlackElroBex", "blackEyeInitIfNeed start....");
            Logger2.log("GPUAIBlackElroBex", "blackEyeInitIfNeed modelDir: " + modelDir + " deviceQuality: " + deviceQuality2);
            // Init and release bracket each forward pass, so the model is loaded again on every
            // uncached draw.
            boolean initSuccess = AutoFaceBeauty.faceBlackEyeInit(modelDir, deviceQuality2);
            LogUtil.logFlag("blackEyeInitIfNeed finish.... init result: ", "GPUAIBlackElroBex", initSuccess);
            // Init failure drops the earlier soft-light texture so stale output is not drawn.
            if (!initSuccess) {
                GlUtils.releaseTexture(this.blackEyeTexture);
            } else {
                // Three outputs sized to the readback bitmap: two 8-bit alpha masks and one colour
                // image.
                Bitmap grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap grayBitmapOut = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
                Bitmap originalBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // Landmarks are flattened into x,y pairs, e.g. points (0.2, 0.3) and (0.5, 0.6)
                // become [0.2, 0.3, 0.5, 0.6].
                PointF3D[] arrPF = this.faceInfo.relativePoints;
                ArrayList list = new ArrayList();
                for (int pointIndex = 0; pointIndex < arrPF.length; pointIndex++) {
                    list.add(Float.valueOf(arrPF[pointIndex].x));
                    list.add(Float.valueOf(arrPF[pointIndex].y));
                }
                float[] facefpoints = new float[list.size()];
                for (int index = 0; index < list.size(); index++) {
                    facefpoints[index] = ((Float) list.get(index)).floatValue();
                }
                ForwardResult forwardResult = AutoFaceBeauty.faceBlackEyeForward(bitmap, facefpoints, grayBitmap, grayBitmapOut, originalBitmap);
                Logger2.log("GPUAIBlackElroBex", "blackEyeForwardIfNeed finish.... result: " + forwardResult.resultCode);
                Logger2.log("GPUAIBlackElroBex", "faceBlackEyeRelease start....");
                AutoFaceBeauty.faceBlackEyeRelease();
                Logger2.log("GPUAIBlackElroBex", "faceBlackEyeRelease finish....");
                // resultCode 0 marks success; any other code releases the soft-light texture and
                // recycles all three outputs.
                if (forwardResult.resultCode == 0) {
                    if (!GlUtils.isTextureValid(this.blackEyeInput)) {
                        this.blackEyeInput = new GlTextureInfo();
                    }
                    this.blackEyeInput.loadBitmap(grayBitmap, true);
                    // The second mask is not read afterwards and is recycled at once.
                    ImageUtils.recycleBitmap(grayBitmapOut);
                    GlTextureInfo textureInfo = new GlTextureInfo();
                    textureInfo.loadBitmap(originalBitmap, true);
                    GlTextureInfo inputFrame = this.blackEyeInput;
                    if (!GlUtils.isReady(this.blendFilter)) {
                        // The blend pass uses a pass-through vertex shader given inline and a
                        // fragment shader loaded from a raw resource.
                        this.blendFilter = new ShaderFilterPrimary(context,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawShader( R.raw.gpu_ai_blackeye_blend_fragment_filter, context));
                        this.blendFilter.init();
                    }
                    int mask = inputFrame.texId;
                    int source = textureInfo.texId;
                    int viewWidth = this.outputWidth;
                    int viewHeight = this.outputHeight;
                    RenderTarget2 renderTarget2 = FramebufferPool.getInstance(context).obtain(viewWidth,viewHeight);
                    GLES20.glBindFramebuffer(36160, renderTarget2.frameBufferIds[0]);
                    this.blendFilter.onOutputSizeChanged(viewWidth, viewHeight);
                    // The mask goes in as the input texture and the model's colour image as the
                    // third texture, while inputTexture is the texture drawn.
                    this.blendFilter.setInputTexture(mask, true);
                    (this.blendFilter).setThirdTexture(source);
                    GLES20.glViewport(0, 0, viewWidth, viewHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(16384 | 256);
                    FloatBuffer vbo = GlQuadBuffers.vertexBuffer;
                    FloatBuffer texCoord = GlQuadBuffers.texCoordBuffer;
                    this.blendFilter.onDraw(inputTexture, vbo, texCoord);
                    // The soft-light pass, slot 9 and blackEyeTexture depend on a valid blend
                    // target.
                    if (GlUtils.isRenderTargetValid(renderTarget2)) {
                        int blendedTexture = renderTarget2.textureIds[0];
                        inputFrame = this.blackEyeInput;
                        // The model's outWeight sets how strongly the soft-light pass applies.
                        float weight = forwardResult.outWeight;
                        if (!GlUtils.isReady(this.softLightFilter)) {
                            this.softLightFilter = new BlendWeightFilter(context,
                                    GlUtils.readRawShader(R.raw.gpu_ai_blackeye_soft_light_fragment_filter, context));
                            this.softLightFilter.init();
                        }
                        BlendWeightFilter blendWeightFilter = this.softLightFilter;
                        blendWeightFilter.setFloat(weight, blendWeightFilter.uBlendWeightLocation);
                        mask = inputFrame.texId;
                        viewWidth = this.outputWidth;
                        viewHeight = this.outputHeight;
                        RenderTarget2 renderTarget = FramebufferPool.getInstance(context).obtain(viewWidth,viewHeight);
                        GLES20.glBindFramebuffer(36160, renderTarget.frameBufferIds[0]);
                        this.softLightFilter.onOutputSizeChanged(viewWidth, viewHeight);
                        this.softLightFilter.setInputTexture(mask, true);
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(16384 | 256);
                        // The soft-light pass draws over the blended texture with the mask bound
                        // as its input.
                        this.softLightFilter.onDraw(blendedTexture, vbo, texCoord);
                        if (GlUtils.isRenderTargetValid(renderTarget)) {
                            mask = renderTarget.textureIds[0];
                            width = this.outputWidth;
                            height = this.outputHeight;
                            // Copies the soft-light result through passFilter into a long-lived
                            // framebuffer that replaces, and releases, any earlier slot 9 entry
                            // for the face.
                            FrameBuffer outputFrameBuffer = FrameBufferAllocator.allocate(width,height);
                            GLES20.glBindFramebuffer(36160, outputFrameBuffer.frameBufferIds[0]);
                            this.passFilter.outputWidth=width;
                            this.passFilter.outputHeight=height;
                            GLES20.glViewport(0, 0, width, height);
                            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                            GLES20.glClear(16384 | 256);
                            this.passFilter.onDraw(mask, vbo, texCoord);
                            if (GlUtils.isFrameBufferValid(outputFrameBuffer)) {
                                FrameBuffer preProcessInfo = prepareHelper.getPreProcessInfo(faceID, 9);
                                if (GlUtils.isFrameBufferValid(preProcessInfo)) {
                                    preProcessInfo.release();
                                }
                                prepareHelper.setPreProcessInfo(faceID, 9, outputFrameBuffer);
                            }
                        }
                        // The soft-light result is also read back into blackEyeTexture before both
                        // pooled targets are released.
                        Bitmap grayBitmapForBlur = BitmapCropper.cropToBitmap(renderTarget, renderTarget.width, renderTarget.height, 0, 0);
                        if (this.blackEyeTexture == null) {
                            this.blackEyeTexture = new GlTextureInfo();
                        }
                        this.blackEyeTexture.loadBitmap(grayBitmapForBlur, true);
                        renderTarget.release();
                        renderTarget2.release();
                    }
                    // The preprocess pass needs the soft-light texture; without it slot 4 keeps
                    // its earlier content.
                    if (GlUtils.isTextureValid(this.blackEyeTexture)) {
                        inputFrame = this.blackEyeInput;
                        GlTextureInfo softLightTexture = this.blackEyeTexture;
                        if (!GlUtils.isReady(this.preprocessFilter)) {
                            this.preprocessFilter = new ShaderFilterSecondary(context,
                                    "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawShader(R.raw.gpu_ai_blackeye_preprocess_fragment_filter, context));
                            this.preprocessFilter.init();
                        }
                        mask = inputFrame.texId;
                        source = softLightTexture.texId;
                        viewWidth = this.outputWidth;
                        viewHeight = this.outputHeight;
                        // The preprocess pass draws inputTexture with the mask and soft-light
                        // textures bound. Its framebuffer replaces, and releases, the previous
                        // slot 4 entry.
                        FrameBuffer preprocessFrameBuffer = FrameBufferAllocator.allocate(viewWidth,viewHeight);
                        GLES20.glBindFramebuffer(36160, preprocessFrameBuffer.frameBufferIds[0]);
                        this.preprocessFilter.onOutputSizeChanged(viewWidth, viewHeight);
                        this.preprocessFilter.setInputTexture(mask, true);
                        (this.preprocessFilter).setThirdTexture(source);
                        GLES20.glViewport(0, 0, viewWidth, viewHeight);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(16384 | 256);
                        this.preprocessFilter.onDraw(inputTexture, vbo, texCoord);
                        FrameBuffer previousPreprocess = prepareHelper.getPreProcessInfo(faceID, 4);
                        if (GlUtils.isFrameBufferValid(previousPreprocess)) {
                            previousPreprocess.release();
                        }
                        prepareHelper.setPreProcessInfo(faceID, 4, preprocessFrameBuffer);
                    }
                    // The model's colour texture served only the blend pass and is released here.
                    textureInfo.release();
                } else {
                    StringBuilder stringBuilder = new StringBuilder("blackEyeForwardIfNeed failed, result: ");
                    DebugLogger.log(forwardResult.resultCode, "GPUAIBlackElroBex", stringBuilder);
                    GlUtils.releaseTexture(this.blackEyeTexture);
                    ImageUtils.recycleAll(grayBitmap, grayBitmapOut, originalBitmap);
                }
            }
           // The readback bitmap and its pooled target are freed whatever the model outcome.
           ImageUtils.recycleBitmap(bitmap);
            frameBuffer.release();
            // Reports progress value 9 to the listener after each uncached draw.
            if (this.callback != null) {
                this.callback.onProgress(9);
            }
        }
        // The cached branch needs useCachedResult and a valid slot 4 framebuffer. It mixes slot 4
        // with inputTexture through outputFilter into a temporary framebuffer, released after the
        // group draws from it.
        if (this.useCachedResult && GlUtils.isFrameBufferValid(this.blackEyeFrameBuffer)) {
            ensureSmoothFilter();
            StringBuilder stringBuilder = new StringBuilder("onDraw output textureId ");
            stringBuilder.append(inputTexture);
            stringBuilder.append(" frameBufferImgBlackEye ");
            DebugLogger.log(this.blackEyeFrameBuffer.textureIds[0], "GPUAIBlackElroBex", stringBuilder);
            int cachedTexture = this.blackEyeFrameBuffer.textureIds[0];
            int viewWidth = this.outputWidth;
            int viewHeight = this.outputHeight;
            FrameBuffer fb = FrameBufferAllocator.allocate(viewWidth,viewHeight);
            GLES20.glBindFramebuffer(36160, fb.frameBufferIds[0]);
            (this.outputFilter).setInputTexture(cachedTexture, true);
            this.outputFilter.onOutputSizeChanged(viewWidth, viewHeight);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16384 | 256);
            this.outputFilter.onDraw(inputTexture, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            StringBuilder stringBuilder2 = new StringBuilder("onDraw output frameBufferOut ");
            DebugLogger.log(fb.textureIds[0], "GPUAIBlackElroBex", stringBuilder2);
            super.onDraw(fb.textureIds[0], vertexBuffer, texCoordBuffer);
            if (GlUtils.isFrameBufferValid(fb)) {
              fb.release();
            }
        } else if (GlUtils.isTextureValid(this.blackEyeTexture)) {
           Logger2.log("GPUAIBlackElroBex", "onDraw output  textureInfoInWrinkle " + this.blackEyeTexture.toString());
            super.onDraw(this.blackEyeTexture.texId, vertexBuffer, texCoordBuffer);
        } else {
            super.onDraw(inputTexture, vertexBuffer, texCoordBuffer);
        }
        // The mask and the four model-path filters are freed after every draw; only outputFilter
        // and passFilter are kept between draws.
        if (GlUtils.isTextureValid(this.blackEyeInput)) {
            GlUtils.releaseTexture(this.blackEyeInput);
        }
        if (GlUtils.isReady(this.inputFilter)) {
            GlUtils.destroy(this.inputFilter);
        }
        if (GlUtils.isReady(this.blendFilter)) {
            GlUtils.destroy(this.blendFilter);
        }
        if (GlUtils.isReady(this.softLightFilter)) {
            GlUtils.destroy(this.softLightFilter);
        }
        if (GlUtils.isReady(this.preprocessFilter)) {
            GlUtils.destroy(this.preprocessFilter);
        }
    }

    /**
     * Reapplies the strength stored in slot 4, e.g. a stored 0.25 gives blend weight 0.75.
     */
    public final void applySmoothing() {
        ensureSmoothFilter();
        float strength2 = (float) 1.0 - this.faceRecord.getFloatValue(this.faceInfo.faceId, 4);
        (outputFilter).setBlendWeight(strength2);
        refreshRenderList();
    }

    public final void ensureSmoothFilter() {
        if (!GlUtils.isReady(this.outputFilter)) {
            this.outputFilter = new BlendWeightFilter2(this.context);
            this.outputFilter.init();
        }
    }

    /**
     * Rebuilds the render list so it holds only passFilter, sized to the current output, then
     * merges it again.
     */
    public final void refreshRenderList() {
        ArrayList list = this.mergedFilters;
        if (list != null) {
            list.clear();
        }
        ArrayList list2 = this.filters;
        if (list2 != null) {
            list2.clear();
        }
        if (list2.size() == 0) {
            if (!GlUtils.isReady(this.passFilter)) {
                this.passFilter = new GlFilter(this.context);
                this.passFilter.init();
            }
            GlFilter filter = this.passFilter;
            filter.outputWidth=this.outputWidth;
            filter.outputHeight=this.outputHeight;
           list2.add(filter);
        }
        updateMergedFilters();
    }

    /**
     * Stores strength in slot 4 for the face and sets the blend weight to 1 - strength, so
     * strength 1.0 gives weight 0.
     */
    public final void setStrength(float strength) {
        ensureSmoothFilter();
        faceRecord.setFloatValue(faceInfo.faceId, 4, strength);
        float weight = (float) 1.0 - strength;
        outputFilter.setBlendWeight(weight);
        refreshRenderList();
    }
}
