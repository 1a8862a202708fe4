/*
 * Builds and runs a chain of GPU filter stages for one image layer. process takes the input
 * texture's size as the running width and height and empties the converters list. It then checks
 * the layer's properties in a fixed order. For each one it either creates or updates a long-lived
 * converter kept in a field and appends it, or releases that converter and clears the field.
 * Stages handed to DeviceConfigs go through runDeviceConfigs, which shares the running size both
 * ways and moves their converters into the same list, so append order is render order.
 * runFilterChain then renders the list through pooled framebuffers and returns the last target;
 * the GLES calls here need a current GL context on the calling thread.
 */
package app.imagefilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.Matrix;
import android.renderscript.Matrix4f;
import android.util.Log;
import app.filter3.GpuAiTouchFilter;
import app.beauty.model.TouchProperty;

import app.blur2.GlitchDynamicFilter;
import app.blur2.GlitchG5Filter;
import app.blur2.GlitchG6Filter;
import app.blur2.PassThroughFilter;
import app.blur2.PassThroughFilterA;
import app.blur2.PassThroughFilterB;
import app.blur2.RotationBlurFilter;
import app.blur2.ScaleFilterFive;
import app.blur2.ScaleFilterFour;
import app.blur2.ScaleFilterSeven;
import app.blur2.ScaleFilterSevenB;
import app.blur2.ShaderFilter;
import app.blur2.SharpenFilter;
import app.blur2.SpotBlurFilter;
import app.blur2.StyleFilter;
import app.blur2.WaveFilter;
import app.brush.BrushState;
import app.brush.ControlPoint;
import app.brush2.CompletionCache;
import aimodel.AiModelConfig;
import app.detect.ParsedFaceInfo;
import app.edit.BrushProperty;
import app.edit.FaceInfo2;
import app.edit.ImageProperty;
import app.edit.LayerProperty;
import app.edit.MaskProperty2;
import app.edit.PreviewMatrixProperty;
import app.edit.RefineFaceRenderInfo;
import app.edit.RefineProperty;
import app.shader.BlendFilter;
import app.region.FaceDataItem;
import app.filter.gpu.AlphaFilter;
import app.filter.gpu.AlphaMaskBlendFilter;
import app.filter.gpu.BasicFilter;
import app.filter.gpu.ColorBlendFilter;
import app.filter.gpu.FeatherFilter;
import app.filter.gpu.GaussianBlurFilter;
import app.filter.gpu.GradientFilter;
import app.filter.gpu.IntensityBitmapFilter;
import app.filter.gpu.LinearLightBlendFilter;
import app.filter.gpu.MultiplyBlendFilter2;
import app.filter.gpu.PremultipliedOverBlendFilter;
import app.filter.gpu.SimpleFilter;
import app.frame.interpolation.FrameInterpolator;
import in.LineIntersection;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.gpu.skin.SkinDetailFilter;
import adjust.EdgeFilter;
import adjust.HsvFilter;
import factory.EffectFilter;
import adjust.TintFilter;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import interpolation.InterpolationParams;
import logging.Logger2;
import app.model2.ItemImageLoader;
import app.model2.TextureLayer;
import render.AbsGlRenderer;
import app.savedstate.BundleUtils;
import app.shape.outline.FaceControlPoints;
import app.navigation.FragmentNavigator;
import touch.AiTouchType;
import base.GlFilter;
import com.jalralin.process.R;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.alnolix.midaza.utils.CommonUtils;
import com.taltenia.libshottools.entity.Segment;
import factory.InputSizeFilter;
import gpu.BitmapLoader;
import gpu.FramebufferPool;
import gpu.RenderTarget2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import jp.co.cyberagent.android.gpuimage.GPUImageNativeLibrary;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.text.TextUtils;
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
import app.brush2.GestureCache;
import app.brush2.MapHolder;
import app.brush2.RegionInfoCache;
import app.brush2.ResultCache;
import app.brush2.SlotAllocator;
import app.region.CachedDeformation;
import app.detect.FaceAdjustProperty;
import app.detect.FaceSegmentInfo;
import app.detect.StrengthValue;
import app.edit.BackgroundProperty;

import app.edit.RetouchProperty;
import app.edit.ToolsProperty;
import app.filter.gpu.ColorDodgeBlendFilter;
import app.filter.gpu.EdgeWidthFilter;
import app.filter.gpu.ContrastFilter;
import app.filter.gpu.PassThroughFilter2;
import app.filter.gpu.PlainShaderFilter;
import app.filter.gpu.PremultipliedFilter3;
import app.filter.gpu.DarkenBlendFilter;
import app.filter.gpu.PremultipliedSwitchFilter;
import app.filter.gpu.TwoShaderFilter;
import app.geom.IntSize;
import app.geom.Segment3D;
import app.gl.GlUtils2;
import app.gl.filter.BgMatrixFilter;
import app.gl.filter.CutoutOutlineFilter;
import app.gl.filter.GroupFilter;
import app.gl.filter.ProgressRingFilter;
import app.gl3.IdentityMatrix;
import app.image.FileUtils;
import app.imageutil.SegmentUtils;
import app.tracker.PerformanceTracker;
import precompute.PrecomputeConfig;
import gpu.GlRenderer;
import app.session.EditSessionHolder;
import app.shape.outline.SegmentWarper;
import app.sticker.view.CurveFilterBuilder;
import app.ui.edit.FaceMeshUtil;
import base.Vec2UniformSetter;
import beauty.filter.BeautyFilterProperty;
import com.android.algo.beautyFilter.BeautyFilterLib;
import com.android.algo.beautyFilter.BeautyFilterParam;
import com.taltenia.libshottools.JniHandler;
import app.edit.ColorProperty2;
import app.edit.BrushProperty2;
import app.edit.ImageEditState;
import app.edit.TextProperty2;
import eliminate.ColorEffectFilter;
import eliminate.ConditionalFilter;
import eliminate.RemoveTrackFilter;
import face.gl.FaceAdjustFilter;
import face.gl.FaceAdjustWrapper;
import face.gl.FaceWarpFilter;
import face.gl.SingleFaceDeformFilter;
import filter.effect.CutoutFilter;
import geometry2.GlQuadBuffers;
import geometry2.TextureCoords;
import base.FitMode;
import gl.effects.EffectChain;
import gl.effects.EnhanceFilter;
import gl.effects.OverlayFilter;
import gpu.ImageCache;
import gpu.effect.BlendPaintProgram;
import gpu.effect.BlurGroupFilter;
import gpu.effect.IterativeScaleFilter;
import gpu.effect.PyramidBlurFilter;
import gpu.effect.RetouchChainFilter;
import gpu.effect.RetouchFilter;
import gpu.effect.RetouchMatteFilter;
import gpu.effect.SmoothPointFilter;
import gpu.effect.ThresholdBlurProgram;
import gpu.effect.TwoPassFilter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One converter field is kept per optional stage, so GL programs, textures and caches survive from
 * one process call to the next; a field is null while its stage is off. width, height and
 * converters are shared by every method, and nothing here synchronizes them, so the methods are
 * meant to run one after another on the GL thread.
 */
public final class CutoutRenderer {
    public final Context context;
    public AllaRenFilter bodyAdjust;
    public StraightenConverter straightenConverter;
    public AbsTextureConverter blendConverter;
    public ShapeConverter enhanceFilter;
    public AiExpandConverter vignetteConverter;
    /**
     * Running output width for the stage being set up. process seeds it from the input texture; a
     * stage run through DeviceConfigs may change it, and every stage set up after that reads the
     * new value when it sizes its converter.
     */
    public int width;
    public LayerBlendConverter beautyFilter;
    public BasicConverter beautyConverter;
    public MultiPassConverter overlayFilter;
    /**
     * pendingCount of the layer whose cachedBitmap was last uploaded into textureTertiary. With
     * pendingCount 3 and cachedBitmapId 3 nothing is reloaded. It drops to 0 while the layer has
     * no valid cachedBitmap, so the next valid bitmap is uploaded unless its pendingCount is also
     * 0.
     */
    public int cachedBitmapId;
    public CutoutConverter cutoutConverter;
    public PassthroughConverter effect;
    public DetectMaskRenderer detectMaskRenderer;
    public GaussianSharpenFilter hairPartConverter;
    public FaceMaskConverter faceMaskConverter;
    public LoggingTextureConverter bodyAdjustConverter;
    /**
     * Running output height, kept in step with width by the same rules.
     */
    public int height;
    public ItemImageConverter converter;
    public ColorTextureConverter imageFilter;
    public BgBlurConverter gpuEffectConverter;
    public RefineTextureConverter featherConverter;
    public TextureRenderer textureRenderer;
    public WrapTextureConverter wrapConverter;
    public HsvOverlayFilter hairColorConverter;
    /**
     * Stages for the current process call, in render order. process empties it first and each
     * active stage appends to it. runFilterChain casts every element to AbsGlRenderer, so only
     * renderers may be added.
     */
    public final ArrayList converters = new ArrayList<>();
    public final float[] transformMatrix = new float[16];
    public SkinDetailConverter acneSmoothConverter;
    /**
     * Face-adjust converter owned by processFrame; null while the layer's face-adjust property
     * asks for no work.
     */
    public PortraitInitReference converter2;

    /**
     * Builds the reshape, body auto-adjust, frame, mask, makeup, blend and effect stages. It works
     * on this chain's running size, and its stages join this chain in call order; a size it
     * changes (drawFrame's crop and quarter turns) carries on to the later stages here.
     */
    public final DeviceConfigs deviceConfigs;

    /**
     * DeviceConfigs is created once here and reused for every stage it runs, so its own state
     * lasts as long as this renderer.
     */
    public CutoutRenderer(Context context) {
        this.context = context;
        this.deviceConfigs = new DeviceConfigs(context);
    }

    /**
     * Runs one DeviceConfigs stage against this chain's state. The running size is copied in
     * before the stage and read back after it: if a stage leaves configs.width at 800 where it was
     * 1000, every later stage here sizes itself at 800. The stage's converters are appended after
     * whatever this chain already holds. They are then cleared from configs so the next stage does
     * not append them a second time.
     */
    private void runDeviceConfigs(java.util.function.Consumer<DeviceConfigs> stage) {
        DeviceConfigs configs = this.deviceConfigs;
        configs.width = this.width;
        configs.height = this.height;
        stage.accept(configs);
        this.width = configs.width;
        this.height = configs.height;
        this.converters.addAll(configs.converters);
        configs.converters.clear();
    }

