package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import app.beauty.BeautyFilterRenderer;
import app.beauty.algo.BeautyFilterManager;
import app.body.BodyManualAdjustProperty;
import app.body.BreastsProperty;
import app.body.HeadProperty;
import app.body.HipProperty;
import app.body.ShapeProperty;
import app.body.SlimProperty;
import app.body.TallProperty;
import app.body.WaistProperty;
import app.bodyfilter.BodyFilterGroup;
import app.bodyfilter.BreastBloatingFilter;
import app.bodyfilter.CenterBulgeFilter;
import app.bodyfilter.PointBulgeFilter;
import app.bodyfilter.RotateFilter;
import app.bodyfilter.ScopeEffectProgram;
import app.bodyfilter.SmoothBlurFilter;
import app.brush2.MapHolder;
import app.brush2.ResultCache;
import app.edit.FaceInfo;
import app.edit.ToolsProperty;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.glutil.GlTextures;
import app.image.FileUtils;
import app.image.ImageUtils;
import app.logging.Logger2;
import app.model2.ItemImageLoader;
import app.model2.TextureLayer;
import app.render.RenderResources;
import app.sticker.view.CurveFilterBuilder;
import base.GlFilter;
import base.Vec2UniformSetter;
import beauty.filter.BeautyFilterProperty;
import beauty.filter.FaceInfo2;
import com.android.algo.beautyFilter.BeautyFilterLib;
import com.android.algo.beautyFilter.BeautyFilterParam;
import com.jalralin.process.R$raw;
import factory.InputSizeFilter;
import gl.effects.EffectChain;
import gl.effects.EnhanceFilter;
import gl.effects.OverlayFilter;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;

// Builds the texture converters for an image's enhance, beauty and body-adjust stages.
public final class CutoutRenderer {
    /**
     * Output size for the enhance and beauty stages; the body stage takes its size from the layer
     * instead.
     */
    public int width;
    public int height;
    public ColorTextureConverter imageFilter;
    public ItemImageConverter converter;
    public LoggingTextureConverter bodyAdjustConverter;
    public ShapeConverter enhanceFilter;
    public LayerBlendConverter beautyFilter;
    /**
     * Filled by the apply methods in call order. Each call that gets past its default check
     * appends its converter. Nothing in this class clears or deduplicates the list.
     */
    public final ArrayList converters = new ArrayList<>();
    public final Context context;

