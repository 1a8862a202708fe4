/*
 * Renders a glitter effect from two layer targets, A and B, held in the shared BrushStrokeManager
 * slots, and draws the result over the input. For point-based settings, blendSeparately draws
 * brush strokes with the loaded glitter texture onto each slot target; for mirrored settings, each
 * slot passes through blendFilter instead. Results are either written back to the slots once per
 * settings version with a committed step, or in dual-pass mode recomputed every frame from slot
 * targets captured once. draw then highlights A over the input and B over A's output, optionally
 * applies overlayFilter, and copies the result into framebufferId. init must run before draw.
 */
package app.filter4;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.brush2.BrushStrokeManager;
import app.gl.GlUtils2;
import app.makeup.MakeupShape;
import app.image.ImageUtils;
import base.GlFilter;

import java.nio.FloatBuffer;
import java.util.Collections;
import java.util.List;

public final class GlitterFilter extends GlFilter {

    public final BrushStrokeManager sharedState;
    public final gpu.GlRenderer renderer;
    /**
     * Brush filters for slots A and B; after init both use glitterTexture as their brush texture.
     */
    public BrushFilter glitterLayerA;
    public BrushFilter glitterLayerB;
    public MaskBlendFilter blendFilter;
    public StrokeOverlayFilter combineFilter;
    public app.filter.gpu.PremultipliedShaderFilter glitterProgram;
    public SmoothEdgeFilter highlightFilter;
    public boolean enabled;
    /**
     * Settings for the current frame: mirrored settings count as usable when their bitmap is
     * valid, and other settings when their point list is non-empty.
     */
    public MakeupShape currentSettings;
    public long cachedIdA = -1L;
    public long cachedIdB = -1L;
    /**
     * Settings version last written to the slots; a match lets draw skip rebuilding, and -1 means
     * nothing has been stored yet.
     */
    public long lastSettingsFrame = -1L;
    public long lastSettingsUpdate = -1L;
    /**
     * Slot targets captured on the first dual-pass frame; they belong to the slots, so they are
     * only ever nulled here.
     */
    public gpu.RenderTarget2 cachedTexA;
    public gpu.RenderTarget2 cachedTexB;
    /**
     * Per-frame blend results in dual-pass mode, owned here and released at the end of draw.
     */
    public gpu.RenderTarget2 mixedTexA;
    public gpu.RenderTarget2 mixedTexB;
    /**
     * When true, layers are rebuilt every frame from cachedTexA and cachedTexB, and the slots are
     * never written.
     */
    public boolean usesDualPass = false;
    /**
     * Size for the layer filters (both brushes, blendFilter and combineFilter), kept apart from
     * the width and height used by the highlight and overlay passes.
     */
    public int outputWidth;
    public int outputHeight;
    /**
     * Canvas size that applySettings hands to a brush filter.
     */
    public int layerWidth;
    public int layerHeight;
    public app.gl2.GlTextureInfo maskTexture = new app.gl2.GlTextureInfo();
    public HighlightProgressFilter overlayFilter;
    public app.gl2.GlTextureInfo overlayTexture = new app.gl2.GlTextureInfo();
    public app.gl2.GlTextureInfo glitterTexture = new app.gl2.GlTextureInfo();
    /**
     * A value below 1.0, together with overlayEnabled and a valid overlayTexture, adds the
     * overlayFilter pass, which receives it as its progress value.
     */
    public float overlayOpacity = 1.0f;
    public int overlayBlendMode = 0;
    public boolean overlayEnabled;

    public GlitterFilter(Context context) {
        super(context);
        sharedState = BrushStrokeManager.InstanceHolder.instance;
        renderer = gpu.GlRenderer.getInstance(context);
    }

    @Override
    public final void release() {
        // clearCache frees maskTexture first, then the brush filters lose their reference to
        // glitterTexture, and the captured and mixed targets are dropped before any filter is
        // released.
        clearCache();
        maskTexture = null;
        app.gl.GlUtils.releaseTexture(glitterTexture);
        glitterTexture = null;
        BrushFilter brushFilterA = glitterLayerA;
        if (brushFilterA != null) {
            brushFilterA.brushTexture = null;
        }
        BrushFilter brushFilterB = glitterLayerB;
        if (brushFilterB != null) {
            brushFilterB.brushTexture = null;
        }
        releaseCached();
        app.gl.GlUtils.releaseFilter(glitterLayerA);
        glitterLayerA = null;
        app.gl.GlUtils.releaseFilter(glitterLayerB);
        glitterLayerB = null;
        app.gl.GlUtils.releaseFilter(blendFilter);
        blendFilter = null;
        app.gl.GlUtils.releaseFilter(combineFilter);
        combineFilter = null;
        app.gl.GlUtils.releaseFilter(glitterProgram);
        glitterProgram = null;
        app.gl.GlUtils.releaseFilter(highlightFilter);
        highlightFilter = null;
        app.gl.GlUtils.releaseFilter(overlayFilter);
        overlayFilter = null;
        app.gl.GlUtils.releaseTexture(overlayTexture);
        overlayTexture = null;
        super.release();
    }

