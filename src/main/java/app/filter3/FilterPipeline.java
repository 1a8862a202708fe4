/*
 * Chains GL filter stages over one input texture and draws the outcome into targetFramebuffer.
 * rebuildPipeline creates missing stages in a fixed order, fills filters and copies it into
 * extraFilters, which renderPasses walks to produce a pooled render target. onDraw draws nothing
 * until onInit sets initialized. With keepAlpha it may merge a mask pass through cropFilter,
 * blends with two per-index textures through maskBlendFilter and hands that to outputFilter;
 * without keepAlpha it updates per-index flags and draws the original input. applyFirstBlend and
 * applySecondBlend set per-face weights on two stages, and release frees the stages.
 */
package app.filter3;

import android.content.Context;
import android.opengl.GLES20;

import app.beauty.model.TouchProperty;
import app.brush2.MatrixCache;
import app.brush2.PreProcessInfoCache;
import app.brush2.PreProcessInfoStore;
import app.detect.ParsedFaceInfo;
import app.filter.gpu.FilterGroup;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import base.GlFilter;
import com.alnolix.midaza.utils.CommonUtils;
import com.alnolix.midaza.utils.ClothesReleaseReference;
import geometry2.GlErrorCheck;
import geometry2.GlQuadBuffers;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

public final class FilterPipeline extends FilterGroup {
    /**
     * Draws the final frame into targetFramebuffer on every onDraw path past the early checks; it
     * is only assigned from outside this class.
     */
    public GlFilter outputFilter;
    /**
     * Draws a given filter from a texture into a given framebuffer id; used here for maskFilter
     * and outputFilter.
     */
    public GlRenderer blendRenderer;
    /**
     * Supplies the two textures per selectedIndex (getMatrix and getOtherMatrix) that the
     * keepAlpha path blends with.
     */
    public MatrixCache textureStore;
    /**
     * Per-index flags and node targets keyed by selectedIndex and styleKey; release calls clearAll
     * on it, so it must be set by then.
     */
    public PreProcessInfoStore paramStore;
    public PreProcessInfoCache frameCache;
    public TeethRepairFilter maskFilter;
    /**
     * When true, rebuildPipeline leaves glowFilter out, and outside preview the keepAlpha path
     * adds the maskFilter and cropFilter passes.
     */
    public boolean needsMask;
    public boolean isPreview;
    public WrinkleFilter mainFilter;
    public BlackElroBex toneFilter;
    public BrightenFilter softFilter;
    public AiDetailsFilter sharpenFilter;
    public AcneFilter beautyFilter;
    public GpuSmoothFilter skinFilter;
    public TeethWhiteningFilter glowFilter;
    public FinalBlendFilter finalBlendFilter;
    public ShaderFilter maskBlendFilter;
    /**
     * Chooses the compositing path in onDraw and is copied into the forward flags of sharpenFilter
     * and mainFilter; release resets it to false.
     */
    public boolean keepAlpha;
    public ShaderFilter3 cropFilter;
    public String styleKey;
    /**
     * Index for every store lookup; release sets it to -1.
     */
    public int selectedIndex;

    public FilterPipeline(Context context) {
        super(context);
    }

    /**
     * Null stages are skipped, so renderPasses never draws a null entry.
     */
    public final void addFilter(GlFilter filter) {
        if (filter == null) {
            return;
        }
        filters.add(filter);
    }

    /**
     * Each ensure method treats a stage as missing when GlUtils.isValid rejects it, rebuilds it
     * through its factory (which receives the old instance) and initializes it; a valid stage is
     * left as it is.
     */
    public final void ensureBeautyFilter() {
        if (!GlUtils.isValid(beautyFilter)) {
            beautyFilter = AcneFilter.createIfNeeded(context, beautyFilter);
            beautyFilter.init();
        }
    }

    /**
     * Builds the stage by hand: it stores per-face weights in the shared PreProcessInfoCache
     * instance, starts with an empty ParsedFaceInfo and its forward flag off, gets a helper
     * filter, and is initialized both before and after being stored.
     */
    public final void ensureMainFilter() {
        if (!GlUtils.isValid(mainFilter)) {
            WrinkleFilter wrinkleFilter = mainFilter;
            if (!GlUtils.isValid(wrinkleFilter)) {
                wrinkleFilter = new WrinkleFilter(context);
                wrinkleFilter.beautyEngine = PreProcessInfoCache.getInstance();
                wrinkleFilter.faceApplyData = new ParsedFaceInfo();
                wrinkleFilter.isGlDataForward = false;
                if (!GlUtils.isValid(wrinkleFilter.emptyFilter)) {
                    wrinkleFilter.emptyFilter = new GlFilter(wrinkleFilter.context);
                    wrinkleFilter.emptyFilter.init();
                }
                wrinkleFilter.process = CommonUtils.countryHelper;
                wrinkleFilter.init();
            }
            mainFilter = wrinkleFilter;
            wrinkleFilter.init();
        }
    }

