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
import app.blur2.DefaultEffectFilter;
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
import app.config.AiModelConfig;
import app.detect.ParsedFaceInfo;
import app.edit.BrushProperty;
import app.edit.FaceInfo2;
import app.edit.ImageProperty;
import app.edit.LayerProperty;
import app.edit.MaskProperty2;
import app.edit.PreviewMatrixProperty;
import app.edit.RefineFaceRenderInfo;
import app.edit.RefineProperty;
import app.expand.BlendFilter;
import app.facedata.FaceDataItem;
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
import app.geometry.LineIntersection;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.gpu.skin.SkinDetailFilter;
import app.haircolor.EdgeFilter;
import app.haircolor.HsvFilter;
import app.haircolor.SoftLightBlendFilter;
import app.haircolor.TintFilter;
import app.image.ImageUtils;
import app.image.MatrixUtils;
import app.interpolation.InterpolationParams;
import app.log.Logger2;
import app.mask.MaskPassFilter;
import app.model2.ItemImageLoader;
import app.model2.TextureLayer;
import app.pipeline.EffectStage;
import app.savedstate.BundleUtils;
import app.shape.outline.FaceControlPoints;
import app.size.PreviewSize;
import app.text.StringBuilders;
import app.touch.TouchMode;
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

/**
 * Builds an ordered list of effect stages from one TextureLayer each call and renders them through
 * pooled framebuffers. Each stage is created the first time its property becomes active and kept
 * in its field across calls, so later frames only update parameters. A stage is released and its
 * field cleared when its property turns inactive.
 */
public final class CutoutRenderer {
    public final Context context;
    public ProtectRenderer featherSoftConverter;
    public AllaRenFilter bodyAdjust;
    public StraightenConverter straightenConverter;
    public AbsTextureConverter blendConverter;
    public ShapeConverter enhanceFilter;
    public AiExpandConverter vignetteConverter;
    public int width;
    public LayerBlendConverter beautyFilter;
    public BasicConverter beautyConverter;
    public MultiPassConverter overlayFilter;
    public int cachedBitmapId;
    public CutoutConverter cutoutConverter;
    public PassthroughConverter effect;
    public DetectMaskRenderer detectMaskRenderer;
    public GaussianSharpenFilter hairPartConverter;
    public FaceMaskConverter faceMaskConverter;
    public LoggingTextureConverter bodyAdjustConverter;
    public int height;
    public ItemImageConverter converter;
    public ColorTextureConverter imageFilter;
    public BgBlurConverter gpuEffectConverter;
    public RefineTextureConverter featherConverter;
    public TextureRenderer textureRenderer;
    public WrapTextureConverter wrapConverter;
    public HsvOverlayFilter hairColorConverter;
    /**
     * Reused list of stages for the current call. It is cleared at the start of process, and the
     * order in which stages are added is the order in which they render.
     */
    public final ArrayList converters = new ArrayList<>();
    public final float[] transformMatrix = new float[16];
    public SkinDetailConverter acneSmoothConverter;

    public CutoutRenderer(Context context) {
        this.context = context;
    }

    /**
     * Renders each stage in turn, feeding the previous stage's output texture in as the next
     * input. Returns the last stage's target, or null when the list is empty; the input texture
     * itself is never copied.
     */
    public final RenderTarget2 runFilterChain(int textureId, ArrayList arrayList) {
        RenderTarget2 previousTarget = null;
        for (EffectStage effectStage : (ArrayList<EffectStage>) arrayList) {
            StringBuilder sb = new StringBuilder("dealFilterEffect: ");
            sb.append(effectStage.getClass().getSimpleName());
            Log.e("ImageFilterTextureCreator", sb.toString());
            // Each stage picks its own output size, so the target size can change from one stage
            // to the next.
            RenderTarget2 acquire = FramebufferPool.getInstance(this.context).acquire(effectStage.getOutputWidth(), effectStage.getOutputHeight());
            int[] framebuffers = acquire.framebuffers;
            GlUtils.bindFramebuffer(framebuffers[0]);
            effectStage.render(textureId, framebuffers[0]);
            textureId = acquire.textures[0];
            // The previous target is returned only after this stage has rendered from its texture.
            // Releasing it earlier would hand a still-bound input back to the pool.
            GlUtils.releaseTarget(previousTarget);
            previousTarget = acquire;
        }
        return previousTarget;
    }