    @Override
    public final void draw(int inputTexture, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer) {
        // Stays EMPTY when the filter is disabled or nothing renders, and in that case the input
        // is drawn unchanged.
        gpu.RenderTarget2 finalRender = gpu.RenderTarget2.EMPTY;
        if (enabled) {
            boolean hasSettings;
            // Settings count only when they can produce a layer: a valid bitmap for mirrored
            // settings, or a non-empty point list otherwise.
            if (currentSettings != null) {
                if (currentSettings.mirrored) {
                    hasSettings = ImageUtils.isValid(currentSettings.bitmap);
                } else {
                    hasSettings = currentSettings.points != null && !currentSettings.points.isEmpty();
                }
            } else {
                hasSettings = false;
            }
            TexturePair textures;
            // Without usable settings, the slot targets are shown as they are.
            if (!hasSettings) {
                releaseCached();
                textures = new TexturePair(sharedState.glitterSlotA.resource, sharedState.glitterSlotB.resource);
            } else if (usesDualPass) {
                // Captured only when both are null, so later frames blend the same sources even if
                // the slots change.
                if (cachedTexA == null && cachedTexB == null) {
                    cachedTexA = sharedState.glitterSlotA.resource;
                    cachedTexB = sharedState.glitterSlotB.resource;
                }
                // The previous frame's mixed targets are freed before new ones replace them.
                app.gl.GlUtils.releaseTarget(mixedTexA);
                app.gl.GlUtils.releaseTarget(mixedTexB);
                textures = blendSeparately(cachedTexA, cachedTexB);
                mixedTexA = textures.first;
                mixedTexB = textures.second;
            } else {
                releaseCached();
                // If the version is unchanged, the slots already hold the blended layers.
                if (lastSettingsFrame == currentSettings.version) {
                    textures = new TexturePair(sharedState.glitterSlotA.resource, sharedState.glitterSlotB.resource);
                } else {
                    gpu.RenderTarget2 texA = sharedState.glitterSlotA.resource;
                    gpu.RenderTarget2 texB = sharedState.glitterSlotB.resource;
                    textures = blendSeparately(texA, texB);
                    gpu.RenderTarget2 newTexB = textures.second;
                    gpu.RenderTarget2 newTexA = textures.first;
                    // The new pair is stored when at least one layer came out valid, and both
                    // slots receive their new target.
                    boolean hasResult = app.gl.GlUtils.isTargetValid(newTexA) || app.gl.GlUtils.isTargetValid(newTexB);
                    if (hasResult) {
                        sharedState.glitterSlotA.setResource(newTexA);
                        sharedState.glitterSlotB.setResource(newTexB);
                        lastSettingsFrame = currentSettings.version;
                        sharedState.commitStep(currentSettings.timestamp, "Glitter");
                    }
                }
            }

            gpu.RenderTarget2 newTexB = textures.second;
            gpu.RenderTarget2 newTexA = textures.first;
            boolean hasResult = app.gl.GlUtils.isTargetValid(newTexA) || app.gl.GlUtils.isTargetValid(newTexB);
            if (hasResult) {
                // A's highlight is rendered onto the input, and B's highlight uses A's output as
                // its source when A succeeded, so B ends up on top of A. The threshold range is
                // 100/255 ≈ 0.39 to 240/255 ≈ 0.94 for A, and 80/255 ≈ 0.31 to 1.0 for B.
                int highlightSource = inputTexture;
                if (app.gl.GlUtils.isTargetValid(newTexA)) {
                    gpu.RenderTarget2 highlightA = renderHighlight(100.0f / 255.0f, 240.0f / 255.0f, inputTexture, newTexA.textureIds[0]);
                    finalRender = highlightA;
                    if (app.gl.GlUtils.isTargetValid(highlightA)) {
                        highlightSource = finalRender.textureIds[0];
                    }
                }
                if (app.gl.GlUtils.isTargetValid(newTexB)) {
                    gpu.RenderTarget2 highlightB = renderHighlight(80.0f / 255.0f, 1.0f, highlightSource, newTexB.textureIds[0]);
                    if (app.gl.GlUtils.isTargetValid(highlightB)) {
                        // B's output replaces A's only when it is valid, so a failed B pass still
                        // leaves A's result.
                        app.gl.GlUtils.releaseTarget(finalRender);
                        finalRender = highlightB;
                    }
                }
                // With partial opacity, overlayFilter combines the highlighted result with the
                // input and overlayTexture at overlayOpacity, and the highlighted target is
                // released in favour of the overlay output.
                if (overlayEnabled && overlayOpacity < 1.0f && app.gl.GlUtils.isTextureValid(overlayTexture) && app.gl.GlUtils.isTargetValid(finalRender)) {
                    applySize(overlayFilter);
                    overlayFilter.setProgress(overlayOpacity);
                    overlayFilter.setHighlightColor(overlayBlendMode);
                    overlayFilter.setInputTexture(finalRender.textureIds[0], true);
                    overlayFilter.setThirdTexture(overlayTexture.texId);
                    gpu.RenderTarget2 overlayResult = renderer.render(overlayFilter, inputTexture, geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
                    finalRender.release();
                    finalRender = overlayResult;
                }
            }

            // Dual-pass layers are rebuilt every frame, so they are freed after use.
            if (usesDualPass) {
                app.gl.GlUtils.releaseTarget(mixedTexA);
                app.gl.GlUtils.releaseTarget(mixedTexB);
                mixedTexA = null;
                mixedTexB = null;
            }
        }

        // All the work so far is offscreen; this copies the result, or the input as a fallback,
        // into framebufferId at the output size, then releases the result and unbinds.
        int finalTexture = app.gl.GlUtils.isTargetValid(finalRender) ? finalRender.textureIds[0] : inputTexture;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        GLES20.glViewport(0, 0, width, height);
        super.draw(finalTexture, vertexBuffer, texCoordBuffer);
        app.gl.GlUtils.releaseTarget(finalRender);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public final void init() {
        super.init();
        glitterLayerA = BrushFilter.create(context, glitterLayerA);
        glitterLayerB = BrushFilter.create(context, glitterLayerB);
        app.gl2.GlTextureInfo localGlitterTexture;
        if (app.gl.GlUtils.isTextureValid(glitterTexture)) {
            localGlitterTexture = glitterTexture;
        } else {
            // Loaded only when the texture is not valid, so a later init reuses it.
            Bitmap glitterBitmap = cache.AlphaImageLoader.load(image.AlphaImageSpec.GLITCH);
            glitterTexture.loadBitmap(glitterBitmap, true);
            localGlitterTexture = glitterTexture;
        }
        // Both brush filters draw with the same glitter texture; if loading failed, their brush
        // textures are left as they were.
        if (app.gl.GlUtils.isTextureValid(localGlitterTexture)) {
            BrushFilter brushFilterA = glitterLayerA;
            if (brushFilterA != null) {
                brushFilterA.brushTexture = localGlitterTexture;
            }
            BrushFilter brushFilterB = glitterLayerB;
            if (brushFilterB != null) {
                brushFilterB.brushTexture = localGlitterTexture;
            }
        }
        blendFilter = MaskBlendFilter.obtain(context, blendFilter);
        combineFilter = StrokeOverlayFilter.obtain(context, combineFilter);
        app.filter.gpu.PremultipliedShaderFilter localGlitterProgram = glitterProgram;
        if (!app.gl.GlUtils.isFilterValid(localGlitterProgram)) {
            // This is the same mixing shader as the eyeliner blend: the second texture is mixed
            // over the first by its alpha and the base alpha is kept, with an unpremultiply and
            // premultiply round trip when premultiplied is 1.
            String vertexSource = "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}";
            String fragmentSource = "precision highp float;\nvarying  vec2 textureCoordinate;\nvarying  vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nuniform int premultiplied;\n\nvec4 unpremultiply(vec4 s) {\n   return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n   return vec4(s.rgb * s.a, s.a);\n}\n\nvoid main()\n{\n    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    vec4 blendColor = texture2D(inputImageTexture2, textureCoordinate2);\n    if (premultiplied == 1) {\n        vec4 straightBaseColor = unpremultiply(baseColor);\n        vec4 straightBlendColor = unpremultiply(blendColor);\n        vec3 resultRgb = mix(straightBaseColor.rgb, straightBlendColor.rgb, straightBlendColor.a);\n        gl_FragColor = premultiply(vec4(resultRgb, straightBaseColor.a));\n    } else {\n        vec3 resultRgb = mix(baseColor.rgb, blendColor.rgb, blendColor.a);\n        gl_FragColor = vec4(resultRgb, baseColor.a);\n    }\n}";
            localGlitterProgram = new app.filter.gpu.PremultipliedShaderFilter(context, vertexSource, fragmentSource);
            localGlitterProgram.premultiplied = false;
            localGlitterProgram.initialize();
        }
        glitterProgram = localGlitterProgram;
        // Whether the program was just built or reused, init leaves it in premultiplied mode.
        localGlitterProgram.premultiplied = true;
        localGlitterProgram.setIntUniform(localGlitterProgram.premultipliedLocation, 1);
        highlightFilter = SmoothEdgeFilter.obtain(context, highlightFilter);
        overlayFilter = HighlightProgressFilter.obtain(context, overlayFilter);
    }

    @Override
    public final void setSize(int w, int h) {
        // The output-sized passes get w by h, while the layer filters are resized to outputWidth
        // by outputHeight, which this method does not change.
        width = w;
        height = h;
        resizeLayers();
        if (app.gl.GlUtils.isFilterValid(glitterProgram)) {
            applySize(glitterProgram);
        }
        if (app.gl.GlUtils.isFilterValid(highlightFilter)) {
            applySize(highlightFilter);
        }
        if (app.gl.GlUtils.isFilterValid(overlayFilter)) {
            applySize(overlayFilter);
        }
    }

    public final void resizeLayers() {
        if (app.gl.GlUtils.isFilterValid(glitterLayerA)) {
            applyOutputSize(glitterLayerA);
        }
        if (app.gl.GlUtils.isFilterValid(glitterLayerB)) {
            applyOutputSize(glitterLayerB);
        }
        if (app.gl.GlUtils.isFilterValid(blendFilter)) {
            applyOutputSize(blendFilter);
        }
        if (app.gl.GlUtils.isFilterValid(combineFilter)) {
            applyOutputSize(combineFilter);
        }
    }

    public final void applySize(GlFilter filter) {
        filter.setSize(width, height);
    }

    // Bitmap-based settings blend each slot directly; point-based settings draw brush strokes on top of each slot.
    public final TexturePair blendSeparately(gpu.RenderTarget2 texA, gpu.RenderTarget2 texB) {
        gpu.RenderTarget2 mixedB;
        if (currentSettings.mirrored) {
            // In mirrored mode, each slot target passes through blendFilter, and renderBase
            // returns EMPTY unless maskTexture is valid.
            gpu.RenderTarget2 blendedA = renderBase(texA);
            mixedB = renderBase(texB);
            return new TexturePair(blendedA, mixedB);
        }
        // For point settings, each brush filter renders its strokes, and glFinish blocks until the
        // GPU has finished both passes before they are combined with the slot targets.
        gpu.RenderTarget2 overlayA = renderGlitterLayer(glitterLayerA);
        gpu.RenderTarget2 overlayB = renderGlitterLayer(glitterLayerB);
        GLES20.glFinish();
        // blendTextures consumes the stroke targets and leaves the slot targets with their owners.
        gpu.RenderTarget2 mixedA = blendTextures(texA, overlayA);
        mixedB = blendTextures(texB, overlayB);
        return new TexturePair(mixedA, mixedB);
    }

    /**
     * Configures a brush filter from settings. The points, or an empty list when null, go onto a
     * layerWidth by layerHeight canvas. The colour is colorIndex when strokes render above the
     * layer and type otherwise. Strength is alpha times intensity clamped to 0 to 1, so alpha 0.8
     * with intensity 1.5 gives 1.2, stored as 1.0, and alpha 0.5 with intensity 0.6 gives 0.3.
     */
    public final void applySettings(BrushFilter filter, MakeupShape settings, boolean strokeAboveLayer) {
        List list = settings.points != null ? settings.points : Collections.emptyList();
        int targetWidth = layerWidth;
        int targetHeight = layerHeight;
        filter.points = list;
        filter.overrideWidth = targetWidth;
        filter.overrideHeight = targetHeight;
        filter.buildBrushBuffers();
        int brushColor = strokeAboveLayer ? settings.colorIndex : settings.type;
        filter.color = brushColor;
        filter.setUniformVec4(filter.colorLocation, GlUtils2.colorToFloatArray(brushColor));
        float alpha = Math.max(0.0f, Math.min(1.0f, settings.alpha * settings.intensity));
        filter.strength = alpha;
        filter.setFloatUniform(filter.strength, filter.strengthLocation);
        filter.renderAboveLayer = strokeAboveLayer;
        filter.setIntUniform(filter.renderAboveLayerLocation, strokeAboveLayer ? 1 : 0);
    }

    /**
     * Draws overlay texB onto base texA with combineFilter at the layer size. With no valid
     * overlay it returns EMPTY even when texA is valid, and with no valid base it returns texB
     * itself, which the caller then owns. Otherwise texB is released and a new target is returned;
     * texA is never released.
     */
    public final gpu.RenderTarget2 blendTextures(gpu.RenderTarget2 texA, gpu.RenderTarget2 texB) {
        if (!app.gl.GlUtils.isTargetValid(texB)) {
            return gpu.RenderTarget2.EMPTY;
        }
        if (!app.gl.GlUtils.isTargetValid(texA)) {
            return texB;
        }
        applyOutputSize(combineFilter);
        combineFilter.setInputTexture(texB.textureIds[0], true);
        gpu.RenderTarget2 result = renderer.render(combineFilter, texA.textureIds[0], geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
        texB.release();
        return result;
    }

    public final void applyOutputSize(GlFilter filter) {
        filter.setSize(outputWidth, outputHeight);
    }

    public final void clearCache() {
        // Frees the GL texture but keeps the field's object; release nulls the field afterwards.
        if (app.gl.GlUtils.isTextureValid(maskTexture)) {
            app.gl.GlUtils.releaseTexture(maskTexture);
        }
        cachedIdA = -1;
    }

    public final gpu.RenderTarget2 renderBase(gpu.RenderTarget2 input) {
        // Returns a new blendFilter target for input, or EMPTY when either the input or
        // maskTexture is not valid.
        if (!app.gl.GlUtils.isTargetValid(input) || !app.gl.GlUtils.isTextureValid(maskTexture)) {
            return gpu.RenderTarget2.EMPTY;
        }
        applyOutputSize(blendFilter);
        return renderer.render(blendFilter, input.textureIds[0], geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
    }

    public final void releaseCached() {
        // The captured slot targets are only nulled because the slots own them, while the
        // per-frame mixed targets are freed.
        cachedTexA = null;
        cachedTexB = null;
        app.gl.GlUtils.releaseTarget(mixedTexA);
        app.gl.GlUtils.releaseTarget(mixedTexB);
        mixedTexA = null;
        mixedTexB = null;
    }

    /**
     * Runs two passes at the output size. glitterProgram first mixes the mask texture over the
     * source by its alpha, then highlightFilter renders the source with that mix as its second
     * input and the given edge range. The intermediate is released, and the caller owns the
     * returned target, which is EMPTY if the first pass fails.
     */
    public final gpu.RenderTarget2 renderHighlight(float minThreshold, float maxThreshold, int sourceTexture, int maskTextureId) {
        int overrideWidth = width;
        int overrideHeight = height;
        glitterProgram.setSize(overrideWidth, overrideHeight);
        glitterProgram.setInputTexture(maskTextureId, true);
        gpu.RenderTarget2 selected = renderer.render(glitterProgram, sourceTexture, geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
        if (!app.gl.GlUtils.isTargetValid(selected)) {
            return gpu.RenderTarget2.EMPTY;
        }

        overrideWidth = width;
        overrideHeight = height;
        highlightFilter.setSize(overrideWidth, overrideHeight);
        highlightFilter.setInputTexture(selected.textureIds[0], true);
        highlightFilter.setEdges(minThreshold, maxThreshold, 1.0f);

        gpu.RenderTarget2 highlighted = renderer.render(highlightFilter, sourceTexture, geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
        selected.release();
        return highlighted;
    }

    public final gpu.RenderTarget2 renderGlitterLayer(BrushFilter filter) {
        // Only non-mirrored settings with a non-empty point list and a valid filter render
        // anything, and the brush pass gets texture id 0 as its input.
        if (currentSettings == null || currentSettings.mirrored
                || (currentSettings.points == null || currentSettings.points.isEmpty())) {
            return gpu.RenderTarget2.EMPTY;
        }
        if (!app.gl.GlUtils.isFilterValid(filter)) {
            return gpu.RenderTarget2.EMPTY;
        }
        return renderer.render(filter, 0, geometry2.GlQuadBuffers.vertexBuffer, geometry2.GlQuadBuffers.texCoordBuffer);
    }

    /**
     * Holds the layer targets for slots A and B; either may be EMPTY, and whether they are owned
     * depends on the path that built them.
     */
    public static final class TexturePair {
        public final gpu.RenderTarget2 first;
        public final gpu.RenderTarget2 second;

        public TexturePair(gpu.RenderTarget2 first, gpu.RenderTarget2 second) {
            this.first = first;
            this.second = second;
        }
    }
}
