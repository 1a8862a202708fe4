/*
 * Runs an ordered chain of face-retouching GL filters over an input texture and, when hasAlpha is
 * set, composites the chain output with per-face textures from MatrixCache and PreProcessInfoStore
 * before the final draw. initFilters2 fills filters in a fixed order, initFilters copies that list
 * into extraFilters, and prepare initialises each filter and sets initialized; onDraw does nothing
 * until all three have run. renderChain passes the image through the chain using framebuffers, and
 * onDraw then draws either the composited texture or the untouched input through outputFilter into
 * the group's outputFramebuffer. drawWithAlpha, applyBlendOverlay and applyAlphaBlend store a
 * slider strength per face in PreProcessInfoCache and set the matching blend weight, and release
 * tears everything down.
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
import app.region.FaceDataItem;
import geometry2.GlErrorCheck;
import geometry2.GlQuadBuffers;
import gpu.FrameBuffer;
import gpu.FramebufferPool;
import gpu.GlRenderer;
import gpu.RenderTarget2;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

public final class MultiFilterGroup extends FilterGroup {
    public AcneFilter baseFilter;
    public GpuSmoothFilter lookupFilter;
    public GpuWrinkleFilter overlayGroup;
    public AiDoubleChinFilter secondaryGroup;
    public AiDetailsFilter overlayFilter;
    public BrightenFilter maskFilter;
    public BlackElroBex cropFilter;
    public TeethWhiteningFilter blurFilter;
    public FinalBlendFilter toneFilter;
    public TeethRepairFilter textureFilter;
    public PreProcessInfoCache filterPool;
    public PreProcessInfoStore styleStore;
    public MatrixCache textureCache;
    /**
     * Picks the compositing branch of onDraw and is copied into the wrinkle (mCached), double-chin
     * (useCache) and details (useAiPreprocess) filters whenever their strength is applied.
     */
    public boolean hasAlpha;
    /**
     * When true, initFilters2 leaves out the teeth-whitening stage, onDraw skips the textureFilter
     * pass, and the non-alpha branch always calls filterPool.updateBooleanValue.
     */
    public boolean isDisabled;
    /**
     * Also leaves the teeth-whitening stage out of the chain; in the alpha branch, together with a
     * false isDisabled, it turns on the extra three-texture pass through transformFilter.
     */
    public boolean isLowQuality;
    public String styleName;
    /**
     * Face key used to look up textures in textureCache and styleStore; release sets it to -1, and
     * a negative value makes the additive blend in onDraw get skipped.
     */
    public int selectedIndex;
    public GlRenderer renderer;
    public ShaderFilterAlt blendFilter;
    public ShaderFilter maskBlendFilter;
    public ShaderFilter3 transformFilter;
    public GlFilter outputFilter;

    public MultiFilterGroup(Context context) {
        super(context);
    }

    /**
     * Sets up the wrinkle stage for one face and size without drawing anything. With a
     * touchProperty, its wrinkles value is stored under key 2 for this face and the blend weight
     * becomes 1 - strength, e.g. 0.3 gives 0.7; with null, the stored value is read back so the
     * last strength is reapplied.
     */
    public final void drawWithAlpha(TouchProperty touchProperty, ParsedFaceInfo parsedFaceInfo, int width, int height) {
        ensureOverlayFilter();
        GpuWrinkleFilter wrinkleFilter = overlayGroup;
        wrinkleFilter.onOutputSizeChanged(width, height);
        wrinkleFilter.mParsedFaceInfo = parsedFaceInfo;
        wrinkleFilter.mCached = hasAlpha;
        if (touchProperty != null) {
            float strength = touchProperty.wrinkles;
            // Called before mCachedFilter is used on the lines below.
            wrinkleFilter.initCachedFilter();
            wrinkleFilter.mPreProcessInfoCache.setFloatValue(wrinkleFilter.mParsedFaceInfo.faceId, 2, strength);
            wrinkleFilter.mCachedFilter.setBlendWeight(1.0f - strength);
            wrinkleFilter.prepareOutputs();
        } else {
            wrinkleFilter.initCachedFilter();
            float p_float = wrinkleFilter.mPreProcessInfoCache.getFloatValue(wrinkleFilter.mParsedFaceInfo.faceId, 2);
            wrinkleFilter.mCachedFilter.setBlendWeight(1.0f - p_float);
            wrinkleFilter.prepareOutputs();
        }
    }

    @Override
    public final void initFilters() {
        if (filters != null) {
            if (extraFilters == null) {
                extraFilters = new ArrayList();
            } else {
                extraFilters.clear();
            }
            for (GlFilter filter : filters) {
                extraFilters.add(filter);
            }
        }
    }

    @Override
    public final void prepare() {
        for (GlFilter filter : filters) {
            filter.init();
        }
        initialized = true;
    }

    @Override
    public final void onDraw(int texId, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        PreProcessInfoCache filterPool = this.filterPool;
        MatrixCache textureCache = this.textureCache;
        PreProcessInfoStore styleStore = this.styleStore;
        // renderChain reads the last element of extraFilters, so an empty list must never reach
        // it.
        if (!initialized || extraFilters == null || extraFilters.isEmpty()) {
            return;
        }
        if (hasAlpha) {
            // The chain output is a pooled target owned here; each path below either releases it
            // or hands it on to a step that does.
            RenderTarget2 renderTarget = renderChain(texId);
            // Only in the enabled low-quality mode: the original input goes through textureFilter
            // into a second pooled target, and the chain output, that render and the stored style
            // texture for selectedIndex and styleName are combined by transformFilter.
            if (!isDisabled && isLowQuality) {
                RenderTarget2 renderTarget2 = FramebufferPool.getInstance(context).obtain(width, height);
                renderer.render(textureFilter, texId, renderTarget2.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                // If either target is invalid, renderTarget becomes null, which later fails the
                // check before the mask blend and makes the final draw use the original input.
                if (GlUtils.isTargetValid(renderTarget) && GlUtils.isTargetValid(renderTarget2)) {
                    RenderTarget2 renderTarget3 = styleStore.getNodeInfo(selectedIndex, styleName);
                    int texId2 = renderTarget.textureIds[0];
                    int texId3 = renderTarget2.textureIds[0];
                    int texId4 = renderTarget3.textureIds[0];

                    RenderTarget2 renderTarget4 = FramebufferPool.getInstance(context).obtain(width, height);
                    int[] fboIds = renderTarget4.framebufferIds;
                    // Binding, sizing the viewport and clearing to transparent black before each
                    // pass means any texel the shader does not write stays at zero alpha.
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds[0]);
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(0f, 0f, 0f, 0f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                    ShaderFilter3 filter3 = transformFilter;
                    filter3.setSecondTexture(texId3, true);
                    filter3.setThirdTexture(texId4);
                    filter3.onOutputSizeChanged(width, height);
                    filter3.outputFramebuffer = fboIds[0];
                    filter3.onDraw(texId2, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

                    // Both inputs have been sampled, so they go back to the pool and the
                    // three-texture result takes their place as the chain output.
                    renderTarget.release();
                    renderTarget2.release();
                    renderTarget = renderTarget4;
                } else {
                    renderTarget = null;
                }
            }
            // faceDataItem becomes the second input of the mask blend; otherFaceDataItem and
            // faceDataItem2 are the two inputs of the additive blend.
            GlTextureInfo faceDataItem = textureCache.getMatrix(selectedIndex);
            GlTextureInfo otherFaceDataItem = textureCache.getOtherMatrix(selectedIndex);

            GlTextureInfo faceDataItem2;
            int i2 = selectedIndex;
            HashMap<Integer, FaceDataItem> hashMap = textureCache.entries;
            // A negative index or one missing from textureCache.entries leaves faceDataItem2 null,
            // which makes the validity check below fail.
            if (i2 < 0 || !hashMap.containsKey(i2)) {
                faceDataItem2 = null;
            } else {
                faceDataItem2 = hashMap.get(i2).matrix;
            }
            RenderTarget2 renderTarget2;
            // Both textures are needed; otherwise renderTarget2 stays null and the mask blend
            // below is skipped too.
            if (GlUtils.isTextureValid(otherFaceDataItem) && GlUtils.isTextureValid(faceDataItem2)) {
                int texid5 = otherFaceDataItem.texId;
                int texid6 = faceDataItem2.texId;

                ShaderFilterAlt filter = blendFilter;
                // The additive shader is built on first use and kept in blendFilter, so later
                // frames reuse it until release drops it.
                if (!GlUtils.isValid(filter)) {
                    String string = "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}";
                    // The fragment shader adds the two colours, caps alpha at 1 and then caps each
                    // colour channel at that alpha. Example: base (0.6,0.6,0.6,0.6) plus blend
                    // (0.5,0.5,0.5,0.5) gives 1.1 everywhere, which is clamped to (1,1,1,1).
                    String string2 = "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\n\nvec4 unpremultiply(vec4 s) {\n    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n    return vec4(s.rgb * s.a, s.a);\n}\nvoid main()\n{\n"
                            + "    highp vec4 baseColor=texture2D(inputImageTexture, textureCoordinate);\n"
                            + "    highp vec4 blendColor=texture2D(inputImageTexture2, textureCoordinate);\n"
                            + "    vec4 resultColor=baseColor + blendColor;\n" + "    resultColor.a = min(resultColor.a, 1.0);\n"
                            + "    resultColor.rgb = min(resultColor.rgb, resultColor.a);\n" + "    gl_FragColor=resultColor;\n}";

                    ShaderFilterAlt filter2 = new ShaderFilterAlt(context, string, string2);
                    filter2.init();
                    filter = filter2;
                }
                blendFilter = filter;

                renderTarget2 = FramebufferPool.getInstance(context).obtain(width, height);
                int[] fboIds2 = renderTarget2.framebufferIds;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds2[0]);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                ShaderFilterAlt filter2 = blendFilter;
                // texid6 is bound as the second texture and texid5 is drawn as the primary input.
                filter2.setSecondTexture(texid6, true);
                filter2.onOutputSizeChanged(width, height);
                filter2.outputFramebuffer = fboIds2[0];
                filter2.onDraw(texid5, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            } else {
                renderTarget2 = null;
            }
            RenderTarget2 renderTarget5;
            // The mask blend needs the chain output, the per-face texture and the additive result;
            // if any one is invalid, the else branch returns the targets and the original frame is
            // drawn.
            if (GlUtils.isTargetValid(renderTarget) && GlUtils.isTextureValid(faceDataItem) && GlUtils.isTargetValid(renderTarget2)) {
                int texid7 = renderTarget.textureIds[0];
                int texid8 = faceDataItem.texId;
                int texid9 = renderTarget2.textureIds[0];

                ShaderFilter filter3 = maskBlendFilter;
                if (!GlUtils.isValid(filter3)) {
                    String string3 = "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}";
                    // The fragment shader takes the mask from inputImageTexture3's alpha (0 when
                    // not positive), mixes rgb as base*mask + cropColor*(1-mask) and keeps
                    // cropColor's alpha. Example: a mask alpha of 0.25 gives 25% of the base
                    // colour and 75% of cropColor.
                    String string3b = "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\nvarying highp vec2 textureCoordinate3;\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform sampler2D inputImageTexture3;\n\nvoid main()\n{\n"
                            + "    highp vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n"
                            + "    highp vec4 cropColor = texture2D(inputImageTexture2, textureCoordinate);\n"
                            + "    highp vec4 maskColor = texture2D(inputImageTexture3, textureCoordinate);\n\n"
                            + "    float mask =0.;\n"
                            + "    if (maskColor.a > 0.) {\n"
                            + "        mask = maskColor.a;\n"
                            + "    }\n\n"
                            + "    vec4 finalColor  = vec4((baseColor * mask + cropColor * (1.0-mask)).rgb, cropColor.a);\n\n"
                            + "    gl_FragColor = finalColor;\n" + "}";
                    ShaderFilter newfilter3 = new ShaderFilter(context, string3, string3b);
                    newfilter3.init();
                    filter3 = newfilter3;
                }
                maskBlendFilter = filter3;
                RenderTarget2 renderTarget4 = FramebufferPool.getInstance(context).obtain(width, height);
                int[] fboIds4 = renderTarget4.framebufferIds;
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboIds4[0]);
                GLES20.glViewport(0, 0, width, height);
                GLES20.glClearColor(0f, 0f, 0f, 0f);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

                ShaderFilter filter4 = maskBlendFilter;
                // texid8 is bound as the second texture, texid9 as the third, and the chain output
                // texid7 as the primary input.
                filter4.setSecondTexture(texid8, true);
                filter4.setThirdTexture(texid9);
                filter4.onOutputSizeChanged(width, height);
                filter4.outputFramebuffer = fboIds4[0];
                filter4.onDraw(texid7, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                // Both inputs are released after the draw has sampled them, and renderTarget4
                // becomes the composite that is drawn out below.
                renderTarget.release();
                renderTarget2.release();
                renderTarget5 = renderTarget4;
            } else {
                // Whichever targets were valid are handed back to the pool so a failed composite
                // does not hold them.
                if (GlUtils.isTargetValid(renderTarget)) {
                    renderTarget.release();
                }
                if (GlUtils.isTargetValid(renderTarget2)) {
                    renderTarget2.release();
                }
                renderTarget5 = null;
            }
            // A valid composite is drawn through outputFilter into the group's output framebuffer
            // and then released; otherwise the original input texId is drawn unchanged.
            if (GlUtils.isTargetValid(renderTarget5)) {
                GlRenderer glRenderer = renderer;
                GlFilter filter5 = outputFilter;
                int i3 = renderTarget5.textureIds[0];
                int i4 = outputFramebuffer;

                glRenderer.render(filter5, i3, i4, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
                renderTarget5.release();
            } else {
                GlRenderer glRenderer2 = renderer;
                GlFilter filter6 = outputFilter;
                int i5 = outputFramebuffer;

                glRenderer2.render(filter6, texId, i5, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            }
            return;
        }

        // Without alpha, the chain still runs but its result is released at once; the frame
        // finally drawn below is the input texId.
        RenderTarget2 renderTarget6 = renderChain(texId);
        if (GlUtils.isTargetValid(renderTarget6)) {
            renderTarget6.release();
        }
        if (!isDisabled) {
            // textureFilter renders the input into a pooled target that is released straight away,
            // so its output is not part of this frame.
            RenderTarget2 renderTarget7 = FramebufferPool.getInstance(context).obtain(width, height);
            renderer.render(textureFilter, texId, renderTarget7.framebufferIds[0], GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            if (GlUtils.isTargetValid(renderTarget7)) {
                renderTarget7.release();
            }
        }
        // When disabled, or when the style store has both the natural and polished flags set for
        // this index, the filterPool value is updated; otherwise both flags are cleared for this
        // index.
        if (isDisabled) {
            filterPool.updateBooleanValue(selectedIndex);
        } else {
            int i3 = selectedIndex;
            if (styleStore.getFlag(i3, "natural") && styleStore.getFlag(i3, "polished")) {
                filterPool.updateBooleanValue(selectedIndex);
            } else {
                int index = selectedIndex;
                styleStore.setFlag("natural", index, false);

                styleStore.setFlag("polished", index, false);
            }
        }
        renderer.render(outputFilter, texId, outputFramebuffer, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    @Override
    public final void release() {
        for (GlFilter filter : filters) {
            filter.destroy();
        }
        hasAlpha = false;
        isDisabled = false;
        selectedIndex = -1;
        if (GlUtils.isValid(baseFilter)) {
            GlUtils.release(baseFilter);
            baseFilter = null;
        }
        if (GlUtils.isValid(lookupFilter)) {
            GlUtils.release(lookupFilter);
            lookupFilter = null;
        }
        if (GlUtils.isValid(overlayGroup)) {
            GlUtils.release(overlayGroup);
            overlayGroup = null;
        }
        if (GlUtils.isValid(secondaryGroup)) {
            GlUtils.release(secondaryGroup);
            secondaryGroup = null;
        }
        if (GlUtils.isValid(cropFilter)) {
            GlUtils.release(cropFilter);
            cropFilter = null;
        }
        if (GlUtils.isValid(overlayFilter)) {
            GlUtils.release(overlayFilter);
            overlayFilter = null;
        }
        if (GlUtils.isValid(maskFilter)) {
            GlUtils.release(maskFilter);
            maskFilter = null;
        }
        if (GlUtils.isValid(blurFilter)) {
            GlUtils.release(blurFilter);
            blurFilter = null;
        }
        if (GlUtils.isValid(toneFilter)) {
            GlUtils.release(toneFilter);
            toneFilter = null;
        }
        if (GlUtils.isValid(blendFilter)) {
            GlUtils.release(blendFilter);
            blendFilter = null;
        }
        if (GlUtils.isValid(maskBlendFilter)) {
            GlUtils.release(maskBlendFilter);
            maskBlendFilter = null;
        }
        if (GlUtils.isValid(textureFilter)) {
            GlUtils.release(textureFilter);
            textureFilter = null;
        }
        if (GlUtils.isValid(outputFilter)) {
            GlUtils.release(outputFilter);
            outputFilter = null;
        }
        styleStore.clearAll();
    }

    /**
     * Null stages are ignored, so initFilters2 can pass optional or failed filters straight
     * through; duplicates are not checked.
     */
    public final void addFilter(GlFilter filter) {
        if (filter == null) {
            return;
        }
        filters.add(filter);
    }

    /**
     * Keeps a valid double-chin filter; otherwise it builds one wired to the shared
     * PreProcessInfoCache and MatrixCache, with an empty ParsedFaceInfo, caching off and the
     * listener from CommonUtils, and initialises it. The field is always written back.
     */
    public final void ensureSecondaryFilter() {
        AiDoubleChinFilter secondaryFilter = secondaryGroup;
        if (!GlUtils.isValid(secondaryFilter)) {
            secondaryFilter = new AiDoubleChinFilter(context);
            secondaryFilter.textureManager = PreProcessInfoCache.getInstance();
            secondaryFilter.frameManager = MatrixCache.getInstance();
            secondaryFilter.outputTexture = new GlTextureInfo();
            secondaryFilter.useCache = false;
            secondaryFilter.faceData = new ParsedFaceInfo();
            secondaryFilter.progressListener = CommonUtils.countryHelper;
            secondaryFilter.init();
        }
        secondaryGroup = secondaryFilter;
    }

    /**
     * Same pattern for the wrinkle filter: the shared cache, empty face info, caching off, and a
     * pass-through GlFilter created and initialised before the filter's own init.
     */
    public final void ensureOverlayFilter() {
        GpuWrinkleFilter wrinkleFilter = overlayGroup;
        if (!GlUtils.isValid(wrinkleFilter)) {
            wrinkleFilter = new GpuWrinkleFilter(context);
            wrinkleFilter.mPreProcessInfoCache = PreProcessInfoCache.getInstance();
            wrinkleFilter.mParsedFaceInfo = new ParsedFaceInfo();
            wrinkleFilter.mCached = false;
            if (!GlUtils.isValid(wrinkleFilter.mGroupPassThrough)) {
                wrinkleFilter.mGroupPassThrough = new GlFilter(wrinkleFilter.context);
                wrinkleFilter.mGroupPassThrough.init();
            }
            wrinkleFilter.mProgressListener = CommonUtils.countryHelper;
            wrinkleFilter.init();
        }
        overlayGroup = wrinkleFilter;
    }

    // Draws all but the last filter through temporary framebuffers, then the last one into a pooled target.
    public final RenderTarget2 renderChain(int texId) {
        FrameBuffer inputFb = null;
        int inputTex = texId;
        // Every filter except the last draws into a new FrameBuffer whose texture feeds the next
        // one, and the previous buffer is released once it has been sampled. With three filters:
        // f0 draws texId into A; f1 draws A into B and releases A; f2 draws B into the pooled
        // result and then B is released. With one filter the loop is skipped and it reads texId
        // directly.
        for (int idx = 0; idx < extraFilters.size() - 1; idx++) {
            GlFilter filter = extraFilters.get(idx);
            FrameBuffer fb = new FrameBuffer();
            fb.allocate(width, height);
            ClothesReleaseReference.clearFramebuffer(fb);
            filter.setOutputFramebuffer(fb.framebufferIds[0]);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fb.framebufferIds[0]);
            GLES20.glViewport(0, 0, fb.width, fb.height);
            // Checks the GL error state after the bind and viewport setup, tagged "onDraw1".
            GlErrorCheck.checkError("onDraw1");
            filter.onOutputSizeChanged(width, height);
            filter.onDraw(inputTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
            inputTex = fb.textureIds[0];
            if (inputFb != null) {
                inputFb.release();
            }
            inputFb = fb;
        }
        // Only the final stage draws into a pooled target, which is returned to the caller, who
        // must release it.
        RenderTarget2 result = FramebufferPool.getInstance(context).obtain(width, height);
        ClothesReleaseReference.clearFramebuffer(result);

        int[] fbIds = result.framebufferIds;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbIds[0]);

        GlFilter lastFilter = extraFilters.get(extraFilters.size() - 1);
        GLES20.glViewport(0, 0, width, height);
        // Re-applies the last filter's current MVP matrix before its output framebuffer and size
        // are set.
        lastFilter.setMvpMatrix(lastFilter.mvpMatrix);
        lastFilter.setOutputFramebuffer(fbIds[0]);

        lastFilter.onOutputSizeChanged(width, height);
        lastFilter.onDraw(inputTex, GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);

        // The last intermediate buffer is released only after the final draw has sampled it.
        if (inputFb != null) {
            inputFb.release();
        }
        return result;
    }

    /**
     * Rebuilds the chain from scratch in a fixed order: acne, smoothing, wrinkle, double chin,
     * details, brighten, cropFilter, teeth whitening (only when neither low quality nor disabled)
     * and FinalBlendFilter last. renderChain draws in this order, so the last stage is the one
     * that writes the pooled result. Each helper is given the current field and its result is
     * stored back. prepare is not called here, and onDraw stays idle until it is.
     */
    public final void initFilters2() {
        if (extraFilters != null)
            extraFilters.clear();
        if (filters != null)
            filters.clear();

        baseFilter = AcneFilter.createIfNeeded(context, baseFilter);
        addFilter(baseFilter);
        lookupFilter = GpuSmoothFilter.create(context, lookupFilter);
        addFilter(lookupFilter);
        ensureOverlayFilter();
        addFilter(overlayGroup);
        ensureSecondaryFilter();
        addFilter(secondaryGroup);
        overlayFilter = AiDetailsFilter.create(context, overlayFilter);
        addFilter(overlayFilter);
        maskFilter = BrightenFilter.create(context, maskFilter);
        addFilter(maskFilter);
        cropFilter = BlackElroBex.createIfNeeded(context, cropFilter);
        addFilter(cropFilter);
        if (!isLowQuality && !isDisabled) {
            blurFilter = TeethWhiteningFilter.create(context, blurFilter);
            addFilter(blurFilter);
        }
        toneFilter = FinalBlendFilter.getOrCreate(context, toneFilter);
        addFilter(toneFilter);
        initFilters();
    }

    /**
     * Sets up the details stage for one face. With a touchProperty, the mask for its label is
     * loaded, its details value is stored under key 5 and the blend weight becomes 1 - strength,
     * e.g. 0.8 gives 0.2; with null, the stored key-5 value is reapplied.
     */
    public final void applyBlendOverlay(TouchProperty touchProperty, ParsedFaceInfo parsedFaceInfo, int width2, int height2) {
        overlayFilter = AiDetailsFilter.create(context, overlayFilter);
        overlayFilter.onOutputSizeChanged(width2, height2);
        overlayFilter.setFaceData(parsedFaceInfo);
        overlayFilter.useAiPreprocess = hasAlpha;
        if (touchProperty != null) {
            //加载遮罩部分
            overlayFilter.loadMaskTexture(touchProperty.label);
            float r0 = touchProperty.details;
            overlayFilter.textureManager.setFloatValue(overlayFilter.faceData.faceId, 5, r0);
            overlayFilter.detailFilter.setBlendWeight(1.0f - r0);
            overlayFilter.updateFilterChain();
        } else {
            float floatValue = overlayFilter.textureManager.getFloatValue(overlayFilter.faceData.faceId, 5);
            overlayFilter.detailFilter.setBlendWeight(1.0f - floatValue);
            overlayFilter.updateFilterChain();
        }
    }

    /**
     * Same pattern for the double-chin stage, using key 3: a doubleChin value of 0.4 is stored and
     * gives a blend weight of 0.6, and with null the stored value is reused.
     */
    public final void applyAlphaBlend(TouchProperty touchProperty, ParsedFaceInfo parsedFaceInfo, int width3, int height3) {
        ensureSecondaryFilter();
        secondaryGroup.onOutputSizeChanged(width3, height3);
        secondaryGroup.faceData = parsedFaceInfo;
        secondaryGroup.useCache = hasAlpha;
        if (touchProperty != null) {
            float r0 = touchProperty.doubleChin;
            // ensureDetailFilter runs first in both branches, because detailFilter is used right
            // after it.
            secondaryGroup.ensureDetailFilter();
            secondaryGroup.textureManager.setFloatValue(secondaryGroup.faceData.faceId, 3, r0);
            secondaryGroup.detailFilter.setBlendWeight(1.0f - r0);
            secondaryGroup.updateFilterChain();
        } else {

            secondaryGroup.ensureDetailFilter();
            float floatValue = secondaryGroup.textureManager.getFloatValue(secondaryGroup.faceData.faceId, 3);
            secondaryGroup.detailFilter.setBlendWeight(1.0f - floatValue);
            secondaryGroup.updateFilterChain();
        }
    }
}