    /**
     * Enhance stage for the AI enhance and muscle results in the layer's tint. If both result
     * paths are empty, an initialized converter is released and dropped, and nothing is added to
     * converters.
     */
    public final void applyEnhance(TextureLayer textureLayer) {
        ToolsProperty textureTint = textureLayer.tint;
        if (TextUtils.isEmpty(textureTint.enhanceResult) && TextUtils.isEmpty(textureTint.muscleResult)) {
            ShapeConverter shapeConverter = this.enhanceFilter;
            // An existing converter that is not initialized is neither released nor nulled, so the
            // field keeps it.
            if (shapeConverter != null && shapeConverter.initialized) {
                shapeConverter.release();
                this.enhanceFilter = null;
            }
            return;
        }
        ShapeConverter shapeConverter2 = this.enhanceFilter;
        if (shapeConverter2 == null) {
            shapeConverter2 = new ShapeConverter(this.context);
            if (!shapeConverter2.initialized) {
                shapeConverter2.filter = EffectChain.obtain(shapeConverter2.context, shapeConverter2.filter);
            }
        }
        this.enhanceFilter = shapeConverter2;
        // The size is set before onOutputSizeChanged, so the sub-filters below can read the
        // chain's output size from it.
        shapeConverter2.setSize(this.width, this.height);
        ShapeConverter shapeConverter3 = this.enhanceFilter;
        ToolsProperty copy = textureLayer.tint;
        shapeConverter3.filter.onOutputSizeChanged(shapeConverter3.width, shapeConverter3.height);
        EffectChain effectChain = shapeConverter3.filter;
        Context context = effectChain.context;
        // The chain keeps the clone, not textureLayer.tint itself. Every later read in this method
        // goes through effectChain.helper.
        ToolsProperty copy2 = copy.clone();
        effectChain.helper = copy2;
        if (!TextUtils.isEmpty(copy2.enhanceResult)) {
            EnhanceFilter enhanceFilter = effectChain.enhanceFilter;
            // The shader is read from the raw resource only when the enhance filter is first
            // created; after that, the existing instance is reused.
            if (!GlUtils.isInitialized(enhanceFilter)) {
                enhanceFilter = new EnhanceFilter(context, GlUtils.readRawResource(R$raw.gpu_ai_enhance_filter, context));
                enhanceFilter.texture = new GlTextureInfo();
                enhanceFilter.init();
            }
            effectChain.enhanceFilter = enhanceFilter;
            int i = effectChain.outputWidth;
            int i2 = effectChain.outputHeight;
            enhanceFilter.outputWidth = i;
            enhanceFilter.outputHeight = i2;
            GlTextureInfo glTextureInfo = enhanceFilter.texture;
            enhanceFilter.setInteger(enhanceFilter.showAllEffectsLocation, 0);
            if (TextUtils.isEmpty(copy2.enhanceResult)) {
                GlUtils.releaseTexture(glTextureInfo);
                enhanceFilter.label = "";
            } else if (!TextUtils.equals(enhanceFilter.label, copy2.enhanceResult)) {
                enhanceFilter.label = copy2.enhanceResult;
                // Both bounds use the larger side, e.g. a 1080x1920 output asks the loader for a
                // 1920x1920 bound.
                int max = Math.max(enhanceFilter.outputWidth, enhanceFilter.outputHeight);
                Bitmap bitmap = ItemImageLoader.loadItemImage(max, max, enhanceFilter.context, enhanceFilter.label, true).bitmap;
                // If decoding fails, the label is already updated, so the same path is not retried
                // on the next call.
                if (ImageUtils.isValid(bitmap)) {
                    glTextureInfo.loadBitmap(bitmap, false);
                    int i3 = glTextureInfo.texId;
                    // 33987 is GL_TEXTURE3
                    GLES20.glActiveTexture(33987);
                    enhanceFilter.secondTextureId = i3;
                    enhanceFilter.secondTextureOwned = false;
                }
            }
            int i4 = enhanceFilter.enhancePercentLocation;
            // If no valid result texture exists, the percent is forced to 1.0 and the user's
            // enhancePercent is ignored.
            enhanceFilter.setFloat(GlUtils.isTextureValid(glTextureInfo) ? copy2.enhancePercent : 1.0f, i4);
        }
        ToolsProperty toolsProperty = effectChain.helper;
        if (!TextUtils.isEmpty(toolsProperty.muscleResult)) {
            OverlayFilter overlayFilter = effectChain.overlayFilter;
            if (!GlUtils.isInitialized(overlayFilter)) {
                overlayFilter = new OverlayFilter(context, GlUtils.readRawResource(R$raw.gpu_ai_muscle_filter, context));
                overlayFilter.overlayTexture = new GlTextureInfo();
                overlayFilter.init();
            }
            effectChain.overlayFilter = overlayFilter;
            overlayFilter.onOutputSizeChanged(effectChain.outputWidth, effectChain.outputHeight);
            OverlayFilter overlayFilter3 = effectChain.overlayFilter;
            GlTextureInfo glTextureInfo2 = overlayFilter3.overlayTexture;
            // Unlike the enhance branch, this reloads when the texture is invalid even if the
            // label matches, so a failed load is retried next call.
            if (!GlUtils.isTextureValid(glTextureInfo2) || !TextUtils.equals(overlayFilter3.label, toolsProperty.muscleResult)) {
                overlayFilter3.label = toolsProperty.muscleResult;
                int max2 = Math.max(overlayFilter3.outputWidth, overlayFilter3.outputHeight);
                Bitmap bitmap2 = ItemImageLoader.loadItemImage(max2, max2, overlayFilter3.context, overlayFilter3.label, true).bitmap;
                if (ImageUtils.isValid(bitmap2)) {
                    glTextureInfo2.loadBitmap(bitmap2, false);
                    overlayFilter3.setSecondTexture(glTextureInfo2.texId, false);
                }
            }
        }
        ToolsProperty copy3 = effectChain.helper;
        GlTextureInfo glTextureInfo3 = effectChain.inputTexture;
        effectChain.sourceFilter = CurveFilterBuilder.obtainFilter(context, effectChain.sourceFilter);
        effectChain.sourceFilter.onOutputSizeChanged(effectChain.outputWidth, effectChain.outputHeight);
        // Without a valid bitmap, the input texture is released, and this keeps the source filter
        // out of the chain below.
        if (ImageUtils.isValid(copy3.bitmap)) {
            glTextureInfo3.loadBitmap(copy3.bitmap, false);
        } else {
            GlUtils.releaseTexture(glTextureInfo3);
        }
        // The filter list is rebuilt from scratch on every call. The order is enhance, then muscle
        // overlay, then source.
        EffectChain effectChain2 = shapeConverter3.filter;
        ArrayList arrayList = effectChain2.filters;
        ArrayList arrayList2 = effectChain2.mergedFilters;
        if (arrayList2 != null) {
            arrayList2.clear();
        }
        if (arrayList != null) {
            arrayList.clear();
            // A filter that was created earlier but whose result path is now empty stays allocated
            // and is just left out.
            if (GlUtils.isInitialized(effectChain2.enhanceFilter) && !TextUtils.isEmpty(effectChain2.helper.enhanceResult)) {
                effectChain2.addFilter(effectChain2.enhanceFilter);
            }
            if (GlUtils.isInitialized(effectChain2.overlayFilter) && !TextUtils.isEmpty(effectChain2.helper.muscleResult)) {
                effectChain2.addFilter(effectChain2.overlayFilter);
            }
            if (GlUtils.isInitialized(effectChain2.sourceFilter) && GlUtils.isTextureValid(effectChain2.inputTexture)) {
                effectChain2.addFilter(effectChain2.sourceFilter);
            }
            // If no stage qualifies, a pass-through filter is added, so the chain always has at
            // least one filter to draw.
            if (arrayList.size() == 0) {
                effectChain2.addFilter(effectChain2.renderer = InputSizeFilter.getOrCreate(effectChain2.context, effectChain2.renderer));
            }
        }
        this.converters.add(this.enhanceFilter);
    }