    /**
     * Rebuilds the stage list in a fixed order from the layer's properties, then renders the chain
     * on the input texture. Width and height come from the input texture and size most stages. The
     * AI expand stage is sized from the original preview rect instead.
     */
    public final RenderTarget2 process(GlTextureInfo glTextureInfo, TextureLayer textureLayer) {
        int textureId = glTextureInfo.texId;
        this.width = glTextureInfo.width;
        this.height = glTextureInfo.height;
        ArrayList arrayList = this.converters;
        arrayList.clear();
        int pendingCount = textureLayer.pendingCount;
        int cachedId = this.cachedBitmapId;
        // Uploads the cached bitmap only when pendingCount differs from the value recorded at the
        // last upload. The existing texture object is reused when it is still valid.
        if (pendingCount != cachedId && ImageUtils.isValid(textureLayer.cachedBitmap)) {
            Bitmap bitmap = textureLayer.cachedBitmap;
            if (!GlUtils.isValid(textureLayer.textureTertiary)) {
                textureLayer.textureTertiary = new GlTextureInfo();
            }
            textureLayer.textureTertiary.loadBitmap(bitmap, false);
            this.cachedBitmapId = textureLayer.pendingCount;
        }
        // Resetting to 0 makes a later valid bitmap upload again. A pendingCount of 0 still
        // matches the reset value, so it does not trigger an upload.
        if (!ImageUtils.isValid(textureLayer.cachedBitmap)) {
            this.cachedBitmapId = 0;
        }
        Iterator<RefineFaceRenderInfo> iterator = textureLayer.sharpen.faceRenderInfoList.iterator();
        // The converter takes the whole refine property, so the first visible item is enough
        while (true) {
            // No visible face item was found. The refine stage is released only if it finished
            // initialization.
            if (!iterator.hasNext()) {
                RefineTextureConverter refineTextureConverter = this.featherConverter;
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
            if (refineTextureConverter == null) {
                refineTextureConverter = new RefineTextureConverter(this.context);
                if (!refineTextureConverter.initialized) {
                    Context converterContext = refineTextureConverter.context;
                    refineTextureConverter.outputFilter = InputSizeFilter.getOrCreate(converterContext, refineTextureConverter.outputFilter);
                    FeatherFilter featherFilter = refineTextureConverter.featherFilter;
                    // An existing feather filter is reused when ready. Only a missing or unready
                    // one gets the shader below.
                    if (!GlUtils.isReady(featherFilter)) {
                        featherFilter = new FeatherFilter(converterContext,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "precision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform vec2 inputSize;\nuniform float featherWidth;\n\nvoid main() {\n    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n    vec2 pixel = textureCoordinate * inputSize;\n    float edgeDistance = min(min(pixel.x, inputSize.x - pixel.x), min(pixel.y, inputSize.y - pixel.y));\n    float edgeAlpha = smoothstep(0.0, max(featherWidth, 0.0001), edgeDistance);\n    float alpha = color.a * edgeAlpha;\n    gl_FragColor = vec4(color.rgb * alpha, alpha);\n}");
                        // Alpha ramps with smoothstep from 0 at the nearest image edge to 1 at 12
                        // pixels inside, and the output is premultiplied. A pixel 6 px from the
                        // edge gets smoothstep(0, 12, 6) = 0.5. The shader's max with 0.0001 keeps
                        // the two smoothstep edges apart if the width is 0.
                        featherFilter.featherWidth = 12.0f;
                        featherFilter.init();
                    }
                    refineTextureConverter.featherFilter = featherFilter;
                    FrameInterpolator frameInterpolator = refineTextureConverter.interpolationCache;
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
            refineTextureConverter.width = this.width;
            refineTextureConverter.height = this.height;
            RefineProperty refineProperty = textureLayer.sharpen;
            RefineProperty faceStates = refineTextureConverter.faceStates;
            // The list is cleared first so the converter keeps no face entries from an earlier
            // call when no new property is copied in.
            faceStates.faceRenderInfoList.clear();
            if (refineProperty != null) {
                faceStates.copyFrom(refineProperty);
            }
            arrayList.add(this.featherConverter);
            break;
        }
        TouchProperty touchProperty = textureLayer.colorAdjust;
        // The AI touch stage is active when any strength is beyond ±0.005, a style name is set, or
        // levels is valid. A strength of 0.004 counts as off. A null styleName also activates the
        // stage, because "".equals(null) is false.
        if (Math.abs(touchProperty.smoothStrength) > 0.005f || Math.abs(touchProperty.whitenStrength) > 0.005f || Math.abs(touchProperty.acneStrength) > 0.005f || Math.abs(touchProperty.wrinkleStrength) > 0.005f || Math.abs(touchProperty.darkCircleStrength) > 0.005f || Math.abs(touchProperty.brightenStrength) > 0.005f || Math.abs(touchProperty.teethStrength) > 0.005f || Math.abs(touchProperty.eyeStrength) > 0.005f || !"".equals(touchProperty.styleName) || touchProperty.levels.isValid()) {
            ColorTextureConverter colorTextureConverter = this.imageFilter;
            if (colorTextureConverter == null) {
                colorTextureConverter = new ColorTextureConverter(this.context);
                colorTextureConverter.tag = "AITouchTextureConverter";
                if (!colorTextureConverter.initialized) {
                    colorTextureConverter.filter = GpuAiTouchFilter.obtain(colorTextureConverter.context, colorTextureConverter.filter);
                    colorTextureConverter.initialized = true;
                }
            }
            this.imageFilter = colorTextureConverter;
            // Resized on every call, including calls where the touch parameters did not change.
            colorTextureConverter.resize(this.width, this.height);
            ColorTextureConverter activeConverter = this.imageFilter;
            TouchProperty newTouchProperty = textureLayer.colorAdjust;
            GpuAiTouchFilter gpuAiTouchFilter = activeConverter.filter;
            // The heavy work runs only when the parameters differ from touchParams. touchParams is
            // replaced with a fresh copy below, so edits to the layer's own property still show up
            // as a difference.
            if (!gpuAiTouchFilter.touchParams.equals(newTouchProperty)) {
                gpuAiTouchFilter.useBeautyPipeline = AiModelConfig.defaultBeautyPipeline;
                int previousFaceId = gpuAiTouchFilter.touchParams.levels.faceId;
                int faceId = newTouchProperty.levels.faceId;
                // On a face id change, the texture cached under the incoming id is released and
                // the mask cache bitmap is recycled. Negative ids are never looked up.
                if (previousFaceId != faceId) {
                    HashMap textureEntries = gpuAiTouchFilter.textureCache.entries;
                    if (faceId >= 0 && textureEntries.containsKey(faceId)) {
                        GlUtils.release(((FaceDataItem) textureEntries.get(faceId)).textureId);
                    }
                    FaceInfo2 faceInfo = newTouchProperty.levels;
                    ImageUtils.recycleBitmap(gpuAiTouchFilter.maskCache.bitmap);
                    int cacheFaceId = faceInfo.faceId;
                    CompletionCache completionCache = gpuAiTouchFilter.bitmapCache;
                    boolean isCompleted = completionCache.isCompleted(cacheFaceId);
                    HashMap cachedFaces = completionCache.entries;
                    ParsedFaceInfo parsedFaceInfo;
                    // A face already marked completed reuses the parsed entry from the cache.
                    // Otherwise the entry is rebuilt from the face rect, the landmarks and the
                    // pose.
                    if (isCompleted) {
                        parsedFaceInfo = (cacheFaceId < 0 || !cachedFaces.containsKey(cacheFaceId)) ? null : (ParsedFaceInfo) cachedFaces.get(cacheFaceId);
                    } else {
                        parsedFaceInfo = new ParsedFaceInfo();
                        parsedFaceInfo.faceId = faceInfo.faceId;
                        RectF faceRect = faceInfo.faceRect;
                        parsedFaceInfo.faceRect.set(faceRect);
                        PointF3D[] landmarks = faceInfo.landmarks;
                        // Point arrays are allocated only when they hold no points. Otherwise
                        // copyPoints writes into the existing array.
                        if (!ParsedFaceInfo.hasPoints(parsedFaceInfo.originalPoints)) {
                            parsedFaceInfo.originalPoints = new PointF3D[landmarks.length];
                        }
                        ParsedFaceInfo.copyPoints(landmarks, parsedFaceInfo.originalPoints);
                        float[] pose = faceInfo.pose;
                        if (pose != null && pose.length != 0) {
                            parsedFaceInfo.orientation = Arrays.copyOf(pose, pose.length);
                        }
                        // The widening margin is 0 on the beauty pipeline and 20% of the face size
                        // otherwise.
                        float margin = gpuAiTouchFilter.useBeautyPipeline ? 0.0f : 0.2f;
                        RectF expandedRect;
                        if (faceRect != null && !faceRect.isEmpty()) {
                            // Widen the face rect along the face orientation given by the first pose angle
                            int marginSign = margin > 0.0f ? 1 : margin == 0.0f ? 0 : -1;
                            float angle;
                            if (pose != null && pose.length >= 3) {
                                // Maps pose[0] into [0, 360) when it is at least -360; for example
                                // -30 becomes 330. Below -360, Java's % keeps the negative sign,
                                // and the angle falls into the first branch below.
                                angle = (pose[0] + 360.0f) % 360.0f;
                            } else {
                                angle = 0.0f;
                            }
                            expandedRect = new RectF(faceRect);
                            Logger2.log("RectUtils",
                                    StringBuilders.build("expandRectByOrientation: angle = ", angle, ", margin = ", margin,
                                    ", crossMargin = 0.1, rect = ").append(faceRect).toString());
                            float marginX = Math.abs(margin) * faceRect.width();
                            float marginY = Math.abs(margin) * faceRect.height();
                            float crossMarginX = Math.abs(0.1f) * faceRect.width();
                            float crossMarginY = Math.abs(0.1f) * faceRect.height();
                            // Angles in [315, 360) or [0, 45) extend the bottom edge; [45, 135)
                            // extends the left, [135, 225) the top and [225, 315) the right. The
                            // two sides across that direction always grow by 10%. Example: a
                            // 100×200 rect at angle 0 with margin 0.2 gets bottom += 40, left -=
                            // 10 and right += 10.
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
                            // An empty or null face rect is used unwidened, or as an empty rect.
                            expandedRect = faceRect != null ? new RectF(faceRect) : new RectF();
                        }
                        // Each edge is passed through clampToSize against the filter's width or
                        // height and truncated to an int rect.
                        Rect rect = new Rect(GpuAiTouchFilter.clampToSize(expandedRect.left, gpuAiTouchFilter.width), GpuAiTouchFilter.clampToSize(expandedRect.top, gpuAiTouchFilter.height), GpuAiTouchFilter.clampToSize(expandedRect.right, gpuAiTouchFilter.width),
                                GpuAiTouchFilter.clampToSize(expandedRect.bottom, gpuAiTouchFilter.height));
                        RectF croppingRect = new RectF(rect);
                        parsedFaceInfo.croppingRect.set(croppingRect);
                        parsedFaceInfo.buildRelativePoints();
                        PointF3D[] relativePoints = parsedFaceInfo.relativePoints;
                        // Each FaceControlPoints range is a start/end pair into relativePoints. A
                        // null slice leaves the matching ParsedFaceInfo array as it was.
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
                        PointF3D[] pupilPoints = parsedFaceInfo.pupilPoints;
                        PointF3D[] eyeCornerPoints = parsedFaceInfo.eyeCornerPoints;
                        boolean isValidFlag;
                        if (pupilPoints != null && eyeCornerPoints != null) {
                            // Intersects the line through pupilPoints 0 and 8 with the line
                            // through eyeCornerPoints 5 and 16. The longer of the two distances
                            // from the intersection to points 0 and 8 becomes the divisor: 3–13 is
                            // measured against the distance to point 0, and 5–11 against the
                            // distance to point 8. The flag is true when the ratio is below 0.189.
                            // Example: distances 50 and 40 with a 3–13 span of 9 give 0.18, so the
                            // flag is true. This needs at least 14 pupil points and 17 eye-corner
                            // points.
                            PointF intersect = LineIntersection.intersect(new Segment(pupilPoints[0].point, pupilPoints[8].point), new Segment(eyeCornerPoints[5].point, eyeCornerPoints[16].point));
                            float distanceToStart = LineIntersection.distance(intersect, pupilPoints[0].point);
                            float distanceToEnd = LineIntersection.distance(intersect, pupilPoints[8].point);
                            isValidFlag = (distanceToStart >= distanceToEnd ? LineIntersection.distance(pupilPoints[3].point, pupilPoints[13].point) / distanceToStart : LineIntersection.distance(pupilPoints[5].point, pupilPoints[11].point) / distanceToEnd) < 0.189;
                        } else {
                            isValidFlag = false;
                        }
                        parsedFaceInfo.isValidFlag = isValidFlag;
                        // Only non-negative face ids are cached. An existing entry is reset before
                        // it is replaced, and an entry for a negative id is used without being
                        // stored.
                        if (cacheFaceId >= 0) {
                            if (cachedFaces.containsKey(cacheFaceId)) {
                                ((ParsedFaceInfo) cachedFaces.get(cacheFaceId)).reset();
                                cachedFaces.put(cacheFaceId, parsedFaceInfo);
                            } else {
                                cachedFaces.put(cacheFaceId, parsedFaceInfo);
                            }
                        }
                    }
                    gpuAiTouchFilter.faceItem = parsedFaceInfo;
                    gpuAiTouchFilter.selectedFaceId = parsedFaceInfo.faceId;
                    gpuAiTouchFilter.faceDataReady = gpuAiTouchFilter.faceCache.lookup(newTouchProperty.levels.faceId);
                    // The view size is the cropping rect size truncated to whole pixels.
                    gpuAiTouchFilter.viewWidth = (int) gpuAiTouchFilter.faceItem.croppingRect.width();
                    gpuAiTouchFilter.viewHeight = (int) gpuAiTouchFilter.faceItem.croppingRect.height();
                }
                // The filter set matching the pipeline flag is initialized each time the
                // parameters change.
                if (gpuAiTouchFilter.useBeautyPipeline) {
                    gpuAiTouchFilter.initBeautyFilter();
                } else {
                    gpuAiTouchFilter.initNaturalFilter();
                }
                TouchProperty touchPropertyCopy = new TouchProperty();
                touchPropertyCopy.copyFrom(newTouchProperty);
                gpuAiTouchFilter.touchParams = touchPropertyCopy;
            }
            // The size is pushed to the filter on every call, even when the parameters are
            // unchanged.
            GlFilter converterFilter = activeConverter.filter;
            converterFilter.width = activeConverter.width;
            converterFilter.height = activeConverter.height;
            arrayList.add(this.imageFilter);
        } else {
            // When the stage is inactive, only the inner filter is destroyed. The field is cleared
            // only if the converter finished initialization.
            ColorTextureConverter colorTextureConverter = this.imageFilter;
            if (colorTextureConverter != null && colorTextureConverter.initialized) {
                GlFilter converterFilter = colorTextureConverter.filter;
                if (converterFilter != null) {
                    converterFilter.destroy();
                }
                this.imageFilter = null;
            }
        }
        render(textureLayer);
        LayerProperty layerProperty = textureLayer.opacity;
        // The hair colour stage runs only for a non-empty layer property.
        if (layerProperty.isEmpty()) {
            HsvOverlayFilter hsvOverlayFilter = this.hairColorConverter;
            if (hsvOverlayFilter != null && hsvOverlayFilter.initialized) {
                hsvOverlayFilter.release();
                this.hairColorConverter = null;
            }
        } else {
            if (this.hairColorConverter == null) {
                HsvOverlayFilter hsvOverlayFilter = new HsvOverlayFilter(this.context);
                this.hairColorConverter = hsvOverlayFilter;
                if (!hsvOverlayFilter.initialized) {
                    Context converterContext = hsvOverlayFilter.context;
                    hsvOverlayFilter.secondFilter = IntensityBitmapFilter.create(converterContext, hsvOverlayFilter.secondFilter);
                    if (hsvOverlayFilter.sharpenFilter == null) {
                        AlphaMaskBlendFilter alphaMaskBlendFilter = new AlphaMaskBlendFilter(converterContext);
                        hsvOverlayFilter.sharpenFilter = alphaMaskBlendFilter;
                        alphaMaskBlendFilter.init();
                    }
                    if (hsvOverlayFilter.lutFilter == null) {
                        GlFilter lutFilter = new GlFilter(converterContext);
                        hsvOverlayFilter.lutFilter = lutFilter;
                        lutFilter.init();
                    }
                    if (hsvOverlayFilter.hsvFilter == null) {
                        HsvFilter hsvFilter = new HsvFilter(converterContext,
                                "uniform mat4 uMVPMatrix;attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = uMVPMatrix * position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                                "////// Fragment Shader\nprecision highp float;\nvarying vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float alpha;\nuniform float brightness;\n\nvec3 rgb2hsv(vec3 c){\n    vec4 K=vec4(0., -1./3., 2./3., -1.);\n    vec4 p=c.g<c.b?vec4(c.bg, K.wz):vec4(c.gb, K.xy);\n    vec4 q=c.r<p.x?vec4(p.xyw, c.r):vec4(c.r, p.yzx);\n    float d=q.x-min(q.w, q.y);\n    float e=1.e-10;\n    return vec3(abs(q.z+(q.w-q.y)/(6.*d+e)), d/(q.x+e), q.x);\n}\n\nvoid main()\n{\n    vec2 uv = textureCoordinate;\n    vec4 col = texture2D(inputImageTexture, uv);\n\n\n\n    col.r = col.r +brightness;\n    col.g = col.g+brightness;\n    col.b = col.b+brightness;\n\n\n    gl_FragColor = col;\n}");
                        hsvFilter.alpha = 1.0f;
                        hsvOverlayFilter.hsvFilter = hsvFilter;
                        hsvFilter.init();
                    }
                    if (hsvOverlayFilter.curveFilter == null) {
                        GradientFilter gradientFilter = new GradientFilter(converterContext);
                        hsvOverlayFilter.curveFilter = gradientFilter;
                        gradientFilter.init();
                    }
                    if (hsvOverlayFilter.colorFilter == null) {
                        PremultipliedOverBlendFilter premultipliedOverBlendFilter = new PremultipliedOverBlendFilter(converterContext);
                        hsvOverlayFilter.colorFilter = premultipliedOverBlendFilter;
                        premultipliedOverBlendFilter.init();
                    }
                    if (hsvOverlayFilter.rgbFilter == null) {
                        AlphaFilter alphaFilter = new AlphaFilter(converterContext);
                        hsvOverlayFilter.rgbFilter = alphaFilter;
                        alphaFilter.init();
                    }
                    GlFilter rgbFilter = hsvOverlayFilter.rgbFilter;
                    rgbFilter.width = hsvOverlayFilter.width;
                    rgbFilter.height = hsvOverlayFilter.height;
                    hsvOverlayFilter.initialized = true;
                }
            }
            this.hairColorConverter.resize(this.width, this.height);
            HsvOverlayFilter hairConverter = this.hairColorConverter;
            Context converterContext = hairConverter.context;
            if (layerProperty != null) {
                Bitmap bitmap = layerProperty.bitmap;
                if (!ImageUtils.isValid(bitmap)) {
                    // With no valid bitmap on the property, one is loaded from its path. It is
                    // stored back on the property at the next step, so later calls skip the load.
                    bitmap = BitmapLoader.loadSampled(2, 512, converterContext, layerProperty.path, false);
                }
                if (ImageUtils.isValid(bitmap)) {
                    layerProperty.bitmap = bitmap;
                    // A valid texture is released and reloaded in place rather than replaced with
                    // a new object.
                    if (GlUtils.isValid(hairConverter.sourceTexture)) {
                        hairConverter.sourceTexture.release();
                    } else {
                        hairConverter.sourceTexture = new GlTextureInfo();
                    }
                    hairConverter.sourceTexture.loadBitmap(bitmap, false);
                }
                // Lookup and blend state are rebuilt only when the property differs from
                // layerProp. layerProp is a copy taken at the end of this block.
                if (!layerProperty.equals(hairConverter.layerProp)) {
                    // Type 1 loads the overlay bitmap into the curve texture, and type 2 sets it
                    // as the lookup bitmap. Other types load nothing here.
                    int type = layerProperty.type;
                    if (type != 1) {
                        if (type == 2) {
                            hairConverter.loadBitmap(layerProperty);
                            if (!ImageUtils.isValid(hairConverter.overlayBitmap)) {
                                Logger2.log("HairColorTextureConverter", " updateLookUpFilter isBitmapValid false ");
                            } else {
                                hairConverter.secondFilter.setLookupBitmap(hairConverter.overlayBitmap);
                            }
                        }
                    } else {
                        hairConverter.loadBitmap(layerProperty);
                        if (!ImageUtils.isValid(hairConverter.overlayBitmap)) {
                            Logger2.log("HairColorTextureConverter", " updateLookUpFilter isBitmapValid false ");
                        } else {
                            GlTextureInfo curveItem = hairConverter.curveItem;
                            if (curveItem != null) {
                                curveItem.release();
                            } else {
                                hairConverter.curveItem = new GlTextureInfo();
                            }
                            hairConverter.curveItem.loadBitmap(hairConverter.overlayBitmap, false);
                        }
                    }
                    LayerProperty previousProperty = hairConverter.layerProp;
                    // The blend filter is rebuilt only when the blend mode changes. Mode 12 is the
                    // soft-light shader, 13 multiply, 14 linear light and 15 colour; every other
                    // value uses premultiplied-over.
                    if (previousProperty == null || previousProperty.blendMode != layerProperty.blendMode) {
                        int blendMode = layerProperty.blendMode;
                        if (blendMode == 12) {
                            // The shader outputs full transparency where the base alpha is at most
                            // 0.00001. Elsewhere the hair colour is scaled by the base alpha
                            // before the soft-light blend.
                            hairConverter.maskFilter = new SoftLightBlendFilter(converterContext,
                                    "////// Fragment Shader\nprecision highp float;\nvarying highp vec2 textureCoordinate;\nvarying highp vec2 textureCoordinate2;\n\nuniform sampler2D inputImageTexture;\nuniform sampler2D inputImageTexture2;\nvec4 unpremultiply(vec4 s) {\n    return vec4(s.rgb/max(s.a, 0.00001), s.a);\n}\n\nvec4 premultiply(vec4 s) {\n    return vec4(s.rgb * s.a, s.a);\n}\n\nvec4 normalBlend(vec4 Cb, vec4 Cs) {\n    vec4 dst = premultiply(Cb);\n    vec4 src = premultiply(Cs);\n    return unpremultiply(src  +dst * (1.0 - src.a));\n}\n\nvec3 saturate(vec3 v) {\n    return clamp(v, 0.0, 1.0);\n}\n\nvec4 blendBaseAlpha(vec4 Cb, vec4 Cs, vec4 B) {\n    vec4 Cr = vec4((1.0 - Cb.a) * Cs.rgb + Cb.a * saturate(B.rgb), Cs.a);\n    return normalBlend(Cb, Cr);\n}\n\n//  softLight \nfloat softLightBlendSingleChannelD(float b) {\n    return b <= 0.25? (((16.0 * b - 12.0) * b + 4.0) * b): sqrt(b);\n}\n\nfloat softLightBlendSingleChannel(float b, float s) {\n    return s < 0.5? (b - (1.0 - 2.0 * s) * b * (1.0 - b)) : (b + (2.0 * s - 1.0) * (softLightBlendSingleChannelD(b) - b));\n}\n\nvec4 softLightBlend(vec4 Cb, vec4 Cs) {\n    vec4 B = vec4(softLightBlendSingleChannel(Cb.r, Cs.r), softLightBlendSingleChannel(Cb.g, Cs.g), softLightBlendSingleChannel(Cb.b, Cs.b), Cs.a);\n    return blendBaseAlpha(Cb, Cs, B);\n}\nvoid main()\n{\n    vec4 baseColor = texture2D(inputImageTexture, textureCoordinate);\n    vec4 hairColor = texture2D(inputImageTexture2, textureCoordinate2);\n    if (baseColor.a <=0.00001){\n        gl_FragColor = vec4(0.0, 0.0, 0.0, 0.0);\n    } else {\n        gl_FragColor = softLightBlend(baseColor, hairColor * baseColor.a);\n    }\n}");
                        } else if (blendMode == 13) {
                            hairConverter.maskFilter = new MultiplyBlendFilter2(converterContext);
                        } else if (blendMode == 14) {
                            hairConverter.maskFilter = new LinearLightBlendFilter(converterContext);
                        } else if (blendMode != 15) {
                            hairConverter.maskFilter = new PremultipliedOverBlendFilter(converterContext);
                        } else {
                            hairConverter.maskFilter = new ColorBlendFilter(converterContext);
                        }
                        hairConverter.maskFilter.init();
                        // The new blend filter gets the current size at once, since the resize
                        // call came before it existed.
                        hairConverter.maskFilter.onOutputSizeChanged(hairConverter.width, hairConverter.height);
                    }
                    if (hairConverter.layerProp == null) {
                        hairConverter.layerProp = new LayerProperty();
                    }
                    hairConverter.layerProp.copyFrom(layerProperty);
                }
            }
            arrayList.add(this.hairColorConverter);
        }
        ImageProperty imageProperty = textureLayer.timing;
        // The hair part stage needs both a valid bitmap and a type other than 0.
        if (ImageUtils.isValid(imageProperty.bitmap) && imageProperty.type != 0) {
            if (this.hairPartConverter == null) {
                GaussianSharpenFilter gaussianSharpenFilter = new GaussianSharpenFilter(this.context);
                this.hairPartConverter = gaussianSharpenFilter;
                if (!gaussianSharpenFilter.initialized) {
                    Context filterContext = gaussianSharpenFilter.context;
                    if (!GlUtils.isReady(gaussianSharpenFilter.blurPass)) {
                        GaussianBlurFilter gaussianBlurFilter = new GaussianBlurFilter(filterContext);
                        gaussianSharpenFilter.blurPass = gaussianBlurFilter;
                        gaussianBlurFilter.init();
                    }
                    if (!GlUtils.isReady(gaussianSharpenFilter.sharpenPass)) {
                        BasicFilter basicFilter = new BasicFilter(filterContext, GlUtils.readRaw(R.raw.gpu_gaussian_sharpen_fragment_filter, filterContext));
                        gaussianSharpenFilter.sharpenPass = basicFilter;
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
                    if (!GlUtils.isReady(gaussianSharpenFilter.finalFilter)) {
                        PremultipliedOverBlendFilter premultipliedOverBlendFilter = new PremultipliedOverBlendFilter(filterContext);
                        gaussianSharpenFilter.finalFilter = premultipliedOverBlendFilter;
                        premultipliedOverBlendFilter.init();
                    }
                    gaussianSharpenFilter.initialized = true;
                }
            }
            this.hairPartConverter.resize(this.width, this.height);
            GaussianSharpenFilter sharpenConverter = this.hairPartConverter;
            ImageProperty hairPartProperty = textureLayer.timing;
            sharpenConverter.colorConfig = hairPartProperty;
            Bitmap maskBitmap;
            if (!ImageUtils.isValid(null)) {
                Context loaderContext = sharpenConverter.context;
                String path = sharpenConverter.colorConfig.path;
                int maxSide = PreviewSize.maxSide;
                // The mask is loaded from the config path, bounded by PreviewSize.maxSide on both
                // sides.
                maskBitmap = ItemImageLoader.load(maxSide, maxSide, loaderContext, path, true).bitmap;
            } else {
                maskBitmap = null;
            }
            if (ImageUtils.isValid(maskBitmap)) {
                if (GlUtils.isValid(sharpenConverter.maskItem)) {
                    sharpenConverter.maskItem.release();
                } else {
                    sharpenConverter.maskItem = new GlTextureInfo();
                }
                sharpenConverter.maskItem.loadBitmap(maskBitmap, false);
            }
            // clearedItem is reloaded in place, so this path depends on it already being non-null.
            GlTextureInfo clearedItem = sharpenConverter.clearedItem;
            Bitmap partBitmap = hairPartProperty.bitmap;
            if (ImageUtils.isValid(partBitmap)) {
                if (GlUtils.isValid(clearedItem)) {
                    GlUtils.release(clearedItem);
                }
                clearedItem.loadBitmap(partBitmap, false);
            }
            arrayList.add(this.hairPartConverter);
        } else {
            GaussianSharpenFilter gaussianSharpenFilter = this.hairPartConverter;
            if (gaussianSharpenFilter != null && gaussianSharpenFilter.initialized) {
                gaussianSharpenFilter.release();
                this.hairPartConverter = null;
            }
        }
        MaskProperty2 maskProperty = textureLayer.speed;
        // The mask stage needs both at least one path and a bitmap. Missing either releases it.
        if (maskProperty.paths.isEmpty() || maskProperty.bitmap == null) {
            MultiPassConverter multiPassConverter = this.overlayFilter;
            if (multiPassConverter != null && multiPassConverter.initialized) {
                multiPassConverter.release();
                this.overlayFilter = null;
            }
        } else {
            if (this.overlayFilter == null) {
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
                        MaskPassFilter maskPassFilter = new MaskPassFilter(converterContext);
                        multiPassConverter.outputFilter = maskPassFilter;
                        maskPassFilter.init();
                    }
                    multiPassConverter.initialized = true;
                }
            }
            this.overlayFilter.resize(this.width, this.height);
            MultiPassConverter overlayConverter = this.overlayFilter;
            MaskProperty2 newMaskProperty = textureLayer.speed;
            if (newMaskProperty != null) {
                if (ImageUtils.isValid(newMaskProperty.bitmap)) {
                    if (GlUtils.isValid(overlayConverter.colorMatrix)) {
                        overlayConverter.colorMatrix.release();
                    } else {
                        overlayConverter.colorMatrix = new GlTextureInfo();
                    }
                    overlayConverter.colorMatrix.loadBitmap(newMaskProperty.bitmap, false);
                }
                // shaderFilter holds a MaskProperty2 snapshot used only for change detection. The
                // soft-light filter is created once, the first time no snapshot exists.
                if (!newMaskProperty.equals(overlayConverter.shaderFilter)) {
                    if (overlayConverter.shaderFilter == null) {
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
                    // Paths are copied into a new list so later changes to the layer's list still
                    // compare as different. The bitmap is shared by reference.
                    cachedMask.paths = new ArrayList<>(newMaskProperty.paths);
                    cachedMask.bitmap = newMaskProperty.bitmap;
                }
            }
            arrayList.add(this.overlayFilter);
        }
        // A selected index of -1 means no brush entry is active, and the stage is released.
        if (textureLayer.effects.selected == -1) {
            SkinDetailConverter skinDetailConverter = this.acneSmoothConverter;
            if (skinDetailConverter != null && skinDetailConverter.initialized) {
                skinDetailConverter.release();
                this.acneSmoothConverter = null;
            }
        } else {
            SkinDetailConverter skinDetailConverter = this.acneSmoothConverter;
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
            TouchMode touchMode = brushState.parent;
            // A mode change destroys both the acne and smooth filters so ensureFilters builds them
            // for the new mode. A null mode keeps the current filters.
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
            ControlPoint controlPoint = brushState.getControlPoint(brushState.selected);
            skinDetailConverter.blurParams.setPoint(controlPoint);
            TouchMode activeMode = skinDetailConverter.mode;
            // The control point goes to the acne filter in AI_TOUCH_ACNE_AND_SMOOTH mode and to
            // the smooth filter in any other non-null mode. A null point resets the target
            // instead.
            if (activeMode == TouchMode.AI_TOUCH_ACNE_AND_SMOOTH) {
                ControlPoint acnePoint = skinDetailConverter.acneFilter.controlPoint;
                if (controlPoint == null) {
                    acnePoint.reset();
                } else {
                    acnePoint.copyFrom(controlPoint);
                }
            } else if (activeMode != null) {
                ControlPoint smoothPoint = skinDetailConverter.smoothFilter.controlPoint;
                if (controlPoint == null) {
                    smoothPoint.reset();
                } else {
                    smoothPoint.copyFrom(controlPoint);
                }
            }
            SkinDetailFilter skinDetailFilter = skinDetailConverter.concealFilter;
            ControlPoint skinParams = skinDetailFilter.params;
            // With no control point, the skin flag returns to -1, the parameters are reset and the
            // cached skin pixels are dropped.
            if (controlPoint == null) {
                skinDetailFilter.lastSkinFlag = -1;
                skinParams.reset();
                skinDetailFilter.skinPixels = null;
            } else {
                // Cached skin pixels survive only while the kind is unchanged and x moves by no
                // more than 0.005. Moving from 0.300 to 0.304 keeps them; moving to 0.306 drops
                // them.
                if (controlPoint.kind != skinDetailFilter.lastSkinFlag || Math.abs(skinParams.x - controlPoint.x) > 0.005f) {
                    skinDetailFilter.skinPixels = null;
                }
                skinDetailFilter.lastSkinFlag = controlPoint.kind;
                skinParams.copyFrom(controlPoint);
            }
            arrayList.add(this.acneSmoothConverter);
        }
        // A blur type of -1 disables the effect stage.
        if (textureLayer.blur.type == -1) {
            BgBlurConverter bgBlurConverter = this.gpuEffectConverter;
            if (bgBlurConverter != null && bgBlurConverter.initialized) {
                bgBlurConverter.release();
                this.gpuEffectConverter = null;
            }
        } else {
            if (this.gpuEffectConverter == null) {
                BgBlurConverter bgBlurConverter = new BgBlurConverter(this.context);
                this.gpuEffectConverter = bgBlurConverter;
                if (!bgBlurConverter.initialized) {
                    bgBlurConverter.initialized = true;
                }
            }
            this.gpuEffectConverter.resize(this.width, this.height);
            BgBlurConverter blurConverter = this.gpuEffectConverter;
            BrushProperty brushProperty = textureLayer.blur;
            BrushProperty cachedBlur = blurConverter.layerCache;
            if (ImageUtils.isValid(brushProperty.brushBitmap)) {
                if (GlUtils.isValid(blurConverter.sourceImage)) {
                    GlUtils.release(blurConverter.sourceImage);
                }
                blurConverter.sourceImage = new GlTextureInfo();
                blurConverter.sourceImage.loadBitmap(brushProperty.brushBitmap, false);
            }
            int cachedType = cachedBlur.type;
            // The current filter is kept when old and new types both lie in 200–205 and it is a
            // SpotBlurFilter, or both lie in 400–403 and it is a StyleFilter; those shapes and
            // styles differ only in parameters set below. It is also kept when the type is
            // unchanged and a filter exists. Otherwise it is destroyed and rebuilt; for example,
            // 201 to 203 reuses the filter, while 203 to 300 rebuilds it. This check reads the
            // cached type before it is overwritten below.
            if ((cachedType < 200 || cachedType > 205 || brushProperty.type < 200 || brushProperty.type > 205 || !(blurConverter.blurFilter instanceof SpotBlurFilter)) && ((cachedType < 400 || cachedType > 403 || brushProperty.type < 400 || brushProperty.type > 403 || !(blurConverter.blurFilter instanceof StyleFilter)) && (brushProperty.type != cachedType || blurConverter.blurFilter == null))) {
                GlUtils.destroy(blurConverter.blurFilter);
                Context filterContext = blurConverter.context;
                int effectType = brushProperty.type;
                ShaderFilter effectFilter;
                // Types outside the listed cases fall back to DefaultEffectFilter.
                switch (effectType) {
                    case 100:
                        effectFilter = new DefaultEffectFilter(filterContext);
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
                                                WaveFilter waveFilter = new WaveFilter(filterContext, GPUImageNativeLibrary.getShader(filterContext, 0));
                                                waveFilter.blurProgram = -1;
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
                                                effectFilter = new DefaultEffectFilter(filterContext);
                                                break;
                                        }
                                }
                        }
                }
                blurConverter.blurFilter = effectFilter;
                effectFilter.init();
                // A rebuilt filter is sized straight away, because the resize call ran before it
                // existed.
                blurConverter.blurFilter.onOutputSizeChanged(blurConverter.width, blurConverter.height);
                blurConverter.glFinishCount = 0;
            }
            // The cache is updated only after the rebuild check, which needed the previous type.
            cachedBlur.hardness = brushProperty.hardness;
            cachedBlur.size = brushProperty.size;
            cachedBlur.type = brushProperty.type;
            int flag = brushProperty.flag;
            cachedBlur.flag = flag;
            cachedBlur.brushBitmap = brushProperty.brushBitmap;
            ShaderFilter shaderFilter = blurConverter.blurFilter;
            // Flag and strength are pushed to the shader on every call, not only after a rebuild.
            shaderFilter.setInt(shaderFilter.frontBackTypeLocation, flag);
            ShaderFilter strengthFilter = blurConverter.blurFilter;
            float strength = cachedBlur.hardness;
            strengthFilter.strength = strength;
            strengthFilter.setFloat(strength, strengthFilter.intensityLocation);
            strengthFilter.updateLength();
            Logger2.log("GpuEffectBaseFilter", "strength = " + strength);
            if (GlUtils.isValid(blurConverter.sourceImage)) {
                blurConverter.blurFilter.setTexture(blurConverter.sourceImage.texId);
            }
            ShaderFilter rotationCandidate = blurConverter.blurFilter;
            if (rotationCandidate instanceof RotationBlurFilter) {
                RotationBlurFilter rotationBlurFilter = (RotationBlurFilter) rotationCandidate;
                float rotation = cachedBlur.size;
                // Converts size to the shader's rotation value as -size × 50 / 180; a size of 90
                // gives -25.
                float converted = ((-rotation) * 50.0f) / 180.0f;
                Logger2.log("setBlurRotation", rotation + ";convert = " + converted);
                rotationBlurFilter.setFloat(converted, rotationBlurFilter.rotationLocation);
            }
            ShaderFilter spotCandidate = blurConverter.blurFilter;
            if (spotCandidate instanceof SpotBlurFilter) {
                SpotBlurFilter spotBlurFilter = (SpotBlurFilter) spotCandidate;
                int spotType = cachedBlur.type;
                // The pattern bitmap is recycled and reloaded from assets on every call, even when
                // the spot type is unchanged.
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
                int styleType = cachedBlur.type;
                int styleIndex = 0;
                // Style index 0 is used for 400, and 1 to 3 for 401 to 403.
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
        applyReshape(textureLayer);
        setBodyAdjustProperty(textureLayer);
        drawBodyAdjust(textureLayer);
        processFrame(textureLayer);
        drawFrame(textureLayer);
        applyMask(textureLayer);
        drawCutout(textureLayer);
        applyMakeup(textureLayer);
        applyEnhance(textureLayer);
        // A negative target ratio disables AI expand.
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
            // Sized to the original preview rect rather than to the input texture.
            this.vignetteConverter.resize((int) textureLayer.previewMatrix.originalPreviewRect.width(), (int) textureLayer.previewMatrix.originalPreviewRect.height());
            AiExpandConverter expandConverter = this.vignetteConverter;
            PreviewMatrixProperty previewMatrixProperty = textureLayer.previewMatrix;
            float targetRatio = previewMatrixProperty.expandTargetRatio;
            if (!(targetRatio < 0.0f) && !(targetRatio < 0.0f)) {
                expandConverter.expandFilter = expandConverter.getExpandFilter();
                expandConverter.expandFilter.onOutputSizeChanged(expandConverter.width, expandConverter.height);
                BlendFilter blendFilter = expandConverter.expandFilter;
                int drawRectLocation = blendFilter.drawRectLocation;
                RectF originalPreviewRect = previewMatrixProperty.originalPreviewRect;
                // The draw rect is the expand rect relative to the original preview rect. An empty
                // expandRect is sent as all zeros.
                blendFilter.setVec4(drawRectLocation, CommonUtils.computeRelativeRect(originalPreviewRect, previewMatrixProperty.getExpandRect()));
                RectF expandRect = previewMatrixProperty.expandRect;
                if (expandRect.isEmpty()) {
                    blendFilter.setVec4(blendFilter.expandRectLocation, new float[]{0.0f, 0.0f, 0.0f, 0.0f});
                } else {
                    blendFilter.setVec4(blendFilter.expandRectLocation, CommonUtils.computeRelativeRect(originalPreviewRect, expandRect));
                }
                int originalRatioLocation = blendFilter.originalRatioLocation;
                blendFilter.setFloat(previewMatrixProperty.originalImageRatio, originalRatioLocation);
                blendFilter.setInt(blendFilter.backgroundLocation, previewMatrixProperty.needsRecalc ? 1 : 0);
                float[] matrix = new float[16];
                float[] identity = MatrixUtils.IDENTITY;
                Matrix.setIdentityM(matrix, 0);
                RectF previewRect = previewMatrixProperty.getPreviewRect();
                // Example: a preview rect 200 wide centred on an original 400 wide gives scaleX
                // 0.5 and offsetX 0. Shifting its centre 40 to the right gives offsetX 0.1.
                float scaleX = previewRect.width() / originalPreviewRect.width();
                float scaleY = previewRect.height() / originalPreviewRect.height();
                float offsetX = (previewRect.centerX() - originalPreviewRect.centerX()) / originalPreviewRect.width();
                float offsetY = (previewRect.centerY() - originalPreviewRect.centerY()) / originalPreviewRect.height();
                MatrixUtils.translateMatrix(matrix, -0.5f, -0.5f);
                MatrixUtils.scaleMatrix(matrix, scaleX, scaleY);
                MatrixUtils.translateMatrix(matrix, offsetX + 0.5f, offsetY + 0.5f);
                Matrix4f matrix4f = new Matrix4f(matrix);
                // The built matrix is inverted before it is uploaded to the blend filter.
                matrix4f.inverse();
                blendFilter.setMatrix4(blendFilter.blendMatrixLocation, matrix4f.getArray());
            }
            arrayList.add(this.vignetteConverter);
        }
        processFrameBeauty(textureLayer);
        applyBlend(textureLayer);
        drawEffect(textureLayer);
        // The chain starts from the input texture passed to process, not from textureTertiary.
        return runFilterChain(textureId, arrayList);
    }
}