    public final void ensureToneFilter() {
        if (!GlUtils.isValid(toneFilter)) {
            toneFilter = BlackElroBex.createIfNeeded(context, toneFilter);
            toneFilter.init();
        }
    }

    public final void ensureSoftFilter() {
        if (!GlUtils.isValid(softFilter)) {
            softFilter = BrightenFilter.create(context, softFilter);
            softFilter.init();
        }
    }

    public final void ensureSharpenFilter() {
        if (!GlUtils.isValid(sharpenFilter)) {
            sharpenFilter = AiDetailsFilter.create(context, sharpenFilter);
            sharpenFilter.init();
        }
    }

    public final void ensureSkinFilter() {
        if (!GlUtils.isValid(skinFilter)) {
            skinFilter = GpuSmoothFilter.create(context, skinFilter);
            skinFilter.init();
        }
    }

    public final void ensureGlowFilter() {
        if (!GlUtils.isValid(glowFilter)) {
            glowFilter = TeethWhiteningFilter.create(context, glowFilter);
            glowFilter.init();
        }
    }

    // Draws every filter but the last into its own framebuffer, then the last one into a pooled target.
    public final RenderTarget2 renderPasses(int i) {
        // Each pass samples the previous pass's texture, so a framebuffer is destroyed only after
        // the next pass has drawn from it. With three stages: stage 0 draws i into fb0; stage 1
        // draws fb0 into fb1, then fb0 is destroyed; the last stage draws fb1 into the pooled
        // target, then fb1 is destroyed.
        FrameBuffer previousFrameBuffer = null;
        int i2 = i;
        // extraFilters must not be empty, since the last-element lookup below would fail; with one
        // stage this loop is skipped and i goes straight to that stage.
        for (int i3 = 0; i3 < extraFilters.size() - 1; i3++) {
            GlFilter filter = extraFilters.get(i3);
            FrameBuffer frameBuffer = new FrameBuffer();
            frameBuffer.init(width, height);
            ClothesReleaseReference.clearFramebuffer(frameBuffer);
            filter.setTargetFramebuffer(frameBuffer.frameBufferIds[0]);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer.frameBufferIds[0]);
            GLES20.glViewport(0, 0, frameBuffer.width, frameBuffer.height);
            GlErrorCheck.check("onDraw1");
            filter.onOutputSizeChanged(width, height);
            filter.onDraw(i2, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            i2 = frameBuffer.textureIds[0];
            if (previousFrameBuffer != null) {
                previousFrameBuffer.destroy();
            }
            previousFrameBuffer = frameBuffer;
        }
        // The caller owns the returned pooled target and must release it.
        RenderTarget2 obtain = FramebufferPool.getInstance(context).obtain(width, height);
        ClothesReleaseReference.clearFramebuffer(obtain);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, obtain.frameBufferIds[0]);
        GlFilter filter2 = extraFilters.get(extraFilters.size() - 1);
        GLES20.glViewport(0, 0, width, height);
        filter2.setMvpMatrix(filter2.mvpMatrix);
        filter2.setTargetFramebuffer(obtain.frameBufferIds[0]);
        filter2.onOutputSizeChanged(width, height);
        filter2.onDraw(i2, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        if (previousFrameBuffer != null) {
            previousFrameBuffer.destroy();
        }
        return obtain;
    }