    /**
     * Beauty stage keyed on the layer's lut. If all four sub-properties are default, an
     * initialized converter is released and nothing is added to converters.
     */
    public final void applyBeauty(TextureLayer textureLayer) {
        BeautyFilterProperty beautyFilterProperty = textureLayer.lut;
        if (beautyFilterProperty.faceDetectInfo.isDefault() && beautyFilterProperty.plumpProperty.isDefault() && beautyFilterProperty.liftProperty.isDefault() && beautyFilterProperty.touchUpProperty.isDefault()) {
            LayerBlendConverter layerBlendConverter = this.beautyFilter;
            if (layerBlendConverter != null && layerBlendConverter.initialized) {
                layerBlendConverter.release();
                this.beautyFilter = null;
            }
            return;
        }
        LayerBlendConverter layerBlendConverter2 = this.beautyFilter;
        if (layerBlendConverter2 == null) {
            layerBlendConverter2 = new LayerBlendConverter(this.context);
            layerBlendConverter2.faceCache = MapHolder.getInstance();
            layerBlendConverter2.resultCache = new ResultCache();
            layerBlendConverter2.beautyProperty = new BeautyFilterProperty();
            layerBlendConverter2.renderResources = RenderResources.get(layerBlendConverter2.context);
            // One-time setup for a freshly built converter: a base filter plus the beauty
            // renderer, which also initializes the shared algorithm manager.
            if (!layerBlendConverter2.initialized) {
                GlFilter baseFilter = layerBlendConverter2.baseFilter;
                Context converterContext = layerBlendConverter2.context;
                layerBlendConverter2.baseFilter = InputSizeFilter.getOrCreate(converterContext, baseFilter);
                BeautyFilterRenderer beautyRenderer = layerBlendConverter2.beautyRenderer;
                if (!GlUtils.isInitialized(beautyRenderer)) {
                    beautyRenderer = new BeautyFilterRenderer(converterContext);
                    BeautyFilterManager manager = BeautyFilterManager.getInstance();
                    beautyRenderer.algoManager = manager;
                    boolean libInitialized = false;
                    beautyRenderer.processed = false;
                    beautyRenderer.dirty = false;
                    beautyRenderer.textureId = -1;
                    // The native library is initialized at most once per manager. A null model
                    // path, a missing model file or a failed init all leave manager.initialized
                    // false, so the next new renderer tries again.
                    if (!manager.initialized) {
                        String modelPath = manager.modelPath;
                        if (modelPath != null) {
                            boolean result;
                            if (!FileUtils.exists(modelPath)) {
                                Logger2.log("BeautyFilterAlgoLib", "initBeautyFilterLib: modelPath is not exists");
                                result = false;
                            } else {
                                BeautyFilterParam param = new BeautyFilterParam();
                                param.modelPath = modelPath;
                                result = BeautyFilterLib.getInstance().init(converterContext, param);
                                ResultLogger.log("initBeautyFilterLib: result = ", "BeautyFilterAlgoLib", result);
                            }
                            if (result) {
                                libInitialized = true;
                            }
                        }
                        manager.initialized = libInitialized;
                        BuilderLogger.log(new StringBuilder("init: isInitialized = "), manager.initialized, "BeautyFilterAlgoLib");
                    }
                    // The renderer is initialized whether or not the native library came up.
                    beautyRenderer.init();
                }
                layerBlendConverter2.beautyRenderer = beautyRenderer;
                layerBlendConverter2.initialized = true;
            }
        }
        this.beautyFilter = layerBlendConverter2;
        layerBlendConverter2.width = this.width;
        layerBlendConverter2.height = this.height;
        BeautyFilterProperty property = textureLayer.lut;
        // faceInfo starts null, so the first call always takes the lookup below.
        FaceInfo faceInfo = layerBlendConverter2.faceInfo;
        // Switching to another face picks up that face's cached record
        if (faceInfo == null || faceInfo.faceIndex != property.faceDetectInfo.faceIndex) {
            MapHolder faceCache = layerBlendConverter2.faceCache;
            int faceIndex = property.faceDetectInfo.faceIndex;
            FaceInfo2 cachedFace = (FaceInfo2) faceCache.map.get(faceIndex);
            layerBlendConverter2.faceInfo = cachedFace;
            if (cachedFace != null) {
                // The cached record's timestamp is refreshed on each switch to it.
                cachedFace.lastUsedTime = System.currentTimeMillis();
                com.android.algo.beautyFilter.a_2 algoTexture = layerBlendConverter2.faceInfo.algoTexture;
                if (algoTexture != null) {
                    // The cached face's algo texture is deleted and its handle set to -1, so the
                    // next switch to this face does not delete it twice.
                    GlTextures.delete(algoTexture.c);
                    algoTexture.c = -1;
                }
                ResultCache resultCache = layerBlendConverter2.resultCache;
                int cachedIndex = layerBlendConverter2.faceInfo.faceIndex;
                // Negative face indices are never written to the result cache.
                if (cachedIndex >= 0) {
                    resultCache.cache.put(cachedIndex, property);
                }
            }
        }
        // This holds the layer's lut object itself, unlike the enhance stage, which stores a
        // clone.
        layerBlendConverter2.beautyProperty = property;
        this.converters.add(this.beautyFilter);
    }

