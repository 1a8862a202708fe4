/*
 * Runs an AI skin-smoothing model on the incoming texture, caches the result per face, and later
 * blends that cached result back over the input at an adjustable strength. With buffingEnabled
 * false, onDraw makes the model's mask, renders a soft-light pass and an AcneFilter2 pass, and
 * stores the final framebuffer in smoothManager under (faceConfig.faceId, 1). With buffingEnabled
 * true, it fetches that framebuffer and mixes it with the input through outputFilter, whose weight
 * comes from setStrength or applyStrength. Instances should come from create, which sets
 * smoothManager, faceConfig and cachedFilter before onDraw needs them. The per-pass sub-filters
 * are destroyed after every draw and rebuilt lazily on the next one.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.alnolix.midaza.utils.CommonUtils;
import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;

import java.nio.FloatBuffer;

import aimodel.AiModelConfig;
import app.brush2.PreProcessInfoCache;
import app.detect.ParsedFaceInfo;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.LogUtil;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import debug.DebugLogger;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import app.progress.ProgressListener;
import logging.Logger2;

import static app.gl.GlUtils.destroyFilter;
import static app.gl.GlUtils.isFrameBufferValid;
import static app.gl.GlUtils.isInitialized;
import static app.gl.GlUtils.isRenderTargetValid;
import static app.gl.GlUtils.isTextureValid;
import static app.gl.GlUtils.releaseTexture;

public final class GpuSmoothFilter extends FilterGroup {
    /**
     * Shared per-face store; key (faceId, 1) holds both the finished smoothing framebuffer and the
     * strength float.
     */
    public PreProcessInfoCache smoothManager;
    /**
     * Cached result fetched in blend mode; stays null until a blend-mode draw runs.
     */
    public FrameBuffer buffingFrame;
    /**
     * GPU copy of the model's ALPHA_8 output; released at the end of every onDraw.
     */
    public GlTextureInfo smoothTexture;
    /**
     * Soft-light pass result read back to a texture; it outlives the draw and is the output in
     * produce mode.
     */
    public GlTextureInfo wrinkleTexture;
    /**
     * False runs the model and fills the cache; true only blends the cached result with the input.
     */
    public boolean buffingEnabled;
    public GlFilter smoothFilter;
    public SoftLightFilter faceFilter;
    public AcneFilter2 beautyFilter;
    public BlendWeightFilter2 outputFilter;
    /**
     * Pass-through filter that updateFilters installs as the group's only child.
     */
    public GlFilter cachedFilter;

    public ProgressListener progressListener;

    public ParsedFaceInfo faceConfig;

    /**
     * Returns the given filter unchanged if it is initialized; otherwise builds a new one, so
     * callers must keep the returned instance.
     */
    public static GpuSmoothFilter create(Context context, GpuSmoothFilter filter) {
        if (isInitialized(filter)) {
            return filter;
        }
        GpuSmoothFilter filter2 = new GpuSmoothFilter(context);
        filter2.smoothManager = PreProcessInfoCache.getInstance();
        filter2.faceConfig = new ParsedFaceInfo();
        filter2.buffingEnabled = false;
        if (!isInitialized(filter2.cachedFilter)) {
            filter2.cachedFilter = new GlFilter(filter2.context);
            filter2.cachedFilter.init();
        }
        // The listener receives onProgress(4) after each model pass.
        filter2.progressListener = CommonUtils.countryHelper;
        filter2.init();
        return filter2;
    }

    public GpuSmoothFilter(Context context) {
        super(context);
    }

    /**
     * Releases sub-filters and textures; buffingFrame is only dropped, not destroyed, because the
     * same object remains stored in smoothManager.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (isInitialized(smoothFilter)) {
            destroyFilter(smoothFilter);
            smoothFilter = null;
        }
        if (isInitialized(faceFilter)) {
            destroyFilter(faceFilter);
            faceFilter = null;
        }
        if (isInitialized(beautyFilter)) {
            destroyFilter(beautyFilter);
            beautyFilter = null;
        }
        if (isInitialized(outputFilter)) {
            destroyFilter(outputFilter);
            outputFilter = null;
        }
        if (isTextureValid(wrinkleTexture)) {
            releaseTexture(wrinkleTexture);
        }
        if (isTextureValid(smoothTexture)) {
            releaseTexture(smoothTexture);
        }
        if (isFrameBufferValid(buffingFrame)) {
            buffingFrame = null;
        }
    }

    @Override
    public final void onDraw(int textureId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        if (buffingEnabled) {
            // May return an invalid frame if no produce pass ran for this face, in which case
            // output falls through to wrinkleTexture or the raw input.
            buffingFrame = smoothManager.getPreProcessInfo(faceConfig.faceId, 1);
        } else {
            if (!isInitialized(smoothFilter)) {
                smoothFilter = new GlFilter(context);
                smoothFilter.init();
            }
            int w = outputWidth;
            int h = outputHeight;
            // Pooled target that is released at the end of this branch, once the model has read
            // it.
            RenderTarget2 framebuffer = FramebufferPool.getInstance(context)
                    .obtain(w, h);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.frameBufferIds[0]);
            smoothFilter.outputWidth = w;
            smoothFilter.outputHeight = h;
            GLES20.glViewport(0, 0, w, h);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // Copies the input texture into the framebuffer so its pixels can be read back as a
            // bitmap for the model.
            smoothFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            // 这里调用美肤模型
            Bitmap originBitmap = BitmapCropper.readBitmap(framebuffer, framebuffer.width, framebuffer.height, 0, 0);
            int faceId = faceConfig.faceId;
            Logger2.log("GPUAISmooth", "smoothForward start....");
            String smoothModelDir = AiModelConfig.modelDir;
            int deviceQuality = AiModelConfig.deviceQuality;
            Logger2.log("GPUAISmooth", "faceSmoothInit start....");
            Logger2.log("GPUAISmooth", "faceSmoothInit modelDir: " + smoothModelDir + " deviceQuality: " + deviceQuality);
            // The model is initialized, run and released within each produce pass; on init failure
            // wrinkleTexture is released, so output falls back to the raw input.
            boolean initResult = AutoFaceBeauty.faceBuffingInit(smoothModelDir, deviceQuality);
            LogUtil.logFlag("faceSmoothInit finish.... init result: ", "GPUAISmooth", initResult);
            if (!initResult) {
                releaseTexture(wrinkleTexture);
            } else {
                // Single-channel mask buffer with the same size as the input bitmap, filled by the
                // forward call.
                Bitmap resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ALPHA_8);
                ForwardResult result = AutoFaceBeauty.faceBuffingForward(originBitmap, resultBitmap);
                Logger2.log("GPUAISmooth", "faceBuffingRelease start....");
                AutoFaceBeauty.faceBuffingRelease();
                Logger2.log("GPUAISmooth", "faceBuffingRelease finish....");
                DebugLogger.log(result.resultCode, "GPUAISmooth", new StringBuilder("smoothForward finish.... result: "));

                // A resultCode of 0 means the forward pass succeeded.
                if (result.resultCode == 0) {
                    if (!isTextureValid(smoothTexture)) {
                        smoothTexture = new GlTextureInfo();
                    }

                    smoothTexture.loadBitmap(resultBitmap, true);
                    GlTextureInfo textureInfoInSmooth = smoothTexture;
                    GlTextureInfo textureInfoInWrinkle;

                    if (!isInitialized(faceFilter)) {
                        faceFilter = new SoftLightFilter(context);
                        faceFilter.init();
                    }
                    // The mask texture becomes the soft-light filter's second input, with the
                    // original texture as its first.
                    int texture2 = textureInfoInSmooth.texId;
                    int w1 = outputWidth;
                    int h1 = outputHeight;
                    RenderTarget2 framebuffer2 = FramebufferPool.getInstance(context)
                            .obtain(w1, h1);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer2.frameBufferIds[0]);
                    faceFilter.setOutputSize(w1, h1);
                    faceFilter.setSecondTexture(texture2, false);
                    GLES20.glViewport(0, 0, w1, h1);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    faceFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    // 光滑图
                    if (isRenderTargetValid(framebuffer2)) {
                        Bitmap blendBitmap = BitmapCropper.readBitmap(framebuffer2, framebuffer2.width, framebuffer2.height, 0, 0);
                        // Reuses the existing texture object rather than allocating a new one each
                        // draw.
                        if (null != wrinkleTexture) {
                            textureInfoInWrinkle = wrinkleTexture;
                        } else {
                            wrinkleTexture = new GlTextureInfo();
                            textureInfoInWrinkle = wrinkleTexture;
                        }

                        textureInfoInWrinkle.loadBitmap(blendBitmap, true);
                        textureInfoInWrinkle = wrinkleTexture;
                        textureInfoInSmooth = smoothTexture;
                        if (!isInitialized(beautyFilter)) {
                            beautyFilter = new AcneFilter2(context);
                            beautyFilter.init();
                        }
                        int wrinkleTextureId = textureInfoInWrinkle.texId;
                        int smoothTextureId = textureInfoInSmooth.texId;
                        int width = outputWidth;
                        int height = outputHeight;
                        // Allocated rather than taken from the pool because it is stored in the
                        // cache and kept beyond this draw.
                        FrameBuffer rt = FrameBufferAllocator.allocate(width, height);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, rt.frameBufferIds[0]);
                        beautyFilter.setOutputSize(width, height);
                        // AcneFilter2 combines three inputs: the original, the smoothing mask, and
                        // the soft-light result.
                        beautyFilter.setSecondTexture(smoothTextureId, true);
                        beautyFilter.setThirdTexture(wrinkleTextureId);
                        GLES20.glViewport(0, 0, width, height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        beautyFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        // Later blend-mode draws fetch this exact framebuffer at the top of
                        // onDraw.
                        smoothManager.setPreProcessInfo(faceId, 1, rt);
                        // Only the pooled intermediate is returned; rt stays alive inside the
                        // cache.
                        framebuffer2.release();
                    }
                    smoothTexture.release();
                } else {
                    // On model failure the previous soft-light texture is dropped and the mask
                    // bitmap is recycled.
                    DebugLogger.log(result.resultCode, "GPUAISmooth", new StringBuilder("smoothForward failed.... result: "));
                    releaseTexture(wrinkleTexture);
                    ImageUtils.recycleAll(resultBitmap);
                }
            }
            ImageUtils.recycleBitmap(originBitmap);
            framebuffer.release();
            if (null != progressListener) {
                // Stage value 4 reports that the smoothing pass has finished.
                progressListener.onProgress(4);
            }
        }

        if (buffingEnabled && isFrameBufferValid(buffingFrame)) {
            // outputFilter must exist before setSecondTexture and setOutputSize are called on it.
            ensureOutputFilter();
            StringBuilder builder = new StringBuilder("onDraw output textureId ").append(textureId)
                    .append(" frameBufferImgBuffing ");
            DebugLogger.log(buffingFrame.textureIds[0], "GPUAISmooth", builder);
            int frameBufferImgBuffing = buffingFrame.textureIds[0];
            int w1 = outputWidth;
            int h1 = outputHeight;
            // Temporary target for the blended image; it is destroyed after the group draw below.
            FrameBuffer framebuffer2 = FrameBufferAllocator.allocate(w1, h1);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer2.frameBufferIds[0]);
            // Cached smoothing result as the second input; the weight set earlier is 1 minus
            // strength, so strength 0.7 gives 0.3.
            outputFilter.setSecondTexture(frameBufferImgBuffing, true);
            outputFilter.setOutputSize(w1, h1);
            GLES20.glViewport(0, 0, w1, h1);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            outputFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            Logger2.log("GPUAISmooth", "onDraw output frameBufferOut " + framebuffer2.textureIds[0]);
            RenderTarget2 renderTarget = FramebufferPool.getInstance(context)
                    .obtain(outputWidth, outputHeight);
            GlRenderer.getInstance(context)
                    .render(cachedFilter, framebuffer2.textureIds[0], renderTarget.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            renderTarget.release();
            // Passes the blended texture through the group's own child chain, as set up by
            // updateFilters.
            super.onDraw(framebuffer2.textureIds[0], vertexBuffer, texCoordBuffer);
            if (isFrameBufferValid(framebuffer2)) {
                framebuffer2.destroy();
            }
        } else if (isTextureValid(wrinkleTexture)) {
            Logger2.log("GPUAISmooth", "onDraw output  textureInfoInWrinkle " + wrinkleTexture.toString());
            super.onDraw(wrinkleTexture.texId, vertexBuffer, texCoordBuffer);
        } else {
            super.onDraw(textureId, vertexBuffer, texCoordBuffer);
        }

        // Per-draw teardown; these sub-filters and smoothTexture are rebuilt lazily by the next
        // produce pass.
        if (isTextureValid(smoothTexture)) {
            releaseTexture(smoothTexture);
        }
        if (isInitialized(smoothFilter)) {
            destroyFilter(smoothFilter);
        }
        if (isInitialized(faceFilter)) {
            destroyFilter(faceFilter);
        }
        if (isInitialized(beautyFilter)) {
            destroyFilter(beautyFilter);
        }
    }

    /**
     * Lazily builds the blend filter, so weight and texture setters can be called before the first
     * blend draw.
     */
    public final void ensureOutputFilter() {
        if (!isInitialized(outputFilter)) {
            outputFilter = new BlendWeightFilter2(context);
            outputFilter.init();
        }
    }

    /**
     * Stores the strength in the per-face cache so applyStrength can restore it; for example,
     * strength 0.7 gives a blend weight of 0.3.
     */
    public final void setStrength(float strength) {
        ensureOutputFilter();
        smoothManager.setFloatValue(faceConfig.faceId, 1, strength);
        outputFilter.setBlendWeight(1.0f - strength);
        updateFilters();
    }

    /**
     * Re-applies the strength stored for the current faceId, for example after faceConfig changes.
     */
    public final void applyStrength() {
        ensureOutputFilter();
        float currentStrength = smoothManager.getFloatValue(faceConfig.faceId, 1);
        outputFilter.setBlendWeight(1.f - currentStrength);
        updateFilters();
    }

    /**
     * Rebuilds the child chain so that it holds only cachedFilter sized to the current output,
     * then refreshes the merged list.
     */
    public final void updateFilters() {
        if (mergedFilters != null) {
            mergedFilters.clear();
        }
        if (filters != null) {
            filters.clear();
        }

        // Right after clearing, this holds whenever the list exists, so cachedFilter is added
        // exactly once.
        if (filters.size() == 0) {
            if (!isInitialized(cachedFilter)) {
                cachedFilter = new GlFilter(context);
                cachedFilter.init();
            }
            GlFilter glFilter = cachedFilter;
            glFilter.outputWidth = outputWidth;
            glFilter.outputHeight = outputHeight;
            filters.add(cachedFilter);
        }
        updateMergedFilters();
    }
}