    /**
     * Destroys every listed stage, resets the mode flags and selectedIndex, then releases and
     * nulls each valid named filter so later ensure calls build fresh ones; cropFilter,
     * blendRenderer and the stores are kept, and paramStore is emptied.
     */
    @Override
    public final void release() {
        Iterator it = filters.iterator();
        while (it.hasNext()) {
            ((GlFilter) it.next()).destroy();
        }
        this.keepAlpha = false;
        this.isPreview = false;
        this.selectedIndex = -1;
        if (GlUtils.isValid(beautyFilter)) {
            GlUtils.release(beautyFilter);
            beautyFilter = null;
        }
        if (GlUtils.isValid(skinFilter)) {
            GlUtils.release(skinFilter);
            skinFilter = null;
        }
        if (GlUtils.isValid(mainFilter)) {
            GlUtils.release(mainFilter);
            mainFilter = null;
        }
        if (GlUtils.isValid(toneFilter)) {
            GlUtils.release(toneFilter);
            toneFilter = null;
        }
        if (GlUtils.isValid(sharpenFilter)) {
            GlUtils.release(sharpenFilter);
            sharpenFilter = null;
        }
        if (GlUtils.isValid(softFilter)) {
            GlUtils.release(softFilter);
            softFilter = null;
        }
        if (GlUtils.isValid(glowFilter)) {
            GlUtils.release(glowFilter);
            glowFilter = null;
        }
        if (GlUtils.isValid(finalBlendFilter)) {
            GlUtils.release(finalBlendFilter);
            finalBlendFilter = null;
        }
        if (GlUtils.isValid(maskBlendFilter)) {
            GlUtils.release(maskBlendFilter);
            maskBlendFilter = null;
        }
        if (GlUtils.isValid(outputFilter)) {
            GlUtils.release(outputFilter);
            outputFilter = null;
        }
        if (GlUtils.isValid(maskFilter)) {
            GlUtils.release(maskFilter);
            maskFilter = null;
        }
        paramStore.clearAll();
    }