    /**
     * Body-reshape stage. A null property releases an initialized converter. Adjust type 0, or
     * every checked value within 0.005 of zero, releases it through the default path at the end.
     * Anything else builds or updates the converter and adds it to converters.
     */
    public final void setBodyAdjustProperty(TextureLayer textureLayer) {
        BodyManualAdjustProperty bodyProperty = textureLayer.glow;
        if (bodyProperty == null) {
            LoggingTextureConverter loggingTextureConverter = this.bodyAdjustConverter;
            if (loggingTextureConverter != null && loggingTextureConverter.initialized) {
                loggingTextureConverter.release();
                this.bodyAdjustConverter = null;
                return;
            }
        } else {
            // Adjust type 0, or every shape value near zero, counts as the default property
            defaultCheck:
            {
                // Only positions, radii, rects and angles are checked here; intensities are not. A
                // property whose shapes are all near zero counts as default whatever its
                // intensities are.
                if (bodyProperty.adjustType != 0) {
                    TallProperty tallProperty = bodyProperty.tallProperty;
                    if (Math.abs(tallProperty.srcStartRatio) < 0.005f && Math.abs(tallProperty.srcEndRatio) < 0.005f) {
                        SlimProperty slimProperty = bodyProperty.slimProperty;
                        if (Math.abs(slimProperty.srcStartRatio) < 0.005f && Math.abs(slimProperty.srcEndRatio) < 0.005f) {
                            HeadProperty headProperty = bodyProperty.headProperty;
                            if (ShapeProperty.isNearZero(headProperty.centerPoint) && Math.abs(headProperty.radius) < 0.005f) {
                                WaistProperty waistProperty = bodyProperty.waistProperty;
                                if (ShapeProperty.isNearZero(waistProperty.centerPoint) && waistProperty.scopeRect.isEmpty() && Math.abs(waistProperty.rotateRadian) < 0.005f) {
                                    HipProperty hipProperty = bodyProperty.hipProperty;
                                    if (ShapeProperty.isNearZero(hipProperty.centerPoint) && hipProperty.scopeRect.isEmpty() && Math.abs(hipProperty.radius) < 0.005f
                                            && Math.abs(hipProperty.rotateRadian) < 0.005f) {
                                        BreastsProperty breastsProperty = bodyProperty.breastsProperty;
                                        if (ShapeProperty.isNearZero(breastsProperty.leftCenterPoint) && ShapeProperty.isNearZero(breastsProperty.rightCenterPoint) && Math.abs(breastsProperty.leftRadius) < 0.005f
                                                && Math.abs(breastsProperty.rightRadius) < 0.005f) {
                                            break defaultCheck;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Logged at error level on every non-default call.
                    Log.e("ImageFilterTextureCreator", "setBodyAdjustProperty: bodyAdjustProperty = " + textureLayer.glow.toString());
                    LoggingTextureConverter loggingTextureConverter = this.bodyAdjustConverter;
                    if (loggingTextureConverter == null) {
                        loggingTextureConverter = new LoggingTextureConverter(this.context);
                        loggingTextureConverter.tag = "BodyAdjustTextureConverter";
                        if (!loggingTextureConverter.initialized) {
                            BodyFilterGroup bodyFilterGroup = loggingTextureConverter.filter;
                            if (!GlUtils.isInitialized(bodyFilterGroup)) {
                                bodyFilterGroup = new BodyFilterGroup(loggingTextureConverter.context);
                                bodyFilterGroup.bodyProperty = new BodyManualAdjustProperty();
                                bodyFilterGroup.init();
                            }
                            loggingTextureConverter.filter = bodyFilterGroup;
                            loggingTextureConverter.initialized = true;
                        }
                    }
                    this.bodyAdjustConverter = loggingTextureConverter;
                    // Sized from the layer's own dimensions, not this.width and this.height as the
                    // other two stages are.
                    this.bodyAdjustConverter.setSize(textureLayer.layerWidth, textureLayer.layerHeight);
                    LoggingTextureConverter loggingTextureConverter2 = this.bodyAdjustConverter;
                    BodyManualAdjustProperty bodyManualAdjustProperty = textureLayer.glow;
                    BodyFilterGroup bodyFilterGroup2 = loggingTextureConverter2.filter;
                    Context context = bodyFilterGroup2.context;
                    // Uniforms are written only when the incoming property differs from the one
                    // stored in the group. The filter list below is rebuilt on every call
                    // regardless.
                    if (!bodyFilterGroup2.bodyProperty.equals(bodyManualAdjustProperty)) {
                        Logger2.log("GPUBodyAdjustFilter", " property " + bodyManualAdjustProperty.toString());
                        BodyManualAdjustProperty bodyManualAdjustProperty2 = new BodyManualAdjustProperty();
                        bodyManualAdjustProperty2.copyFrom(bodyManualAdjustProperty);
                        bodyFilterGroup2.bodyProperty = bodyManualAdjustProperty2;
                        // Tall and slim share one blur filter and differ only in mode, 1 for tall
                        // and 0 for slim. If both conditions hold, the slim block runs second, and
                        // its mode and segment range are what the filter keeps.
                        if (bodyManualAdjustProperty.adjustType == 1 && bodyManualAdjustProperty.tallProperty.isAdjusted()) {
                            bodyFilterGroup2.ensureBlurFilter();
                            SmoothBlurFilter tallFilter = bodyFilterGroup2.blurFilter;
                            tallFilter.setFloat(1.0f, tallFilter.modeLocation);
                            SmoothBlurFilter tallFilter2 = bodyFilterGroup2.blurFilter;
                            TallProperty tall = bodyManualAdjustProperty.tallProperty;
                            tallFilter2.setSegmentRange(tall.srcStartRatio, tall.srcEndRatio, tall.prevTotalLength, tall.dstTotalLength);
                        }
                        if (bodyManualAdjustProperty.isSlimAdjusted()) {
                            bodyFilterGroup2.ensureBlurFilter();
                            SmoothBlurFilter slimFilter = bodyFilterGroup2.blurFilter;
                            slimFilter.setFloat(0.0f, slimFilter.modeLocation);
                            SmoothBlurFilter slimFilter2 = bodyFilterGroup2.blurFilter;
                            SlimProperty slim = bodyManualAdjustProperty.slimProperty;
                            slimFilter2.setSegmentRange(slim.srcStartRatio, slim.srcEndRatio, slim.prevTotalLength, slim.dstTotalLength);
                        }
                        if (bodyManualAdjustProperty.isHeadAdjusted()) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.enlargeFilter)) {
                                bodyFilterGroup2.enlargeFilter = new PointBulgeFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context, 62));
                                bodyFilterGroup2.enlargeFilter.init();
                            }
                            PointBulgeFilter pointBulgeFilter = bodyFilterGroup2.enlargeFilter;
                            // Size uniforms use the group's current output size.
                            // onOutputSizeChanged is only called at the end of this method.
                            pointBulgeFilter.setFloatVec2(pointBulgeFilter.sizeLocation, new float[]{bodyFilterGroup2.outputWidth, bodyFilterGroup2.outputHeight});
                            PointBulgeFilter pointBulgeFilter2 = bodyFilterGroup2.enlargeFilter;
                            PointF headCenter = bodyManualAdjustProperty.headProperty.centerPoint;
                            pointBulgeFilter2.setFloatVec2(pointBulgeFilter2.centerLocation, new float[]{headCenter.x, headCenter.y});
                            PointBulgeFilter pointBulgeFilter3 = bodyFilterGroup2.enlargeFilter;
                            pointBulgeFilter3.setFloat(bodyManualAdjustProperty.headProperty.radius, pointBulgeFilter3.radiusLocation);
                            PointBulgeFilter pointBulgeFilter4 = bodyFilterGroup2.enlargeFilter;
                            pointBulgeFilter4.setFloat(bodyManualAdjustProperty.headProperty.intensity, pointBulgeFilter4.intensityLocation);
                        }
                        // Waist shrinking needs adjust type 5 and an intensity above 0.005 in
                        // magnitude. The same test decides below whether the filter joins the
                        // list.
                        if (bodyManualAdjustProperty.adjustType == 5 && Math.abs(bodyManualAdjustProperty.waistProperty.intensity) > 0.005f) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.shrinkFilter)) {
                                bodyFilterGroup2.shrinkFilter = new ScopeEffectProgram(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context, 19));
                                bodyFilterGroup2.shrinkFilter.init();
                            }
                            ScopeEffectProgram scopeEffectProgram = bodyFilterGroup2.shrinkFilter;
                            scopeEffectProgram.setFloatVec2(scopeEffectProgram.textureSizeLocation, new float[]{bodyFilterGroup2.outputWidth, bodyFilterGroup2.outputHeight});
                            ScopeEffectProgram scopeEffectProgram2 = bodyFilterGroup2.shrinkFilter;
                            RectF waistRect = bodyManualAdjustProperty.waistProperty.scopeRect;
                            scopeEffectProgram2.setFloatVec4(scopeEffectProgram2.scopeRectLocation, new float[]{waistRect.left, waistRect.top, waistRect.right, waistRect.bottom});
                            ScopeEffectProgram scopeEffectProgram3 = bodyFilterGroup2.shrinkFilter;
                            WaistProperty waist = bodyManualAdjustProperty.waistProperty;
                            PointF waistCenter = waist.centerPoint;
                            float waistRadian = waist.rotateRadian;
                            int waistCenterLocation = scopeEffectProgram3.centerLocation;
                            // The center is written through runOnDraw only when the uniform has a
                            // location. A negative location means the program has no such uniform,
                            // and the write is skipped.
                            if (waistCenterLocation >= 0) {
                                scopeEffectProgram3.runOnDraw(new Vec2UniformSetter(waistCenterLocation, waistCenter));
                            }
                            scopeEffectProgram3.setFloat(waistRadian, scopeEffectProgram3.radianLocation);
                            ScopeEffectProgram scopeEffectProgram4 = bodyFilterGroup2.shrinkFilter;
                            scopeEffectProgram4.setFloat(bodyManualAdjustProperty.waistProperty.intensity, scopeEffectProgram4.intensityLocation);
                        }
                        // The hip uses one of two filters: a rotated rect filter for rectangular
                        // hips and a bulge filter for radial hips. Each gets its own uniforms.
                        boolean hipRectangular = bodyManualAdjustProperty.isHipRectangular();
                        HipProperty.HipShapeType radial = HipProperty.HipShapeType.RADIAL;
                        if (hipRectangular) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.rotateFilter)) {
                                bodyFilterGroup2.rotateFilter = new RotateFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context, 49));
                                bodyFilterGroup2.rotateFilter.init();
                            }
                            RotateFilter rotateFilter = bodyFilterGroup2.rotateFilter;
                            rotateFilter.setFloatVec2(rotateFilter.sizeLocation, new float[]{bodyFilterGroup2.outputWidth, bodyFilterGroup2.outputHeight});
                            RotateFilter rotateFilter2 = bodyFilterGroup2.rotateFilter;
                            RectF hipRect = bodyManualAdjustProperty.hipProperty.scopeRect;
                            rotateFilter2.setFloatVec4(rotateFilter2.rectLocation, new float[]{hipRect.left, hipRect.top, hipRect.right, hipRect.bottom});
                            RotateFilter rotateFilter3 = bodyFilterGroup2.rotateFilter;
                            HipProperty hip = bodyManualAdjustProperty.hipProperty;
                            PointF hipCenter = hip.centerPoint;
                            float hipRadian = hip.rotateRadian;
                            int hipCenterLocation = rotateFilter3.centerLocation;
                            if (hipCenterLocation >= 0) {
                                rotateFilter3.runOnDraw(new Vec2UniformSetter(hipCenterLocation, hipCenter));
                            }
                            rotateFilter3.setFloat(hipRadian, rotateFilter3.radianLocation);
                            RotateFilter rotateFilter4 = bodyFilterGroup2.rotateFilter;
                            HipProperty hip2 = bodyManualAdjustProperty.hipProperty;
                            HipProperty.HipShapeType hipShape = hip2.shapeType;
                            // Intensity is negated and divided by 3 when the shape type is RADIAL,
                            // e.g. 0.6 is sent as -0.2. Any other shape type is sent unchanged.
                            rotateFilter4.setFloat(hipShape == radial ? -hip2.intensity / 3.0f : hip2.intensity, rotateFilter4.intensityLocation);
                        }
                        if (bodyManualAdjustProperty.isHipRadial()) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.bulgeFilter)) {
                                bodyFilterGroup2.bulgeFilter = new CenterBulgeFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(R$raw.gpu_body_bloat_fragment_filter, context));
                                bodyFilterGroup2.bulgeFilter.init();
                            }
                            CenterBulgeFilter centerBulgeFilter = bodyFilterGroup2.bulgeFilter;
                            centerBulgeFilter.setFloatVec2(centerBulgeFilter.sizeLocation, new float[]{bodyFilterGroup2.outputWidth, bodyFilterGroup2.outputHeight});
                            CenterBulgeFilter centerBulgeFilter2 = bodyFilterGroup2.bulgeFilter;
                            PointF bulgeCenter = bodyManualAdjustProperty.hipProperty.centerPoint;
                            centerBulgeFilter2.setFloatVec2(centerBulgeFilter2.centerLocation, new float[]{bulgeCenter.x, bulgeCenter.y});
                            CenterBulgeFilter centerBulgeFilter3 = bodyFilterGroup2.bulgeFilter;
                            centerBulgeFilter3.setFloat(bodyManualAdjustProperty.hipProperty.radius, centerBulgeFilter3.radiusLocation);
                            CenterBulgeFilter centerBulgeFilter4 = bodyFilterGroup2.bulgeFilter;
                            HipProperty hip3 = bodyManualAdjustProperty.hipProperty;
                            HipProperty.HipShapeType bulgeShape = hip3.shapeType;
                            // The same mapping as the rect filter: a RADIAL intensity of 0.6
                            // reaches the shader as -0.2.
                            centerBulgeFilter4.setFloat(bulgeShape == radial ? -hip3.intensity / 3.0f : hip3.intensity, centerBulgeFilter4.intensityLocation);
                        }
                        if (bodyManualAdjustProperty.isBreastsAdjusted()) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.breastFilter)) {
                                bodyFilterGroup2.breastFilter = new BreastBloatingFilter(context);
                                bodyFilterGroup2.breastFilter.init();
                            }
                            BreastBloatingFilter breastBloatingFilter = bodyFilterGroup2.breastFilter;
                            breastBloatingFilter.setFloatVec2(breastBloatingFilter.sizeLocation, new float[]{bodyFilterGroup2.outputWidth, bodyFilterGroup2.outputHeight});
                            BreastBloatingFilter breastBloatingFilter2 = bodyFilterGroup2.breastFilter;
                            BreastsProperty breasts = bodyManualAdjustProperty.breastsProperty;
                            PointF leftCenter = breasts.leftCenterPoint;
                            PointF rightCenter = breasts.rightCenterPoint;
                            breastBloatingFilter2.setFloatVec2(breastBloatingFilter2.leftCenterLocation, new float[]{leftCenter.x, leftCenter.y});
                            breastBloatingFilter2.setFloatVec2(breastBloatingFilter2.rightCenterLocation, new float[]{rightCenter.x, rightCenter.y});
                            BreastBloatingFilter breastBloatingFilter3 = bodyFilterGroup2.breastFilter;
                            BreastsProperty breasts2 = bodyManualAdjustProperty.breastsProperty;
                            float leftRadius = breasts2.leftRadius;
                            float rightRadius = breasts2.rightRadius;
                            breastBloatingFilter3.setFloat(leftRadius, breastBloatingFilter3.leftRadiusLocation);
                            breastBloatingFilter3.setFloat(rightRadius, breastBloatingFilter3.rightRadiusLocation);
                            BreastBloatingFilter breastBloatingFilter4 = bodyFilterGroup2.breastFilter;
                            breastBloatingFilter4.setFloat(bodyManualAdjustProperty.breastsProperty.intensity, breastBloatingFilter4.intensityLocation);
                        }
                    }
                    // The filter list is rebuilt from the stored property in a fixed order: blur,
                    // head, breasts, waist, hip rect, hip radial. This order differs from the
                    // order the uniforms are written in above.
                    BodyFilterGroup bodyFilterGroup3 = loggingTextureConverter2.filter;
                    ArrayList arrayList = bodyFilterGroup3.filters;
                    Context context2 = bodyFilterGroup3.context;
                    ArrayList arrayList2 = bodyFilterGroup3.mergedFilters;
                    if (arrayList2 != null) {
                        arrayList2.clear();
                    }
                    if (arrayList != null) {
                        arrayList.clear();
                    }
                    BodyManualAdjustProperty groupProperty = bodyFilterGroup3.bodyProperty;
                    // A single blur entry covers both tall and slim. It is added once even when
                    // both apply.
                    if (groupProperty.adjustType == 1 && groupProperty.tallProperty.isAdjusted() || bodyFilterGroup3.bodyProperty.isSlimAdjusted()) {
                        bodyFilterGroup3.ensureBlurFilter();
                        arrayList.add(bodyFilterGroup3.blurFilter);
                    }
                    if (bodyFilterGroup3.bodyProperty.isHeadAdjusted()) {
                        // Filters are created here too if missing, so the list never holds a
                        // filter that was not initialized.
                        if (!GlUtils.isInitialized(bodyFilterGroup3.enlargeFilter)) {
                            bodyFilterGroup3.enlargeFilter = new PointBulgeFilter(context2, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context2, 62));
                            bodyFilterGroup3.enlargeFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.enlargeFilter);
                    }
                    if (bodyFilterGroup3.bodyProperty.isBreastsAdjusted()) {
                        if (!GlUtils.isInitialized(bodyFilterGroup3.breastFilter)) {
                            bodyFilterGroup3.breastFilter = new BreastBloatingFilter(context2);
                            bodyFilterGroup3.breastFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.breastFilter);
                    }
                    BodyManualAdjustProperty groupProperty2 = bodyFilterGroup3.bodyProperty;
                    if (groupProperty2.adjustType == 5 && Math.abs(groupProperty2.waistProperty.intensity) > 0.005f) {
                        if (!GlUtils.isInitialized(bodyFilterGroup3.shrinkFilter)) {
                            bodyFilterGroup3.shrinkFilter = new ScopeEffectProgram(context2, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context2, 19));
                            bodyFilterGroup3.shrinkFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.shrinkFilter);
                    }
                    if (bodyFilterGroup3.bodyProperty.isHipRectangular()) {
                        if (!GlUtils.isInitialized(bodyFilterGroup3.rotateFilter)) {
                            bodyFilterGroup3.rotateFilter = new RotateFilter(context2, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context2, 49));
                            bodyFilterGroup3.rotateFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.rotateFilter);
                    }
                    if (bodyFilterGroup3.bodyProperty.isHipRadial()) {
                        if (!GlUtils.isInitialized(bodyFilterGroup3.bulgeFilter)) {
                            bodyFilterGroup3.bulgeFilter = new CenterBulgeFilter(context2, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(R$raw.gpu_body_bloat_fragment_filter, context2));
                            bodyFilterGroup3.bulgeFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.bulgeFilter);
                    }
                    // Every stage can be skipped even though the default check failed, for
                    // instance when a shape is set but its is*Adjusted test is false. A
                    // pass-through filter keeps the group drawable.
                    if (arrayList.isEmpty()) {
                        Logger2.logWithLevel(4, "GPUBodyAdjustFilter", "is default property");
                        if (!GlUtils.isInitialized(bodyFilterGroup3.baseFilter)) {
                            bodyFilterGroup3.baseFilter = new GlFilter(context2);
                            bodyFilterGroup3.baseFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.baseFilter);
                    } else {
                        Logger2.logWithLevel(4, "GPUBodyAdjustFilter", "is not default property");
                    }
                    // The merged list is refreshed only after the filter list is final. The output
                    // size is applied after that, so every listed filter gets it.
                    bodyFilterGroup3.updateMergedFilters();
                    loggingTextureConverter2.filter.onOutputSizeChanged(loggingTextureConverter2.width, loggingTextureConverter2.height);
                    this.converters.add(this.bodyAdjustConverter);
                    return;
                }
            }
            // Reached for adjust type 0 or when every checked value is near zero.
            Log.e("ImageFilterTextureCreator", "setBodyAdjustProperty: bodyAdjustProperty isDefault ");
            LoggingTextureConverter loggingTextureConverter3 = this.bodyAdjustConverter;
            // An uninitialized converter is kept in the field rather than nulled.
            if (loggingTextureConverter3 != null && loggingTextureConverter3.initialized) {
                loggingTextureConverter3.release();
                this.bodyAdjustConverter = null;
            }
        }
    }
}
