/*
 * Applies AI teeth repair and whitening as a GL filter group. When not yet prepared, a draw runs a
 * native repair model for the "natural" and "polished" styles on a shared bitmap. Each run turns
 * the model's mask and color output into textures, blurs the mask, runs a native whitening model,
 * and stores two framebuffers per face and style in the shared PreProcessInfoStore maps. Once
 * prepared and given a non-empty key, updateBuffers looks those buffers up, and onDraw blends them
 * with a weight taken from the whitening strength before passing the result to the group's
 * filters. onDestroy frees the filters, textures and buffers the instance holds.
 */
package app.filter3;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.alnolix.midaza.utils.CommonUtils;
import com.taltenia.libshotbeauty.AutoFaceBeauty;
import com.taltenia.libshotbeauty.ForwardResult;

import aimodel.AiModelConfig;
import app.brush2.BitmapHolder;
import app.brush2.PreProcessInfoCache;
import app.brush2.PreProcessInfoStore;
import app.detect.ParsedFaceInfo;
import app.filter.gpu.GaussianBlurFilter;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.imagefilter.BitmapFilterFactory;
import app.imagefilter.LogHelper;
import app.imagefilter.LogUtil;
import app.util2.FrameBufferAllocator;
import base.FilterGroup;
import base.GlFilter;
import debug.DebugLogger;
import face.gl.FaceAdjustPassFilter;
import factory.InputSizeFilter;
import geometry2.GlQuadBuffers;
import gpu.BitmapCropper;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;
import logging.Logger2;
import app.progress.ProgressListener;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Callers are expected to obtain instances through create rather than the constructor, because
 * create fills in the stores, textures, state and pass filter that the other methods dereference.
 */
public final class TeethRepairFilter extends FilterGroup {
    /**
     * Blends the two cached buffers in onDraw; its weight is one minus the whitening strength set
     * through setWhitening.
     */
    public BlendWeightFilter2 repairFilter;
    public ProgressListener progressListener;
    /**
     * Buffer looked up from the store's rightInfos for the current face and key; onDraw uses it as
     * the first input of the blend.
     */
    public FrameBuffer naturalBuffer;
    /**
     * Buffer looked up from the store's leftInfos; onDraw binds it as the blend's second texture.
     */
    public FrameBuffer polishedBuffer;
    public GlFilter passFilter;
    /**
     * Holds the filters, size, face and context used by the whitening stage of runTeethRepair;
     * onDestroy sets it to null.
     */
    public FaceFilterState renderState;
    public ParsedFaceInfo faceData;
    public GaussianBlurFilter glowFilter;
    public SmoothingFilter blurFilter;
    /**
     * Mask and color textures from the repair model, replaced on each successful run and released
     * at the end of runTeethRepair and after the preparing draw.
     */
    public GlTextureInfo maskTexture;
    public GlTextureInfo colorTexture;
    public PreProcessInfoStore teethCache;
    public PreProcessInfoCache teethParams;
    /**
     * Style name used to look buffers up; the empty string means no style is selected, so
     * updateBuffers clears both buffers and onDraw passes input through.
     */
    public String key;
    /**
     * Blur size for the mask, taken from the native call's count output; a value of zero or less
     * is replaced by 1.0 before use.
     */
    public float scale;
    public boolean prepared;