    /**
     * Input i is the source texture; nothing is drawn before initialization or when extraFilters
     * is null or empty.
     */
    @Override
    public final void onDraw(int i, FloatBuffer floatBuffer, FloatBuffer floatBuffer2) {
        RenderTarget2 renderTarget22;
        PreProcessInfoCache aiParamCache = frameCache;
        MatrixCache aiMatrixCache = textureStore;
        PreProcessInfoStore aiParamStore = paramStore;
        if (!initialized) {
            return;
        }
        if (extraFilters != null && !extraFilters.isEmpty()) {
            int i2 = i;
            // The original input i2 is the fallback whenever a needed target or texture turns out
            // invalid.
            if (this.keepAlpha) {
                RenderTarget2 renderPasses = renderPasses(i);
                // maskFilter draws the original input into obtain; cropFilter then draws the chain
                // result with obtain's texture and the node target for selectedIndex and styleKey
                // into obtain2, which replaces the chain result once both earlier targets are
                // released.
                if (!this.isPreview && this.needsMask) {
                    RenderTarget2 obtain = FramebufferPool.getInstance(context).obtain(width, height);
                    blendRenderer.render(maskFilter, i2, obtain.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    if (GlUtils.isValidRenderTarget(renderPasses) && GlUtils.isValidRenderTarget(obtain)) {
                        RenderTarget2 nodeInfo = aiParamStore.getNodeInfo(selectedIndex, styleKey);
                        int i3 = renderPasses.textureIds[0];
                        int i4 = obtain.textureIds[0];
                        int i5 = nodeInfo.textureIds[0];
                        RenderTarget2 obtain2 = FramebufferPool.getInstance(context).obtain(width, height);
                        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, obtain2.frameBufferIds[0]);
                        GLES20.glViewport(0, 0, width, height);
                        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                        cropFilter.setTexture(i4, true);
                        cropFilter.setThirdTexture(i5);
                        cropFilter.onOutputSizeChanged(width, height);
                        GlFilter filter = cropFilter;
                        filter.targetFramebuffer = obtain2.frameBufferIds[0];
                        filter.onDraw(i3, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                        renderPasses.release();
                        obtain.release();
                        renderPasses = obtain2;
                    } else {
                        // If either target is invalid the chain result is dropped, and the check
                        // further down falls back to the original input.
                        renderPasses = null;
                    }
                }
                if (!GlUtils.isValid(maskBlendFilter)) {
                    ShaderFilter shaderFilter = maskBlendFilter;
                    if (!GlUtils.isValid(shaderFilter)) {
                        // Mixes the base and cropped images by the mask's alpha
                        shaderFilter = new ShaderFilter(context,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nvarying highp vec2 textureCoordinate3;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\n\nvoid main()\n{\n    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    highp vec4 cropColor = texture2D(inputImageTexture2, textureCoordinate);\n    highp vec4 maskColor = texture2D(inputImageTexture3, textureCoordinate);\n\n    float mask =0.;\n    if (maskColor.a > 0.) {\n        mask = maskColor.a;\n    }\n\n    vec4 finalColor  = vec4((baseColor * mask + cropColor * (1.0-mask)).rgb, cropColor.a);\n\n    gl_FragColor = finalColor;\n}");
                        shaderFilter.init();
                    }
                    maskBlendFilter = shaderFilter;
                    shaderFilter.init();
                }
                // Both per-index textures must be valid together with the current result;
                // otherwise the result is released and renderTarget22 stays null.
                GlTextureInfo matrix = aiMatrixCache.getMatrix(selectedIndex);
                GlTextureInfo otherMatrix = aiMatrixCache.getOtherMatrix(selectedIndex);
                if (GlUtils.isValidRenderTarget(renderPasses) && GlUtils.isValidTexture(matrix) && GlUtils.isValidTexture(otherMatrix)) {
                    int i6 = renderPasses.textureIds[0];
                    int i7 = matrix.texId;
                    int i8 = otherMatrix.texId;
                    renderTarget22 = FramebufferPool.getInstance(context).obtain(width, height);
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderTarget22.frameBufferIds[0]);
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    // The inline shader computes base*a + crop*(1-a), keeping crop's alpha, with a
                    // taken from the mask texture's alpha; a = 0.25 gives one quarter base and
                    // three quarters crop. Here the chain result is drawn, matrix is set as the
                    // second texture and otherMatrix as the third.
                    maskBlendFilter.setTexture(i7, true);
                    maskBlendFilter.setThirdTexture(i8);
                    maskBlendFilter.onOutputSizeChanged(width, height);
                    GlFilter filter2 = maskBlendFilter;
                    filter2.targetFramebuffer = renderTarget22.frameBufferIds[0];
                    filter2.onDraw(i6, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    renderPasses.release();
                } else {
                    if (GlUtils.isValidRenderTarget(renderPasses)) {
                        renderPasses.release();
                    }
                    renderTarget22 = null;
                }
                // A valid blend result is drawn and released; otherwise outputFilter draws the
                // untouched input so a frame is still produced.
                if (GlUtils.isValidRenderTarget(renderTarget22)) {
                    blendRenderer.render(outputFilter, renderTarget22.textureIds[0], targetFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                    renderTarget22.release();
                    return;
                }
                blendRenderer.render(outputFilter, i2, targetFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                return;
            }
            // The chain still runs, but its target is released without being sampled; the frame
            // below is drawn from the original input i.
            RenderTarget2 renderPasses2 = renderPasses(i);
            if (GlUtils.isValidRenderTarget(renderPasses2)) {
                renderPasses2.release();
            }
            if (!this.isPreview) {
                RenderTarget2 obtain3 = FramebufferPool.getInstance(context).obtain(width, height);
                blendRenderer.render(maskFilter, i, obtain3.frameBufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                if (GlUtils.isValidRenderTarget(obtain3)) {
                    obtain3.release();
                }
            }
            // Preview, or both "natural" and "polished" set for selectedIndex, updates frameCache;
            // any other case clears both flags in paramStore.
            if (isPreview) {
                aiParamCache.updateBooleanValue(selectedIndex);
            } else if (aiParamStore.getFlag(selectedIndex, "natural") && aiParamStore.getFlag(selectedIndex, "polished")) {
                aiParamCache.updateBooleanValue(selectedIndex);
            } else {
                aiParamStore.setFlag("natural", selectedIndex, false);
                aiParamStore.setFlag("polished", selectedIndex, false);
            }
            blendRenderer.render(outputFilter, i, targetFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
        }
    }

    /**
     * Initializes each listed stage, then marks the group initialized for onDraw's check.
     */
    @Override
    public final void onInit() {
        Iterator it = filters.iterator();
        while (it.hasNext()) {
            ((GlFilter) it.next()).init();
        }
        this.initialized = true;
    }

    /**
     * Copies filters into extraFilters in order, reusing the list when present; renderPasses walks
     * this copy, so changes to filters count only after this runs. A null filters list leaves
     * extraFilters unchanged.
     */
    @Override
    public final void initFilters() {
        if (filters != null) {
            if (extraFilters == null) {
                extraFilters = new ArrayList();
            } else {
                extraFilters.clear();
            }
            Iterator it = filters.iterator();
            while (it.hasNext()) {
                extraFilters.add((GlFilter) it.next());
            }
        }
    }

    /**
     * Empties both lists and re-adds stages in render order, creating missing ones. needsMask and
     * isPreview must be set first since they decide glowFilter. finalBlendFilter is always last,
     * so it is the stage drawn into the pooled target; with needsMask true there are seven stages
     * and six intermediate framebuffers per frame.
     */
    public final void rebuildPipeline() {
        ArrayList arrayList = extraFilters;
        if (arrayList != null) {
            arrayList.clear();
        }
        ArrayList arrayList2 = filters;
        if (arrayList2 != null) {
            arrayList2.clear();
        }
        ensureBeautyFilter();
        addFilter(beautyFilter);
        ensureSkinFilter();
        addFilter(skinFilter);
        ensureMainFilter();
        addFilter(mainFilter);
        ensureSharpenFilter();
        addFilter(sharpenFilter);
        ensureSoftFilter();
        addFilter(softFilter);
        ensureToneFilter();
        addFilter(toneFilter);
        if (!this.needsMask && !this.isPreview) {
            ensureGlowFilter();
            addFilter(glowFilter);
        }
        if (!GlUtils.isValid(finalBlendFilter)) {
            finalBlendFilter = FinalBlendFilter.getOrCreate(context, finalBlendFilter);
            finalBlendFilter.init();
        }
        addFilter(finalBlendFilter);
        initFilters();
    }

    /**
     * width and height are the output size. A touchProperty stores its details value under key
     * 5 for the face and sets strength to 1 - details, so 0.3 gives 0.7. Without one, the stored
     * value is read back. useAiPreprocess follows keepAlpha.
     */
    public final void applyFirstBlend(TouchProperty touchProperty, ParsedFaceInfo aiFaceData, int width, int height) {
        ensureSharpenFilter();
        sharpenFilter.onOutputSizeChanged(width, height);
        sharpenFilter.setFaceData(aiFaceData);
        AiDetailsFilter aiDetailsFilter = sharpenFilter;
        aiDetailsFilter.useAiPreprocess = this.keepAlpha;
        if (touchProperty != null) {
            aiDetailsFilter.loadMaskTexture(touchProperty.label);
            AiDetailsFilter aiDetailsFilter2 = sharpenFilter;
            aiDetailsFilter2.textureManager.setFloatValue(aiDetailsFilter2.faceData.faceId, 5, touchProperty.details);
            aiDetailsFilter2.detailFilter.setBlendWeight(1.0f - touchProperty.details);
            aiDetailsFilter2.updateFilterChain();
            return;
        }
        // Without a touchProperty nothing is stored; a stored 0.0 under key 5 yields a weight of
        // 1.0.
        float floatValue = aiDetailsFilter.textureManager.getFloatValue(aiDetailsFilter.faceData.faceId, 5);
        aiDetailsFilter.detailFilter.setBlendWeight(1.0f - floatValue);
        aiDetailsFilter.updateFilterChain();
    }

    /**
     * Same pattern for mainFilter: wrinkles is stored under key 2 for the face and the highlight
     * weight becomes 1 - wrinkles, so 0.25 gives 0.75; without a touchProperty the stored key 2
     * value is read back.
     */
    public final void applySecondBlend(TouchProperty touchProperty, ParsedFaceInfo aiFaceData, int width, int height) {
        ensureMainFilter();
        mainFilter.onOutputSizeChanged(width, height);
        WrinkleFilter wrinkleFilter = mainFilter;
        // faceApplyData is replaced before the faceId lookups below, so they use the new face.
        wrinkleFilter.faceApplyData = aiFaceData;
        wrinkleFilter.isGlDataForward = this.keepAlpha;
        if (touchProperty != null) {
            float f = touchProperty.wrinkles;
            // The highlight filter is ensured on both paths before mHighlightFilter2 is used, and
            // resetOutputs follows every weight change.
            wrinkleFilter.ensureHighlightFilter();
            wrinkleFilter.beautyEngine.setFloatValue(wrinkleFilter.faceApplyData.faceId, 2, f);
            wrinkleFilter.mHighlightFilter2.setBlendWeight(1.0f - f);
            wrinkleFilter.resetOutputs();
            return;
        }
        wrinkleFilter.ensureHighlightFilter();
        float floatValue = wrinkleFilter.beautyEngine.getFloatValue(wrinkleFilter.faceApplyData.faceId, 2);
        wrinkleFilter.mHighlightFilter2.setBlendWeight(1.0f - floatValue);
        wrinkleFilter.resetOutputs();
    }
}