    /**
     * Thin wrapper that runs the reshape stage through the size and list hand-off; the six
     * wrappers below follow the same pattern and differ only in which DeviceConfigs method they
     * invoke.
     */
    public final void applyReshape(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.applyReshape(textureLayer));
    }

    public final void drawBodyAdjust(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.drawBodyAdjust(textureLayer));
    }

    /**
     * Whatever size this stage leaves behind is what applyMask, drawCutout, applyMakeup and every
     * later stage in process read from width and height.
     */
    public final void drawFrame(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.drawFrame(textureLayer));
    }

    public final void applyMask(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.applyMask(textureLayer));
    }

    public final void applyMakeup(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.applyMakeup(textureLayer));
    }

    public final void applyBlend(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.applyBlend(textureLayer));
    }

    public final void drawEffect(TextureLayer textureLayer) {
        runDeviceConfigs(configs -> configs.drawEffect(textureLayer));
    }

    /**
     * Renders each stage into its own pooled framebuffer and chains them: the texture a stage
     * writes becomes the next stage's input. Each target is sized from that stage's outputWidth
     * and outputHeight, so sizes may change along the chain. Starting from texture t0 with stages
     * [A, B]: A draws t0 into T1, B draws T1 into T2, T1 is released and T2 is returned. An empty
     * list returns null, and the caller's starting texture is never released here.
     */
    public final RenderTarget2 runFilterChain(int textureId, ArrayList arrayList) {
        RenderTarget2 previousTarget = null;
        for (AbsGlRenderer effectStage : (ArrayList<AbsGlRenderer>) arrayList) {
            // Each stage's class name is logged at error level on every pass.
            StringBuilder sb = new StringBuilder("dealFilterEffect: ");
            sb.append(effectStage.getClass().getSimpleName());
            Log.e("ImageFilterTextureCreator", sb.toString());
            // Two targets are held at once, the one being read and the one being written, so the
            // pool hands out a fresh target before the previous one is returned.
            RenderTarget2 acquire = FramebufferPool.getInstance(this.context).acquire(effectStage.outputWidth, effectStage.outputHeight);
            int[] framebuffers = acquire.framebuffers;
            // The framebuffer is bound before render is called, and its id is also passed to the
            // stage.
            GlUtils.bindFramebuffer(framebuffers[0]);
            effectStage.render(textureId, framebuffers[0]);
            textureId = acquire.textures[0];
            // On the first pass previousTarget is still null; from the second pass on this frees
            // the target whose texture the stage has just read.
            GlUtils.releaseTarget(previousTarget);
            previousTarget = acquire;
        }
        return previousTarget;
    }

    /**
     * Builds the converter list for one layer and renders it. Properties are checked in this
     * order, which is also the render order: sharpen, colorAdjust, shadow (render), opacity,
     * timing, speed, effects and blur. Then come reshape, body adjust, face adjust, frame, mask,
     * cutout, makeup, enhance, previewMatrix expand, lut beauty, blend and effect. Returns the
     * last render target, or null when no stage is active.
     */
    public final RenderTarget2 process(GlTextureInfo glTextureInfo, TextureLayer textureLayer) {
        // The input texture's size seeds the running size that every stage below reads.
        int textureId = glTextureInfo.texId;
        this.width = glTextureInfo.width;
        this.height = glTextureInfo.height;
        ArrayList arrayList = this.converters;
        // Emptied so converters from the previous call are not rendered twice; the fields still
        // hold them for reuse.
        arrayList.clear();
        int pendingCount = textureLayer.pendingCount;
        int cachedId = this.cachedBitmapId;
        // The layer's cachedBitmap is uploaded into textureTertiary only when pendingCount differs
        // from the last upload. This has to happen before render(textureLayer) further down, which
        // builds the shadow stage only when textureTertiary is valid and uses it as its matte
        // texture.
        if (pendingCount != cachedId && ImageUtils.isValid(textureLayer.cachedBitmap)) {
            Bitmap bitmap = textureLayer.cachedBitmap;
            // textureTertiary lives on the layer and is created on first need, then reused and
            // reloaded in place.
            if (!GlUtils.isValid(textureLayer.textureTertiary)) {
                textureLayer.textureTertiary = new GlTextureInfo();
            }
            textureLayer.textureTertiary.loadBitmap(bitmap, false);
            this.cachedBitmapId = textureLayer.pendingCount;
        }
        // Resetting to 0 makes the next valid bitmap reload even when its pendingCount matches the
        // last upload, except when that pendingCount is 0.
        if (!ImageUtils.isValid(textureLayer.cachedBitmap)) {
            this.cachedBitmapId = 0;
        }
        // Refine stage: the loop scans the sharpen faceRenderInfoList for a visible entry. Null
        // and invisible entries are skipped. When the list runs out with none found, an
        // initialized converter is released, the field cleared, and nothing is appended.
        Iterator<RefineFaceRenderInfo> iterator = textureLayer.sharpen.faceRenderInfoList.iterator();
        // The converter takes the whole refine property, so the first visible item is enough
        while (true) {
            if (!iterator.hasNext()) {
                RefineTextureConverter refineTextureConverter = this.featherConverter;
                // Only an initialized converter is released; an uninitialized one is left in the
                // field.
                if (refineTextureConverter != null && refineTextureConverter.initialized) {
                    refineTextureConverter.release();
                    this.featherConverter = null;
                }
                break;
            }
            RefineFaceRenderInfo next = iterator.next();
            if (next == null || !next.isVisible()) {
                continue;
            }
            RefineTextureConverter refineTextureConverter = this.featherConverter;
            // First use builds the converter's GL pieces once: a size-aware output filter, a
            // feather filter and a frame interpolator. Each is created only if not already ready,
            // and initialized is set last so a half-built converter is not marked done.
            if (refineTextureConverter == null) {
                refineTextureConverter = new RefineTextureConverter(this.context);
                if (!refineTextureConverter.initialized) {
                    Context converterContext = refineTextureConverter.context;
                    refineTextureConverter.outputFilter = InputSizeFilter.getOrCreate(converterContext, refineTextureConverter.outputFilter);
                    FeatherFilter featherFilter = refineTextureConverter.featherFilter;
                    if (!GlUtils.isReady(featherFilter)) {
                        // The fragment shader fades each pixel by its distance to the nearest
                        // image edge and outputs premultiplied colour. With featherWidth 12, a
                        // pixel 6 pixels in from the left edge gets smoothstep(0, 12, 6) = 0.5 and
                        // its alpha is halved; pixels 12 or more pixels from every edge keep full
                        // alpha. max(featherWidth, 0.0001) keeps the smoothstep range non-empty
                        // when the width is 0.
                        featherFilter = new FeatherFilter(converterContext,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec2 inputSize;\nuniform float featherWidth;\n\nvoid main() {\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec2 pixel = textureCoordinate * inputSize;\n    float edgeDistance = min(min(pixel.x, inputSize.x - pixel.x), min(pixel.y, inputSize.y - pixel.y));\n    float edgeAlpha = smoothstep(0.0, max(featherWidth, 0.0001), edgeDistance);\n    float alpha = color.a * edgeAlpha;\n    gl_FragColor = vec4(color.rgb * alpha, alpha);\n}");
                        featherFilter.featherWidth = 12.0f;
                        featherFilter.init();
                    }
                    refineTextureConverter.featherFilter = featherFilter;
                    FrameInterpolator frameInterpolator = refineTextureConverter.frameInterpolator;
                    // The interpolator is set up once, with a fresh InterpolationParams in mode 0
                    // and its own size-aware render target.
                    if (!frameInterpolator.initialized) {
                        InterpolationParams interpolationParams = new InterpolationParams();
                        frameInterpolator.processor = interpolationParams;
                        interpolationParams.mode = 0;
                        frameInterpolator.renderTarget = InputSizeFilter.getOrCreate(frameInterpolator.context, frameInterpolator.renderTarget);
                        frameInterpolator.initialized = true;
                    }
                    refineTextureConverter.initialized = true;
                }
            }
            this.featherConverter = refineTextureConverter;
            // The converter takes the running size of this call.
            refineTextureConverter.width = this.width;
            refineTextureConverter.height = this.height;
            RefineProperty refineProperty = textureLayer.sharpen;
            RefineProperty faceStates = refineTextureConverter.faceStates;
            // faceStates' list is emptied before copyFrom runs, so the converter starts from no
            // faces and then takes the layer's sharpen property.
            faceStates.faceRenderInfoList.clear();
            if (refineProperty != null) {
                faceStates.copyFrom(refineProperty);
            }
            // Only one refine converter is appended however many faces are visible; the break ends
            // the scan.
            arrayList.add(this.featherConverter);
            break;
        }
        TouchProperty touchProperty = textureLayer.colorAdjust;
        // The AI touch stage is active when any strength is beyond ±0.005, a teeth repair is set, or
        // levels is valid. A strength of 0.004 counts as off. A null teethRepair also activates the
        // stage, because "".equals(null) is false.
        if (Math.abs(touchProperty.smooth) > 0.005f || Math.abs(touchProperty.whiten) > 0.005f || Math.abs(touchProperty.acne) > 0.005f || Math.abs(touchProperty.wrinkles) > 0.005f || Math.abs(touchProperty.darkCircles) > 0.005f || Math.abs(touchProperty.brighten) > 0.005f || Math.abs(touchProperty.doubleChin) > 0.005f || Math.abs(touchProperty.details) > 0.005f || !"".equals(touchProperty.teethRepair) || touchProperty.levels.isValid()) {
            // AI touch stage. The converter is created once, tagged AITouchTextureConverter and
            // given a GpuAiTouchFilter, then resized to the running size on every call.
            ColorTextureConverter colorTextureConverter = this.imageFilter;
            if (colorTextureConverter == null) {
                colorTextureConverter = new ColorTextureConverter(this.context);
                colorTextureConverter.tag = "AITouchTextureConverter";
                if (!colorTextureConverter.initialized) {
                    colorTextureConverter.filter = GpuAiTouchFilter.createIfNeeded(colorTextureConverter.context, colorTextureConverter.filter);
                    colorTextureConverter.initialized = true;
                }
            }
            this.imageFilter = colorTextureConverter;
            colorTextureConverter.resize(this.width, this.height);
            ColorTextureConverter activeConverter = this.imageFilter;
            TouchProperty newTouchProperty = textureLayer.colorAdjust;
            GpuAiTouchFilter gpuAiTouchFilter = activeConverter.filter;
            // The face parsing and filter init below run only when the requested TouchProperty
            // differs from the copy the filter last applied. An unchanged property goes straight
            // to sizing and appending.
            if (!gpuAiTouchFilter.touchParams.equals(newTouchProperty)) {
                // The pipeline choice is read from AiModelConfig each time the property changes.
                // It sets the face-rect margin below (0 for the beauty pipeline, 0.2 otherwise)
                // and which filter set is initialized.
                gpuAiTouchFilter.useBeautyPipeline = AiModelConfig.defaultBeautyPipeline;
                int previousFaceId = gpuAiTouchFilter.touchParams.levels.faceId;
                int faceId = newTouchProperty.levels.faceId;
                // Face data is rebuilt only when the selected face id changes; a change of
                // strength alone keeps the current faceItem.
                if (previousFaceId != faceId) {
                    HashMap textureEntries = gpuAiTouchFilter.textureCache.entries;
                    // The texture cached under the newly selected face id is released when one
                    // exists; a negative id is never looked up.
                    if (faceId >= 0 && textureEntries.containsKey(faceId)) {
                        GlUtils.release(((FaceDataItem) textureEntries.get(faceId)).texture);
                    }
                    FaceInfo2 faceInfo = newTouchProperty.levels;
                    // The mask cache bitmap is recycled on every face switch.
                    ImageUtils.recycleBitmap(gpuAiTouchFilter.maskCache.bitmap);
                    int cacheFaceId = faceInfo.faceId;
                    CompletionCache completionCache = gpuAiTouchFilter.completionCache;
                    // A face already marked complete in the completion cache reuses its stored
                    // ParsedFaceInfo; otherwise a new one is parsed from the layer's levels face
                    // info.
                    boolean isCompleted = completionCache.isCompleted(cacheFaceId);
                    HashMap cachedFaces = completionCache.entries;
                    ParsedFaceInfo parsedFaceInfo;
                    if (isCompleted) {
                        parsedFaceInfo = (cacheFaceId < 0 || !cachedFaces.containsKey(cacheFaceId)) ? null : (ParsedFaceInfo) cachedFaces.get(cacheFaceId);
                    } else {
                        parsedFaceInfo = new ParsedFaceInfo();
                        parsedFaceInfo.faceId = faceInfo.faceId;
                        RectF faceRect = faceInfo.faceRect;
                        parsedFaceInfo.faceRect.set(faceRect);
                        PointF3D[] landmarks = faceInfo.landmarks;
                        // originalPoints is allocated to the landmark count only when it holds no
                        // points yet, then the landmarks are copied into it.
                        if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.originalPoints)) {
                            parsedFaceInfo.originalPoints = new PointF3D[landmarks.length];
                        }
                        ParsedFaceInfo.copyPoints(landmarks, parsedFaceInfo.originalPoints);
                        float[] pose = faceInfo.pose;
                        // The pose array is copied, not shared, and only when it holds at least
                        // one value; pose[0] is later read as the orientation angle.
                        if (pose != null && pose.length != 0) {
                            parsedFaceInfo.orientation = Arrays.copyOf(pose, pose.length);
                        }
                        // A margin of 0 means no growth along the face direction: the marginX and
                        // marginY terms below are then 0, and only the 0.1 cross margins apply.
                        float margin = gpuAiTouchFilter.useBeautyPipeline ? 0.0f : 0.2f;
                        RectF expandedRect;
                        if (faceRect != null && !faceRect.isEmpty()) {
                            // Widen the face rect along the face orientation given by the first pose angle
                            int marginSign = margin > 0.0f ? 1 : margin == 0.0f ? 0 : -1;
                            float angle;
                            if (pose != null && pose.length >= 3) {
                                // The angle is folded into [0, 360): a pose[0] of -30 becomes 330.
                                // Adding 360 first keeps the result non-negative for values above
                                // -360. A pose with fewer than 3 values uses 0.
                                angle = (pose[0] + 360.0f) % 360.0f;
                            } else {
                                angle = 0.0f;
                            }
                            expandedRect = new RectF(faceRect);
                            Logger2.log("RectUtils",
                                    new StringBuilder("expandRectByOrientation: angle = ").append(angle).append(", margin = ").append(margin)
                                    .append(", crossMargin = 0.1, rect = ").append(faceRect).toString());
                            float marginX = Math.abs(margin) * faceRect.width();
                            float marginY = Math.abs(margin) * faceRect.height();
                            float crossMarginX = Math.abs(0.1f) * faceRect.width();
                            float crossMarginY = Math.abs(0.1f) * faceRect.height();
                            // The angle picks which edge grows by the margin, while the two
                            // crossing edges each grow by 10%. From 45 up to 135 the left edge
                            // grows, from 135 up to 225 the top, and from 225 up to 315 the right;
                            // below 45 and from 315 on, the bottom. For a 100 x 200 rect with
                            // margin 0.2 at angle 330, the bottom grows by 40 and left and right
                            // each move out by 10.
                            if (!(angle < 45.0f) && !(angle >= 315.0f)) {
                                if (angle >= 45.0f && angle < 135.0f) {
                                    expandedRect.left -= marginSign <= 0 ? -marginX : marginX;
                                    expandedRect.top -= crossMarginY;
                                    expandedRect.bottom += crossMarginY;
                                } else if (angle >= 135.0f && angle < 225.0f) {
                                    expandedRect.top -= marginSign <= 0 ? -marginY : marginY;
                                    expandedRect.left -= crossMarginX;
                                    expandedRect.right += crossMarginX;
                                } else {
                                    expandedRect.right += marginSign <= 0 ? -marginX : marginX;
                                    expandedRect.top -= crossMarginY;
                                    expandedRect.bottom += crossMarginY;
                                }
                            } else {
                                expandedRect.bottom += marginSign <= 0 ? -marginY : marginY;
                                expandedRect.left -= crossMarginX;
                                expandedRect.right += crossMarginX;
                            }
                            Logger2.log("RectUtils", "expandRectByOrientation: expanded rect = " + expandedRect);
                        } else {
                            // A null or empty face rect is not widened; an empty rect is copied
                            // and a null one becomes an empty RectF.
                            expandedRect = faceRect != null ? new RectF(faceRect) : new RectF();
                        }
                        // Each edge passes through safeCeil with the filter's width or height to
                        // give integer pixel bounds; the cropping rect is that integer rect as
                        // floats.
                        Rect rect = new Rect(GpuAiTouchFilter.safeCeil(expandedRect.left, gpuAiTouchFilter.width), GpuAiTouchFilter.safeCeil(expandedRect.top, gpuAiTouchFilter.height), GpuAiTouchFilter.safeCeil(expandedRect.right, gpuAiTouchFilter.width),
                                GpuAiTouchFilter.safeCeil(expandedRect.bottom, gpuAiTouchFilter.height));
                        RectF croppingRect = new RectF(rect);
                        parsedFaceInfo.croppingRect.set(croppingRect);
                        // relativePoints are built once croppingRect is set, and every point group
                        // below is sliced from relativePoints.
                        parsedFaceInfo.buildRelativePoints();
                        PointF3D[] relativePoints = parsedFaceInfo.relativePoints;
                        // Each FaceControlPoints range is a start and end index pair into
                        // relativePoints, and BundleUtils.copyPoints slices that span. A slice
                        // that comes back null leaves the matching ParsedFaceInfo field untouched.
                        int[] chinRange = FaceControlPoints.chinRange;
                        PointF3D[] chinRangePoints = BundleUtils.copyPoints(relativePoints, chinRange[0], chinRange[1]);
                        int[] cheekRange = FaceControlPoints.cheekRange;
                        PointF3D[] cheekRangePoints = BundleUtils.copyPoints(relativePoints, cheekRange[0], cheekRange[1]);
                        int[] browRange = FaceControlPoints.browRange;
                        PointF3D[] browRangePoints = BundleUtils.copyPoints(relativePoints, browRange[0], browRange[1]);
                        int[] contourRange = FaceControlPoints.contourRange;
                        PointF3D[] contourRangePoints = BundleUtils.copyPoints(relativePoints, contourRange[0], contourRange[1]);
                        int[] mouthRange = FaceControlPoints.mouthRange;
                        PointF3D[] mouthRangePoints = BundleUtils.copyPoints(relativePoints, mouthRange[0], mouthRange[1]);
                        int[] lipRange = FaceControlPoints.lipRange;
                        PointF3D[] lipRangePoints = BundleUtils.copyPoints(relativePoints, lipRange[0], lipRange[1]);
                        int[] faceRange = FaceControlPoints.faceRange;
                        PointF3D[] faceRangePoints = BundleUtils.copyPoints(relativePoints, faceRange[0], faceRange[1]);
                        int[] pupilRange = FaceControlPoints.pupilRange;
                        PointF3D[] pupilRangePoints = BundleUtils.copyPoints(relativePoints, pupilRange[0], pupilRange[1]);
                        int[] noseRange = FaceControlPoints.noseRange;
                        PointF3D[] noseRangePoints = BundleUtils.copyPoints(relativePoints, noseRange[0], noseRange[1]);
                        // Slices go into these fields exactly as written: faceRange to
                        // eyeCornerPoints, pupilRange to pupilPoints, chinRange to
                        // faceContourPoints, cheekRange to extraPoints, browRange to
                        // rightEyePoints, contourRange to leftEyePoints, mouthRange to
                        // leftBrowPoints, lipRange to rightBrowPoints, noseRange to chinPoints.
                        // Each target array is allocated to the slice length only when it holds no
                        // points yet.
                        if (faceRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.eyeCornerPoints)) {
                                parsedFaceInfo.eyeCornerPoints = new PointF3D[faceRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(faceRangePoints, parsedFaceInfo.eyeCornerPoints);
                        }
                        if (pupilRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.pupilPoints)) {
                                parsedFaceInfo.pupilPoints = new PointF3D[pupilRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(pupilRangePoints, parsedFaceInfo.pupilPoints);
                        }
                        if (chinRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.faceContourPoints)) {
                                parsedFaceInfo.faceContourPoints = new PointF3D[chinRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(chinRangePoints, parsedFaceInfo.faceContourPoints);
                        }
                        if (cheekRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.extraPoints)) {
                                parsedFaceInfo.extraPoints = new PointF3D[cheekRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(cheekRangePoints, parsedFaceInfo.extraPoints);
                        }
                        if (browRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.rightEyePoints)) {
                                parsedFaceInfo.rightEyePoints = new PointF3D[browRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(browRangePoints, parsedFaceInfo.rightEyePoints);
                        }
                        if (contourRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.leftEyePoints)) {
                                parsedFaceInfo.leftEyePoints = new PointF3D[contourRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(contourRangePoints, parsedFaceInfo.leftEyePoints);
                        }
                        if (mouthRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.leftBrowPoints)) {
                                parsedFaceInfo.leftBrowPoints = new PointF3D[mouthRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(mouthRangePoints, parsedFaceInfo.leftBrowPoints);
                        }
                        if (lipRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.rightBrowPoints)) {
                                parsedFaceInfo.rightBrowPoints = new PointF3D[lipRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(lipRangePoints, parsedFaceInfo.rightBrowPoints);
                        }
                        if (noseRangePoints != null) {
                            if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.chinPoints)) {
                                parsedFaceInfo.chinPoints = new PointF3D[noseRangePoints.length];
                            }
                            ParsedFaceInfo.copyPoints(noseRangePoints, parsedFaceInfo.chinPoints);
                        }
                        // The line through pupil points 0 and 8 is intersected with the line
                        // through eyeCorner points 5 and 16. If point 0 lies at least as far from
                        // the intersection as point 8, the ratio is distance(3, 13) over that
                        // distance; otherwise it is distance(5, 11) over the distance to point 8.
                        // The flag is set when the ratio is under 0.189, for example 15 / 100 =
                        // 0.15. This needs at least 14 pupil and 17 eye-corner points; either
                        // array missing gives false.
                        PointF3D[] pupilPoints = parsedFaceInfo.pupilPoints;
                        PointF3D[] eyeCornerPoints = parsedFaceInfo.eyeCornerPoints;
                        boolean isValidFlag;
                        if (pupilPoints != null && eyeCornerPoints != null) {
                            PointF intersect = LineIntersection.intersect(new Segment(pupilPoints[0].point, pupilPoints[8].point), new Segment(eyeCornerPoints[5].point, eyeCornerPoints[16].point));
                            float distanceToStart = LineIntersection.distance(intersect, pupilPoints[0].point);
                            float distanceToEnd = LineIntersection.distance(intersect, pupilPoints[8].point);
                            isValidFlag = (distanceToStart >= distanceToEnd ? LineIntersection.distance(pupilPoints[3].point, pupilPoints[13].point) / distanceToStart : LineIntersection.distance(pupilPoints[5].point, pupilPoints[11].point) / distanceToEnd) < 0.189;
                        } else {
                            isValidFlag = false;
                        }
                        parsedFaceInfo.isValidFlag = isValidFlag;
                        // Only non-negative face ids are cached. An existing record is reset
                        // before the new one replaces it under the same key.
                        if (cacheFaceId >= 0) {
                            if (cachedFaces.containsKey(cacheFaceId)) {
                                ((ParsedFaceInfo) cachedFaces.get(cacheFaceId)).reset();
                                cachedFaces.put(cacheFaceId, parsedFaceInfo);
                            } else {
                                cachedFaces.put(cacheFaceId, parsedFaceInfo);
                            }
                        }
                    }
                    // The filter takes the parsed face, its id, a ready flag from the face cache,
                    // and a view size equal to the cropping rect truncated to whole pixels: a
                    // 300.0 x 412.0 rect gives 300 x 412.
                    gpuAiTouchFilter.faceItem = parsedFaceInfo;
                    gpuAiTouchFilter.selectedFaceId = parsedFaceInfo.faceId;
                    gpuAiTouchFilter.faceDataReady = gpuAiTouchFilter.faceCache.getBooleanValue(newTouchProperty.levels.faceId);
                    gpuAiTouchFilter.viewWidth = (int) gpuAiTouchFilter.faceItem.croppingRect.width();
                    gpuAiTouchFilter.viewHeight = (int) gpuAiTouchFilter.faceItem.croppingRect.height();
                }
                // The filter set matching the pipeline is initialized on every property change,
                // not only on face switches.
                if (gpuAiTouchFilter.useBeautyPipeline) {
                    gpuAiTouchFilter.initBeautyFilter();
                } else {
                    gpuAiTouchFilter.initNaturalFilter();
                }
                // A copy is stored, so later in-place edits to the layer's TouchProperty object
                // still compare as different at the equals check on the next call.
                TouchProperty touchPropertyCopy = new TouchProperty();
                touchPropertyCopy.copyFrom(newTouchProperty);
                gpuAiTouchFilter.touchParams = touchPropertyCopy;
            }
            // The filter's size is refreshed from the converter on every call, whether or not the
            // property changed.
            GlFilter converterFilter = activeConverter.filter;
            converterFilter.width = activeConverter.width;
            converterFilter.height = activeConverter.height;
            arrayList.add(this.imageFilter);
        } else {
            // Inactive touch stage: an initialized converter's filter is destroyed and the field
            // cleared, so the next activation builds a new converter and filter.
            ColorTextureConverter colorTextureConverter = this.imageFilter;
            if (colorTextureConverter != null && colorTextureConverter.initialized) {
                GlFilter converterFilter = colorTextureConverter.filter;
                if (converterFilter != null) {
                    converterFilter.destroy();
                }
                this.imageFilter = null;
            }
        }
        // The shadow stage goes here, after AI touch and before opacity. It relies on the
        // textureTertiary upload at the top of this method.
        render(textureLayer);
        LayerProperty layerProperty = textureLayer.opacity;
        // Stage driven by textureLayer.opacity: an empty property releases an initialized
        // converter. Any other property builds or updates the converter and appends it.
        if (layerProperty.isEmpty()) {
            HsvOverlayFilter hsvOverlayFilter = this.hairColorConverter;
            if (hsvOverlayFilter != null && hsvOverlayFilter.initialized) {
                hsvOverlayFilter.release();
                this.hairColorConverter = null;
            }
        } else {
            if (this.hairColorConverter == null) {
                // First use builds each sub-filter only when its field is null, then marks the
                // converter initialized. The alpha filter takes the converter's size as it stands
                // at this point; the resize below comes after this setup.
                HsvOverlayFilter hsvOverlayFilter = new HsvOverlayFilter(this.context);
                this.hairColorConverter = hsvOverlayFilter;
                if (!hsvOverlayFilter.initialized) {
                    Context converterContext = hsvOverlayFilter.context;
                    hsvOverlayFilter.intensityFilter = IntensityBitmapFilter.create(converterContext, hsvOverlayFilter.intensityFilter);
                    if (hsvOverlayFilter.alphaMaskBlendFilter == null) {
                        AlphaMaskBlendFilter alphaMaskBlendFilter = new AlphaMaskBlendFilter(converterContext);
                        hsvOverlayFilter.alphaMaskBlendFilter = alphaMaskBlendFilter;
                        alphaMaskBlendFilter.init();
                    }
                    if (hsvOverlayFilter.copyFilter == null) {
                        GlFilter lutFilter = new GlFilter(converterContext);
                        hsvOverlayFilter.copyFilter = lutFilter;
                        lutFilter.init();
                    }
                    if (hsvOverlayFilter.hsvFilter == null) {
                        // This fragment shader adds the brightness uniform to each of r, g and b
                        // of the sampled colour and writes the result; alpha is set to 1 on the
                        // Java side.
                        HsvFilter hsvFilter = new HsvFilter(converterContext,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "////// Fragment Shader\nprecision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float alpha;\nuniform float brightness;\n\nvec3 rgb2hsv(vec3 c){\n    vec4 K=vec4(0., -1./3., 2./3., -1.);\n    vec4 p=c.g<c.b?vec4(c.bg, K.wz):vec4(c.gb, K.xy);\n    vec4 q=c.r<p.x?vec4(p.xyw, c.r):vec4(c.r, p.yzx);\n    float d=q.x-min(q.w, q.y);\n    float e=1.e-10;\n    return vec3(abs(q.z+(q.w-q.y)/(6.*d+e)), d/(q.x+e), q.x);\n}\n\nvoid main()\n{\n    vec2 uv = textureCoordinate;\n    vec4 col = texture2D(inputImageTexture, uv);\n\n\n\n    col.r = col.r +brightness;\n    col.g = col.g+brightness;\n    col.b = col.b+brightness;\n\n\n    gl_FragColor = col;\n}");
                        hsvFilter.alpha = 1.0f;
                        hsvOverlayFilter.hsvFilter = hsvFilter;
                        hsvFilter.init();
                    }
                    if (hsvOverlayFilter.gradientFilter == null) {
                        GradientFilter gradientFilter = new GradientFilter(converterContext);
                        hsvOverlayFilter.gradientFilter = gradientFilter;
                        gradientFilter.init();
                    }
                    if (hsvOverlayFilter.blendFilter == null) {
                        PremultipliedOverBlendFilter premultipliedOverBlendFilter = new PremultipliedOverBlendFilter(converterContext);
                        hsvOverlayFilter.blendFilter = premultipliedOverBlendFilter;
                        premultipliedOverBlendFilter.init();
                    }
                    if (hsvOverlayFilter.alphaFilter == null) {
                        AlphaFilter alphaFilter = new AlphaFilter(converterContext);
                        hsvOverlayFilter.alphaFilter = alphaFilter;
                        alphaFilter.init();
                    }
                    GlFilter rgbFilter = hsvOverlayFilter.alphaFilter;
                    rgbFilter.width = hsvOverlayFilter.width;
                    rgbFilter.height = hsvOverlayFilter.height;
                    hsvOverlayFilter.initialized = true;
                }
            }
            // Resized on every call so the converter follows the running size.
            this.hairColorConverter.resize(this.width, this.height);
            HsvOverlayFilter hairConverter = this.hairColorConverter;
            Context converterContext = hairConverter.context;
            if (layerProperty != null) {
                // The property's own bitmap is used when valid; otherwise one is loaded from its
                // path with BitmapLoader.loadSampled(2, 512, ...). A loaded bitmap is stored back
                // on the property, so later calls skip the file load.
                Bitmap bitmap = layerProperty.bitmap;
                if (!ImageUtils.isValid(bitmap)) {
                    bitmap = BitmapLoader.loadSampled(2, 512, converterContext, layerProperty.path, false);
                }
                if (ImageUtils.isValid(bitmap)) {
                    layerProperty.bitmap = bitmap;
                    // The mask texture is created on first use. While the bitmap is valid it is
                    // released and re-uploaded on every call, even when nothing changed.
                    if (GlUtils.isValid(hairConverter.maskTexture)) {
                        hairConverter.maskTexture.release();
                    } else {
                        hairConverter.maskTexture = new GlTextureInfo();
                    }
                    hairConverter.maskTexture.loadBitmap(bitmap, false);
                }
                // Bitmap loading and the blend-filter choice run only when the property differs
                // from the converter's stored copy.
                if (!layerProperty.equals(hairConverter.layerProperty)) {
                    // Type 1 uploads the converter's maskBitmap into overlayTexture, and type 2
                    // hands that bitmap to the intensity filter. Any other type loads nothing
                    // here, and an invalid bitmap is only logged.
                    int type = layerProperty.type;
                    if (type != 1) {
                        if (type == 2) {
                            hairConverter.loadBitmap(layerProperty);
                            if (!ImageUtils.isValid(hairConverter.maskBitmap)) {
                                Logger2.log("HairColorTextureConverter", " updateLookUpFilter isBitmapValid false ");
                            } else {
                                hairConverter.intensityFilter.setBitmap(hairConverter.maskBitmap);
                            }
                        }
                    } else {
                        hairConverter.loadBitmap(layerProperty);
                        if (!ImageUtils.isValid(hairConverter.maskBitmap)) {
                            Logger2.log("HairColorTextureConverter", " updateLookUpFilter isBitmapValid false ");
                        } else {
                            GlTextureInfo curveItem = hairConverter.overlayTexture;
                            if (curveItem != null) {
                                curveItem.release();
                            } else {
                                hairConverter.overlayTexture = new GlTextureInfo();
                            }
                            hairConverter.overlayTexture.loadBitmap(hairConverter.maskBitmap, false);
                        }
                    }
                    LayerProperty previousProperty = hairConverter.layerProperty;
                    // The blend filter is rebuilt when there is no stored copy yet or the blend
                    // mode changed. Mode 12 builds a soft-light shader, 13 multiply, 14 linear
                    // light and 15 colour; any other mode gets a premultiplied over blend. Each
                    // new filter is initialized and sized to the converter.
                    if (previousProperty == null || previousProperty.blendMode != layerProperty.blendMode) {
                        int blendMode = layerProperty.blendMode;
                        if (blendMode == 12) {
                            // The soft-light shader unpremultiplies both inputs, scales the
                            // overlay colour by the base alpha, weights the soft-light result by
                            // the base alpha and composites it over the base. Where the base alpha
                            // is at most 0.00001 it outputs transparent black.
                            hairConverter.effectFilter = new EffectFilter(converterContext,
                                    "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvec4 unpremultiply(vec4 s) {\n    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n    return vec4(s.rgb * s.a, s.a);\n}\n\nvec4 normalBlend(vec4 Cb, vec4 Cs) {\n    vec4 dst = premultiply(Cb);\n    vec4 src = premultiply(Cs);\n    return unpremultiply(src  +dst * (1.0 - src.a));\n}\n\nvec3 saturate(vec3 v) {\n    return clamp(v, 0.0, 1.0);\n}\n\nvec4 blendBaseAlpha(vec4 Cb, vec4 Cs, vec4 B) {\n    vec4 Cr = vec4((1.0 - Cb.a) * Cs.rgb + Cb.a * saturate(B.rgb), Cs.a);\n    return normalBlend(Cb, Cr);\n}\n\n//  softLight \nfloat softLightBlendSingleChannelD(float b) {\n    return b <= 0.25? (((16.0 * b - 12.0) * b + 4.0) * b): sqrt(b);\n}\n\nfloat softLightBlendSingleChannel(float b, float s) {\n    return s < 0.5? (b - (1.0 - 2.0 * s) * b * (1.0 - b)) : (b + (2.0 * s - 1.0) * (softLightBlendSingleChannelD(b) - b));\n}\n\nvec4 softLightBlend(vec4 Cb, vec4 Cs) {\n    vec4 B = vec4(softLightBlendSingleChannel(Cb.r, Cs.r), softLightBlendSingleChannel(Cb.g, Cs.g), softLightBlendSingleChannel(Cb.b, Cs.b), Cs.a);\n    return blendBaseAlpha(Cb, Cs, B);\n}\nvoid main()\n{\n    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    vec4 hairColor = texture2D(inputImageTexture2, textureCoordinate2);\n    if (baseColor.a <=0.00001){\n        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n    } else {\n        gl_FragColor = softLightBlend(baseColor, hairColor * baseColor.a);\n    }\n}");
                        } else if (blendMode == 13) {
                            hairConverter.effectFilter = new MultiplyBlendFilter2(converterContext);
                        } else if (blendMode == 14) {
                            hairConverter.effectFilter = new LinearLightBlendFilter(converterContext);
                        } else if (blendMode != 15) {
                            hairConverter.effectFilter = new PremultipliedOverBlendFilter(converterContext);
                        } else {
                            hairConverter.effectFilter = new ColorBlendFilter(converterContext);
                        }
                        hairConverter.effectFilter.init();
                        hairConverter.effectFilter.onOutputSizeChanged(hairConverter.width, hairConverter.height);
                    }
                    // The stored copy is what the equals check compares against on the next call.
                    if (hairConverter.layerProperty == null) {
                        hairConverter.layerProperty = new LayerProperty();
                    }
                    hairConverter.layerProperty.copyFrom(layerProperty);
                }
            }
            arrayList.add(this.hairColorConverter);
        }
        // Stage driven by textureLayer.timing: active only when its bitmap is valid and its type
        // is not 0.
        ImageProperty imageProperty = textureLayer.timing;
        if (ImageUtils.isValid(imageProperty.bitmap) && imageProperty.type != 0) {
            // First use builds a Gaussian blur, a sharpen filter, a tint filter and an edge filter
            // from raw shader resources, plus a premultiplied over blend. Each is created only
            // when not ready.
            if (this.hairPartConverter == null) {
                GaussianSharpenFilter gaussianSharpenFilter = new GaussianSharpenFilter(this.context);
                this.hairPartConverter = gaussianSharpenFilter;
                if (!gaussianSharpenFilter.initialized) {
                    Context filterContext = gaussianSharpenFilter.context;
                    if (!GlUtils.isReady(gaussianSharpenFilter.blurFilter)) {
                        GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter(filterContext);
                        gaussianSharpenFilter.blurFilter = gaussianBlurFilter;
                        gaussianBlurFilter.init();
                    }
                    if (!GlUtils.isReady(gaussianSharpenFilter.sharpenFilter)) {
                        BasicFilter basicFilter = new BasicFilter(filterContext, GlUtils.readRaw(R.raw.gpu_gaussian_sharpen_fragment_filter, filterContext));
                        gaussianSharpenFilter.sharpenFilter = basicFilter;
                        basicFilter.init();
                    }
                    if (!GlUtils.isReady(gaussianSharpenFilter.tintFilter)) {
                        TintFilter tintFilter = new TintFilter(filterContext, GlUtils.readRaw(R.raw.gpu_hair_part_color_fragment_filter, filterContext));
                        gaussianSharpenFilter.tintFilter = tintFilter;
                        tintFilter.init();
                    }
                    if (!GlUtils.isReady(gaussianSharpenFilter.edgeFilter)) {
                        EdgeFilter edgeFilter = new EdgeFilter(filterContext, GlUtils.readRaw(R.raw.gpu_hair_part_blend_fragment_filter, filterContext));
                        gaussianSharpenFilter.edgeFilter = edgeFilter;
                        edgeFilter.init();
                    }
                    if (!GlUtils.isReady(gaussianSharpenFilter.blendFilter)) {
                        PremultipliedOverBlendFilter premultipliedOverBlendFilter = new PremultipliedOverBlendFilter(filterContext);
                        gaussianSharpenFilter.blendFilter = premultipliedOverBlendFilter;
                        premultipliedOverBlendFilter.init();
                    }
                    gaussianSharpenFilter.initialized = true;
                }
            }
            this.hairPartConverter.resize(this.width, this.height);
            GaussianSharpenFilter sharpenConverter = this.hairPartConverter;
            ImageProperty hairPartProperty = textureLayer.timing;
            // colorConfig holds the layer's own ImageProperty object, not a copy, so it reflects
            // later edits to that object.
            sharpenConverter.colorConfig = hairPartProperty;
            Bitmap maskBitmap;
            if (!ImageUtils.isValid(null)) {
                Context loaderContext = sharpenConverter.context;
                String path = sharpenConverter.colorConfig.path;
                // The mask is loaded from the config path on every call that reaches here, not
                // only when the path changes.
                int maxSide = FragmentNavigator.maxContainerSize;
                // The mask is loaded from the config path, bounded by the app's image size limit on both
                // sides.
                maskBitmap = ItemImageLoader.loadItemImage(maxSide, maxSide, loaderContext, path, true).bitmap;
            } else {
                maskBitmap = null;
            }
            // sourceTexture is created on first use and, while the loaded bitmap is valid,
            // released and re-uploaded on each call.
            if (ImageUtils.isValid(maskBitmap)) {
                if (GlUtils.isValid(sharpenConverter.sourceTexture)) {
                    sharpenConverter.sourceTexture.release();
                } else {
                    sharpenConverter.sourceTexture = new GlTextureInfo();
                }
                sharpenConverter.sourceTexture.loadBitmap(maskBitmap, false);
            }
            // tintTexture receives the property's bitmap each call, after a valid old texture is
            // released. The bitmap was already checked valid when the stage was entered.
            GlTextureInfo clearedItem = sharpenConverter.tintTexture;
            Bitmap partBitmap = hairPartProperty.bitmap;
            if (ImageUtils.isValid(partBitmap)) {
                if (GlUtils.isValid(clearedItem)) {
                    GlUtils.release(clearedItem);
                }
                clearedItem.loadBitmap(partBitmap, false);
            }
            arrayList.add(this.hairPartConverter);
        } else {
            // Inactive: only an initialized converter is released and the field cleared.
            GaussianSharpenFilter gaussianSharpenFilter = this.hairPartConverter;
            if (gaussianSharpenFilter != null && gaussianSharpenFilter.initialized) {
                gaussianSharpenFilter.release();
                this.hairPartConverter = null;
            }
        }
        // Stage driven by textureLayer.speed: it needs at least one path and a non-null bitmap.
        MaskProperty2 maskProperty = textureLayer.speed;
        if (maskProperty.paths.isEmpty() || maskProperty.bitmap == null) {
            MultiPassConverter multiPassConverter = this.overlayFilter;
            if (multiPassConverter != null && multiPassConverter.initialized) {
                multiPassConverter.release();
                this.overlayFilter = null;
            }
        } else {
            if (this.overlayFilter == null) {
                // First use builds an alpha-mask blend, a copy filter, a gradient filter, a
                // premultiplied over blend, an alpha filter sized to the converter, and an output
                // copy filter, each only when its field is null.
                MultiPassConverter multiPassConverter = new MultiPassConverter(this.context);
                this.overlayFilter = multiPassConverter;
                if (!multiPassConverter.initialized) {
                    Context converterContext = multiPassConverter.context;
                    if (multiPassConverter.sharpenFilter == null) {
                        AlphaMaskBlendFilter alphaMaskBlendFilter = new AlphaMaskBlendFilter(converterContext);
                        multiPassConverter.sharpenFilter = alphaMaskBlendFilter;
                        alphaMaskBlendFilter.init();
                    }
                    if (multiPassConverter.baseFilter == null) {
                        GlFilter baseFilter = new GlFilter(converterContext);
                        multiPassConverter.baseFilter = baseFilter;
                        baseFilter.init();
                    }
                    if (multiPassConverter.blurFilter == null) {
                        GradientFilter gradientFilter = new GradientFilter(converterContext);
                        multiPassConverter.blurFilter = gradientFilter;
                        gradientFilter.init();
                    }
                    if (multiPassConverter.toneFilter == null) {
                        PremultipliedOverBlendFilter premultipliedOverBlendFilter = new PremultipliedOverBlendFilter(converterContext);
                        multiPassConverter.toneFilter = premultipliedOverBlendFilter;
                        premultipliedOverBlendFilter.init();
                    }
                    if (multiPassConverter.maskFilter == null) {
                        AlphaFilter alphaFilter = new AlphaFilter(converterContext);
                        multiPassConverter.maskFilter = alphaFilter;
                        alphaFilter.init();
                    }
                    GlFilter maskFilter = multiPassConverter.maskFilter;
                    maskFilter.width = multiPassConverter.width;
                    maskFilter.height = multiPassConverter.height;
                    if (multiPassConverter.outputFilter == null) {
                        GlFilter maskPassFilter = new GlFilter(converterContext);
                        multiPassConverter.outputFilter = maskPassFilter;
                        maskPassFilter.init();
                    }
                    multiPassConverter.initialized = true;
                }
            }
            // Resized each call to the running size.
            this.overlayFilter.resize(this.width, this.height);
            MultiPassConverter overlayConverter = this.overlayFilter;
            MaskProperty2 newMaskProperty = textureLayer.speed;
            if (newMaskProperty != null) {
                // colorMatrix holds the mask bitmap as a texture and is re-uploaded each call
                // while the bitmap is valid.
                if (ImageUtils.isValid(newMaskProperty.bitmap)) {
                    if (GlUtils.isValid(overlayConverter.colorMatrix)) {
                        overlayConverter.colorMatrix.release();
                    } else {
                        overlayConverter.colorMatrix = new GlTextureInfo();
                    }
                    overlayConverter.colorMatrix.loadBitmap(newMaskProperty.bitmap, false);
                }
                // shaderFilter holds a snapshot of the last applied mask property. When the new
                // property differs, the soft-light lutFilter is built only the first time, while
                // no snapshot exists yet. Then alpha, a new list of the paths and the bitmap
                // reference are stored in the snapshot. The list copy keeps the snapshot from
                // sharing the layer's list object.
                if (!newMaskProperty.equals(overlayConverter.shaderFilter)) {
                    if (overlayConverter.shaderFilter == null) {
                        // Same soft-light shader text as the opacity stage's blend mode 12, sized
                        // to the converter right after init.
                        SimpleFilter simpleFilter = new SimpleFilter(overlayConverter.context, "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvec4 unpremultiply(vec4 s) {\n    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n    return vec4(s.rgb * s.a, s.a);\n}\n\nvec4 normalBlend(vec4 Cb, vec4 Cs) {\n    vec4 dst = premultiply(Cb);\n    vec4 src = premultiply(Cs);\n    return unpremultiply(src  +dst * (1.0 - src.a));\n}\n\nvec3 saturate(vec3 v) {\n    return clamp(v, 0.0, 1.0);\n}\n\nvec4 blendBaseAlpha(vec4 Cb, vec4 Cs, vec4 B) {\n    vec4 Cr = vec4((1.0 - Cb.a) * Cs.rgb + Cb.a * saturate(B.rgb), Cs.a);\n    return normalBlend(Cb, Cr);\n}\n\n//  softLight \nfloat softLightBlendSingleChannelD(float b) {\n    return b <= 0.25? (((16.0 * b - 12.0) * b + 4.0) * b): sqrt(b);\n}\n\nfloat softLightBlendSingleChannel(float b, float s) {\n    return s < 0.5? (b - (1.0 - 2.0 * s) * b * (1.0 - b)) : (b + (2.0 * s - 1.0) * (softLightBlendSingleChannelD(b) - b));\n}\n\nvec4 softLightBlend(vec4 Cb, vec4 Cs) {\n    vec4 B = vec4(softLightBlendSingleChannel(Cb.r, Cs.r), softLightBlendSingleChannel(Cb.g, Cs.g), softLightBlendSingleChannel(Cb.b, Cs.b), Cs.a);\n    return blendBaseAlpha(Cb, Cs, B);\n}\nvoid main()\n{\n    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    vec4 hairColor = texture2D(inputImageTexture2, textureCoordinate2);\n    if (baseColor.a <=0.00001){\n        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n    } else {\n        gl_FragColor = softLightBlend(baseColor, hairColor * baseColor.a);\n    }\n}");
                        overlayConverter.lutFilter = simpleFilter;
                        simpleFilter.init();
                        overlayConverter.lutFilter.onOutputSizeChanged(overlayConverter.width, overlayConverter.height);
                    }
                    if (overlayConverter.shaderFilter == null) {
                        overlayConverter.shaderFilter = new MaskProperty2();
                    }
                    MaskProperty2 cachedMask = overlayConverter.shaderFilter;
                    cachedMask.alpha = newMaskProperty.alpha;
                    cachedMask.paths = new ArrayList<>(newMaskProperty.paths);
                    cachedMask.bitmap = newMaskProperty.bitmap;
                }
            }
            arrayList.add(this.overlayFilter);
        }
        // Skin-detail stage driven by textureLayer.effects: a selected slot of -1 turns it off.
        if (textureLayer.effects.selected == -1) {
            SkinDetailConverter skinDetailConverter = this.acneSmoothConverter;
            if (skinDetailConverter != null && skinDetailConverter.initialized) {
                skinDetailConverter.release();
                this.acneSmoothConverter = null;
            }
        } else {
            SkinDetailConverter skinDetailConverter = this.acneSmoothConverter;
            // First use builds a SkinDetailFilter and a size-aware filter; the acne and smooth
            // filters come later from ensureFilters.
            if (skinDetailConverter == null) {
                skinDetailConverter = new SkinDetailConverter(this.context);
                if (!skinDetailConverter.initialized) {
                    SkinDetailFilter concealFilter = skinDetailConverter.concealFilter;
                    boolean concealReady = GlUtils.isReady(concealFilter);
                    Context converterContext = skinDetailConverter.context;
                    if (!concealReady) {
                        concealFilter = new SkinDetailFilter(converterContext);
                        concealFilter.init();
                    }
                    skinDetailConverter.concealFilter = concealFilter;
                    skinDetailConverter.skinDetailFilter = InputSizeFilter.getOrCreate(converterContext, skinDetailConverter.skinDetailFilter);
                    skinDetailConverter.initialized = true;
                }
            }
            this.acneSmoothConverter = skinDetailConverter;
            skinDetailConverter.width = this.width;
            skinDetailConverter.height = this.height;
            BrushState brushState = textureLayer.effects;
            AiTouchType touchMode = brushState.parent;
            // A new non-null touch mode destroys both mode filters and clears them before
            // ensureFilters, so filters built for the old mode are not reused. A null mode keeps
            // the current mode and its filters.
            if (touchMode != null && skinDetailConverter.mode != touchMode) {
                GlUtils.destroy(skinDetailConverter.acneFilter);
                GlUtils.destroy(skinDetailConverter.smoothFilter);
                skinDetailConverter.acneFilter = null;
                skinDetailConverter.smoothFilter = null;
                skinDetailConverter.mode = touchMode;
                skinDetailConverter.ensureFilters();
            } else {
                skinDetailConverter.ensureFilters();
            }
            // The selected slot's control point drives all three parameter sets below. It may be
            // null, in which case each set is reset.
            ControlPoint controlPoint = brushState.getSlot(brushState.selected);
            skinDetailConverter.blurParams.copyFrom(controlPoint);
            AiTouchType activeMode = skinDetailConverter.mode;
            // AI_TOUCH_ACNE_AND_SMOOTH feeds the acne filter, any other non-null mode feeds the
            // smooth filter, and with no mode neither is touched.
            if (activeMode == AiTouchType.AI_TOUCH_ACNE_AND_SMOOTH) {
                ControlPoint acnePoint = skinDetailConverter.acneFilter.skinParams;
                if (controlPoint == null) {
                    acnePoint.reset();
                } else {
                    acnePoint.copyFrom(controlPoint);
                }
            } else if (activeMode != null) {
                ControlPoint smoothPoint = skinDetailConverter.smoothFilter.beautyParams;
                if (controlPoint == null) {
                    smoothPoint.reset();
                } else {
                    smoothPoint.copyFrom(controlPoint);
                }
            }
            SkinDetailFilter skinDetailFilter = skinDetailConverter.concealFilter;
            ControlPoint skinParams = skinDetailFilter.params;
            // The conceal filter's cached skinPixels are dropped when the point is null, when its
            // kind changes, or when x moves by more than 0.005. The comparison reads the old
            // parameters before copyFrom replaces them: an old x of 0.500 and a new 0.504 keep the
            // cache, while a new 0.510 drops it.
            if (controlPoint == null) {
                skinDetailFilter.lastSkinFlag = -1;
                skinParams.reset();
                skinDetailFilter.skinPixels = null;
            } else {
                if (controlPoint.kind != skinDetailFilter.lastSkinFlag || Math.abs(skinParams.x - controlPoint.x) > 0.005f) {
                    skinDetailFilter.skinPixels = null;
                }
                skinDetailFilter.lastSkinFlag = controlPoint.kind;
                skinParams.copyFrom(controlPoint);
            }
            arrayList.add(this.acneSmoothConverter);
        }
        // Background-blur stage driven by textureLayer.blur: type -1 turns it off.
        if (textureLayer.blur.type == -1) {
            BgBlurConverter bgBlurConverter = this.gpuEffectConverter;
            if (bgBlurConverter != null && bgBlurConverter.initialized) {
                bgBlurConverter.release();
                this.gpuEffectConverter = null;
            }
        } else {
            // The converter needs no GL setup of its own at creation; its effect filter is built
            // below once the type is known.
            if (this.gpuEffectConverter == null) {
                BgBlurConverter bgBlurConverter = new BgBlurConverter(this.context);
                this.gpuEffectConverter = bgBlurConverter;
                if (!bgBlurConverter.initialized) {
                    bgBlurConverter.initialized = true;
                }
            }
            // Resized each call; the effect filter takes the converter size only when it is
            // rebuilt.
            this.gpuEffectConverter.resize(this.width, this.height);
            BgBlurConverter blurConverter = this.gpuEffectConverter;
            BrushProperty brushProperty = textureLayer.blur;
            BrushProperty cachedBlur = blurConverter.layerCache;
            // A valid brush bitmap replaces sourceImage with a fresh texture on every call, after
            // a valid old one is released.
            if (ImageUtils.isValid(brushProperty.brushBitmap)) {
                if (GlUtils.isValid(blurConverter.sourceImage)) {
                    GlUtils.release(blurConverter.sourceImage);
                }
                blurConverter.sourceImage = new GlTextureInfo();
                blurConverter.sourceImage.loadBitmap(brushProperty.brushBitmap, false);
            }
            int cachedType = cachedBlur.type;
            // The effect filter is kept in three cases: old and new types are both in 200-205 and
            // it is a SpotBlurFilter; both are in 400-403 and it is a StyleFilter; or the type is
            // unchanged and a filter exists. Otherwise it is destroyed and rebuilt. Going from 201
            // to 203 keeps the spot filter and only changes its pattern; going from 101 to 102
            // builds a new filter. A fresh converter has no filter, so it always builds one.
            if ((cachedType < 200 || cachedType > 205 || brushProperty.type < 200 || brushProperty.type > 205 || !(blurConverter.blurFilter instanceof SpotBlurFilter)) && ((cachedType < 400 || cachedType > 403 || brushProperty.type < 400 || brushProperty.type > 403 || !(blurConverter.blurFilter instanceof StyleFilter)) && (brushProperty.type != cachedType || blurConverter.blurFilter == null))) {
                GlUtils.destroy(blurConverter.blurFilter);
                Context filterContext = blurConverter.context;
                int effectType = brushProperty.type;
                ShaderFilter effectFilter;
                // Types outside the listed cases fall back to a plain copy.
                switch (effectType) {
                    // Types are grouped by hundreds: 100-104 single-shader filters, 200-205 spot
                    // blur, 300-304 scale and sharpen filters, 400-403 style, and 404-407 each
                    // with its own class. Shader sources come from GPUImageNativeLibrary by index.
                    case 100:
                        effectFilter = new ShaderFilter(filterContext, GlFilter.NO_FILTER_FRAGMENT_SHADER);
                        break;
                    case 101:
                        effectFilter = new RotationBlurFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 59));
                        break;
                    case 102:
                        effectFilter = new PassThroughFilterB(filterContext, GPUImageNativeLibrary.getShader(filterContext, 38));
                        break;
                    case 103:
                        effectFilter = new PassThroughFilterA(filterContext, GPUImageNativeLibrary.getShader(filterContext, 64));
                        break;
                    case 104:
                        effectFilter = new PassThroughFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 56));
                        break;
                    default:
                        switch (effectType) {
                            case 200:
                            case 201:
                            case 202:
                            case 203:
                            case 204:
                            case 205:
                                // Spot blur gets fresh spot lists and two fresh output textures;
                                // its pattern bitmap is loaded later, once the filter is in place.
                                SpotBlurFilter spotBlurFilter = new SpotBlurFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 22));
                                spotBlurFilter.spots = new ArrayList<>();
                                spotBlurFilter.visibleSpots = new ArrayList<>();
                                spotBlurFilter.outputTarget = new GlTextureInfo();
                                spotBlurFilter.blurredTarget = new GlTextureInfo();
                                effectFilter = spotBlurFilter;
                                break;
                            default:
                                switch (effectType) {
                                    case 300:
                                        effectFilter = new ScaleFilterFive(filterContext, GPUImageNativeLibrary.getShader(filterContext, 3));
                                        break;
                                    case 301:
                                        effectFilter = new ScaleFilterSevenB(filterContext, GPUImageNativeLibrary.getShader(filterContext, 13));
                                        break;
                                    case 302:
                                        effectFilter = new ScaleFilterFour(filterContext, GPUImageNativeLibrary.getShader(filterContext, 42));
                                        break;
                                    case 303:
                                        SharpenFilter sharpenFilter = new SharpenFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 32));
                                        // Type 303's sharpen filter carries its own Gaussian blur
                                        // filter.
                                        sharpenFilter.sharpener = new GaussianBlurFilter(filterContext);
                                        effectFilter = sharpenFilter;
                                        break;
                                    case 304:
                                        effectFilter = new ScaleFilterSeven(filterContext, GPUImageNativeLibrary.getShader(filterContext, 9));
                                        break;
                                    default:
                                        switch (effectType) {
                                            case 400:
                                            case 401:
                                            case 402:
                                            case 403:
                                                // The style uniform location starts at -1; the style
                                                // index is set after init further down.
                                                StyleFilter styleFilter = new StyleFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 21));
                                                styleFilter.styleLocation = -1;
                                                effectFilter = styleFilter;
                                                break;
                                            case 404:
                                                effectFilter = new GlitchG6Filter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 35));
                                                break;
                                            case 405:
                                                effectFilter = new GlitchG5Filter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 47));
                                                break;
                                            case 406:
                                                // Types 406 and 407 use shader index 0 and start
                                                // with their extra uniform locations at -1.
                                                WaveFilter waveFilter = new WaveFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 0));
                                                waveFilter.blurProgram = null;
                                                waveFilter.frontBackTypeLocation2 = -1;
                                                waveFilter.positionArrayLocation = -1;
                                                effectFilter = waveFilter;
                                                break;
                                            case 407:
                                                GlitchDynamicFilter glitchDynamicFilter = new GlitchDynamicFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 0));
                                                glitchDynamicFilter.isDynamicStrengthLocation = -1;
                                                glitchDynamicFilter.positionArrayLocation = -1;
                                                glitchDynamicFilter.positionArrayLengthLocation = -1;
                                                effectFilter = glitchDynamicFilter;
                                                break;
                                            default:
                                                effectFilter = new ShaderFilter(filterContext, GlFilter.NO_FILTER_FRAGMENT_SHADER);
                                                break;
                                        }
                                }
                        }
                }
                // A newly built filter is initialized, sized to the converter and has its
                // glFinishCount reset to 0.
                blurConverter.blurFilter = effectFilter;
                effectFilter.init();
                blurConverter.blurFilter.onOutputSizeChanged(blurConverter.width, blurConverter.height);
                blurConverter.glFinishCount = 0;
            }
            // cachedBlur snapshots the property for the keep-or-rebuild test on the next call; the
            // brush bitmap is kept by reference, not copied.
            cachedBlur.hardness = brushProperty.hardness;
            cachedBlur.size = brushProperty.size;
            cachedBlur.type = brushProperty.type;
            int flag = brushProperty.flag;
            cachedBlur.flag = flag;
            cachedBlur.brushBitmap = brushProperty.brushBitmap;
            ShaderFilter shaderFilter = blurConverter.blurFilter;
            // flag goes to the front/back type uniform and hardness becomes the filter's strength
            // on every call, even when the filter was kept.
            shaderFilter.setInt(shaderFilter.frontBackTypeLocation, flag);
            ShaderFilter strengthFilter = blurConverter.blurFilter;
            float strength = cachedBlur.hardness;
            strengthFilter.strength = strength;
            strengthFilter.setFloat(strength, strengthFilter.intensityLocation);
            strengthFilter.updateLength();
            Logger2.log("GpuEffectBaseFilter", "strength = " + strength);
            if (GlUtils.isValid(blurConverter.sourceImage)) {
                blurConverter.blurFilter.setTexture(blurConverter.sourceImage.texId, true);
            }
            ShaderFilter rotationCandidate = blurConverter.blurFilter;
            // Rotation blur maps size to an angle uniform as -size × 50 / 180: a size of 90 gives
            // -25.
            if (rotationCandidate instanceof RotationBlurFilter) {
                RotationBlurFilter rotationBlurFilter = (RotationBlurFilter) rotationCandidate;
                float rotation = cachedBlur.size;
                float converted = ((-rotation) * 50.0f) / 180.0f;
                Logger2.log("setBlurRotation", rotation + ";convert = " + converted);
                rotationBlurFilter.setFloat(converted, rotationBlurFilter.rotationLocation);
            }
            ShaderFilter spotCandidate = blurConverter.blurFilter;
            // When the filter is a SpotBlurFilter the cached type is always within 200-205,
            // because any other type fails the keep test and is rebuilt into another class. The
            // old pattern bitmap is recycled and the matching asset loaded again on every call.
            if (spotCandidate instanceof SpotBlurFilter) {
                SpotBlurFilter spotBlurFilter = (SpotBlurFilter) spotCandidate;
                int spotType = cachedBlur.type;
                if (ImageUtils.isValid(spotBlurFilter.patternBitmap)) {
                    ImageUtils.recycleBitmap(spotBlurFilter.patternBitmap);
                }
                String str = "";
                if (spotType == 200) {
                    str = "bgblur/bg_facula/circle.png";
                } else if (spotType == 201) {
                    str = "bgblur/bg_facula/drop.png";
                } else if (spotType == 202) {
                    str = "bgblur/bg_facula/rhombus.png";
                } else if (spotType == 203) {
                    str = "bgblur/bg_facula/hexagon.png";
                } else if (spotType == 204) {
                    str = "bgblur/bg_facula/heart.png";
                } else if (spotType == 205) {
                    str = "bgblur/bg_facula/diamond.png";
                }
                spotBlurFilter.patternBitmap = BitmapLoader.loadResource(spotBlurFilter.context, str, false, str, true);
            }
            ShaderFilter styleCandidate = blurConverter.blurFilter;
            if (styleCandidate instanceof StyleFilter) {
                StyleFilter styleFilter = (StyleFilter) styleCandidate;
                // Style types 400, 401, 402 and 403 map to style index 0, 1, 2 and 3.
                int styleType = cachedBlur.type;
                int styleIndex = 0;
                if (styleType == 401) {
                    styleIndex = 1;
                } else if (styleType == 402) {
                    styleIndex = 2;
                } else if (styleType == 403) {
                    styleIndex = 3;
                }
                styleFilter.setInt(styleFilter.styleLocation, styleIndex);
            }
            arrayList.add(this.gpuEffectConverter);
        }
        // Remaining stages in render order: reshape, body-adjust property, body auto-adjust, face
        // adjust, frame, mask, cutout, makeup and enhance. The DeviceConfigs ones share the
        // running size through runDeviceConfigs, so the size left by drawFrame is what applyMask,
        // drawCutout and every later stage read.
        applyReshape(textureLayer);
        // setBodyAdjustProperty sizes its converter from the layer's own width and height, not the
        // running size.
        setBodyAdjustProperty(textureLayer);
        drawBodyAdjust(textureLayer);
        processFrame(textureLayer);
        drawFrame(textureLayer);
        applyMask(textureLayer);
        drawCutout(textureLayer);
        applyMakeup(textureLayer);
        applyEnhance(textureLayer);
        // Expand stage driven by previewMatrix: a negative expandTargetRatio turns it off.
        if (textureLayer.previewMatrix.expandTargetRatio < 0.0f) {
            AiExpandConverter aiExpandConverter = this.vignetteConverter;
            if (aiExpandConverter != null && aiExpandConverter.initialized) {
                aiExpandConverter.release();
                this.vignetteConverter = null;
            }
        } else {
            if (this.vignetteConverter == null) {
                AiExpandConverter aiExpandConverter = new AiExpandConverter(this.context);
                this.vignetteConverter = aiExpandConverter;
                if (!aiExpandConverter.initialized) {
                    aiExpandConverter.expandFilter = aiExpandConverter.getExpandFilter();
                    aiExpandConverter.textureFilter = InputSizeFilter.getOrCreate(aiExpandConverter.context, aiExpandConverter.textureFilter);
                    aiExpandConverter.initialized = true;
                }
            }
            // This converter is sized to the original preview rect, truncated to whole pixels, not
            // to the running width and height: a 1080.5 x 1440.0 rect gives 1080 x 1440 whatever
            // the layer size.
            this.vignetteConverter.resize((int) textureLayer.previewMatrix.originalPreviewRect.width(), (int) textureLayer.previewMatrix.originalPreviewRect.height());
            AiExpandConverter expandConverter = this.vignetteConverter;
            PreviewMatrixProperty previewMatrixProperty = textureLayer.previewMatrix;
            float targetRatio = previewMatrixProperty.expandTargetRatio;
            if (!(targetRatio < 0.0f) && !(targetRatio < 0.0f)) {
                // The expand filter is fetched again on every call and sized to the converter
                // before its uniforms are set.
                expandConverter.expandFilter = expandConverter.getExpandFilter();
                expandConverter.expandFilter.onOutputSizeChanged(expandConverter.width, expandConverter.height);
                BlendFilter blendFilter = expandConverter.expandFilter;
                int drawRectLocation = blendFilter.drawRectLocation;
                RectF originalPreviewRect = previewMatrixProperty.originalPreviewRect;
                // drawRect is getExpandRect() relative to the original preview rect. The
                // expandRect field gets the same treatment, or zeros when it is empty.
                blendFilter.setFloatVec4(drawRectLocation, CommonUtils.computeRelativeRect(originalPreviewRect, previewMatrixProperty.getExpandRect()));
                RectF expandRect = previewMatrixProperty.expandRect;
                if (expandRect.isEmpty()) {
                    blendFilter.setFloatVec4(blendFilter.expandRectLocation, new float[]{0.0f, 0.0f, 0.0f, 0.0f});
                } else {
                    blendFilter.setFloatVec4(blendFilter.expandRectLocation, CommonUtils.computeRelativeRect(originalPreviewRect, expandRect));
                }
                int originalRatioLocation = blendFilter.originalRatioLocation;
                blendFilter.setFloat(previewMatrixProperty.originalImageRatio, originalRatioLocation);
                // needsRecalc is passed as an int, 1 or 0.
                blendFilter.setInt(blendFilter.backgroundLocation, previewMatrixProperty.needsRecalc ? 1 : 0);
                // The blend matrix scales about the centre and shifts by the preview rect's
                // offset, all in units of the original preview rect, and is inverted before
                // upload. A preview rect twice as wide with the same centre gives scaleX 2 and
                // offsetX 0. A centre 100 px right of a 1000 px wide original gives offsetX 0.1.
                float[] matrix = new float[16];
                float[] identity = MatrixUtils.IDENTITY;
                Matrix.setIdentityM(matrix, 0);
                RectF previewRect = previewMatrixProperty.getPreviewRect();
                float scaleX = previewRect.width() / originalPreviewRect.width();
                float scaleY = previewRect.height() / originalPreviewRect.height();
                float offsetX = (previewRect.centerX() - originalPreviewRect.centerX()) / originalPreviewRect.width();
                float offsetY = (previewRect.centerY() - originalPreviewRect.centerY()) / originalPreviewRect.height();
                MatrixUtils.translateMatrix(matrix, -0.5f, -0.5f);
                MatrixUtils.scaleMatrix(matrix, scaleX, scaleY);
                MatrixUtils.translateMatrix(matrix, offsetX + 0.5f, offsetY + 0.5f);
                Matrix4f matrix4f = new Matrix4f(matrix);
                matrix4f.inverse();
                blendFilter.setMatrix(blendFilter.blendMatrixLocation, matrix4f.getArray());
            }
            // Appended last among the expand-related work, after the enhance stage and before
            // beauty.
            arrayList.add(this.vignetteConverter);
        }
        // Beauty, blend and effect come last, then the collected list is rendered starting from
        // the input texture.
        processFrameBeauty(textureLayer);
        applyBlend(textureLayer);
        drawEffect(textureLayer);
        return runFilterChain(textureId, arrayList);
    }

    // Builds the texture converters for an image's enhance, beauty and body-adjust stages.
    public final void applyEnhance(TextureLayer textureLayer) {
        // Both result paths empty turns the stage off: an initialized converter is released and
        // nothing is appended.
        ToolsProperty textureTint = textureLayer.tint;
        if (TextUtils.isEmpty(textureTint.mEnhanceResult) && TextUtils.isEmpty(textureTint.mMuscleResult)) {
            ShapeConverter shapeConverter = this.enhanceFilter;
            if (shapeConverter != null && shapeConverter.initialized) {
                shapeConverter.release();
                this.enhanceFilter = null;
            }
            return;
        }
        ShapeConverter shapeConverter2 = this.enhanceFilter;
        // First use fills the converter's filter from EffectChain.ensureInstance and marks it
        // initialized.
        if (shapeConverter2 == null) {
            shapeConverter2 = new ShapeConverter(this.context);
            if (!shapeConverter2.initialized) {
                shapeConverter2.filter = EffectChain.ensureInstance(shapeConverter2.context, shapeConverter2.filter);
                shapeConverter2.initialized = true;
            }
        }
        this.enhanceFilter = shapeConverter2;
        // Sized to the running size, and the chain is sized to the converter right after.
        shapeConverter2.setSize(this.width, this.height);
        ShapeConverter shapeConverter3 = this.enhanceFilter;
        ToolsProperty copy = textureLayer.tint;
        shapeConverter3.filter.onOutputSizeChanged(shapeConverter3.width, shapeConverter3.height);
        EffectChain effectChain = shapeConverter3.filter;
        Context context = effectChain.context;
        // The chain keeps a clone of the tint property in helper, so later edits to the layer's
        // object do not reach it until the next call.
        ToolsProperty copy2 = copy.clone();
        effectChain.helper = copy2;
        // Enhance filter: built on first need with an empty texture, sized to the chain's output,
        // and with the show-all-effects uniform set to 0 on every call.
        if (!TextUtils.isEmpty(copy2.mEnhanceResult)) {
            EnhanceFilter enhanceFilter = effectChain.enhanceFilter;
            if (!GlUtils.isInitialized(enhanceFilter)) {
                enhanceFilter = new EnhanceFilter(context, GlUtils.readRawResource(R.raw.gpu_ai_enhance_filter, context));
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
            if (TextUtils.isEmpty(copy2.mEnhanceResult)) {
                GlUtils.releaseTexture(glTextureInfo);
                enhanceFilter.label = "";
            } else if (!TextUtils.equals(enhanceFilter.label, copy2.mEnhanceResult)) {
                enhanceFilter.label = copy2.mEnhanceResult;
                int max = Math.max(enhanceFilter.outputWidth, enhanceFilter.outputHeight);
                Bitmap bitmap = ItemImageLoader.loadItemImage(max, max, enhanceFilter.context, enhanceFilter.label, true).bitmap;
                if (ImageUtils.isValid(bitmap)) {
                    glTextureInfo.loadBitmap(bitmap, false);
                    int i3 = glTextureInfo.texId;
                    // 33987 is GL_TEXTURE3
                    GLES20.glActiveTexture(33987);
                    enhanceFilter.texture2Id = i3;
                }
            }
            int i4 = enhanceFilter.enhancePercentLocation;
            // The enhance percent applies only while the result texture is valid; otherwise the
            // uniform is 1.0.
            enhanceFilter.setFloat(GlUtils.isTextureValid(glTextureInfo) ? copy2.mEnhancePercent : 1.0f, i4);
        }
        ToolsProperty toolsProperty = effectChain.helper;
        if (!TextUtils.isEmpty(toolsProperty.mMuscleResult)) {
            // Muscle overlay: built on first need and sized each call. Its image reloads when the
            // texture is invalid or the path changed, bounded like the enhance image, and is bound
            // as the second texture.
            OverlayFilter overlayFilter = effectChain.overlayFilter;
            if (!GlUtils.isInitialized(overlayFilter)) {
                overlayFilter = new OverlayFilter(context, GlUtils.readRawResource(R.raw.gpu_ai_muscle_filter, context));
                overlayFilter.overlayTexture = new GlTextureInfo();
                overlayFilter.init();
            }
            effectChain.overlayFilter = overlayFilter;
            overlayFilter.onOutputSizeChanged(effectChain.outputWidth, effectChain.outputHeight);
            OverlayFilter overlayFilter3 = effectChain.overlayFilter;
            GlTextureInfo glTextureInfo2 = overlayFilter3.overlayTexture;
            if (!GlUtils.isTextureValid(glTextureInfo2) || !TextUtils.equals(overlayFilter3.label, toolsProperty.mMuscleResult)) {
                overlayFilter3.label = toolsProperty.mMuscleResult;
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
        // The source filter comes from CurveFilterBuilder each call. The chain's input texture
        // gets the tint bitmap when valid and is released otherwise.
        effectChain.sourceFilter = CurveFilterBuilder.obtainFilter(context, effectChain.sourceFilter);
        effectChain.sourceFilter.onOutputSizeChanged(effectChain.outputWidth, effectChain.outputHeight);
        if (ImageUtils.isValid(copy3.bitmap)) {
            glTextureInfo3.loadBitmap(copy3.bitmap, false);
        } else {
            GlUtils.releaseTexture(glTextureInfo3);
        }
        EffectChain effectChain2 = shapeConverter3.filter;
        ArrayList arrayList = effectChain2.filters;
        ArrayList arrayList2 = effectChain2.mergedFilters;
        if (arrayList2 != null) {
            arrayList2.clear();
        }
        // The chain's list is rebuilt in the order enhance, muscle overlay, source. Each joins
        // only when its filter is initialized and its input is present. An empty result gets a
        // size-aware pass-through so the chain is not left without a filter.
        if (arrayList != null) {
            arrayList.clear();
            if (GlUtils.isInitialized(effectChain2.enhanceFilter) && !TextUtils.isEmpty(effectChain2.helper.mEnhanceResult)) {
                effectChain2.addFilter(effectChain2.enhanceFilter);
            }
            if (GlUtils.isInitialized(effectChain2.overlayFilter) && !TextUtils.isEmpty(effectChain2.helper.mMuscleResult)) {
                effectChain2.addFilter(effectChain2.overlayFilter);
            }
            if (GlUtils.isInitialized(effectChain2.sourceFilter) && GlUtils.isTextureValid(effectChain2.inputTexture)) {
                effectChain2.addFilter(effectChain2.sourceFilter);
            }
            if (arrayList.size() == 0) {
                effectChain2.addFilter(effectChain2.renderer = InputSizeFilter.getOrCreate(effectChain2.context, effectChain2.renderer));
            }
        }
        // Reached whenever either result path is set, so the converter is appended in that case.
        this.converters.add(this.enhanceFilter);
    }

    /**
     * Beauty stage keyed on the layer's lut. If all four sub-properties are default, an
     * initialized converter is released and nothing is added to converters.
     */
    // process calls this stage as processFrameBeauty.
    public final void processFrameBeauty(TextureLayer textureLayer) {
        BeautyFilterProperty beautyFilterProperty = textureLayer.lut;
        if (beautyFilterProperty.faceDetectInfo.isInvalid() && beautyFilterProperty.plumpProperty.isNearZero() && beautyFilterProperty.liftProperty.isNearZero() && beautyFilterProperty.touchUpProperty.isNearZero()) {
            LayerBlendConverter layerBlendConverter = this.beautyFilter;
            if (layerBlendConverter != null && layerBlendConverter.initialized) {
                layerBlendConverter.release();
                this.beautyFilter = null;
            }
            return;
        }
        LayerBlendConverter layerBlendConverter2 = this.beautyFilter;
        // First use sets up a converter with the shared MapHolder face cache, a fresh result
        // cache, an empty base property and a GlRenderer, then its draw filter and beauty
        // renderer.
        if (layerBlendConverter2 == null) {
            layerBlendConverter2 = new LayerBlendConverter(this.context);
            layerBlendConverter2.textureCache = MapHolder.getInstance();
            layerBlendConverter2.layers = new ResultCache();
            layerBlendConverter2.baseLayer = new BeautyFilterProperty();
            layerBlendConverter2.renderer = GlRenderer.create(layerBlendConverter2.context);
            if (!layerBlendConverter2.initialized) {
                GlFilter baseFilter = layerBlendConverter2.drawFilter;
                Context converterContext = layerBlendConverter2.context;
                layerBlendConverter2.drawFilter = InputSizeFilter.getOrCreate(converterContext, baseFilter);
                BeautyFilterRenderer beautyRenderer = layerBlendConverter2.effect;
                if (!GlUtils.isInitialized(beautyRenderer)) {
                    beautyRenderer = new BeautyFilterRenderer(converterContext);
                    BeautyFilterManager manager = BeautyFilterManager.getInstance();
                    beautyRenderer.algo = manager;
                    boolean libInitialized = false;
                    beautyRenderer.paramsDirty = false;
                    beautyRenderer.hasMask = false;
                    beautyRenderer.textureId = -1;
                    // The native beauty library is initialized through the shared
                    // BeautyFilterManager only while that manager is not yet initialized. It needs
                    // a non-null modelDir that FileUtils finds valid, and the init result becomes
                    // manager.initialized. A null or missing model leaves it false, so the next
                    // new renderer tries again.
                    if (!manager.initialized) {
                        String modelPath = manager.modelDir;
                        if (modelPath != null) {
                            boolean result;
                            if (!FileUtils.isFileValid(modelPath)) {
                                logging.Logger2.log("BeautyFilterAlgoLib", "initBeautyFilterLib: modelPath is not exists");
                                result = false;
                            } else {
                                BeautyFilterParam param = new BeautyFilterParam();
                                param.modelPath = modelPath;
                                result = BeautyFilterLib.getInstance().init(converterContext, param);
                                logging.Logger2.log("BeautyFilterAlgoLib", "initBeautyFilterLib: result = " + result);
                            }
                            if (result) {
                                libInitialized = true;
                            }
                        }
                        manager.initialized = libInitialized;
                        logging.Logger2.log("BeautyFilterAlgoLib", "init: isInitialized = " + manager.initialized);
                    }
                    // The renderer is initialized whether or not the native library came up.
                    beautyRenderer.init();
                }
                layerBlendConverter2.effect = beautyRenderer;
                layerBlendConverter2.initialized = true;
            }
        }
        this.beautyFilter = layerBlendConverter2;
        // The converter takes the running size.
        layerBlendConverter2.width = this.width;
        layerBlendConverter2.height = this.height;
        BeautyFilterProperty property = textureLayer.lut;
        beauty.filter.FaceInfo2 faceInfo = layerBlendConverter2.currentLayer;
        // Switching to another face picks up that face's cached record
        if (faceInfo == null || faceInfo.layerIndex != property.faceDetectInfo.faceId) {
            MapHolder faceCache = layerBlendConverter2.textureCache;
            int faceIndex = property.faceDetectInfo.faceId;
            beauty.filter.FaceInfo2 cachedFace = (beauty.filter.FaceInfo2) faceCache.entries.get(faceIndex);
            layerBlendConverter2.currentLayer = cachedFace;
            // A cached face record has its timestamp refreshed, and its algorithm texture is
            // deleted and its id set to -1. The layer's property is then stored in the result
            // cache under the record's layer index when that index is not negative. With no cached
            // record, currentLayer becomes null and the lookup repeats on the next call.
            if (cachedFace != null) {
                cachedFace.timestamp = System.currentTimeMillis();
                com.android.algo.beautyFilter.TextureInfo algoTexture = layerBlendConverter2.currentLayer.filter;
                if (algoTexture != null) {
                    geometry2.GlErrorCheck.deleteTexture(algoTexture.textureId);
                    algoTexture.textureId = -1;
                }
                ResultCache resultCache = layerBlendConverter2.layers;
                int cachedIndex = layerBlendConverter2.currentLayer.layerIndex;
                if (cachedIndex >= 0) {
                    resultCache.entries.put(cachedIndex, property);
                }
            }
        }
        // baseLayer references the layer's property object itself, not a copy.
        layerBlendConverter2.baseLayer = property;
        this.converters.add(this.beautyFilter);
    }

    public final void setBodyAdjustProperty(TextureLayer textureLayer) {
        BodyManualAdjustProperty bodyProperty = textureLayer.glow;
        // A null property releases an initialized converter; an uninitialized one is left as is
        // and nothing is appended.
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
                // Each ratio, radius and angle counts as zero below 0.005 in magnitude: a tall
                // srcStartRatio of 0.004 and srcEndRatio of -0.003 both pass. Only when every part
                // passes does the check break out to the default path.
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
                    // Non-default: the property is logged and the converter built on first use.
                    // Its BodyFilterGroup starts with a new BodyManualAdjustProperty, which is
                    // what the first comparison below checks against.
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
                    // Sized from the layer's width and height rather than the running size.
                    this.bodyAdjustConverter.setSize(textureLayer.width, textureLayer.height);
                    LoggingTextureConverter loggingTextureConverter2 = this.bodyAdjustConverter;
                    BodyManualAdjustProperty bodyManualAdjustProperty = textureLayer.glow;
                    BodyFilterGroup bodyFilterGroup2 = loggingTextureConverter2.filter;
                    Context context = bodyFilterGroup2.context;
                    // Uniforms are updated only when the property differs from the group's copy.
                    // The copy is replaced first, so the list rebuild below reads the new values.
                    if (!bodyFilterGroup2.bodyProperty.equals(bodyManualAdjustProperty)) {
                        logging.Logger2.log("GPUBodyAdjustFilter", " property " + bodyManualAdjustProperty.toString());
                        BodyManualAdjustProperty bodyManualAdjustProperty2 = new BodyManualAdjustProperty();
                        bodyManualAdjustProperty2.copyFrom(bodyManualAdjustProperty);
                        bodyFilterGroup2.bodyProperty = bodyManualAdjustProperty2;
                        // Tall (adjust type 1) and slim share one blur filter: mode 1.0 for tall
                        // and 0.0 for slim, each with its segment range. When both apply, slim's
                        // mode and range are the ones left set, since they are written last.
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
                        // Head bulge gets the output size, the head centre, radius and intensity;
                        // its filter is built on first need.
                        if (bodyManualAdjustProperty.isHeadAdjusted()) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.enlargeFilter)) {
                                bodyFilterGroup2.enlargeFilter = new PointBulgeFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GPUImageNativeLibrary.getShader(context, 62));
                                bodyFilterGroup2.enlargeFilter.init();
                            }
                            PointBulgeFilter pointBulgeFilter = bodyFilterGroup2.enlargeFilter;
                            pointBulgeFilter.setFloatVec2(pointBulgeFilter.sizeLocation, new float[]{bodyFilterGroup2.outputWidth, bodyFilterGroup2.outputHeight});
                            PointBulgeFilter pointBulgeFilter2 = bodyFilterGroup2.enlargeFilter;
                            PointF headCenter = bodyManualAdjustProperty.headProperty.centerPoint;
                            pointBulgeFilter2.setFloatVec2(pointBulgeFilter2.centerLocation, new float[]{headCenter.x, headCenter.y});
                            PointBulgeFilter pointBulgeFilter3 = bodyFilterGroup2.enlargeFilter;
                            pointBulgeFilter3.setFloat(bodyManualAdjustProperty.headProperty.radius, pointBulgeFilter3.radiusLocation);
                            PointBulgeFilter pointBulgeFilter4 = bodyFilterGroup2.enlargeFilter;
                            pointBulgeFilter4.setFloat(bodyManualAdjustProperty.headProperty.intensity, pointBulgeFilter4.intensityLocation);
                        }
                        // Waist shrink runs only for adjust type 5 with intensity beyond 0.005.
                        // The rotation centre is queued with runOnDraw only when its uniform
                        // location exists.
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
                            int waistCenterLocation = scopeEffectProgram3.rotationCenterLocation;
                            if (waistCenterLocation >= 0) {
                                scopeEffectProgram3.runOnDraw(new Vec2UniformSetter(waistCenterLocation, waistCenter));
                            }
                            scopeEffectProgram3.setFloat(waistRadian, scopeEffectProgram3.rotationAngleLocation);
                            ScopeEffectProgram scopeEffectProgram4 = bodyFilterGroup2.shrinkFilter;
                            scopeEffectProgram4.setFloat(bodyManualAdjustProperty.waistProperty.intensity, scopeEffectProgram4.intensityLocation);
                        }
                        // Hip intensity is scaled the same way for both hip filters: a RADIAL
                        // shape passes -intensity / 3, so 0.6 becomes -0.2, and any other shape
                        // passes it unchanged.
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
                            rotateFilter4.setFloat(hipShape == radial ? -hip2.intensity / 3.0f : hip2.intensity, rotateFilter4.intensityLocation);
                        }
                        if (bodyManualAdjustProperty.isHipRadial()) {
                            if (!GlUtils.isInitialized(bodyFilterGroup2.bulgeFilter)) {
                                bodyFilterGroup2.bulgeFilter = new CenterBulgeFilter(context, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(R.raw.gpu_body_bloat_fragment_filter, context));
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
                            centerBulgeFilter4.setFloat(bulgeShape == radial ? -hip3.intensity / 3.0f : hip3.intensity, centerBulgeFilter4.intensityLocation);
                        }
                        // Breasts get the output size, both centres, both radii and one intensity.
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
                    // The group's list is rebuilt on every call, even when the property is
                    // unchanged. The order is blur (tall or slim), head, breasts, waist,
                    // rectangular hip, radial hip, which differs from the order the uniforms are
                    // set above. An empty list gets a plain pass-through filter.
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
                    if (groupProperty.adjustType == 1 && groupProperty.tallProperty.isAdjusted() || bodyFilterGroup3.bodyProperty.isSlimAdjusted()) {
                        bodyFilterGroup3.ensureBlurFilter();
                        arrayList.add(bodyFilterGroup3.blurFilter);
                    }
                    if (bodyFilterGroup3.bodyProperty.isHeadAdjusted()) {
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
                            bodyFilterGroup3.bulgeFilter = new CenterBulgeFilter(context2, "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readRawResource(R.raw.gpu_body_bloat_fragment_filter, context2));
                            bodyFilterGroup3.bulgeFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.bulgeFilter);
                    }
                    if (arrayList.isEmpty()) {
                        logging.Logger2.logWithLevel(4, "GPUBodyAdjustFilter", "is default property");
                        if (!GlUtils.isInitialized(bodyFilterGroup3.baseFilter)) {
                            bodyFilterGroup3.baseFilter = new GlFilter(context2);
                            bodyFilterGroup3.baseFilter.init();
                        }
                        arrayList.add(bodyFilterGroup3.baseFilter);
                    } else {
                        logging.Logger2.logWithLevel(4, "GPUBodyAdjustFilter", "is not default property");
                    }
                    // After the list is merged, the group is sized to the converter and the
                    // converter is appended.
                    bodyFilterGroup3.updateMergedFilters();
                    loggingTextureConverter2.filter.onOutputSizeChanged(loggingTextureConverter2.width, loggingTextureConverter2.height);
                    this.converters.add(this.bodyAdjustConverter);
                    return;
                }
            }
            // Default property: logged, and an initialized converter is released.
            Log.e("ImageFilterTextureCreator", "setBodyAdjustProperty: bodyAdjustProperty isDefault ");
            LoggingTextureConverter loggingTextureConverter3 = this.bodyAdjustConverter;
            if (loggingTextureConverter3 != null && loggingTextureConverter3.initialized) {
                loggingTextureConverter3.release();
                this.bodyAdjustConverter = null;
            }
        }
    }

    // Builds and updates the GL filter chain for a cutout layer on each draw. Filters are created
    // lazily and reused across calls.
    // 抠图相关渲染
    public final void drawCutout(TextureLayer layer) {
        ImageEditState editState = layer.background;
        // An unedited state releases an initialized converter and adds nothing.
        if (editState.isUnedited()) {
            CutoutConverter converter = this.cutoutConverter;
            if (converter != null && converter.initialized) {
                converter.release();
                this.cutoutConverter = null;
            }
            return;
        }

        CutoutConverter cutoutConverter = this.cutoutConverter;
        if (cutoutConverter == null) {
            cutoutConverter = new CutoutConverter(context);
            if (!cutoutConverter.initialized) {
                // 初始化颜色滤镜
                if (!GlUtils.isValid(cutoutConverter.colorFilter)) {
                    // The colour filter uses a two-coordinate vertex shader and the detach-subject
                    // fragment shader; it is built only if not valid.
                    cutoutConverter.colorFilter = new ColorEffectFilter(
                            cutoutConverter.context,
                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                            GlUtils.readShader(R.raw.gpu_detach_subject_fragment_filter, cutoutConverter.context)
                    );
                    cutoutConverter.colorFilter.init();
                }
                // 初始化蒙版滤镜
                cutoutConverter.maskFilter = RemoveTrackFilter.create(cutoutConverter.context, cutoutConverter.maskFilter);
                cutoutConverter.initialized = true;
            }
        }

        this.cutoutConverter = cutoutConverter;
        // Sized to the running size on each call.
        this.cutoutConverter.setSize(width, height);
        cutoutConverter = this.cutoutConverter;
        ImageEditState cutoutState = layer.background;
        // 处理文字相关
        TextProperty2 textProperty = cutoutState.text;
        // Text: the matting filter is reused when valid and its alignment matches the previous
        // call's text; otherwise it is released and rebuilt for the new text. The previous value
        // is read from cutoutFilter.config, which is overwritten only further down, so this block
        // must stay before that copyFrom.
        if (!textProperty.isEmpty()) {
            if (GlUtils.isValid(cutoutConverter.mattingFilter) &&
                    textProperty.getAlignment() == cutoutConverter.cutoutFilter.config.text.getAlignment()) {
                cutoutConverter.mattingFilter.applyAspectMatrix(textProperty);
            } else {
                GlUtils.release(cutoutConverter.mattingFilter);
                cutoutConverter.mattingFilter = null;
                cutoutConverter.mattingFilter = cutoutConverter.createFilter(textProperty);
                cutoutConverter.mattingFilter.applyAspectMatrix(textProperty);
            }
            // With a font name, the edge filter is rebuilt when invalid or when the font differs
            // from the previous call's; either way it gets the text's aspect matrix.
            if (!TextUtils.isEmpty(textProperty.getFontName())) {
                if (!GlUtils.isValid(cutoutConverter.edgeFilter) ||
                        !TextUtils.equals(textProperty.getFontName(), cutoutConverter.cutoutFilter.config.text.getFontName())) {
                    GlUtils.release(cutoutConverter.edgeFilter);
                    cutoutConverter.edgeFilter = null;
                    cutoutConverter.edgeFilter = cutoutConverter.createFilter(textProperty);
                    cutoutConverter.edgeFilter.applyAspectMatrix(textProperty);
                } else {
                    cutoutConverter.edgeFilter.applyAspectMatrix(textProperty);
                }
            }
        }
        GlTextureInfo flowerTexture = cutoutConverter.cachedMask;
        // An edited brush takes its bitmap from the property or, failing that, loads it from its
        // path with BitmapLoader.load(2, 1080, ...), keeping the result on the property.
        // cachedMask is recycled and re-uploaded on every call while the bitmap is valid.
        if (!editState.isBrushUnedited()) {
            BrushProperty2 flowerProperty = cutoutState.brush;
            Bitmap bitmap = flowerProperty.bitmap;
            if (!ImageUtils.isValid(bitmap)) {
                bitmap = BitmapLoader.load(2, 1080, cutoutConverter.context, flowerProperty.path, false);
            }
            if (ImageUtils.isValid(bitmap)) {
                flowerProperty.bitmap = bitmap;
                if (GlUtils.isAllocated(flowerTexture)) {
                    GlUtils.recycle(flowerTexture);
                }
                flowerTexture.loadBitmap(bitmap, false);
            }
        }
        GroupFilter cutoutFilter = cutoutConverter.cutoutFilter;
        // The group filter is created once and starts with an empty ImageEditState, so the first
        // comparisons at 145 run against defaults.
        if (!GlUtils.isValid(cutoutFilter)) {
            // A new group filter gets an empty filter list, or rebuilds its flat list if one
            // already exists.
            cutoutFilter = new GroupFilter(cutoutConverter.context);
            if (cutoutFilter.filters == null) {
                cutoutFilter.filters = new ArrayList<>();
            } else {
                cutoutFilter.rebuildFlatFilters();
            }
            float[] cube = GlQuadBuffers.vertexCoords;
            ((Buffer) ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer().put(cube)).position(0);
            float[] textureCoords = TextureCoords.getCoords(FitMode.NORMAL, false, true);
            ((Buffer) ByteBuffer.allocateDirect(textureCoords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(textureCoords))
                    .position(0);
            // The empty ImageEditState is the baseline the first frame and text comparisons run
            // against.
            cutoutFilter.config = new ImageEditState();
            cutoutFilter.init();
        }
        cutoutConverter.cutoutFilter = cutoutFilter;
        Context context2 = cutoutFilter.context;
        // The outline filter is marked dirty when the frame's colour, opacity or style differs
        // from the previous call's, or when the new frame is null. The previous values live in
        // cutoutFilter.config, so this must run before the copyFrom just after it.
        if (GlUtils.isValid(cutoutFilter.outlineFilter)) {
            ColorProperty2 colorProperty = cutoutFilter.config.frame;
            ColorProperty2 colorProperty2 = editState.frame;
            boolean needsUpdate;
            if (colorProperty2 == null) {
                needsUpdate = true;
            } else if (colorProperty.color == colorProperty2.color &&
                    colorProperty.opacity == colorProperty2.opacity &&
                    colorProperty.style == colorProperty2.style) {
                needsUpdate = false;
            } else {
                needsUpdate = true;
            }
            cutoutFilter.outlineFilter.dirty = needsUpdate;
        }
        // From here on config holds this call's state; the background and outline filters below
        // are given this same object.
        cutoutFilter.config.copyFrom(editState);

        try {
            // A valid preview is uploaded into a brand-new texture on every call, after the old
            // one is recycled. Any Throwable from this is swallowed, and the steps below just test
            // whether the texture is allocated.
            if (ImageUtils.isValid(editState.preview)) {
                if (GlUtils.isAllocated(cutoutFilter.texture)) {
                    GlUtils.recycle(cutoutFilter.texture);
                }
                cutoutFilter.texture = new GlTextureInfo();
                cutoutFilter.texture.loadBitmap(editState.preview, false);
            }
        } catch (Throwable unused) {
        }

        // 初始化主要的抠图滤镜
        if (GlUtils.isAllocated(cutoutFilter.texture)) {
            if (cutoutFilter.renderTarget == null) {
                // The cutout filter is created once and re-bound to the current preview texture
                // each call.
                cutoutFilter.renderTarget = new CutoutFilter(context2, GlUtils.readShader(R.raw.gpu_cutout_filter, context2));
                cutoutFilter.renderTarget.init();
            }
            cutoutFilter.renderTarget = cutoutFilter.renderTarget;
            cutoutFilter.renderTarget.setTexture(cutoutFilter.texture.texId, true);

            // 初始化背景滤镜
            bgSetup:
            if (!cutoutFilter.config.background.isNoneType() ||
                    !cutoutFilter.config.isFrameUnedited() ||
                    !cutoutFilter.config.isBrushUnedited()) {
                // The background filter is needed when the background type is not none or the
                // frame or brush is edited. It is created once with fresh matrices and an empty
                // mask texture, then resized and given the current config each call.
                if (cutoutFilter.ringFilter == null) {
                    ProgressRingFilter filter3 = new ProgressRingFilter(context2,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            GlUtils.readShader(R.raw.gpu_cutout_bg_fragment_filter, context2)
                    );
                    filter3.label = "";
                    filter3.bgMatrix = new float[16];
                    filter3.fgMatrix = new float[16];
                    new Paint();
                    filter3.maskTexture = new GlTextureInfo();
                    cutoutFilter.ringFilter = filter3;
                    cutoutFilter.ringFilter.init();
                }
                cutoutFilter.ringFilter = cutoutFilter.ringFilter;
                cutoutFilter.ringFilter.setSize(cutoutFilter.width, cutoutFilter.height);
                ProgressRingFilter progressRingFilter = cutoutFilter.ringFilter;
                ImageEditState state = cutoutFilter.config;
                progressRingFilter.params = state;
                float[] flowerMatrix = progressRingFilter.fgMatrix;
                float[] unusedMatrix = MatrixUtils.IDENTITY;
                Matrix.setIdentityM(flowerMatrix, 0);
                // fgMatrix starts as identity and stays so unless the brush is edited and has a
                // drawing.
                boolean flowerUnedited = state.isBrushUnedited();
                BackgroundProperty bgProperty = state.background;
                BrushProperty2 stateFlower = state.brush;

                // The flower is the brush's drawn item; its box is in image pixels, so the filter
                // size normalizes it.
                if (!flowerUnedited && stateFlower.drawing != null) {
                    // srcPoints entries 8 and 9 give the drawing's centre in pixels, and dividing
                    // by the filter size gives pivot and shift in 0-1 units. Those units are
                    // unequal on a non-square view, so y is scaled by the aspect before the
                    // rotation and back after it. On a 1000 x 2000 view, a centre at (500, 1000)
                    // gives pivot (0.5, 0.5) and aspect 2, and a target at (600, 1000) adds a
                    // shift of (0.1, 0).
                    app.model2.RectItem image = stateFlower.drawing;
                    float[] unusedIdentity = IdentityMatrix.identityMatrix;
                    Matrix.setIdentityM(flowerMatrix, 0);
                    float scale = image.getScaleRatio();
                    float rotation = image.getDstRotation();
                    float[] points = image.srcPoints;
                    float centerX = points[8];
                    float centerY = points[9];
                    float targetX = image.getDstCenterX();
                    float targetY = image.getDstCenterY();
                    float viewWidth = cutoutFilter.width;
                    float pivotX = centerX / viewWidth;
                    float viewHeight = cutoutFilter.height;
                    float pivotY = centerY / viewHeight;
                    float aspect = viewHeight * 1.0F / viewWidth;
                    // 以中心点为轴旋转、缩放，再平移到目标位置
                    MatrixUtils.translateMatrix(flowerMatrix, -pivotX, -pivotY);
                    MatrixUtils.scaleMatrix(flowerMatrix, 1.0F, aspect);
                    MatrixUtils.rotateMatrix(flowerMatrix, -rotation);
                    MatrixUtils.scaleMatrix(flowerMatrix, 1.0F, 1.0F / aspect);
                    MatrixUtils.scaleMatrix(flowerMatrix, scale, scale);
                    MatrixUtils.translateMatrix(flowerMatrix, pivotX, pivotY);
                    MatrixUtils.translateMatrix(flowerMatrix, (targetX - centerX) / viewWidth, (targetY - centerY) / viewHeight);
                }
                // Inverted before upload; with the identity default the uploaded matrix is
                // identity.
                Matrix4f matrix4f = new Matrix4f(flowerMatrix);
                matrix4f.inverse();
                progressRingFilter.setMatrix(progressRingFilter.fgMatrixLoc, matrix4f.getArray());

                // Unedited brush: the background type drives the uniforms. Type 3 passes the
                // colour count, the colours as RGB floats and the filter size. Type 2 needs an
                // image path, and an empty one switches the type uniform to 1.
                if (progressRingFilter.params.isBrushUnedited()) {
                    int type = bgProperty.getType();
                    progressRingFilter.setInt(progressRingFilter.bgTypeLoc, type);
                    if (type == 3) {
                        int[] colors = bgProperty.getColors();
                        progressRingFilter.setInt(progressRingFilter.gradientCountLoc, colors.length);
                        progressRingFilter.setFloatArray(progressRingFilter.gradientColorLoc, GlUtils2.colorsToRgbFloats(colors));
                        progressRingFilter.setIntValue(progressRingFilter.width, progressRingFilter.widthLoc);
                        progressRingFilter.setIntValue(progressRingFilter.height, progressRingFilter.heightLoc);
                    } else if (type == 2) {
                        String imagePath = bgProperty.getImagePath();
                        if (TextUtils.isEmpty(imagePath)) {
                            progressRingFilter.setInt(progressRingFilter.bgTypeLoc, 1);
                        } else {
                            // The pattern reloads when the mask texture is invalid or the path
                            // changed, with the label updated first. The property's bitmap is used
                            // as is when valid and its colour index is 2. Otherwise it is loaded
                            // with the colour index and the larger filter side, and the two loads
                            // pass different flags to loadBitmap.
                            if (!progressRingFilter.maskTexture.isValid() || !TextUtils.equals(progressRingFilter.label, imagePath)) {
                                progressRingFilter.label = imagePath;
                                Bitmap loadPattern;
                                int max = Math.max(progressRingFilter.width, progressRingFilter.height);
                                if (ImageUtils.isValid(bgProperty.bitmap) && bgProperty.getColorIndex() == 2) {
                                    loadPattern = bgProperty.bitmap;
                                    progressRingFilter.maskTexture.loadBitmap(loadPattern, false);
                                } else {
                                    loadPattern = BitmapLoader.load(bgProperty.getColorIndex(), max, progressRingFilter.context, imagePath, false);
                                    progressRingFilter.maskTexture.loadBitmap(loadPattern, true);
                                }
                                // A missing or zero-sized pattern is logged and leaves the whole
                                // background block, skipping the repeat count, texture and matrix
                                // uniforms below.
                                if (loadPattern == null || loadPattern.getWidth() <= 0 || loadPattern.getHeight() <= 0) {
                                    logging.Logger2.warn("GPUCutoutBgFilter", "pattern bitmap  size error");
                                    break bgSetup;
                                }
                            }
                            // With a valid pattern texture, the repeat count is (1, 1), the
                            // texture is bound, and the background transform is copied into
                            // bgMatrix, inverted and uploaded.
                            if (progressRingFilter.maskTexture.isValid()) {
                                progressRingFilter.setVec2(progressRingFilter.repeatCountLoc, new float[]{1.0f, 1.0f});
                                progressRingFilter.setTexture(progressRingFilter.maskTexture.texId, true);
                                float[] transformMatrix = bgProperty.getTransformMatrix();
                                float[] fArr6 = progressRingFilter.bgMatrix;
                                System.arraycopy(transformMatrix, 0, fArr6, 0, 16);
                                Matrix4f matrix4f2 = new Matrix4f(fArr6);
                                matrix4f2.inverse();
                                progressRingFilter.setMatrix(progressRingFilter.bgMatrixLoc, matrix4f2.getArray());
                            }
                        }
                    }
                } else {
                    // Edited brush: the type uniform is forced to 2 whatever the background type.
                    // A colour with zero alpha passes 0 as the track colour and leaves the alpha
                    // uniform as it was.
                    progressRingFilter.setInt(progressRingFilter.bgTypeLoc, 2);
                    // The flower track is drawn in the brush colour, when it has any opacity.
                    if (Color.alpha(stateFlower.color) != 0) {
                        progressRingFilter.setTrackColor(stateFlower.color);
                        progressRingFilter.setIntValue(Color.alpha(stateFlower.color), progressRingFilter.alphaLoc);
                    } else {
                        progressRingFilter.setTrackColor(0);
                    }
                }
            }
            // Non-empty text adds a matrix filter, created once and resized each call.
            if (!cutoutFilter.config.text.isEmpty()) {
                if (cutoutFilter.bgMatrixFilter == null) {
                    BgMatrixFilter gPUCutoutMatrixFilter = new BgMatrixFilter(context2,
                            "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\n \nvoid main()\n{\n    gl_Position =  position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n}",
                            GlUtils.readShader(R.raw.gpu_cutout_effect_fragment_filter, context2)
                    );
                    gPUCutoutMatrixFilter.bgMatrix = new float[16];
                    cutoutFilter.bgMatrixFilter = gPUCutoutMatrixFilter;
                    cutoutFilter.bgMatrixFilter.init();
                }
                cutoutFilter.bgMatrixFilter = cutoutFilter.bgMatrixFilter;
                cutoutFilter.bgMatrixFilter.setSize(cutoutFilter.width, cutoutFilter.height);
            }
            // An edited frame uses the outline filter with the shared config and needLager 0. Its
            // matrix is identity, and since the inverse of identity is identity, identity is what
            // gets uploaded.
            if (!cutoutFilter.config.isFrameUnedited()) {
                if (cutoutFilter.outlineFilter == null) {
                    cutoutFilter.outlineFilter = new CutoutOutlineFilter(context2);
                    cutoutFilter.outlineFilter.init();
                }
                CutoutOutlineFilter gPUCutoutOutlineFilter = cutoutFilter.outlineFilter;
                cutoutFilter.outlineFilter = gPUCutoutOutlineFilter;
                gPUCutoutOutlineFilter.config = cutoutFilter.config;
                gPUCutoutOutlineFilter.setInt(gPUCutoutOutlineFilter.needLagerLoc, 0);
                float[] outlineMatrix = gPUCutoutOutlineFilter.matrix;
                float[] unusedOutlineMatrix = MatrixUtils.IDENTITY;
                Matrix.setIdentityM(outlineMatrix, 0);
                Matrix4f matrix4f3 = new Matrix4f(outlineMatrix);
                matrix4f3.inverse();
                gPUCutoutOutlineFilter.setMatrix(gPUCutoutOutlineFilter.blendMatrixLoc, matrix4f3.getArray());
                cutoutFilter.outlineFilter.setSize(cutoutFilter.width, cutoutFilter.height);
            }
        }
        // The group's list is rebuilt each call in the order cutout, outline, background, text
        // matrix. Each filter joins only when it exists and the current config still needs it, so
        // filters left from earlier calls stay out while unused. An empty list gets a plain
        // pass-through.
        GroupFilter cutoutGroup = cutoutConverter.cutoutFilter;
        ArrayList<GlFilter> arrayList = cutoutGroup.filters;
        ArrayList<GlFilter> arrayList2 = cutoutGroup.flattenedFilters;
        if (arrayList2 != null) {
            arrayList2.clear();
        }
        if (arrayList != null) {
            arrayList.clear();
        }
        if (cutoutGroup.renderTarget != null && ImageUtils.isValid(cutoutGroup.config.preview)) {
            cutoutGroup.addFilter(cutoutGroup.renderTarget);
        }
        if (cutoutGroup.outlineFilter != null && !cutoutGroup.config.isFrameUnedited()) {
            cutoutGroup.addFilter(cutoutGroup.outlineFilter);
        }
        if (cutoutGroup.ringFilter != null && (!cutoutGroup.config.background.isNoneType() || !cutoutGroup.config.isFrameUnedited() || !cutoutGroup.config.isBrushUnedited())) {
            cutoutGroup.addFilter(cutoutGroup.ringFilter);
        }
        if (cutoutGroup.bgMatrixFilter != null && !cutoutGroup.config.text.isEmpty()) {
            cutoutGroup.addFilter(cutoutGroup.bgMatrixFilter);
        }
        if (arrayList == null || arrayList.isEmpty()) {
            GlFilter gPUNormalFilter = cutoutGroup.extraFilter;
            if (!GlUtils.isValid(gPUNormalFilter)) {
                gPUNormalFilter = new GlFilter(cutoutGroup.context);
                gPUNormalFilter.init();
            }
            cutoutGroup.extraFilter = gPUNormalFilter;
            cutoutGroup.addFilter(gPUNormalFilter);
        }
        // Sized to the converter and appended.
        cutoutConverter.cutoutFilter.setSize(cutoutConverter.width, cutoutConverter.height);
        converters.add(this.cutoutConverter);
    }

    public final void processFrame(TextureLayer texture) {
        FaceAdjustProperty property = texture.motion;
        // 无需人脸调节时释放已有的 converter
        if (property.faceAdjustType == 1 && property.faceAdjustSubType == 1 && !property.faceParams.isValid()) {
            if (this.converter2 != null && this.converter2.initialized) {
                GlUtils.releaseResource(this.converter2.adjustFilter);
                this.converter2 = null;
            }
            return;
        }

        // 按需创建 converter 及其 filter
        PortraitInitReference applier = converter2;
        // First use queries GL limits, which needs a current context. A maximum texture size below
        // 4183 turns on PrecomputeConfig.lowMemoryMode, a static setting this code never turns
        // back off.
        if (applier == null) {
            applier = new PortraitInitReference(context);
            applier.tag = "FaceAdjustTextureConverter";
            int[] textureSize = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, textureSize, 0);
            logging.Logger2.log(4, "FaceAdjustTextureConverter", "createPrecomputeData finish maxTextureSize " + textureSize[0]);
            int[] vertexSize = new int[1];
            // GL_MAX_ELEMENTS_VERTICES
            GLES20.glGetIntegerv(33000, vertexSize, 0);
            // The queried values are only logged here.
            logging.Logger2.log(4, "FaceAdjustTextureConverter", "createPrecomputeData finish maxVerticesSize " + vertexSize[0]);
            if (textureSize[0] < 4183) {
                PrecomputeConfig.lowMemoryMode = true;
            }
            if (!applier.initialized) {
                applier.adjustFilter = FaceAdjustFilter.create(applier.context, applier.adjustFilter);
                applier.initialized = true;
            }
        }

        converter2 = applier;
        // Sized to the running size each call.
        applier.setSize(width, height);

        PortraitInitReference applier2 = converter2;
        FaceAdjustProperty property2 = texture.motion;
        FaceAdjustFilter applier3 = applier2.adjustFilter;

        // All face work below runs only for valid face parameters. Either way the converter ends
        // with a single original filter and is appended.
        if (property2.faceParams.isValid()) {
            FaceAdjustWrapper wrapper = applier3.wrapper;
            // 目标人脸变化时切换人脸调节信息
            if (wrapper.renderInfo.faceId != property2.faceParams.faceId) {
                // Switching faces deletes the texture held by the new face id's cached
                // deformation, when one exists.
                HashMap cache = wrapper.faceData.faceMapper.entries;
                if (property2.faceParams.faceId >= 0) {
                    if (cache.containsKey(property2.faceParams.faceId)) {
                        CachedDeformation cache2 = (CachedDeformation) cache.get(property2.faceParams.faceId);
                        GlUtils.deleteResource(cache2.texture);
                    }
                }
                logging.Logger2.log(4, "GPUFaceAdjustWrapper", "updateDeformationFilter 更新目标人脸相关裁切数据和点位");
                FaceSegmentInfo renderInfo;
                GestureCache gestureCache = wrapper.textureCache;
                // A cached FaceSegmentInfo is reused only when the id is non-negative, present and
                // usable; otherwise a new one is built from the landmarks and cached.
                if (!(property2.faceParams.faceId >= 0
                        && gestureCache.entries.containsKey(Integer.valueOf(property2.faceParams.faceId))
                        && ((FaceSegmentInfo) gestureCache.entries.get(Integer.valueOf(property2.faceParams.faceId))).isUsable())) {
                    logging.Logger2.log(4, "GPUFaceAdjustWrapper", "updateDeformationFilter 人脸调节信息不存在");
                    FaceSegmentInfo faceInfo = new FaceSegmentInfo();
                    faceInfo.faceId = property2.faceParams.faceId;
                    RectF sourceRect = property2.faceParams.faceRect;
                    // 人脸框外扩 12% 后取整，并限制在图像范围内
                    RectF tempRect = new RectF();
                    // The face rect grows by 12% on each side. For a face rect (100, 100, 300,
                    // 400) in a 320 x 500 image, insetting by -24 and -36 gives (76, 64, 324,
                    // 436); right exceeds 320 and is clamped to 320, and the other edges are
                    // ceiled, so a left of 75.5 would become 76. The Rect round-trip turns the
                    // result into whole pixels.
                    tempRect.set(sourceRect);
                    tempRect.inset((-sourceRect.width()) * 0.12f, (-sourceRect.height()) * 0.12f);
                    if (tempRect.left < 0.0f) {
                        tempRect.left = 0;
                    } else {
                        tempRect.left = (float) Math.ceil(tempRect.left);
                    }
                    if (tempRect.top < 0.0f) {
                        tempRect.top = 0;
                    } else {
                        tempRect.top = (float) Math.ceil(tempRect.top);
                    }
                    if (tempRect.right > wrapper.width) {
                        tempRect.right = wrapper.width;
                    } else {
                        tempRect.right = (float) Math.ceil(tempRect.right);
                    }
                    if (tempRect.bottom > wrapper.height) {
                        tempRect.bottom = wrapper.height;
                    } else {
                        tempRect.bottom = (float) Math.ceil(tempRect.bottom);
                    }
                    Rect tempRect2 = new Rect();
                    tempRect2.set((int) tempRect.left, (int) tempRect.top, (int) tempRect.right, (int) tempRect.bottom);
                    tempRect.set(tempRect2);
                    // faceRect keeps the detected rect; croppingRect gets the grown, clamped one.
                    faceInfo.faceRect.set(sourceRect);
                    faceInfo.croppingRect.set(tempRect);

                    // Landmarks are copied into originalPoints and relativePoints built from them.
                    // Each region below is sliced from relativePoints by its FaceControlPoints
                    // range into the field of the same region name, allocated only when empty. A
                    // null slice leaves the field unchanged.
                    PointF3D[] faceMeshPoints = property2.faceParams.landmarks;
                    if (!ParsedFaceInfo.hasPoints(faceInfo.originalPoints)) {
                        faceInfo.originalPoints = new PointF3D[faceMeshPoints.length];
                    }
                    ParsedFaceInfo.copyPoints(faceMeshPoints, faceInfo.originalPoints);
                    faceInfo.buildRelativePoints();
                    PointF3D[] faceImagePoints = faceInfo.relativePoints;
                    int[] contourIdx = FaceControlPoints.contourRange;
                    PointF3D[] temp3DPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, contourIdx[0], contourIdx[1]);
                    if (temp3DPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.faceContourPoints)) {
                            faceInfo.faceContourPoints = new PointF3D[temp3DPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(temp3DPoints, faceInfo.faceContourPoints);
                    }
                    int[] browIdx = FaceControlPoints.browRange;
                    PointF3D[] browPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, browIdx[0], browIdx[1]);
                    if (browPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.leftBrowPoints)) {
                            faceInfo.leftBrowPoints = new PointF3D[browPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(browPoints, faceInfo.leftBrowPoints);
                    }
                    int[] leftEyeIdx = FaceControlPoints.leftEyeRange;
                    PointF3D[] leftEyePoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, leftEyeIdx[0], leftEyeIdx[1]);
                    if (leftEyePoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.leftEyePoints)) {
                            faceInfo.leftEyePoints = new PointF3D[leftEyePoints.length];
                        }
                        ParsedFaceInfo.copyPoints(leftEyePoints, faceInfo.leftEyePoints);
                    }
                    int[] rightEyeIdx = FaceControlPoints.rightEyeRange;
                    PointF3D[] rightEyePoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, rightEyeIdx[0], rightEyeIdx[1]);
                    if (rightEyePoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.rightEyePoints)) {
                            faceInfo.rightEyePoints = new PointF3D[rightEyePoints.length];
                        }
                        ParsedFaceInfo.copyPoints(rightEyePoints, faceInfo.rightEyePoints);
                    }
                    int[] noseIdx = FaceControlPoints.noseRange;
                    PointF3D[] nosePoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, noseIdx[0], noseIdx[1]);
                    if (nosePoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.nosePoints)) {
                            faceInfo.nosePoints = new PointF3D[nosePoints.length];
                        }
                        ParsedFaceInfo.copyPoints(nosePoints, faceInfo.nosePoints);
                    }
                    int[] mouthIdx = FaceControlPoints.mouthRange;
                    PointF3D[] mouthPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, mouthIdx[0], mouthIdx[1]);
                    if (mouthPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.mouthPoints)) {
                            faceInfo.mouthPoints = new PointF3D[mouthPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(mouthPoints, faceInfo.mouthPoints);
                    }
                    int[] lipIdx = FaceControlPoints.lipRange;
                    PointF3D[] lipPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, lipIdx[0], lipIdx[1]);
                    if (lipPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.lipPoints)) {
                            faceInfo.lipPoints = new PointF3D[lipPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(lipPoints, faceInfo.lipPoints);
                    }
                    int[] chinIdx = FaceControlPoints.chinRange;
                    PointF3D[] chinPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, chinIdx[0], chinIdx[1]);
                    if (chinPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.chinPoints)) {
                            faceInfo.chinPoints = new PointF3D[chinPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(chinPoints, faceInfo.chinPoints);
                    }
                    int[] cheekIdx = FaceControlPoints.cheekRange;
                    PointF3D[] cheekPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, cheekIdx[0], cheekIdx[1]);
                    if (cheekPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.cheekPoints)) {
                            faceInfo.cheekPoints = new PointF3D[cheekPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(cheekPoints, faceInfo.cheekPoints);
                    }
                    int[] faceOutlineIdx = FaceControlPoints.faceRange;
                    PointF3D[] face3DPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, faceOutlineIdx[0], faceOutlineIdx[1]);
                    if (face3DPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.facePoints)) {
                            faceInfo.facePoints = new PointF3D[face3DPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(face3DPoints, faceInfo.facePoints);
                    }
                    int[] pupilIdx = FaceControlPoints.pupilRange;
                    PointF3D[] pupilPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, pupilIdx[0], pupilIdx[1]);
                    if (pupilPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.pupilPoints)) {
                            faceInfo.pupilPoints = new PointF3D[pupilPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(pupilPoints, faceInfo.pupilPoints);
                    }
                    int[] innerMouthIdx = FaceControlPoints.innerMouthRange;
                    PointF3D[] innerMouthPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, innerMouthIdx[0], innerMouthIdx[1]);
                    if (innerMouthPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.innerMouthPoints)) {
                            faceInfo.innerMouthPoints = new PointF3D[innerMouthPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(innerMouthPoints, faceInfo.innerMouthPoints);
                    }
                    // Mesh segments are filled from the points just stored.
                    FaceMeshUtil.fillMeshSegments(faceInfo);

                    // Cached under non-negative ids only; an old record is reset before being
                    // replaced.
                    if (property2.faceParams.faceId >= 0) {
                        if (gestureCache.entries.containsKey(Integer.valueOf(property2.faceParams.faceId))) {
                            ((FaceSegmentInfo) gestureCache.entries.get(Integer.valueOf(property2.faceParams.faceId))).reset();
                            gestureCache.entries.put(Integer.valueOf(property2.faceParams.faceId), faceInfo);
                        } else {
                            gestureCache.entries.put(Integer.valueOf(property2.faceParams.faceId), faceInfo);
                        }
                    }
                    renderInfo = faceInfo;
                } else {
                    logging.Logger2.log(4, "GPUFaceAdjustWrapper", "updateDeformationFilter 人脸调节信息已存在");
                    if (property2.faceParams.faceId >= 0
                            && gestureCache.entries.containsKey(Integer.valueOf(property2.faceParams.faceId))) {
                        renderInfo = (FaceSegmentInfo) gestureCache.entries.get(Integer.valueOf(property2.faceParams.faceId));
                    } else {
                        renderInfo = null;
                    }
                }
                // renderInfo changes only on a face switch; otherwise the previous face's info
                // stays in place.
                wrapper.renderInfo = renderInfo;
            }
            // The face filter's output size is the cropping rect truncated to whole pixels,
            // refreshed on every call.
            wrapper.outputWidth = (int) wrapper.renderInfo.croppingRect.width();
            wrapper.outputHeight = (int) wrapper.renderInfo.croppingRect.height();
            wrapper.faceFilter.onOutputSizeChanged(wrapper.outputWidth, wrapper.outputHeight);
            SingleFaceDeformFilter faceFilter = wrapper.faceFilter;
            FaceSegmentInfo info = wrapper.renderInfo;
            RegionInfoCache textureMapper = faceFilter.textureMapper;
            // 检查缓存，必要时生成预计算纹理
            int currentFaceId = info.faceId;
            // Precompute data is looked up or built only when the face differs from the filter's
            // last one. A texture already in RegionInfoCache is reused. Otherwise a usable face is
            // turned into float data by JniHandler and uploaded as a rowStride x totalPoints float
            // texture.
            if (faceFilter.detectId != currentFaceId) {
                if (textureMapper.isReady(currentFaceId)) {
                    logging.Logger2.log(4, "GPUImageSingleFaceFilter", "当前调节目标的预处理纹理已存在 ");
                    faceFilter.preprocessTexture = textureMapper.getLevel(currentFaceId);
                } else {
                    logging.Logger2.log(4, "GPUImageSingleFaceFilter", "当前调节目标的预处理纹理不存在 detectId " + " 执行预处理纹理处理");
                    // The session's tracker, when there is one, is started and stopped around the
                    // build.
                    PerformanceTracker tracker = EditSessionHolder.current;
                    if (tracker != null) {
                        tracker.start();
                    }
                    logging.Logger2.log(4, "GPUImageSingleFaceFilter", " updatePrecomputeData start");
                    float[] preTextureBuffer = null;
                    if (info.isUsable()) {
                        RectF cropRect = info.croppingRect;
                        Segment[] baseSegments = null;
                        // The segment array is copied (references only) and flattened before the
                        // native call; a null flattening skips the call.
                        if (info.segments != null && info.segments.length != 0) {
                            baseSegments = new Segment[info.segments.length];
                            System.arraycopy(info.segments, 0, baseSegments, 0, info.segments.length);
                        }
                        int rowStride = faceFilter.rowStride;
                        int totalPoints = faceFilter.totalPoints;
                        int gridW = PrecomputeConfig.getWidth();
                        int gridH = PrecomputeConfig.getHeight();
                        try {
                            float[] flattenedSegments = SegmentUtils.flattenSegments(baseSegments);
                            if (flattenedSegments != null) {
                                preTextureBuffer = JniHandler.createFacePrecomputeData(rowStride, totalPoints, gridW, gridH,
                                        cropRect.width(), cropRect.height(), cropRect.width(), cropRect.height(), 0.0f, flattenedSegments);
                            }
                        } catch (OutOfMemoryError e) {
                            // An OutOfMemoryError is logged and leaves no texture for this face.
                            Log.e("PrecomputeDataCreator", "createFacePrecomputeData oom", e);
                        }
                        int w = faceFilter.rowStride;
                        int h = faceFilter.totalPoints;
                        if (preTextureBuffer != null) {
                            FloatBuffer buffer = FloatBuffer.wrap(preTextureBuffer); // wrap：直接持有引用，不复制
                            int newTexture = GlUtils2.createFloatTexture(buffer, w, h);
                            // The new texture is stored under the face id, so switching back to
                            // this face later reuses it.
                            textureMapper.setLevel(info.faceId, newTexture);
                        }
                    }
                    logging.Logger2.log(4, "GPUImageSingleFaceFilter", " updatePrecomputeData finish");
                    PerformanceTracker tracker2 = EditSessionHolder.current;
                    if (tracker2 != null) {
                        tracker2.stop();
                    }
                }
                // detectId is updated even when no texture was made, so the build is not retried
                // until another face is selected.
                faceFilter.preprocessTexture = textureMapper.getLevel(info.faceId);
                faceFilter.detectId = currentFaceId;
            }
            faceFilter.usingPreprocessTextureDirectly = false;
            // Strengths are applied only when adjust type and subtype both differ from 1.
            if (property2.faceParams.isValid() && property2.faceAdjustType != 1 && property2.faceAdjustSubType != 1) {
                StrengthValue[] faceAdjustDataArray = property2.strengths;

                int preTextureId = faceFilter.preprocessTexture;
                SlotAllocator faceDataHolder = faceFilter.faceDataHolder;
                // Needs a precompute texture; -1 means there is none.
                if (preTextureId != -1) {
                    int targetFaceId = info.faceId;
                    // Slots are ensured for the face, and the incoming strengths are copied into
                    // them only when there are exactly 45.
                    faceDataHolder.ensureSlots(targetFaceId);
                    HashMap targetWarpData = faceDataHolder.entries;
                    if (faceAdjustDataArray != null && faceAdjustDataArray.length == 45) {
                        System.arraycopy(faceAdjustDataArray, 0, targetWarpData.get(targetFaceId), 0, faceAdjustDataArray.length);
                    }
                    // 所有强度都接近 0 时显示原图
                    boolean showOriginFlag = true;
                    // With every stored strength within 0.005, showOrigin is set to 1.0; one
                    // strength of 0.01 sets it to 0.0. A missing or empty slot array also leaves
                    // it at 1.0.
                    if (targetFaceId >= 0 && targetWarpData.containsKey(targetFaceId) && ((StrengthValue[]) targetWarpData.get(targetFaceId)).length > 0) {
                        for (int i = 0; i < ((StrengthValue[]) targetWarpData.get(targetFaceId)).length; i++) {
                            boolean value = ((StrengthValue[]) targetWarpData.get(targetFaceId))[i].isWithin(0.005f);
                            if (!value) {
                                showOriginFlag = false;
                                break;
                            }
                        }
                    }
                    if (showOriginFlag) {
                        faceFilter.shaderFilter.setFloatUniform(1.0f, faceFilter.shaderFilter.showOriginUniform);
                    } else {
                        faceFilter.shaderFilter.setFloatUniform(0.0f, faceFilter.shaderFilter.showOriginUniform);
                    }
                    faceDataHolder.ensureSlots(targetFaceId);
                    StrengthValue[] adjustData = targetWarpData.containsKey(targetFaceId) ? ((StrengthValue[]) targetWarpData.get(targetFaceId)) : null;
                    if (adjustData != null) {
                        logging.Logger2.log(4, "GPUImageSingleFaceFilter", "updateDeformationFilter 更新预处理数据(全量更新)：目标控制线");
                        // arraycopy copies references, so the setPoint1 and setPoint2 calls below
                        // change the same Segment objects that info.segments holds.
                        Segment[] segments = info.segments;
                        Segment[] segmentArray = null;
                        if (segments != null && info.segments.length != 0) {
                            segmentArray = new Segment[info.segments.length];
                            System.arraycopy(info.segments, 0, segmentArray, 0, info.segments.length);
                        }
                        if (faceAdjustDataArray != null) {
                            Segment3D[] sourcePairs = info.sourcePairs;
                            Segment3D[] clonedPairs = info.clonedPairs;
                            Segment3D[] clonedPairs2 = null;
                            if (clonedPairs != null && clonedPairs.length != 0) {
                                Segment3D[] clonedPairsCopy = new Segment3D[clonedPairs.length];
                                System.arraycopy(clonedPairs, 0, clonedPairsCopy, 0, clonedPairs.length);
                                clonedPairs2 = clonedPairsCopy;
                            }
                            // The nose and pose pass runs only with at least 45 strengths and
                            // exactly 108 cloned pairs and 108 segments.
                            if (clonedPairs2 != null && segmentArray != null && faceAdjustDataArray.length >= 45
                                    && clonedPairs2.length == 108 && segmentArray.length == 108) {
                                // Strength 44 scales the nose offsets by 0.2: a strength of 0.5
                                // gives a factor of 0.1, so each endpoint moves by a tenth of its
                                // merged-segment offset.
                                float noseStrength = faceAdjustDataArray[44].value;
                                Segment[] baseSegments = info.segments;
                                Segment[] deltaSegments = info.baseSegments;
                                Segment[] mergedSegments = info.mergedSegments;
                                // Merged offsets are computed once from segments and baseSegments
                                // and kept on the info for later calls.
                                if (mergedSegments == null || mergedSegments.length == 0) {
                                    info.mergedSegments = FaceMeshUtil.computeSegmentOffsets(baseSegments, deltaSegments);
                                }
                                Segment[] mergedSegments2 = info.mergedSegments;
                                float noseFactor = noseStrength * 0.2f;
                                PointF3D s = new PointF3D();
                                PointF3D e = new PointF3D();
                                // Pairs 0-97: the 3D coordinates and the 2D point move together
                                // and z is unchanged. The moved ends are written into both the
                                // cloned pair and the segment.
                                for (int i = 0; i < 98; i++) {
                                    s.copyFrom(sourcePairs[i].start);
                                    e.copyFrom(sourcePairs[i].end);
                                    float noseOffsetX = mergedSegments2[i].getPoint1().x * noseFactor;
                                    float noseOffsetY = mergedSegments2[i].getPoint1().y * noseFactor;
                                    s.point2D.offset(noseOffsetX, noseOffsetY);
                                    s.x += noseOffsetX;
                                    s.y += noseOffsetY;
                                    s.z += 0.0f;
                                    float offsetX = mergedSegments2[i].getPoint2().x * noseFactor;
                                    float offsetY = mergedSegments2[i].getPoint2().y * noseFactor;
                                    e.point2D.offset(offsetX, offsetY);
                                    e.x += offsetX;
                                    e.y += offsetY;
                                    e.z += 0.0f;
                                    clonedPairs2[i].start.copyFrom(s);
                                    clonedPairs2[i].end.copyFrom(e);
                                    segmentArray[i].setPoint1(s.point2D);
                                    segmentArray[i].setPoint2(e.point2D);
                                }
                                // Strengths 41, 42 and 43 are read as yaw, pitch and roll around
                                // the midpoint of nose points 6 and 22.
                                double yaw = faceAdjustDataArray[41].value;
                                double pitch = faceAdjustDataArray[42].value;
                                float roll = faceAdjustDataArray[43].value;
                                PointF3D nosePoint1 = info.nosePoints[6];
                                PointF3D nosePoint2 = info.nosePoints[22];
                                float centerX = (nosePoint1.x + nosePoint2.x) / 2.0f;
                                float centerY = (nosePoint1.y + nosePoint2.y) / 2.0f;
                                PointF3D center = new PointF3D(centerX, centerY, (nosePoint1.z + nosePoint2.z) / 2.0f);
                                // 强度值换算为旋转弧度
                                double angleX = yaw * 0.02f * 3.141592653589793;
                                // Each strength becomes radians as value × 0.02 × π, with pitch
                                // negated. A yaw of 1.0 gives about 0.0628 rad (3.6 degrees), and
                                // a pitch of -1.0 gives +0.0628.
                                double angleY = pitch * -0.02f * 3.141592653589793;
                                double angleZ = (double) roll * 0.02f * 3.141592653589793;
                                PointF3D source = new PointF3D();
                                PointF3D target = new PointF3D();

                                // Pairs 0-101 are rotated, with 98-101 skipping the yaw angle;
                                // segments 102-107 are not moved.
                                for (int j = 0; j < 102; j++) {
                                    if (j >= 98) {
                                        source.copyFrom(LineIntersection.rotatePoint(clonedPairs2[j].start, center, 0.0, angleY, angleZ));
                                        target.copyFrom(LineIntersection.rotatePoint(clonedPairs2[j].end, center, 0.0, angleY, angleZ));
                                    } else {
                                        source.copyFrom(LineIntersection.rotatePoint(clonedPairs2[j].start, center, angleX, angleY, angleZ));
                                        target.copyFrom(LineIntersection.rotatePoint(clonedPairs2[j].end, center, angleX, angleY, angleZ));
                                    }
                                    segmentArray[j].setPoint1(source.point2D);
                                    segmentArray[j].setPoint2(target.point2D);
                                }
                            }
                        }
                        // Regions are deformed with the stored strengths. One row of 108 RGBA
                        // float texels is then written at y offset (PrecomputeConfig.getHeight() +
                        // 1) × 108; a grid height of 10 writes row 1188. The flattened data must
                        // hold at least 108 × 4 floats.
                        SegmentWarper.deformRegions(segmentArray, adjustData);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preTextureId);
                        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, (PrecomputeConfig.getHeight() + 1) * 108, 108, 1, GLES20.GL_RGBA, GLES20.GL_FLOAT, FloatBuffer.wrap(SegmentUtils.flattenSegmentsCopy(segmentArray)));
                    }
                }
            }
            // hasPreprocessTexture follows whether a texture id other than -1 is set.
            faceFilter.hasPreprocessTexture = faceFilter.preprocessTexture != -1;
            // With a texture and a valid warp filter, the shader gets the index buffer, frame
            // size, mesh texture, 108 contours, position grid size, precompute texture and its
            // size, and the grid units. The active texture unit is switched to 3 and then 4 while
            // the texture ids are assigned.
            if (faceFilter.hasPreprocessTexture && GlUtils.isValid(faceFilter.shaderFilter)) {
                faceFilter.shaderFilter.positionIndexBuffer = faceFilter.indexBuffer;
                FaceWarpFilter warpFilter = faceFilter.shaderFilter;
                int frameWidth = faceFilter.frameWidth;
                int frameHeight = faceFilter.frameHeight;
                warpFilter.frameWidth = frameWidth;
                warpFilter.frameHeight = frameHeight;
                float[] inputSize = new float[2];
                inputSize[0] = faceFilter.frameWidth;
                inputSize[1] = faceFilter.frameHeight;
                warpFilter.setVec2Uniform(warpFilter.inputSizeUniform, inputSize);
                // 纹理单元 3：网格纹理
                GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
                faceFilter.shaderFilter.positionIndexTextureId = faceFilter.meshTexture;
                faceFilter.shaderFilter.textureChanged = true;
                faceFilter.shaderFilter.setIntValue(108, faceFilter.shaderFilter.contourCountUniform);
                FaceWarpFilter warpFilter2 = faceFilter.shaderFilter;
                float[] positionSize = new float[2];
                positionSize[0] = faceFilter.vertexCount;
                positionSize[1] = faceFilter.gridHeight;
                warpFilter2.setVec2Uniform(warpFilter2.inputPositionSizeUniform, positionSize);
                // 纹理单元 4：预计算纹理
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                faceFilter.shaderFilter.preComputeTextureId = faceFilter.preprocessTexture;
                faceFilter.shaderFilter.textureChanged = true;
                FaceWarpFilter warpFilter3 = faceFilter.shaderFilter;
                float[] faceSize = new float[2];
                faceSize[0] = faceFilter.frameWidth;
                faceSize[1] = faceFilter.frameHeight;
                warpFilter3.setVec2Uniform(warpFilter3.faceSizeUniform, faceSize);
                FaceWarpFilter warpFilter4 = faceFilter.shaderFilter;
                float[] preComputeSize = new float[2];
                preComputeSize[0] = faceFilter.rowStride;
                preComputeSize[1] = faceFilter.totalPoints;
                warpFilter4.setVec2Uniform(warpFilter4.inputPreComputeSizeUniform, preComputeSize);
                FaceWarpFilter warpFilter5 = faceFilter.shaderFilter;
                int gridWidth = PrecomputeConfig.getWidth();
                int gridHeight = PrecomputeConfig.getHeight();
                warpFilter5.setIntUniform(warpFilter5.xUnitsUniform, gridWidth);
                warpFilter5.setIntUniform(warpFilter5.yUnitsUniform, gridHeight);
            }
            // The face filter's cache is cleared after each update.
            wrapper.faceFilter.clearCache();
        }
        PortraitInitReference applier4 = converter2;
        FaceAdjustFilter filter = applier4.adjustFilter;
        // The adjust filter's list is reset to only its original filter on every call, then merged
        // and sized.
        ArrayList pendingFilters = filter.filters;
        ArrayList auxiliaryFilters = filter.mergedFilters;
        if (auxiliaryFilters != null) {
            auxiliaryFilters.clear();
        }
        if (pendingFilters != null) {
            pendingFilters.clear();
        }
        pendingFilters.add(filter.originalFilter);
        filter.updateMergedFilters();
        applier4.adjustFilter.onOutputSizeChanged(applier4.width, applier4.height);
        converters.add(converter2);
    }

    public final void render(TextureLayer source) {
        // Stage driven by textureLayer.shadow. A default property releases an initialized
        // renderer. A non-default one is built only when textureTertiary holds a valid texture;
        // otherwise an existing converter stays in its field and nothing is appended.
        if (source.shadow.isDefault()) {
            ItemImageConverter current = this.converter;
            if (current != null && current.initialized) {
                GlUtils.release(current.renderer);
                this.converter = null;
                return;
            }
        } else if (GlUtils.isTextureValid(source.textureTertiary)) {
            // First use tags the converter RetouchTextureConverter and builds its renderer.
            ItemImageConverter itemImageConverter = this.converter;
            if (itemImageConverter == null) {
                itemImageConverter = new ItemImageConverter(this.context);
                itemImageConverter.tag = "RetouchTextureConverter";
                if (!itemImageConverter.initialized) {
                    itemImageConverter.initRenderer();
                    itemImageConverter.initialized = true;
                }
            }
            this.converter = itemImageConverter;
            itemImageConverter.resize(this.width, this.height);
            ItemImageConverter itemImageConverter2 = this.converter;
            RetouchProperty retouchProperty2 = source.shadow;
            GlTextureInfo glTextureInfo2 = source.textureTertiary;
            RetouchChainFilter retouchChainFilter2 = itemImageConverter2.renderer;
            Context context2 = itemImageConverter2.context;
            Context context3 = retouchChainFilter2.context;
            // Each sub-stage below follows one pattern: when its condition holds it is created if
            // not alive and kept, otherwise released and cleared; then, if alive, it is sized and
            // set as maskFilter. Later stages overwrite maskFilter, so the last active one wins,
            // in the order pyramidStage, iterativeStage, matteStage, bilateralStage, curveStage,
            // pointStage, grainStage, vignetteStage, toneCurveStage, retouchStage.
            if (retouchProperty2.isBlendable()) {
                PyramidBlurFilter pyramidBlurFilter = retouchChainFilter2.pyramidStage;
                if (!GlUtils.isAlive(pyramidBlurFilter)) {
                    // The pyramid stage is built with a blur group of radius 1, then upsample,
                    // scale, merge and overlay-blend copy stages, each only if not alive.
                    pyramidBlurFilter = new PyramidBlurFilter(context3);
                    pyramidBlurFilter.name = "";
                    pyramidBlurFilter.texture = new GlTextureInfo();
                    if (!GlUtils.isAlive(pyramidBlurFilter.blurStage)) {
                        Context context4 = pyramidBlurFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 50);
                        String shader1 = GPUImageNativeLibrary.getShader(context4, 52);
                        BlurGroupFilter blurGroupFilter = new BlurGroupFilter(context4, shader, shader1, shader, shader1);
                        blurGroupFilter.blurRadius = 1.0f;
                        pyramidBlurFilter.blurStage = blurGroupFilter;
                        blurGroupFilter.init();
                        // Let every pass of the blur group keep the alpha channel
                        for (GlFilter glFilter : pyramidBlurFilter.blurStage.filters) {
                            // The uniform is set only on passes whose program declares it.
                            int location = GLES20.glGetUniformLocation(glFilter.programId, "supportAlpha");
                            if (location != -1) {
                                glFilter.setInteger(location, 1);
                            }
                        }
                    }
                    PlainShaderFilter plainShaderFilter = pyramidBlurFilter.upsampleStage;
                    if (!GlUtils.isAlive(plainShaderFilter)) {
                        Context context4 = pyramidBlurFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 31);
                        plainShaderFilter = new PlainShaderFilter(context4,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                shader);
                        plainShaderFilter.init();
                    }
                    pyramidBlurFilter.upsampleStage = plainShaderFilter;
                    GlFilter copyFilter = pyramidBlurFilter.scaleStage;
                    if (!GlUtils.isAlive(copyFilter)) {
                        Context context4 = pyramidBlurFilter.context;
                        copyFilter = new GlFilter(context4);
                        copyFilter.init();
                    }
                    pyramidBlurFilter.scaleStage = copyFilter;
                    TwoShaderFilter twoShaderFilter = pyramidBlurFilter.mergeStage;
                    if (!GlUtils.isAlive(twoShaderFilter)) {
                        Context context4 = pyramidBlurFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 8);
                        twoShaderFilter = new TwoShaderFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                shader);
                        twoShaderFilter.init();
                    }
                    pyramidBlurFilter.mergeStage = twoShaderFilter;
                    if (!GlUtils.isAlive(pyramidBlurFilter.copyStage)) {
                        Context context4 = pyramidBlurFilter.context;
                        String fragmentShader = GlUtils.readRawString(R.raw.gpu_acne_overlay_blend_filter, context4);
                        (pyramidBlurFilter.copyStage = new gpu.effect.PassThroughFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                fragmentShader)).init();
                    }
                    pyramidBlurFilter.init();
                }
                retouchChainFilter2.pyramidStage = pyramidBlurFilter;
            } else {
                GlUtils.release(retouchChainFilter2.pyramidStage);
                retouchChainFilter2.pyramidStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.pyramidStage)) {
                PyramidBlurFilter pyramidBlurFilter2 = retouchChainFilter2.pyramidStage;
                Context context4 = pyramidBlurFilter2.context;
                GlTextureInfo glTextureInfo3 = pyramidBlurFilter2.texture;
                String str = retouchProperty2.overlayBlendPath;
                // The overlay image reloads when the path is non-empty and differs from the stored
                // name, and it is bound to the copy stage while valid.
                if (!(TextUtils.isEmpty(str) || TextUtils.equals(pyramidBlurFilter2.name, retouchProperty2.overlayBlendPath))) {
                    glTextureInfo3.loadBitmap(ImageCache.getInstance().loadImage(context4, retouchProperty2.overlayBlendPath), true);
                    pyramidBlurFilter2.name = retouchProperty2.overlayBlendPath;
                }
                if (GlUtils.isTextureValid(glTextureInfo3)) {
                    pyramidBlurFilter2.copyStage.setInputTexture(glTextureInfo3.texId, true);
                }
                // After the clear the list is empty, so it receives just the output pass-through
                // filter.
                ArrayList arrayList = pyramidBlurFilter2.filters;
                if (pyramidBlurFilter2.mergedFilters != null) {
                    pyramidBlurFilter2.mergedFilters.clear();
                }
                if (arrayList != null) {
                    arrayList.clear();
                }
                if (arrayList.size() == 0) {
                    GlFilter glFilter = pyramidBlurFilter2.outputFilter;
                    if (!GlUtils.isAlive(glFilter)) {
                        glFilter = new GlFilter(context4);
                        glFilter.init();
                    }
                    pyramidBlurFilter2.outputFilter = glFilter;
                    pyramidBlurFilter2.addFilter(glFilter);
                }
                retouchChainFilter2.pyramidStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.pyramidStage;
            }
            // The threshold blur serves retouch types 2 and 3 with intensity of at least 0.005.
            if ((retouchProperty2.retouchType == 2 && Math.abs(retouchProperty2.intensity) >= 0.005f) || (retouchProperty2.retouchType == 3 && Math.abs(retouchProperty2.intensity) >= 0.005f)) {
                ThresholdBlurProgram thresholdBlurProgram = retouchChainFilter2.iterativeStage;
                if (!GlUtils.isAlive(thresholdBlurProgram)) {
                    String shader = GPUImageNativeLibrary.getShader(context3, 44);
                    thresholdBlurProgram = new ThresholdBlurProgram(context3,
                            "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                            shader);
                    thresholdBlurProgram.init();
                }
                retouchChainFilter2.iterativeStage = thresholdBlurProgram;
            } else {
                GlUtils.release(retouchChainFilter2.iterativeStage);
                retouchChainFilter2.iterativeStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.iterativeStage)) {
                retouchChainFilter2.iterativeStage.width = retouchChainFilter2.width;
                retouchChainFilter2.iterativeStage.height = retouchChainFilter2.height;
                // The texel uniforms receive the width and height themselves. Type 2 uses
                // threshold 0.039215688 and a radius of width × 0.0120689655, so a width of 1160
                // gives 14. Type 3 uses 0.07450981 and width × 0.019, so a width of 1000 gives 19.
                retouchChainFilter2.iterativeStage.setFloat((float) retouchChainFilter2.width, retouchChainFilter2.iterativeStage.texelWidthLocation);
                retouchChainFilter2.iterativeStage.setFloat((float) retouchChainFilter2.height, retouchChainFilter2.iterativeStage.texelHeightLocation);
                if (retouchProperty2.retouchType == 2 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                    retouchChainFilter2.iterativeStage.setFloat(0.039215688f, retouchChainFilter2.iterativeStage.thresholdLocation);
                    retouchChainFilter2.iterativeStage.setFloat(((float) retouchChainFilter2.width) * 0.0120689655f, retouchChainFilter2.iterativeStage.blurRadiusLocation);
                } else if (retouchProperty2.retouchType == 3 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                    retouchChainFilter2.iterativeStage.setFloat(0.07450981f, retouchChainFilter2.iterativeStage.thresholdLocation);
                    retouchChainFilter2.iterativeStage.setFloat(((float) retouchChainFilter2.width) * 0.019f, retouchChainFilter2.iterativeStage.blurRadiusLocation);
                }
                retouchChainFilter2.maskFilter = retouchChainFilter2.iterativeStage;
            }
            // Type 4 builds the matte stage: an edge filter of width 10, a Gaussian blur sized
            // before its init, a high-pass blend, a pass-through, and a colour texture.
            if (retouchProperty2.retouchType == 4 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                RetouchMatteFilter retouchMatteFilter = retouchChainFilter2.matteStage;
                if (!GlUtils.isAlive(retouchMatteFilter)) {
                    retouchMatteFilter = new RetouchMatteFilter(context3);
                    retouchMatteFilter.needsRelease = false;
                    EdgeWidthFilter edgeWidthFilter = retouchMatteFilter.matteStage;
                    if (!GlUtils.isAlive(edgeWidthFilter)) {
                        Context context4 = retouchMatteFilter.context;
                        String fragmentShader = GlUtils.readRawString(R.raw.gpu_edge_fragment_filter, context4);
                        edgeWidthFilter = new EdgeWidthFilter(context4, fragmentShader);
                        edgeWidthFilter.edgeWidth = 10.0f;
                        edgeWidthFilter.init();
                    }
                    retouchMatteFilter.matteStage = edgeWidthFilter;
                    if (!GlUtils.isAlive(retouchMatteFilter.smoothStage)) {
                        Context context4 = retouchMatteFilter.context;
                        (retouchMatteFilter.smoothStage = new GaussianBlurFilter(context4)).onOutputSizeChanged(retouchMatteFilter.width, retouchMatteFilter.height);
                        retouchMatteFilter.smoothStage.init();
                    }
                    PremultipliedFilter3 highPassBlendFilter = retouchMatteFilter.toneStage;
                    if (!GlUtils.isAlive(highPassBlendFilter)) {
                        Context context4 = retouchMatteFilter.context;
                        String fragmentShader = GlUtils.readRawString(R.raw.gpu_highpass_blend_filter, context4);
                        highPassBlendFilter = new PremultipliedFilter3(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                fragmentShader);
                        highPassBlendFilter.init();
                    }
                    retouchMatteFilter.toneStage = highPassBlendFilter;
                    PassThroughFilter2 passThroughFilter = retouchMatteFilter.sharpenStage;
                    if (!GlUtils.isAlive(passThroughFilter)) {
                        Context context4 = retouchMatteFilter.context;
                        passThroughFilter = new PassThroughFilter2(context4);
                        passThroughFilter.init();
                    }
                    retouchMatteFilter.sharpenStage = passThroughFilter;
                    retouchMatteFilter.colorTexture = new GlTextureInfo();
                    retouchMatteFilter.init();
                }
                retouchChainFilter2.matteStage = retouchMatteFilter;
            } else {
                GlUtils.release(retouchChainFilter2.matteStage);
                retouchChainFilter2.matteStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.matteStage)) {
                // The matte stage works against textureTertiary, gets a pass-through list, and its
                // needsRelease follows isLastOperation.
                retouchChainFilter2.matteStage.averageTexture = glTextureInfo2;
                ArrayList arrayList2 = retouchChainFilter2.matteStage.filters;
                if (retouchChainFilter2.matteStage.mergedFilters != null) {
                    retouchChainFilter2.matteStage.mergedFilters.clear();
                }
                if (arrayList2 != null) {
                    arrayList2.clear();
                }
                if (arrayList2.size() == 0) {
                    Context context6 = retouchChainFilter2.matteStage.context;
                    GlFilter glFilter2 = retouchChainFilter2.matteStage.outputFilter;
                    if (!GlUtils.isAlive(glFilter2)) {
                        glFilter2 = new GlFilter(context6);
                        glFilter2.init();
                    }
                    retouchChainFilter2.matteStage.outputFilter = glFilter2;
                    retouchChainFilter2.matteStage.addFilter(glFilter2);
                }
                retouchChainFilter2.matteStage.needsRelease = retouchProperty2.isLastOperation;
                retouchChainFilter2.matteStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.matteStage;
            }
            // The bilateral stage depends only on a lookup path and an intensity of at least
            // 0.005, not on the retouch type.
            if (retouchProperty2.lookupPath == null || Math.abs(retouchProperty2.intensity) < 0.005f) {
                GlUtils.release(retouchChainFilter2.bilateralStage);
                retouchChainFilter2.bilateralStage = null;
            } else {
                retouchChainFilter2.bilateralStage = IntensityBitmapFilter.create(context3, retouchChainFilter2.bilateralStage);
            }
            if (GlUtils.isAlive(retouchChainFilter2.bilateralStage)) {
                retouchChainFilter2.bilateralStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                // Its intensity uniform is set to 1.0 each call. The lookup image reloads when the
                // path differs from the label, with the label updated first, so a failed load is
                // not retried until the path changes.
                retouchChainFilter2.bilateralStage.setFloat(retouchChainFilter2.bilateralStage.intensity = 1.0f, retouchChainFilter2.bilateralStage.intensityLocation);
                retouchChainFilter2.maskFilter = retouchChainFilter2.bilateralStage;
                if (!TextUtils.equals(retouchChainFilter2.bilateralStage.label, retouchProperty2.lookupPath)) {
                    retouchChainFilter2.bilateralStage.label = retouchProperty2.lookupPath;
                    Bitmap loadImage = ImageCache.getInstance().loadImage(context3, retouchChainFilter2.bilateralStage.label);
                    if (ImageUtils.isValid(loadImage)) {
                        retouchChainFilter2.bilateralStage.setBitmap(loadImage);
                    }
                }
            }
            // Type 5: the curve stage gets a solid-colour bitmap only when it was just created,
            // tracked by the isAlive value read before creation.
            if (retouchProperty2.retouchType == 5 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                boolean isAlive = GlUtils.isAlive(retouchChainFilter2.curveStage);
                PassThroughFilter2 passThroughFilter2 = retouchChainFilter2.curveStage;
                if (!GlUtils.isAlive(passThroughFilter2)) {
                    passThroughFilter2 = new PassThroughFilter2(context3);
                    passThroughFilter2.init();
                }
                retouchChainFilter2.curveStage = passThroughFilter2;
                if (!isAlive) {
                    int argb = Color.argb(255, Math.round(160.65f), Math.round(160.65f), Math.round(160.65f));
                    retouchChainFilter2.curveStage.setBitmap(ImageUtils.createSolidBitmap(argb, Bitmap.Config.ARGB_8888));
                }
            } else {
                GlUtils.release(retouchChainFilter2.curveStage);
                retouchChainFilter2.curveStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.curveStage)) {
                retouchChainFilter2.curveStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.curveStage;
            }
            // Type 6 also needs an overlay path. The point stage starts at 1024 x 1024 and is
            // built with a conditional filter and an iterative scale filter.
            if (retouchProperty2.retouchType == 6 && !TextUtils.isEmpty(retouchProperty2.overlayBlendPath) && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                SmoothPointFilter smoothPointFilter = retouchChainFilter2.pointStage;
                if (!GlUtils.isAlive(smoothPointFilter)) {
                    smoothPointFilter = new SmoothPointFilter(context3);
                    smoothPointFilter.name = "";
                    smoothPointFilter.texture = new GlTextureInfo();
                    smoothPointFilter.size = new IntSize(1024, 1024);
                    if (!GlUtils.isAlive(smoothPointFilter.pointStage)) {
                        Context context4 = smoothPointFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 55);
                        (smoothPointFilter.pointStage = new ConditionalFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                                shader, 1)).init();
                    }
                    if (!GlUtils.isAlive(smoothPointFilter.iterativeFilter)) {
                        Context context4 = smoothPointFilter.context;
                        String shader = GPUImageNativeLibrary.getShader(context4, 1);
                        IterativeScaleFilter iterativeScaleFilter = new IterativeScaleFilter(context4,
                                "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\nattribute vec4 inputTextureCoordinate3;\nattribute vec4 inputTextureCoordinate4;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\nvarying vec2 textureCoordinate3;\nvarying vec2 textureCoordinate4;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 =  inputTextureCoordinate2.xy;\n    textureCoordinate3 =  inputTextureCoordinate3.xy;\n    textureCoordinate4 =  inputTextureCoordinate4.xy;\n}",
                                shader);
                        iterativeScaleFilter.prepare();
                        smoothPointFilter.iterativeFilter = iterativeScaleFilter;
                        iterativeScaleFilter.init();
                    }
                    smoothPointFilter.init();
                }
                retouchChainFilter2.pointStage = smoothPointFilter;
            } else {
                GlUtils.release(retouchChainFilter2.pointStage);
                retouchChainFilter2.pointStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.pointStage)) {
                SmoothPointFilter smoothPointFilter2 = retouchChainFilter2.pointStage;
                Context context7 = smoothPointFilter2.context;
                GlTextureInfo glTextureInfo4 = smoothPointFilter2.texture;
                String str2 = retouchProperty2.overlayBlendPath;
                // Same name-based reload as the pyramid stage, bound to the iterative filter.
                if (!(TextUtils.isEmpty(str2) || TextUtils.equals(smoothPointFilter2.name, retouchProperty2.overlayBlendPath))) {
                    glTextureInfo4.loadBitmap(ImageCache.getInstance().loadImage(context7, retouchProperty2.overlayBlendPath), true);
                    smoothPointFilter2.name = retouchProperty2.overlayBlendPath;
                }
                if (GlUtils.isTextureValid(glTextureInfo4)) {
                    smoothPointFilter2.iterativeFilter.setInputTexture(glTextureInfo4.texId, true);
                }
                ArrayList arrayList3 = smoothPointFilter2.filters;
                if (smoothPointFilter2.mergedFilters != null) {
                    smoothPointFilter2.mergedFilters.clear();
                }
                if (arrayList3 != null) {
                    arrayList3.clear();
                }
                if (arrayList3.size() == 0) {
                    smoothPointFilter2.addFilter(smoothPointFilter2.outputFilter = InputSizeFilter.getOrCreate(context7, smoothPointFilter2.outputFilter));
                }
                SmoothPointFilter smoothPointFilter3 = retouchChainFilter2.pointStage;
                // With a valid textureTertiary, size follows its dimensions. The scale factor is
                // the stage's height/width ratio over the texture's: a 1000 x 2000 stage over a
                // 1000 x 1000 texture gives 2.0 / 1.0 = 2.0.
                if (GlUtils.isTextureValid(glTextureInfo2)) {
                    smoothPointFilter3.size = new IntSize(glTextureInfo2.width, glTextureInfo2.height);
                    float parseFloat = Float.parseFloat(smoothPointFilter3.height + "") / Float.parseFloat(smoothPointFilter3.width + "");
                    float f = (float) smoothPointFilter3.size.height / smoothPointFilter3.size.width;
                    if (GlUtils.isAlive(smoothPointFilter3.pointStage)) {
                        smoothPointFilter3.pointStage.onOutputSizeChanged(glTextureInfo2.width, glTextureInfo2.height);
                        smoothPointFilter3.pointStage.setInputTexture(glTextureInfo2.texId, true);
                    }
                    if (GlUtils.isAlive(smoothPointFilter3.iterativeFilter)) {
                        smoothPointFilter3.iterativeFilter.onOutputSizeChanged(smoothPointFilter3.width, smoothPointFilter3.height);
                        smoothPointFilter3.iterativeFilter.setFloat(parseFloat / f, smoothPointFilter3.iterativeFilter.scaleFactorLocation);
                        smoothPointFilter3.iterativeFilter.setTexture(glTextureInfo2.texId, true);
                    }
                }
                retouchChainFilter2.pointStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.pointStage;
            }
            // Types 10 and 11 each blend against a solid colour created only on first creation,
            // with premultiplied turned off at that point.
            if (retouchProperty2.retouchType == 10 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                boolean isAlive2 = GlUtils.isAlive(retouchChainFilter2.grainStage);
                ColorDodgeBlendFilter colorDodgeBlendFilter = retouchChainFilter2.grainStage;
                if (!GlUtils.isAlive(colorDodgeBlendFilter)) {
                    colorDodgeBlendFilter = new ColorDodgeBlendFilter(context3);
                    colorDodgeBlendFilter.init();
                }
                retouchChainFilter2.grainStage = colorDodgeBlendFilter;
                if (!isAlive2) {
                    int argb = Color.argb(255, Math.round(7.6499996f), Math.round(51.0f), Math.round(91.8f));
                    retouchChainFilter2.grainStage.setBitmap(ImageUtils.createSolidBitmap(argb, Bitmap.Config.ARGB_8888));
                    ColorDodgeBlendFilter grainStage = retouchChainFilter2.grainStage;
                    grainStage.premultiplied = false;
                    grainStage.setInteger(grainStage.premultipliedLocation, 0);
                }
            } else {
                GlUtils.release(retouchChainFilter2.grainStage);
                retouchChainFilter2.grainStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.grainStage)) {
                retouchChainFilter2.grainStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.grainStage;
            }
            if (retouchProperty2.retouchType == 11 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                boolean isAlive3 = GlUtils.isAlive(retouchChainFilter2.vignetteStage);
                PremultipliedSwitchFilter premultipliedSwitchFilter = retouchChainFilter2.vignetteStage;
                if (!GlUtils.isAlive(premultipliedSwitchFilter)) {
                    String fragmentShader = GlUtils.readRawString(R.raw.gpu_linear_burn_blend_filter, context3);
                    premultipliedSwitchFilter = new PremultipliedSwitchFilter(context3,
                            "attribute vec4 position;\nuniform mat4 uMVPMatrix;attribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                            fragmentShader);
                    // Created with premultiplied true, then switched to false together with its
                    // solid bitmap when newly created.
                    premultipliedSwitchFilter.premultiplied = true;
                    premultipliedSwitchFilter.init();
                }
                retouchChainFilter2.vignetteStage = premultipliedSwitchFilter;
                if (!isAlive3) {
                    int argb = Color.argb(255, Math.round(229.5f), Math.round(229.5f), Math.round(229.5f));
                    retouchChainFilter2.vignetteStage.setBitmap(ImageUtils.createSolidBitmap(argb, Bitmap.Config.ARGB_8888));
                    PremultipliedSwitchFilter vignetteStage = retouchChainFilter2.vignetteStage;
                    vignetteStage.premultiplied = false;
                    vignetteStage.setInteger(vignetteStage.premultipliedLocation, 0);
                }
            } else {
                GlUtils.release(retouchChainFilter2.vignetteStage);
                retouchChainFilter2.vignetteStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.vignetteStage)) {
                retouchChainFilter2.vignetteStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.vignetteStage;
            }
            // Type 7: a noise filter with contrast 1 followed by a pass-through.
            if (retouchProperty2.retouchType == 7 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                TwoPassFilter twoPassFilter = retouchChainFilter2.toneCurveStage;
                if (!GlUtils.isAlive(twoPassFilter)) {
                    twoPassFilter = new TwoPassFilter(context3);
                    twoPassFilter.texture = new GlTextureInfo();
                    ContrastFilter noiseFilter = twoPassFilter.firstPass;
                    if (!GlUtils.isAlive(noiseFilter)) {
                        Context context4 = twoPassFilter.context;
                        String fragmentShader = GlUtils.readRawString(R.raw.gpu_noise_fragment_filter, context4);
                        noiseFilter = new ContrastFilter(context4, fragmentShader);
                        noiseFilter.contrast = 1.0f;
                        noiseFilter.bitmapTexture = new GlTextureInfo();
                        noiseFilter.init();
                    }
                    twoPassFilter.firstPass = noiseFilter;
                    PassThroughFilter2 blendFilter = twoPassFilter.secondPass;
                    if (!GlUtils.isAlive(blendFilter)) {
                        Context context4 = twoPassFilter.context;
                        blendFilter = new PassThroughFilter2(context4);
                        blendFilter.init();
                    }
                    twoPassFilter.secondPass = blendFilter;
                    twoPassFilter.init();
                }
                retouchChainFilter2.toneCurveStage = twoPassFilter;
            } else {
                GlUtils.release(retouchChainFilter2.toneCurveStage);
                retouchChainFilter2.toneCurveStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.toneCurveStage)) {
                retouchChainFilter2.toneCurveStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.toneCurveStage;
            }
            // Type 8: an edge filter of width 10, a darken blend with premultiplied off, and a
            // colour texture. It works against textureTertiary and gets a size-aware pass-through
            // list.
            if (retouchProperty2.retouchType == 8 && Math.abs(retouchProperty2.intensity) >= 0.005f) {
                RetouchFilter retouchFilter = retouchChainFilter2.retouchStage;
                if (!GlUtils.isAlive(retouchFilter)) {
                    retouchFilter = new RetouchFilter(context3);
                    retouchFilter.needsRelease = false;
                    EdgeWidthFilter edgeWidthFilter = retouchFilter.maskStage;
                    if (!GlUtils.isAlive(edgeWidthFilter)) {
                        Context context4 = retouchFilter.context;
                        String fragmentShader = GlUtils.readRawString(R.raw.gpu_edge_fragment_filter, context4);
                        edgeWidthFilter = new EdgeWidthFilter(context4, fragmentShader);
                        edgeWidthFilter.edgeWidth = 10.0f;
                        edgeWidthFilter.init();
                    }
                    retouchFilter.maskStage = edgeWidthFilter;
                    DarkenBlendFilter premultipliedFilter = retouchFilter.blendStage;
                    if (!GlUtils.isAlive(premultipliedFilter)) {
                        Context context4 = retouchFilter.context;
                        premultipliedFilter = new DarkenBlendFilter(context4);
                        premultipliedFilter.init();
                    }
                    retouchFilter.blendStage = premultipliedFilter;
                    premultipliedFilter.premultiplied = false;
                    premultipliedFilter.setInteger(premultipliedFilter.premultipliedLocation, 0);
                    retouchFilter.colorTexture = new GlTextureInfo();
                    retouchFilter.init();
                }
                retouchChainFilter2.retouchStage = retouchFilter;
            } else {
                GlUtils.release(retouchChainFilter2.retouchStage);
                retouchChainFilter2.retouchStage = null;
            }
            if (GlUtils.isAlive(retouchChainFilter2.retouchStage)) {
                retouchChainFilter2.retouchStage.matteTexture = glTextureInfo2;
                ArrayList arrayList4 = retouchChainFilter2.retouchStage.filters;
                if (retouchChainFilter2.retouchStage.mergedFilters != null) {
                    retouchChainFilter2.retouchStage.mergedFilters.clear();
                }
                if (arrayList4 != null) {
                    arrayList4.clear();
                }
                if (arrayList4.size() == 0) {
                    retouchChainFilter2.retouchStage.addFilter(retouchChainFilter2.retouchStage.outputFilter = InputSizeFilter.getOrCreate(retouchChainFilter2.retouchStage.context, retouchChainFilter2.retouchStage.outputFilter));
                }
                retouchChainFilter2.retouchStage.needsRelease = retouchProperty2.isLastOperation;
                retouchChainFilter2.retouchStage.onOutputSizeChanged(retouchChainFilter2.width, retouchChainFilter2.height);
                retouchChainFilter2.maskFilter = retouchChainFilter2.retouchStage;
            }
            GlTextureInfo glTextureInfo5 = retouchChainFilter2.texture;
            // The blend paint program is built once with intensity 1 and every other parameter 0,
            // and is kept in maskStage.
            if (!retouchProperty2.isDefault()) {
                BlendPaintProgram blendPaintProgram = retouchChainFilter2.maskStage;
                if (!GlUtils.isAlive(blendPaintProgram)) {
                    blendPaintProgram = new BlendPaintProgram(context3, GlUtils.readRawString(R.raw.gpu_retouch_blend_vertex_filter, context3), GlUtils.readRawString(R.raw.gpu_retouch_blend_fragment_filter, context3));
                    blendPaintProgram.intensity = 1.0f;
                    blendPaintProgram.paintType = 0.0f;
                    blendPaintProgram.isActive = 0.0f;
                    blendPaintProgram.alpha = 0.0f;
                    blendPaintProgram.operationAlpha = 0.0f;
                    blendPaintProgram.prepare();
                    blendPaintProgram.init();
                }
                retouchChainFilter2.maskStage = blendPaintProgram;
            }
            if (GlUtils.isAlive(retouchChainFilter2.maskStage)) {
                // operationAlpha is 1 with textureTertiary bound when it is valid, and 0
                // otherwise.
                if (GlUtils.isTextureValid(glTextureInfo2)) {
                    retouchChainFilter2.maskStage.operationAlpha = 1.0f;
                    retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.operationAlpha, retouchChainFilter2.maskStage.operationAlphaLocation);
                    retouchChainFilter2.maskStage.setTexture(glTextureInfo2.texId, true);
                } else {
                    retouchChainFilter2.maskStage.operationAlpha = 0.0f;
                    retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.operationAlpha, retouchChainFilter2.maskStage.operationAlphaLocation);
                }
                // The base image reloads when its path differs from the name, bounded by the
                // renderer's size. The name is updated first, so a failed load waits for a new
                // path.
                if (!TextUtils.equals(retouchChainFilter2.maskStage.name, retouchProperty2.baseImagePath)) {
                    retouchChainFilter2.maskStage.name = retouchProperty2.baseImagePath;
                    Bitmap bitmap = ItemImageLoader.loadItemImage(retouchChainFilter2.width, retouchChainFilter2.height, context2, retouchChainFilter2.maskStage.name, true).bitmap;
                    if (ImageUtils.isValid(bitmap)) {
                        glTextureInfo5.loadBitmap(bitmap, true);
                        retouchChainFilter2.maskStage.setMaskTexture(glTextureInfo5.texId, false);
                    }
                }
                // Colour, paint type, active (1.0 or -1.0), intensity and alpha are pushed on
                // every call.
                retouchChainFilter2.maskStage.setUniformVec4(retouchChainFilter2.maskStage.inputColorLocation, GlUtils2.colorToFloatArray(retouchProperty2.maskColor));
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.paintType = retouchProperty2.paintType, retouchChainFilter2.maskStage.paintTypeLocation);
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.isActive = retouchProperty2.isActive ? 1.0f : -1.0f, retouchChainFilter2.maskStage.isActiveLocation);
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.intensity = retouchProperty2.intensity, retouchChainFilter2.maskStage.intensityLocation);
                retouchChainFilter2.maskStage.setFloat(retouchChainFilter2.maskStage.alpha = retouchProperty2.alpha, retouchChainFilter2.maskStage.alphaLocation);
            }
            // settings references the layer's property object itself.
            retouchChainFilter2.settings = retouchProperty2;
            RetouchChainFilter retouchChainFilter3 = itemImageConverter2.renderer;
            ArrayList arrayList5 = retouchChainFilter3.filters;
            if (retouchChainFilter3.mergedFilters != null) {
                retouchChainFilter3.mergedFilters.clear();
            }
            if (arrayList5 != null) {
                arrayList5.clear();
            }
            // The renderer's own list holds only the blend paint program, or a pass-through when
            // it is not alive. The other stages stay in their fields and maskFilter, not in this
            // list.
            if (GlUtils.isAlive(retouchChainFilter3.maskStage)) {
                arrayList5.add(retouchChainFilter3.maskStage);
            }
            if (arrayList5.size() == 0) {
                Context context8 = retouchChainFilter3.context;
                GlFilter glFilter3 = retouchChainFilter3.outputFilter;
                if (!GlUtils.isAlive(glFilter3)) {
                    glFilter3 = new GlFilter(context8);
                    glFilter3.init();
                }
                retouchChainFilter3.outputFilter = glFilter3;
                arrayList5.add(glFilter3);
            }
            // Merged, sized to the converter and appended.
            retouchChainFilter3.updateMergedFilters();
            itemImageConverter2.renderer.onOutputSizeChanged(itemImageConverter2.width, itemImageConverter2.height);
            this.converters.add(this.converter);
            return;
        }
    }
}