    /**
     * Returns the given instance unchanged if it is already initialized; otherwise builds and
     * initializes a new one. Stores and caches come from singletons, so every instance shares the
     * same per-face buffers.
     */
    public static TeethRepairFilter create(Context context, TeethRepairFilter teethRepairFilter) {
        if (GlUtils.isInitialized(teethRepairFilter)) {
            return teethRepairFilter;
        }
        TeethRepairFilter teethFilter = new TeethRepairFilter(context);
        teethFilter.key = "";
        teethFilter.teethCache = PreProcessInfoStore.getInstance();
        teethFilter.teethParams = PreProcessInfoCache.getInstance();
        teethFilter.maskTexture = new GlTextureInfo();
        teethFilter.colorTexture = new GlTextureInfo();
        teethFilter.scale = 1.0f;
        teethFilter.faceData = new ParsedFaceInfo();
        teethFilter.prepared = false;
        // The progress listener is a shared field from CommonUtils, not one passed in, so progress
        // reports go wherever that field points.
        teethFilter.progressListener = CommonUtils.countryHelper;

        FaceFilterState renderState = new FaceFilterState();
        renderState.faceFeatures = new ParsedFaceInfo();
        renderState.c = context;
        renderState.renderTargetPool = GlRenderer.getInstance(context);
        renderState.passthroughFilter = InputSizeFilter.getOrCreate(context, renderState.passthroughFilter);
        teethFilter.renderState = renderState;

        // The pass filter is created before init() so that refreshFilters can place it in the
        // group straight away.
        if (!GlUtils.isInitialized(teethFilter.passFilter)) {
            teethFilter.passFilter = new GlFilter(teethFilter.context);
            teethFilter.passFilter.init();
        }
        teethFilter.init();
        return teethFilter;
    }

    public TeethRepairFilter(Context context) {
        super(context);
    }

    /**
     * Nothing happens when the face id matches the current one, so passing a new object with the
     * same id neither replaces faceData nor reloads buffers. On a change, renderState takes the
     * new face and the current output size before the lookup.
     */
    public final void setFaceData(ParsedFaceInfo faceInfo) {
        if (faceData.faceId != faceInfo.faceId) {
            faceData = faceInfo;
            FaceFilterState state = renderState;
            state.faceFeatures = faceInfo;
            int width = outputWidth;
            int height = outputHeight;
            state.width = width;
            state.height = height;
            updateBuffers();
        }
    }

    /**
     * Both lookups use the current face id and key. Example: with prepared true, face 2 and key
     * "natural", naturalBuffer becomes the rightInfos entry and polishedBuffer the leftInfos entry
     * for (2, "natural").
     */
    public final void updateBuffers() {
        PreProcessInfoStore cache = teethCache;
        if (prepared && !"".equals(key)) {
            naturalBuffer = PreProcessInfoStore.getInfoFrom(faceData.faceId, key, cache.rightInfos);
            polishedBuffer = PreProcessInfoStore.getInfoFrom(faceData.faceId, key, cache.leftInfos);
        } else {
            naturalBuffer = null;
            polishedBuffer = null;
        }
    }

