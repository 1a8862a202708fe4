package app.imagefilter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.util.Log;
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;
import com.taltenia.libshottools.JniHandler;
import com.taltenia.libshottools.entity.Segment;

import app.brush2.GestureCache;
import app.brush2.RegionInfoCache;
import app.brush2.SlotAllocator;
import app.cache.CachedDeformation;
import app.detect.FaceAdjustProperty;
import app.detect.FaceSegmentInfo;
import app.detect.ParsedFaceInfo;
import app.detect.StrengthValue;
import app.geom.Segment3D;
import app.gl.GlUtils;
import app.gl.GlUtils2;
import app.imageutil.SegmentUtils;
import app.logger.Logger2;
import app.math.LineIntersection;
import app.model2.TextureLayer;
import app.perf.PerformanceTracker;
import app.precompute.PrecomputeConfig;
import app.session.EditSessionHolder;
import app.shape.outline.FaceControlPoints;
import app.shape.outline.SegmentWarper;
import app.ui.edit.FaceMeshUtil;
import face.gl.FaceAdjustFilter;
import face.gl.FaceAdjustWrapper;
import face.gl.FaceWarpFilter;
import face.gl.SingleFaceDeformFilter;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Drives face adjustment for one frame. It holds at most one PortraitInitReference in converter2,
 * reuses it while adjustment is active, and drops it when adjustment is off.
 */
public final class CutoutRenderer {

    public final ArrayList converters = new ArrayList();

    public int width;
    public int height;
    public PortraitInitReference converter2;
    public StraightenConverter straightenConverter;

    public final Context context;
    /**
     * Frames that take the early return leave converters unchanged. Every other call appends
     * converter2 at the end. Order matters: switch the target face, then build or reuse its
     * precompute texture, then upload the strengths and segments, then bind the shader uniforms.
     */
    public final void processFrame(TextureLayer texture) {
        FaceAdjustProperty property = texture.motion;
        // 无需人脸调节时释放已有的 converter
        if (property.faceAdjustType == 1 && property.faceAdjustSubType == 1 && !property.faceParams.getLeftEyePoints()) {
            if (this.converter2 != null && this.converter2.initialized) {
                GlUtils.releaseResource(this.converter2.adjustFilter);
                this.converter2 = null;
            }
            return;
        }

        // 按需创建 converter 及其 filter
        PortraitInitReference applier = converter2;
        if (applier == null) {
            applier = new PortraitInitReference(context);
            applier.tag = "FaceAdjustTextureConverter";
            int[] textureSize = new int[1];
            GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, textureSize, 0);
            Logger2.log(4, "FaceAdjustTextureConverter", "createPrecomputeData finish maxTextureSize " + textureSize[0]);
            int[] vertexSize = new int[1];
            // GL_MAX_ELEMENTS_VERTICES
            GLES20.glGetIntegerv(33000, vertexSize, 0);
            Logger2.log(4, "FaceAdjustTextureConverter", "createPrecomputeData finish maxVerticesSize " + vertexSize[0]);
            // lowSpec is a static flag that is only ever set to true here and never cleared. Once
            // one context reports a smaller max texture size, every later precompute sees the
            // low-spec setting.
            if (textureSize[0] < 4183) {
                PrecomputeConfig.lowSpec = true;
            }
            // The filter is created once per converter, and initialized guards against creating it
            // twice.
            if (!applier.initialized) {
                applier.adjustFilter = FaceAdjustFilter.create(applier.context, applier.adjustFilter);
                applier.initialized = true;
            }
        }

        converter2 = applier;
        // Size is pushed every frame, so a resize takes effect without rebuilding the converter.
        applier.setSize(width, height);

        PortraitInitReference applier2 = converter2;
        FaceAdjustProperty property2 = texture.motion;
        FaceAdjustFilter applier3 = applier2.adjustFilter;