    @Override
    public final void onDestroy() {
        // The group is torn down first, then each owned filter is destroyed and its field cleared
        // so that a later isInitialized check fails.
        super.onDestroy();
        if (GlUtils.isInitialized(glowFilter)) {
            GlUtils.destroy(glowFilter);
            glowFilter = null;
        }
        if (GlUtils.isInitialized(blurFilter)) {
            GlUtils.destroy(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isInitialized(repairFilter)) {
            GlUtils.destroy(repairFilter);
            repairFilter = null;
        }
        if (GlUtils.isInitialized(passFilter)) {
            GlUtils.destroy(passFilter);
            passFilter = null;
        }
        if (GlUtils.isTextureValid(colorTexture)) {
            GlUtils.releaseTexture(colorTexture);
        }
        if (GlUtils.isTextureValid(maskTexture)) {
            GlUtils.releaseTexture(maskTexture);
        }
        naturalBuffer = null;
        polishedBuffer = null;
        FaceFilterState state = renderState;
        if (state != null) {
            if (GlUtils.isInitialized(state.maskFilter)) {
                GlUtils.destroy(state.maskFilter);
                state.maskFilter = null;
            }
            if (GlUtils.isInitialized(state.blendFilter)) {
                GlUtils.destroy(state.blendFilter);
                state.blendFilter = null;
            }
            if (GlUtils.isInitialized(state.passthroughFilter)) {
                GlUtils.destroy(state.passthroughFilter);
                state.passthroughFilter = null;
            }
            renderState = null;
        }
        prepared = false;
        // Resetting faceData lets a later setFaceData see a changed id and reload buffers.
        faceData.reset();
    }

    /**
     * Has two modes: while prepared it draws from cached buffers, and otherwise it runs the models
     * once for this face and draws the input unchanged.
     */
    @Override
    public final void onDraw(int inputTexId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        PreProcessInfoStore cache = teethCache;
        app.imagefilter.LogHelper.appendAndLog(new StringBuilder("onDraw check is ready: "), prepared, "GPUAITeethRepairFilter");
        if (prepared) {
            boolean keyInvalid = "".equals(key);
            if (!keyInvalid && GlUtils.isFrameBufferValid(naturalBuffer) && GlUtils.isFrameBufferValid(polishedBuffer)) {
                debug.DebugLogger.log(inputTexId, "GPUAITeethRepairFilter", "onDraw output textureId ");
                int textureId = naturalBuffer.textureIds[0];
                int textureId2 = polishedBuffer.textureIds[0];
                int width = outputWidth;
                int height = outputHeight;
                // The repair filter is lazily created here because setWhitening may not have run
                // yet.
                ensureRepairFilter();
                // A temporary framebuffer of output size receives the blend. The group reads from
                // it, and it is destroyed only after super.onDraw returns, so its texture stays
                // alive while the group draws.
                FrameBuffer tempBuffer = new FrameBuffer();
                tempBuffer.create(width, height);
                GLES20.glBindFramebuffer(36160, tempBuffer.frameBufferIds[0]);
                // The second texture must be set before onDraw; the natural buffer's texture is
                // passed as the main input.
                repairFilter.setSecondTexture(textureId2, true);
                repairFilter.onOutputSizeChanged(width, height);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                GLES20.glClear(16640);
                repairFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                StringBuilder sb = new StringBuilder("onDraw output  frameBufferOut ");
                DebugLogger.log(tempBuffer.textureIds[0], "GPUAITeethRepairFilter", sb);
                super.onDraw(tempBuffer.textureIds[0], vertexBuffer, texCoordBuffer);
                tempBuffer.destroy();
                return;
            }
            super.onDraw(inputTexId, vertexBuffer, texCoordBuffer);
            return;
        }
        // Both styles read the same bitmap from the shared holder, in the order natural then
        // polished.
        Bitmap bitmap = BitmapHolder.getInstance().bitmap;
        runTeethRepair("natural", bitmap);
        runTeethRepair("polished", bitmap);

        ProgressListener progressListener = this.progressListener;
        if (progressListener != null) {
            // Progress is reported as 10 after both model runs finish, and only when a listener is
            // set.
            progressListener.onProgress(10);
        }
        StringBuilder sb = new StringBuilder("onDraw teeth preProcess prepared natural=");
        // These log values come from the store's flag check for each style and the current face.
        sb.append(cache.checkAndStoreFlag(faceData.faceId, "natural"));
        sb.append(", polished=");
        sb.append(cache.checkAndStoreFlag(faceData.faceId, "polished"));
        Logger2.log(3, "GPUAITeethRepairFilter", sb.toString());

        // The preparing draw still renders the unmodified input so the frame is not left empty.
        super.onDraw(inputTexId, vertexBuffer, texCoordBuffer);

        // The textures and helper filters are only needed while preparing, so they are released
        // once both styles are cached.
        GlUtils.releaseTexture(maskTexture);
        GlUtils.releaseTexture(colorTexture);

        if (GlUtils.isInitialized(glowFilter)) {
            GlUtils.destroy(glowFilter);
        }
        if (GlUtils.isInitialized(blurFilter)) {
            GlUtils.destroy(blurFilter);
        }
    }

    public final void refreshWhitening() {
        ensureRepairFilter();
        // Reads the stored whitening strength for this face under slot 7 and turns it into a blend
        // weight the same way setWhitening does. Example: a stored 0.3 gives weight 0.7.
        float f = this.teethParams.getFloatValue(this.faceData.faceId, 7);
        f = 1.0f - f;
        repairFilter.setBlendWeight(f);
        refreshFilters();
    }

    public final void ensureRepairFilter() {
        if (!GlUtils.isInitialized(repairFilter)) {
            repairFilter = new BlendWeightFilter2(context);
            repairFilter.init();
        }
    }

    /**
     * Rebuilds the group so that it holds just the pass filter, which is wired to this group's
     * output framebuffer and size, and then regenerates the merged list.
     */
    public final void refreshFilters() {
        if (mergedFilters != null) {
            mergedFilters.clear();
        }
        if (filters != null) {
            filters.clear();
        }
        if (filters.size() == 0) {
            if (!GlUtils.isInitialized(passFilter)) {
                passFilter = new GlFilter(context);
                passFilter.init();
            }
            passFilter.outputFrameBuffer = outputFrameBuffer;
            passFilter.outputWidth = outputWidth;
            passFilter.outputHeight = outputHeight;
            filters.add(passFilter);
        }
        updateMergedFilters();
    }

    // Runs the native teeth repair for the given style and caches the resulting frame buffers.
    public final void runTeethRepair(String abDir, Bitmap srcBitmap) {
        // The store is read once and used for the mask, right and left caches below.
        PreProcessInfoStore store = teethCache;

        String TAG = "GPUAITeethRepairFilter";
        Logger2.debug(TAG, "teethRepairForward start....");
        // Picks the model folder. "polished" uses polishedModelDir. Any other style uses
        // naturalModelDir, or modelDir when naturalModelDir is empty.
        String repairModelDir = "polished".equals(abDir) ? AiModelConfig.polishedModelDir
                : AiModelConfig.naturalModelDir.isEmpty() ? AiModelConfig.modelDir : AiModelConfig.naturalModelDir;
        int deviceQuality = AiModelConfig.deviceQuality;
        Logger2.debug(TAG, "teethRepairInit start....");
        StringBuilder sb = new StringBuilder("teethRepairInit modelDir: ");
        sb.append(repairModelDir);
        sb.append(" deviceQuality: ");
        sb.append(deviceQuality);
        Logger2.debug(TAG, sb.toString());
        boolean initSuccess = AutoFaceBeauty.faceTeethRepairInit(repairModelDir, deviceQuality);
        LogUtil.logFlag("teethRepairInit finish.... init result: ", TAG, initSuccess);

        // If native init fails, nothing is cached for this style, so updateBuffers will later find
        // no buffers for it.
        if (!initSuccess) {
            return;
        }

        // Output bitmaps match the source size. The mask uses one alpha channel, and the color
        // result is full ARGB.
        Bitmap maskBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ALPHA_8);
        Bitmap resultBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // Landmarks are flattened to x,y pairs. Example: 3 points give the array
        // {x0,y0,x1,y1,x2,y2}, and z is dropped.
        PointF3D[] points = faceData.relativePoints;
        ArrayList<Float> pointValues = new ArrayList<>();

        for (PointF3D point : points) {
            pointValues.add(point.x);
            pointValues.add(point.y);
        }
        float[] pointArray = new float[pointValues.size()];
        for (int i = 0; i < pointValues.size(); i++) {
            pointArray[i] = pointValues.get(i);
        }
        int[] faceCount = new int[1];

        // The native call fills maskBitmap, resultBitmap and faceCount[0] and returns a result
        // code.
        ForwardResult forwardResult = AutoFaceBeauty.faceTeethRepairForward(srcBitmap, pointArray, maskBitmap, resultBitmap, faceCount);

        Logger2.debug(TAG, "faceTeethRepairRelease start....");
        // The repair model is released right after the forward pass, whether it succeeded or not,
        // so each call initializes it again.
        AutoFaceBeauty.faceTeethRepairRelease();
        Logger2.debug(TAG, "faceTeethRepairRelease finish....");

        // A null result or a non-zero code counts as failure; both bitmaps are recycled and the
        // method returns before any GL work.
        if (forwardResult == null || forwardResult.resultCode != 0) {
            Logger2.debug(TAG, "teethWhiteningForward failed....");
            ImageUtils.recycleAll(maskBitmap, resultBitmap);
            return;
        }

        // The old textures are released before new ones are loaded, so a second style run does not
        // keep the first run's textures alive.
        GlUtils.releaseTexture(maskTexture);
        maskTexture = new GlTextureInfo();
        maskTexture.loadBitmap(maskBitmap, true);

        GlUtils.releaseTexture(colorTexture);
        colorTexture = new GlTextureInfo();
        colorTexture.loadBitmap(resultBitmap, true);
        scale = (float) faceCount[0];

        Logger2.debug(TAG, "teethWhiteningForward success....");

        boolean maskValid = GlUtils.isTextureValid(maskTexture);
        Context context = this.context;
        RenderTarget2 maskTarget;

        if (maskValid && GlUtils.isTextureValid(colorTexture)) {
            // Example: a count of 0 from the native call gives blur size 1.0, and a count of 3
            // gives 3.0.
            if (scale <= 0.0f) {
                scale = 1.0f;
            }
            int maskTexId = maskTexture.texId;
            float blurSize = scale;

            if (!GlUtils.isInitialized(glowFilter)) {
                glowFilter = new GaussianBlurFilter(context);
                glowFilter.onOutputSizeChanged(outputWidth, outputHeight);
                glowFilter.init();
            }

            int targetWidth = outputWidth;
            int targetHeight = outputHeight;
            // The blurred mask goes into a pooled target of output size. The glow filter's output
            // framebuffer is pointed at it as well as being bound.
            maskTarget = FramebufferPool.getInstance(context).obtain(targetWidth, targetHeight);
            GLES20.glBindFramebuffer(36160, maskTarget.frameBufferIds[0]);
            glowFilter.outputFrameBuffer = maskTarget.frameBufferIds[0];
            glowFilter.onOutputSizeChanged(targetWidth, targetHeight);
            glowFilter.setBlurSize(blurSize);
            GLES20.glViewport(0, 0, targetWidth, targetHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            glowFilter.onDraw(maskTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            // The blurred mask is cached per face under the style name only for a face id of 0 or
            // more. A negative id leaves it uncached, and it is released at the end of this
            // method.
            int faceId = faceData.faceId;
            HashMap<Integer, Map<String, RenderTarget2>> cache = store.faceInfos;

            if (faceId >= 0 && GlUtils.isRenderTargetValid(maskTarget)) {
                Map<String, RenderTarget2> cacheMap = cache.get(faceId);
                if (cacheMap == null) {
                    cacheMap = new HashMap<>();
                    cache.put(faceId, cacheMap);
                }
                // Replacing an entry releases the old target if it differs from the new one and is
                // still valid, so each face and style keeps a single pooled mask.
                RenderTarget2 oldMask = cacheMap.put(abDir, maskTarget);
                if (oldMask != null && oldMask != maskTarget && GlUtils.isRenderTargetValid(oldMask)) {
                    oldMask.release();
                }
            }
        } else {
            maskTarget = null;
        }

        FrameBuffer frameBuffer;
        // The whitening stage runs only when the mask target and color texture are both valid;
        // otherwise nothing goes into rightInfos or leftInfos for this style.
        if (GlUtils.isRenderTargetValid(maskTarget) && GlUtils.isTextureValid(colorTexture)) {

            int colorTexId = colorTexture.texId;
            FaceFilterState renderState = this.renderState;
            renderState.faceFeatures = faceData;
            int finalWidth = outputWidth;
            int finalHeight = outputHeight;
            renderState.width = finalWidth;
            renderState.height = finalHeight;
            // The final framebuffer for rightInfos. Its id is read at 385 before other targets are
            // bound, and the passthrough render at the end writes into it.
            frameBuffer = FrameBufferAllocator.allocate(finalWidth, finalHeight);
            GLES20.glViewport(0, 0, finalWidth, finalHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);

            FaceFilterState state = this.renderState;
            int frameBufferId = frameBuffer.frameBufferIds[0];
            Context stateContext = state.c;
            if (!GlUtils.isInitialized(state.maskFilter)) {
                state.maskFilter = new FaceAdjustPassFilter(stateContext);
                state.maskFilter.init();
            }
            int stateWidth = state.width;
            int stateHeight = state.height;
            // The color texture is first drawn through the adjust pass into a pooled target so it
            // can be read back as a bitmap for the native whitening model.
            RenderTarget2 stateMask = FramebufferPool.getInstance(stateContext).obtain(stateWidth, stateHeight);
            GLES20.glBindFramebuffer(36160, stateMask.frameBufferIds[0]);
            state.maskFilter.outputWidth = stateWidth;
            state.maskFilter.outputHeight = stateHeight;
            GLES20.glViewport(0, 0, stateWidth, stateHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            state.maskFilter.onDraw(colorTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

            String cropTag = "GPUAITeethWhiteningRender";

            Bitmap whiteningBitmap = BitmapCropper.toBitmap(stateMask, stateMask.width, stateMask.height, 0, 0);
            Logger2.debug(cropTag, "createTeethWhiteningFrameBuffer start....");
            // Whitening init is tracked through a global flag in AiModelConfig, and the flag is
            // cleared again after each forward pass. As a result, every call re-initializes the
            // model.
            if (!AiModelConfig.whiteningInitialized) {
                String modelDir = AiModelConfig.modelDir;
                int quality = AiModelConfig.deviceQuality;
                Logger2.debug(cropTag, "teethWhiteningInit start....");
                Logger2.debug(cropTag, "teethWhiteningInit modelDir: " + modelDir + " deviceQuality: " + quality);
                AiModelConfig.whiteningInitialized = AutoFaceBeauty.faceTeethWhiteningInit(modelDir, quality);
                app.imagefilter.LogHelper.appendAndLog(new StringBuilder("teethWhiteningInit finish.... init result: "),
                        AiModelConfig.whiteningInitialized, cropTag);
            }

            RenderTarget2 whiteningResult;
            if (!AiModelConfig.whiteningInitialized) {
                whiteningResult = null;
            } else {
                Bitmap maskBitmap2 = Bitmap.createBitmap(whiteningBitmap.getWidth(), whiteningBitmap.getHeight(), Bitmap.Config.ALPHA_8);

                PointF3D[] landmarks = state.faceFeatures.relativePoints;
                ArrayList<Float> landmarkValues = new ArrayList<>();

                for (PointF3D landmark : landmarks) {
                    landmarkValues.add(landmark.x);
                    landmarkValues.add(landmark.y);
                }

                float[] facePoints = new float[landmarkValues.size()];
                for (int i = 0; i < landmarkValues.size(); ++i) {
                    facePoints[i] = landmarkValues.get(i);
                }

                // The whitening model takes the read-back bitmap and the landmarks of
                // renderState's face, which was set to faceData above, and writes its output into
                // maskBitmap2.
                ForwardResult result = AutoFaceBeauty.faceTeethWhiteningForward(whiteningBitmap, facePoints, maskBitmap2);

                if (AiModelConfig.whiteningInitialized) {
                    AutoFaceBeauty.faceTeethWhiteningRelease();
                    AiModelConfig.whiteningInitialized = false;
                }

                // On success the mask bitmap is uploaded as a texture and soft-light blended over
                // the color texture into another pooled target.
                if (result != null && result.resultCode == 0) {
                    GlTextureInfo texture = BitmapFilterFactory.create(maskBitmap2, true);

                    if (!GlUtils.isInitialized(state.blendFilter)) {
                        state.blendFilter = new SoftLightFilter(stateContext);
                        state.blendFilter.init();
                    }

                    int texId = texture.texId;
                    int filterWidth = state.width;
                    int filterHeight = state.height;
                    whiteningResult = FramebufferPool.getInstance(stateContext).obtain(filterWidth, filterHeight);
                    GLES20.glBindFramebuffer(36160, whiteningResult.frameBufferIds[0]);

                    state.blendFilter.onOutputSizeChanged(filterWidth, filterHeight);
                    SoftLightFilter blendFilter = state.blendFilter;
                    // The threshold uniform is given a fixed value before the second texture is
                    // bound and the draw runs.
                    blendFilter.setFloat(0.5058824f, blendFilter.thresholdLocation);
                    state.blendFilter.setSecondTexture(texId, true);
                    GLES20.glViewport(0, 0, filterWidth, filterHeight);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(16640);
                    state.blendFilter.onDraw(colorTexId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    // The mask texture is only needed for this draw, so it is released right
                    // after.
                    texture.release();
                } else {
                    ImageUtils.recycleBitmap(maskBitmap2);
                    if (result != null) {
                        DebugLogger.log(result.resultCode, cropTag,
                                new StringBuilder("createTeethWhiteningFrameBuffer checkResultValid false "));
                    }
                    whiteningResult = null;
                }

                if (GlUtils.isRenderTargetValid(whiteningResult)) {
                    DebugLogger.log(whiteningResult.textureIds[0], cropTag,
                            new StringBuilder("createTeethWhiteningFrameBuffer finish.... im_teethWhitening: "));
                }
            }

            // The read-back bitmap and its pooled target are no longer needed once the model has
            // run, so they are freed before the final copy.
            ImageUtils.recycleBitmap(whiteningBitmap);
            stateMask.release();
            state.passthroughFilter.onOutputSizeChanged(state.width, state.height);

            // The whitened result is copied into frameBuffer when present, with the plain color
            // texture as the fallback. The pooled whitening target is then released.
            if (GlUtils.isRenderTargetValid(whiteningResult)) {
                state.renderTargetPool.render(state.passthroughFilter, whiteningResult.textureIds[0], frameBufferId,
                        GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                whiteningResult.release();
            } else {
                state.renderTargetPool.render(state.passthroughFilter, colorTexId, frameBufferId,
                        GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }

            // The mask and blend filters are destroyed after each run, and the next run recreates
            // them through the isInitialized checks.
            if (GlUtils.isInitialized(state.maskFilter)) {
                GlUtils.destroy(state.maskFilter);
            }
            if (GlUtils.isInitialized(state.blendFilter)) {
                GlUtils.destroy(state.blendFilter);
            }

            // The whitened buffer is stored in rightInfos under (face id, style), which is where
            // updateBuffers later looks up naturalBuffer.
            PreProcessInfoStore.putInfo(faceData.faceId, abDir, frameBuffer, store.rightInfos);
        } else {
            frameBuffer = null;
        }

        // The smoothing filter blends the color texture with the whitened buffer, and its output
        // is stored in leftInfos, which updateBuffers reads as polishedBuffer.
        if (GlUtils.isFrameBufferValid(frameBuffer) && GlUtils.isTextureValid(colorTexture)) {
            int textureId = colorTexture.texId;
            int secondTextureId = frameBuffer.textureIds[0];
            int outWidth = outputWidth;
            int outHeight = outputHeight;

            if (!GlUtils.isInitialized(blurFilter)) {
                blurFilter = new SmoothingFilter(context);
                blurFilter.onOutputSizeChanged(outputWidth, outputHeight);
                blurFilter.init();
            }
            FrameBuffer polishedTarget = FrameBufferAllocator.allocate(outWidth, outHeight);
            GLES20.glBindFramebuffer(36160, polishedTarget.frameBufferIds[0]);
            blurFilter.setSecondTexture(secondTextureId, true);
            blurFilter.onOutputSizeChanged(outWidth, outHeight);
            GLES20.glViewport(0, 0, outWidth, outHeight);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(16640);
            blurFilter.onDraw(textureId, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            PreProcessInfoStore.putInfo(faceData.faceId, abDir, polishedTarget, store.leftInfos);
        }

        // A blurred mask that was not cached for this face goes back to the pool.
        if (faceData.faceId < 0 && GlUtils.isRenderTargetValid(maskTarget)) {
            maskTarget.release();
        }

        // The textures are released here too, so the next style run starts from fresh ones.
        GlUtils.releaseTexture(maskTexture);
        GlUtils.releaseTexture(colorTexture);
    }

    /**
     * Stores the strength for this face under slot 7 so refreshWhitening can restore it, and sets
     * the blend weight to its complement. Example: 0.25 gives weight 0.75. The group is then
     * rebuilt.
     */
    public final void setWhitening(float whiteningValue) {
        ensureRepairFilter();
        teethParams.setFloatValue(faceData.faceId, 7, whiteningValue);
        repairFilter.setBlendWeight(1.0f - whiteningValue);
        refreshFilters();
    }
}