        if (property2.faceParams.getLeftEyePoints()) {
            FaceAdjustWrapper wrapper = applier3.wrapper;
            // 目标人脸变化时切换人脸调节信息
            if (wrapper.renderInfo.faceId != property2.faceParams.faceId) {
                HashMap cache = wrapper.faceData.deformCache.entries;
                if (property2.faceParams.faceId >= 0) {
                    if (cache.containsKey(property2.faceParams.faceId)) {
                        CachedDeformation cache2 = (CachedDeformation) cache.get(property2.faceParams.faceId);
                        GlUtils.deleteResource(cache2.textureId);
                    }
                }
                Logger2.log(4, "GPUFaceAdjustWrapper", "updateDeformationFilter 更新目标人脸相关裁切数据和点位");
                FaceSegmentInfo renderInfo;
                GestureCache gestureCache = wrapper.textureCache;
                // Face info is rebuilt when the id is negative, when no entry is cached, or when
                // the cached entry is not usable. Otherwise the cached entry is reused as is.
                if (!(property2.faceParams.faceId >= 0
                        && gestureCache.entries.containsKey(Integer.valueOf(property2.faceParams.faceId))
                        && ((FaceSegmentInfo) gestureCache.entries.get(Integer.valueOf(property2.faceParams.faceId))).isUsable())) {
                    Logger2.log(4, "GPUFaceAdjustWrapper", "updateDeformationFilter 人脸调节信息不存在");
                    FaceSegmentInfo faceInfo = new FaceSegmentInfo();
                    faceInfo.faceId = property2.faceParams.faceId;
                    RectF sourceRect = property2.faceParams.orientation;
                    // 人脸框外扩 12% 后取整，并限制在图像范围内
                    RectF tempRect = new RectF();
                    tempRect.set(sourceRect);
                    // Grows the face box by 12% of its size on each side. Example: box
                    // (50,40)-(150,240) is 100x200, so the inset is (-12,-24) and the result is
                    // (38,16)-(162,264), before ceil and clamp.
                    tempRect.inset((-sourceRect.width()) * 0.12f, (-sourceRect.height()) * 0.12f);
                    // Each edge is either clamped to the image or rounded up, never both. A
                    // rounded right or bottom edge can therefore exceed the image by less than one
                    // pixel only if it was already inside. Rounding up moves left and top inward
                    // and right and bottom outward.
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
                    if (tempRect.right > wrapper.imageWidth) {
                        tempRect.right = wrapper.imageWidth;
                    } else {
                        tempRect.right = (float) Math.ceil(tempRect.right);
                    }
                    if (tempRect.bottom > wrapper.imageHeight) {
                        tempRect.bottom = wrapper.imageHeight;
                    } else {
                        tempRect.bottom = (float) Math.ceil(tempRect.bottom);
                    }
                    Rect tempRect2 = new Rect();
                    // Going through Rect truncates to whole pixels. The values are already
                    // integral, so the crop rect stays the same.
                    tempRect2.set((int) tempRect.left, (int) tempRect.top, (int) tempRect.right, (int) tempRect.bottom);
                    tempRect.set(tempRect2);
                    faceInfo.sourceRect.set(sourceRect);
                    faceInfo.cropRect.set(tempRect);

                    PointF3D[] faceMeshPoints = property2.faceParams.originalPoints;
                    // Existing point arrays are reused only when they already hold points.
                    // Otherwise they are allocated with the source length before copying. Each
                    // region below follows the same pattern, and a null slice leaves that region
                    // untouched.
                    if (!ParsedFaceInfo.hasPoints(faceInfo.originalPoints)) {
                        faceInfo.originalPoints = new PointF3D[faceMeshPoints.length];
                    }
                    ParsedFaceInfo.copyPoints(faceMeshPoints, faceInfo.originalPoints);
                    faceInfo.buildRelativePoints();
                    PointF3D[] faceImagePoints = faceInfo.relativePoints;
                    int[] contourIdx = FaceControlPoints.contourRange;
                    PointF3D[] temp3DPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, contourIdx[0], contourIdx[1]);
                    if (temp3DPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.contourPoints)) {
                            faceInfo.contourPoints = new PointF3D[temp3DPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(temp3DPoints, faceInfo.contourPoints);
                    }
                    int[] browIdx = FaceControlPoints.browRange;
                    PointF3D[] browPoints = FaceControlPoints.sliceControlPoints3D(faceImagePoints, browIdx[0], browIdx[1]);
                    if (browPoints != null) {
                        if (!ParsedFaceInfo.hasPoints(faceInfo.browPoints)) {
                            faceInfo.browPoints = new PointF3D[browPoints.length];
                        }
                        ParsedFaceInfo.copyPoints(browPoints, faceInfo.browPoints);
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
                    // Mesh segments are filled only after every region array is populated, because
                    // they are built from those points.
                    FaceMeshUtil.fillMeshSegments(faceInfo);

                    // Only non-negative ids are cached. A face with a negative id gets fresh info
                    // on every switch. The old entry is reset before it is replaced.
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
                    Logger2.log(4, "GPUFaceAdjustWrapper", "updateDeformationFilter 人脸调节信息已存在");
                    if (property2.faceParams.faceId >= 0
                            && gestureCache.entries.containsKey(Integer.valueOf(property2.faceParams.faceId))) {
                        renderInfo = (FaceSegmentInfo) gestureCache.entries.get(Integer.valueOf(property2.faceParams.faceId));
                    } else {
                        renderInfo = null;
                    }
                }
                wrapper.renderInfo = renderInfo;
            }
            // The face filter renders at the crop size, not the full image size.
            wrapper.outputWidth = (int) wrapper.renderInfo.cropRect.width();
            wrapper.outputHeight = (int) wrapper.renderInfo.cropRect.height();
            wrapper.faceFilter.onOutputSizeChanged(wrapper.outputWidth, wrapper.outputHeight);
            SingleFaceDeformFilter faceFilter = wrapper.faceFilter;
            FaceSegmentInfo info = wrapper.renderInfo;
            RegionInfoCache textureMapper = faceFilter.textureMapper;
            // 检查缓存，必要时生成预计算纹理
            int currentFaceId = info.faceId;
            // The precompute texture is looked up or built only when the target face differs from
            // the last one. detectId is updated at the end, so a failed build is not retried until
            // the face changes again.
            if (faceFilter.detectId != currentFaceId) {
                if (textureMapper.isReady(currentFaceId)) {
                    Logger2.log(4, "GPUImageSingleFaceFilter", "当前调节目标的预处理纹理已存在 ");
                    faceFilter.preprocessTexture = textureMapper.getLevel(currentFaceId);
                } else {
                    Logger2.log(4, "GPUImageSingleFaceFilter", "当前调节目标的预处理纹理不存在 detectId " + " 执行预处理纹理处理");
                    PerformanceTracker tracker = EditSessionHolder.current;
                    if (tracker != null) {
                        tracker.start();
                    }
                    Logger2.log(4, "GPUImageSingleFaceFilter", " updatePrecomputeData start");
                    float[] preTextureBuffer = null;
                    if (info.isUsable()) {
                        RectF cropRect = info.cropRect;
                        Segment[] baseSegments = null;
                        // Shallow copy of the segment array, so the native call gets its own array
                        // of the same Segment objects.
                        if (info.segments != null && info.segments.length != 0) {
                            baseSegments = new Segment[info.segments.length];
                            System.arraycopy(info.segments, 0, baseSegments, 0, info.segments.length);
                        }
                        int rowStride = faceFilter.rowStride;
                        int totalPoints = faceFilter.totalPoints;
                        int gridW = PrecomputeConfig.getGridWidth();
                        int gridH = PrecomputeConfig.getGridHeight();
                        try {
                            float[] flattenedSegments = SegmentUtils.flattenSegments(baseSegments);
                            if (flattenedSegments != null) {
                                // The crop width and height are passed twice, with a zero offset,
                                // and the grid size comes from PrecomputeConfig. A null flattened
                                // array skips the native call.
                                preTextureBuffer = JniHandler.createFacePrecomputeData(rowStride, totalPoints, gridW, gridH,
                                        cropRect.width(), cropRect.height(), cropRect.width(), cropRect.height(), 0.0f, flattenedSegments);
                            }
                        } catch (OutOfMemoryError e) {
                            Log.e("PrecomputeDataCreator", "createFacePrecomputeData oom", e);
                        }
                        int w = faceFilter.rowStride;
                        int h = faceFilter.totalPoints;
                        FloatBuffer buffer = FloatBuffer.wrap(preTextureBuffer); // wrap：直接持有引用，不复制
                        int newTexture = GlUtils2.createFloatTexture(buffer, w, h);
                        textureMapper.setLevel(info.faceId, newTexture);
                    }
                    Logger2.log(4, "GPUImageSingleFaceFilter", " updatePrecomputeData finish");
                    PerformanceTracker tracker2 = EditSessionHolder.current;
                    if (tracker2 != null) {
                        tracker2.stop();
                    }
                }
                faceFilter.preprocessTexture = textureMapper.getLevel(info.faceId);
                faceFilter.detectId = currentFaceId;
            }
            // Reset every frame.
            faceFilter.usingPreprocessTextureDirectly = false;
            if (property2.faceParams.getLeftEyePoints() && property2.faceAdjustType != 1 && property2.faceAdjustSubType != 1) {
                StrengthValue[] faceAdjustDataArray = property2.strengths;

                int preTextureId = faceFilter.preprocessTexture;
                SlotAllocator faceDataHolder = faceFilter.faceDataHolder;
                // -1 means this face has no precompute texture, so no strengths or segments are
                // uploaded.
                if (preTextureId != -1) {
                    int targetFaceId = info.faceId;
                    faceDataHolder.ensureSlots(targetFaceId);
                    HashMap targetWarpData = faceDataHolder.entries;
                    // Strengths are copied only when exactly 45 are given. Any other length keeps
                    // whatever the slot already held for this face.
                    if (faceAdjustDataArray != null && faceAdjustDataArray.length == 45) {
                        System.arraycopy(faceAdjustDataArray, 0, targetWarpData.get(targetFaceId), 0, faceAdjustDataArray.length);
                    }
                    // 所有强度都接近 0 时显示原图
                    boolean showOriginFlag = true;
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
                        Logger2.log(4, "GPUImageSingleFaceFilter", "updateDeformationFilter 更新预处理数据(全量更新)：目标控制线");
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
                            // The nose shift and head rotation apply only when both arrays hold
                            // 108 entries. Pairs 0–97 get the nose offset and rotate on all three
                            // axes. Pairs 98–101 rotate without yaw. Pairs 102–107 keep the copied
                            // values.
                            if (clonedPairs2.length == 108 && segmentArray.length == 108) {
                                float noseStrength = faceAdjustDataArray[44].value;
                                Segment[] baseSegments = info.segments;
                                Segment[] deltaSegments = info.baseSegments;
                                Segment[] mergedSegments = info.mergedSegments;
                                // Merged offsets are computed once per face info and then reused
                                // on later frames.
                                if (mergedSegments == null || mergedSegments.length == 0) {
                                    info.mergedSegments = FaceMeshUtil.computeSegmentOffsets(baseSegments, deltaSegments);
                                }
                                Segment[] mergedSegments2 = info.mergedSegments;
                                // Strength 44 is scaled by 0.2. For example, strength 1.0 moves
                                // each endpoint by one fifth of its merged offset.
                                float noseFactor = noseStrength * 0.2f;
                                // Two scratch points are reused across all 98 iterations. Their
                                // results are copied into the cloned pairs and segments on each
                                // pass.
                                PointF3D s = new PointF3D();
                                PointF3D e = new PointF3D();
                                for (int i = 0; i < 98; i++) {
                                    s.g(sourcePairs[i].start);
                                    e.g(sourcePairs[i].end);
                                    float noseOffsetX = mergedSegments2[i].getPoint1().x * noseFactor;
                                    float noseOffsetY = mergedSegments2[i].getPoint1().y * noseFactor;
                                    s.d.offset(noseOffsetX, noseOffsetY);
                                    s.a += noseOffsetX;
                                    s.b += noseOffsetY;
                                    s.c += 0.0f;
                                    float offsetX = mergedSegments2[i].getPoint2().x * noseFactor;
                                    float offsetY = mergedSegments2[i].getPoint2().y * noseFactor;
                                    e.d.offset(offsetX, offsetY);
                                    e.a += offsetX;
                                    e.b += offsetY;
                                    e.c += 0.0f;
                                    clonedPairs2[i].start.g(s);
                                    clonedPairs2[i].end.g(e);
                                    segmentArray[i].setPoint1(s.d);
                                    segmentArray[i].setPoint2(e.d);
                                }
                                double yaw = faceAdjustDataArray[41].value;
                                double pitch = faceAdjustDataArray[42].value;
                                float roll = faceAdjustDataArray[43].value;
                                // The rotation centre is the midpoint of nose points 6 and 22, so
                                // nosePoints must hold at least 23 entries.
                                PointF3D nosePoint1 = info.nosePoints[6];
                                PointF3D nosePoint2 = info.nosePoints[22];
                                float centerX = (nosePoint1.a + nosePoint2.a) / 2.0f;
                                float centerY = (nosePoint1.b + nosePoint2.b) / 2.0f;
                                PointF3D center = new PointF3D(centerX, centerY, (nosePoint1.c + nosePoint2.c) / 2.0f);
                                // 强度值换算为旋转弧度
                                double angleX = yaw * 0.02f * 3.141592653589793;
                                double angleY = pitch * -0.02f * 3.141592653589793;
                                double angleZ = (double) roll * 0.02f * 3.141592653589793;
                                PointF3D source = new PointF3D();
                                PointF3D target = new PointF3D();

                                // Rotation reads the nose-shifted cloned pairs written above, so
                                // the nose shift must run first.
                                for (int j = 0; j < 102; j++) {
                                    if (j >= 98) {
                                        source.g(LineIntersection.rotatePoint(clonedPairs2[j].start, center, 0.0, angleY, angleZ));
                                        target.g(LineIntersection.rotatePoint(clonedPairs2[j].end, center, 0.0, angleY, angleZ));
                                    } else {
                                        source.g(LineIntersection.rotatePoint(clonedPairs2[j].start, center, angleX, angleY, angleZ));
                                        target.g(LineIntersection.rotatePoint(clonedPairs2[j].end, center, angleX, angleY, angleZ));
                                    }
                                    segmentArray[j].setPoint1(source.d);
                                    segmentArray[j].setPoint2(target.d);
                                }
                            }
                        }
                        // Deformation runs after the nose shift and rotation, so it sees the moved
                        // segments.
                        SegmentWarper.deformRegions(segmentArray, adjustData);
                        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, preTextureId);
                        // Overwrites one row of 108 RGBA float texels at y = (gridHeight + 1) ×
                        // 108. For example, a grid height of 10 writes row 1188. The rest of the
                        // precompute texture is left as built.
                        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, (PrecomputeConfig.getGridHeight() + 1) * 108, 108, 1, GLES20.GL_RGBA, GLES20.GL_FLOAT, FloatBuffer.wrap(SegmentUtils.flattenSegmentsCopy(segmentArray)));
                    }
                }
            }
            // Recomputed every frame from the current texture id. Uniforms are bound only when a
            // texture exists and the shader filter is valid.
            faceFilter.hasPreprocessTexture = faceFilter.preprocessTexture != -1;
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
                faceFilter.shaderFilter.meshTextureId = faceFilter.meshTexture;
                faceFilter.shaderFilter.texturesChanged = true;
                // The contour count of 108 matches the 108-segment row uploaded above.
                faceFilter.shaderFilter.setIntValue(108, faceFilter.shaderFilter.contourCountUniform);
                FaceWarpFilter warpFilter2 = faceFilter.shaderFilter;
                float[] positionSize = new float[2];
                positionSize[0] = faceFilter.vertexCount;
                positionSize[1] = faceFilter.gridHeight;
                warpFilter2.setVec2Uniform(warpFilter2.inputPositionSizeUniform, positionSize);
                // 纹理单元 4：预计算纹理
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                faceFilter.shaderFilter.precomputeTextureId = faceFilter.preprocessTexture;
                faceFilter.shaderFilter.texturesChanged = true;
                FaceWarpFilter warpFilter3 = faceFilter.shaderFilter;
                float[] faceSize = new float[2];
                faceSize[0] = faceFilter.frameWidth;
                faceSize[1] = faceFilter.frameHeight;
                warpFilter3.setVec2Uniform(warpFilter3.faceSizeUniform, faceSize);
                FaceWarpFilter warpFilter4 = faceFilter.shaderFilter;
                float[] preComputeSize = new float[2];
                preComputeSize[0] = faceFilter.rowStride;
                preComputeSize[1] = faceFilter.totalPoints;
                // The precompute size is rowStride × totalPoints, the same dimensions used to
                // create the float texture.
                warpFilter4.setVec2Uniform(warpFilter4.inputPreComputeSizeUniform, preComputeSize);
                FaceWarpFilter warpFilter5 = faceFilter.shaderFilter;
                int gridWidth = PrecomputeConfig.getGridWidth();
                int gridHeight = PrecomputeConfig.getGridHeight();
                warpFilter5.setIntUniform(warpFilter5.xUnitsUniform, gridWidth);
                warpFilter5.setIntUniform(warpFilter5.yUnitsUniform, gridHeight);
            }
            // The face filter cache is cleared after all uniforms are set, on every frame that has
            // a target face.
            wrapper.faceFilter.clearCache();
        }
        PortraitInitReference applier4 = converter2;
        FaceAdjustFilter filter = applier4.adjustFilter;
        ArrayList pendingFilters = filter.pending;
        ArrayList auxiliaryFilters = filter.pendingAux;
        // The filter chain is rebuilt from scratch each frame with only the original filter, so
        // filters queued on earlier frames are dropped.
        if (auxiliaryFilters != null) {
            auxiliaryFilters.clear();
        }
        if (pendingFilters != null) {
            pendingFilters.clear();
        }
        pendingFilters.add(filter.originalFilter);
        filter.applyPending();
        applier4.adjustFilter.onOutputSizeChanged(applier4.width, applier4.height);
        // Each call that gets past the early return appends converter2 again, so the same
        // converter can appear in this list more than once.
        converters.add(converter2);
    }
}
