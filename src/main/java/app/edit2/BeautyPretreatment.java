/*
 * Prepares face data for beauty touch-ups: it flattens landmark points into a float array, builds
 * a person mask with portrait matting, and measures brightness per face region to turn into
 * recommended touch-up strengths. processMattingResult stores the mask in FaceInfo2.bitmap, and
 * computeSkinStatistics later reads that same bitmap to decide which pixels count, so matting must
 * run first. The GL helpers and buffers are public fields set by the caller and freed by
 * release(), so computeSkinStatistics must not be called after release().
 */
package app.edit2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import base.GlFilter;
import app.beauty.BeautyMaskDeformation;
import app.beauty.BlendRenderer;
import beauty.filter.FaceInfo2;
import beauty.filter.TouchUpBrightness;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import gpu.RenderTarget2;
import app.image.ImageUtils;
import app.imagefilter.BitmapFilterFactory;
import logging.Logger2;
import app.matting2.MattingHelper;
import app.model.ProcessFaceInfo;

/**
 * @description 美颜效果预处理，获取面部信息
 */
public final class BeautyPretreatment {
    public Context context;
    /**
     * Only release() touches this buffer here; it is checked with GlUtils before being freed and
     * then nulled, as is faceBuffer.
     */
    public RenderTarget2 tensorBuffer;
    /**
     * processMattingResult calls release() on this model right after its single runMatting call.
     */
    public MattingHelper mattingModel;
    /**
     * Renders one region mask per index; computeSkinStatistics reads indexes 0 to 6 as forehead,
     * eyebrow, eyes, cheeks, nose, mouth and chin, and release() nulls the field.
     */
    public BeautyMaskDeformation maskSource;
    /**
     * Blends the input texture with each region mask; release() frees only its shaderProgram
     * before dropping the reference.
     */
    public BlendRenderer maskSourceHolder;
    public GlFilter faceBuffer;

    /**
     * @description 将 PointF[] 转换为 float[]
     */
    public static void flattenFacePoints(FaceInfo2 input, ProcessFaceInfo face) {
        // Reads face.facePoints (181 landmarks) as the point list. An empty array throws before anything is
        // written to input.
        PointF[] points = face.getFacePoints();
        if (points.length == 0) {
            throw new RuntimeException("processFacePointList failed: no face points detected");
        }
        // Caps the output at 181 points: 200 input points keep the first 181 and give 362 floats,
        // while 100 points give 200 floats.
        int count = Math.min(points.length, 181);
        float[] flat = new float[count * 2];
        // Writes x and then y for each point, so point i sits at indexes 2i and 2i+1.
        for (int i = 0; i < count; i++) {
            PointF point = points[i];
            flat[i * 2] = point.x;
            flat[i * 2 + 1] = point.y;
        }

        // Replaces input.matrix with a new array and changes nothing else on input.
        input.matrix = flat;
    }

    /**
     * Runs portrait matting once into an ALPHA_8 mask and stores it on output; this must come
     * before computeSkinStatistics, which reads output.bitmap as the person mask.
     */
    public void processMattingResult(FaceInfo2 output, Bitmap inputBitmap) {
        Logger2.log(3, "BeautyPretreatmentHelper", "processMattingResult: runPortraitMatting start");
        Bitmap mask = mattingModel.runMatting(inputBitmap, Bitmap.Config.ALPHA_8);
        if (!ImageUtils.isValid(mask)) {
            // A failed matting result is replaced by a 10x10 mask instead of aborting; in
            // computeSkinStatistics, a mask narrower than faceRect makes getPixels throw on the
            // first row, so no pixel gets counted.
            mask = Bitmap.createBitmap(10, 10, Bitmap.Config.ALPHA_8);
        }

        // The model is released right after its one use, before the mask is validated and stored.
        mattingModel.release();

        Logger2.log(3, "BeautyPretreatmentHelper", "processMattingResult: runPortraitMatting end");
        if (!ImageUtils.isValid(mask)) {
            throw new RuntimeException("processMattingResult failed: maskBitmap is invalid");
        }

        output.bitmap = mask;
        // output.bitmap and landmarkInfo both receive this same mask object.
        output.landmarkInfo.loadBitmap(mask, false);
    }

    /**
     * Needs faceInfo.bitmap already set by processMattingResult and non-null maskSource and
     * maskSourceHolder; the result is written to faceInfo.touchUpBrightness.
     */
    public void computeSkinStatistics(FaceInfo2 faceInfo, ProcessFaceInfo face, Bitmap processedBitmap, Rect faceRect) {
        // Only the size of faceRect sets the sampled area: every bitmap is read from its top-left
        // corner over columns 0 to w-1 and rows 0 to h-1, while the rect itself only goes to
        // updateMesh.
        int targetW = faceRect.width();
        int targetH = faceRect.height();
        // 1. 渲染各部位遮罩
        GlTextureInfo inputInfo = BitmapFilterFactory.create(processedBitmap, false);
        int inputTexId = inputInfo.texId;
        // The mesh must be updated before any mask is rendered; it uses the contour points, the
        // first orientation value and faceRect.
        maskSource.updateMesh(face.getContourPoints(), face.getOrientation()[0], faceRect);
        RenderTarget2 foreheadMask = maskSource.renderMask(0, targetW, targetH);
        // Each region renders its mask, blends it with the input texture, reads the result back to
        // a Bitmap, and then releases both render targets at once, so only one pair of GPU targets
        // is alive at a time while the Bitmaps stay until the method ends.
        RenderTarget2 foreheadBlend = maskSourceHolder.render(inputTexId, foreheadMask.textureIds[0], targetW, targetH);
        Bitmap foreheadBitmap = foreheadBlend.toBitmap();
        foreheadMask.release();
        foreheadBlend.release();
        RenderTarget2 eyebrowMask = maskSource.renderMask(1, targetW, targetH);
        RenderTarget2 eyebrowBlend = maskSourceHolder.render(inputTexId, eyebrowMask.textureIds[0], targetW, targetH);
        Bitmap eyebrowBitmap = eyebrowBlend.toBitmap();
        eyebrowMask.release();
        eyebrowBlend.release();
        RenderTarget2 eyesMask = maskSource.renderMask(2, targetW, targetH);
        RenderTarget2 eyesBlend = maskSourceHolder.render(inputTexId, eyesMask.textureIds[0], targetW, targetH);
        Bitmap eyesBitmap = eyesBlend.toBitmap();
        eyesMask.release();
        eyesBlend.release();
        RenderTarget2 cheeksMask = maskSource.renderMask(3, targetW, targetH);
        RenderTarget2 cheeksBlend = maskSourceHolder.render(inputTexId, cheeksMask.textureIds[0], targetW, targetH);
        Bitmap cheeksBitmap = cheeksBlend.toBitmap();
        cheeksMask.release();
        cheeksBlend.release();
        RenderTarget2 noseMask = maskSource.renderMask(4, targetW, targetH);
        RenderTarget2 noseBlend = maskSourceHolder.render(inputTexId, noseMask.textureIds[0], targetW, targetH);
        Bitmap noseBitmap = noseBlend.toBitmap();
        noseMask.release();
        noseBlend.release();
        RenderTarget2 mouthMask = maskSource.renderMask(5, targetW, targetH);
        RenderTarget2 mouthBlend = maskSourceHolder.render(inputTexId, mouthMask.textureIds[0], targetW, targetH);
        Bitmap mouthBitmap = mouthBlend.toBitmap();
        mouthMask.release();
        mouthBlend.release();
        RenderTarget2 chinMask = maskSource.renderMask(6, targetW, targetH);
        RenderTarget2 chinBlend = maskSourceHolder.render(inputTexId, chinMask.textureIds[0], targetW, targetH);
        Bitmap chinBitmap = chinBlend.toBitmap();
        chinMask.release();
        chinBlend.release();
        // 2. 第一次遍历：计算各部位平均亮度（用于自适应）
        int[] originalPixels = new int[targetW];
        int[] humanSegPixels = new int[targetW];
        int[] foreheadAlphaPixels = new int[targetW];
        int[] eyebrowAlphaPixels = new int[targetW];
        int[] eyesAlphaPixels = new int[targetW];
        int[] cheeksAlphaPixels = new int[targetW];
        int[] noseAlphaPixels = new int[targetW];
        int[] mouthAlphaPixels = new int[targetW];
        int[] chinAlphaPixels = new int[targetW];

        double totalForeheadBrightness = 0.0;
        int foreheadPixelCount = 0;
        double totalEyebrowBrightness = 0.0;
        int eyebrowPixelCount = 0;
        double totalEyesBrightness = 0.0;
        int eyesPixelCount = 0;
        double totalCheekBrightness = 0.0;
        int cheeksPixelCount = 0;
        double totalNoseBrightness = 0.0;
        int nosePixelCount = 0;
        double totalMouthBrightness = 0.0;
        int mouthPixelCount = 0;
        double totalChinBrightness = 0.0;
        int chinPixelCount = 0;

        // The first pass sums luma and counts pixels per region over person pixels; a pixel inside
        // several region masks counts toward each of them.
        for (int y = 0; y < targetH; y++) {
            try {
                // 获取各像素信息
                processedBitmap.getPixels(originalPixels, 0, targetW, 0, y, targetW, 1);
                faceInfo.bitmap.getPixels(humanSegPixels, 0, targetW, 0, y, targetW, 1);
                foreheadBitmap.getPixels(foreheadAlphaPixels, 0, targetW, 0, y, targetW, 1);
                eyebrowBitmap.getPixels(eyebrowAlphaPixels, 0, targetW, 0, y, targetW, 1);
                eyesBitmap.getPixels(eyesAlphaPixels, 0, targetW, 0, y, targetW, 1);
                cheeksBitmap.getPixels(cheeksAlphaPixels, 0, targetW, 0, y, targetW, 1);
                noseBitmap.getPixels(noseAlphaPixels, 0, targetW, 0, y, targetW, 1);
                mouthBitmap.getPixels(mouthAlphaPixels, 0, targetW, 0, y, targetW, 1);
                chinBitmap.getPixels(chinAlphaPixels, 0, targetW, 0, y, targetW, 1);

                for (int x = 0; x < targetW; x++) {
                    int humanSegAlpha = Color.alpha(humanSegPixels[x]);
                    // Alpha 128 is the cut-off for the person mask and for every region mask: 127
                    // is outside and 128 is inside.
                    if (humanSegAlpha < 128) continue;
                    // 提取各部位的alpha
                    int fhA = Color.alpha(foreheadAlphaPixels[x]);
                    boolean fh = fhA >= 128;
                    int ebA = Color.alpha(eyebrowAlphaPixels[x]);
                    boolean eb = ebA >= 128;
                    int eyesA = Color.alpha(eyesAlphaPixels[x]);
                    boolean es = eyesA >= 128;
                    int chA = Color.alpha(cheeksAlphaPixels[x]);
                    boolean ch = chA >= 128;
                    int noA = Color.alpha(noseAlphaPixels[x]);
                    boolean no = noA >= 128;
                    int mA = Color.alpha(mouthAlphaPixels[x]);
                    boolean mo = mA >= 128;
                    int cA = Color.alpha(chinAlphaPixels[x]);
                    boolean ch2 = cA >= 128;

                    // 仅在至少一个部位区域内才统计
                    if (!fh && !eb && !es && !ch && !no && !mo && !ch2) continue;
                    // 计算亮度
                    int color = originalPixels[x];
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    // Uses Rec. 601 luma weights: pure white gives 255, and pure red gives
                    // 0.299*255 = 76.245.
                    double brightness = 0.299 * r + 0.587 * g + 0.114 * b;
                    // 累加到对应部位
                    if (fh) {
                        totalForeheadBrightness += brightness;
                        foreheadPixelCount++;
                    }
                    if (eb) {
                        totalEyebrowBrightness += brightness;
                        eyebrowPixelCount++;
                    }
                    if (es) {
                        totalEyesBrightness += brightness;
                        eyesPixelCount++;
                    }
                    if (ch) {
                        totalCheekBrightness += brightness;
                        cheeksPixelCount++;
                    }
                    if (no) {
                        totalNoseBrightness += brightness;
                        nosePixelCount++;
                    }
                    if (mo) {
                        totalMouthBrightness += brightness;
                        mouthPixelCount++;
                    }
                    if (ch2) {
                        totalChinBrightness += brightness;
                        chinPixelCount++;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // 计算各部位平均亮度
        double avgForeheadBrightness = (foreheadPixelCount == 0) ? 0 : totalForeheadBrightness / foreheadPixelCount;
        double avgEyebrowBrightness = (eyebrowPixelCount == 0) ? 0 : totalEyebrowBrightness / eyebrowPixelCount;
        double avgEyesBrightness = (eyesPixelCount == 0) ? 0 : totalEyesBrightness / eyesPixelCount;
        double avgCheekBrightness = (cheeksPixelCount == 0) ? 0 : totalCheekBrightness / cheeksPixelCount;
        double avgNoseBrightness = (nosePixelCount == 0) ? 0 : totalNoseBrightness / nosePixelCount;
        double avgMouthBrightness = (mouthPixelCount == 0) ? 0 : totalMouthBrightness / mouthPixelCount;
        double avgChinBrightness = (chinPixelCount == 0) ? 0 : totalChinBrightness / chinPixelCount;

        // 3. 第二次遍历：计算各部位方差和亮度（用于强度自适应）
        double foreheadVariance = 0.0;
        double eyesVariance = 0.0;
        double cheeksVariance = 0.0;
        double noseVariance = 0.0;
        double mouthVariance = 0.0;
        double chinVariance = 0.0;
        double eyesBrightnessSum = 0.0;
        int eyesBrightPixelCount = 0;
        double mouthBrightnessSum = 0.0;
        int mouthDarkPixelCount = 0;

        // The second pass reuses the pass-1 averages; the eyebrow region is not read again, so its
        // row buffer still holds old data and is not used here.
        for (int y = 0; y < targetH; y++) {
            try {
                // 重新获取像素
                processedBitmap.getPixels(originalPixels, 0, targetW, 0, y, targetW, 1);
                faceInfo.bitmap.getPixels(humanSegPixels, 0, targetW, 0, y, targetW, 1);
                foreheadBitmap.getPixels(foreheadAlphaPixels, 0, targetW, 0, y, targetW, 1);
                eyesBitmap.getPixels(eyesAlphaPixels, 0, targetW, 0, y, targetW, 1);
                cheeksBitmap.getPixels(cheeksAlphaPixels, 0, targetW, 0, y, targetW, 1);
                noseBitmap.getPixels(noseAlphaPixels, 0, targetW, 0, y, targetW, 1);
                mouthBitmap.getPixels(mouthAlphaPixels, 0, targetW, 0, y, targetW, 1);
                chinBitmap.getPixels(chinAlphaPixels, 0, targetW, 0, y, targetW, 1);

                for (int x = 0; x < targetW; x++) {
                    int humanSegAlpha = Color.alpha(humanSegPixels[x]);
                    if (humanSegAlpha < 128) continue;

                    int fhA = Color.alpha(foreheadAlphaPixels[x]);
                    boolean fh = fhA >= 128;
                    int eyesA = Color.alpha(eyesAlphaPixels[x]);
                    boolean es = eyesA >= 128;
                    int chA = Color.alpha(cheeksAlphaPixels[x]);
                    boolean ch = chA >= 128;
                    int noA = Color.alpha(noseAlphaPixels[x]);
                    boolean no = noA >= 128;
                    int mA = Color.alpha(mouthAlphaPixels[x]);
                    boolean mo = mA >= 128;
                    int cA = Color.alpha(chinAlphaPixels[x]);
                    boolean ch2 = cA >= 128;

                    if (!fh && !es && !ch && !no && !mo && !ch2) continue;

                    int color = originalPixels[x];
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);
                    double brightness = 0.299 * r + 0.587 * g + 0.114 * b;

                    // Forehead, cheeks, nose and chin add up their squared deviation from their
                    // pass-1 mean.
                    if (fh) {
                        double diff = brightness - avgForeheadBrightness;
                        foreheadVariance += diff * diff;
                    }
                    // Eyes and mouth instead track a one-sided mean: for eyes, the pixels brighter
                    // than the eye average, and for mouth, the pixels darker than the mouth
                    // average.
                    if (es) {
                        if (brightness > avgEyesBrightness) {
                            eyesBrightnessSum += brightness;
                            eyesBrightPixelCount++;
                        }
                    }
                    if (ch) {
                        double diff = brightness - avgCheekBrightness;
                        cheeksVariance += diff * diff;
                    }
                    if (no) {
                        double diff = brightness - avgNoseBrightness;
                        noseVariance += diff * diff;
                    }
                    if (mo) {
                        if (brightness < avgMouthBrightness) {
                            mouthBrightnessSum += brightness;
                            mouthDarkPixelCount++;
                        }
                    }
                    if (ch2) {
                        double diff = brightness - avgChinBrightness;
                        chinVariance += diff * diff;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        // 计算方差和特殊指标
        foreheadVariance = (foreheadPixelCount == 0) ? Double.MAX_VALUE : Math.sqrt(foreheadVariance / foreheadPixelCount);
        // Holds the mean brightness of eye pixels above the eye average; if there are none,
        // MAX_VALUE drives the eye strength to 0.
        eyesVariance = (eyesBrightPixelCount == 0) ? Double.MAX_VALUE : eyesBrightnessSum / eyesBrightPixelCount;
        cheeksVariance = (cheeksPixelCount == 0) ? Double.MAX_VALUE : Math.sqrt(cheeksVariance / cheeksPixelCount);
        noseVariance = (nosePixelCount == 0) ? Double.MAX_VALUE : Math.sqrt(noseVariance / nosePixelCount);
        // The mouth value is 0 when no pixel lies below its average, and (0-40)/100 then clamps to
        // strength 0.
        mouthVariance = (mouthDarkPixelCount == 0) ? 0 : mouthBrightnessSum / mouthDarkPixelCount;
        chinVariance = (chinPixelCount == 0) ? Double.MAX_VALUE : Math.sqrt(chinVariance / chinPixelCount);

        // 4. 生成智能参数（强度0-1）
        TouchUpBrightness smartParams = new TouchUpBrightness();
        // 初始化默认强度
        smartParams.recommendedForeheadStrength = 0.0f;
        smartParams.recommendedEyebrowStrength = 0.0f;
        smartParams.recommendedEyesStrength = 0.0f;
        smartParams.recommendedCheeksStrength = 0.0f;
        smartParams.recommendedNoseStrength = 0.0f;
        smartParams.recommendedMouthStrength = 0.0f;
        smartParams.recommendedChinStrength = 0.0f;

        // 各部位平均亮度（归一化到0-1）
        smartParams.averageForeheadBrightness = (float) avgForeheadBrightness / 255.0f;
        smartParams.averageCheekBrightness = (float) avgCheekBrightness / 255.0f;
        smartParams.averageNoseBrightness = (float) avgNoseBrightness / 255.0f;
        smartParams.averageChinBrightness = (float) avgChinBrightness / 255.0f;

        // 4.1 额头：标准差越低 → 强度越高
        double forehead = Math.max(0.0, 1.0 - (foreheadVariance - 5) / 45.0);
        smartParams.recommendedForeheadStrength = (float) Math.min(forehead, 1.0);
        // 4.2 眉毛：亮度越高 → 强度越高（50-150亮度 → 0-1强度）
        double eyebrow = Math.max(0.0, (avgEyebrowBrightness - 50) / 100.0);
        smartParams.recommendedEyebrowStrength = (float) Math.min(eyebrow, 1.0);
        // 4.3 眼睛：高于平均的像素亮度越低 → 强度越高（120-190亮度 → 1-0强度）
        double eyes = Math.max(0.0, 1.0 - (eyesVariance - 120) / 70.0);
        smartParams.recommendedEyesStrength = (float) Math.min(eyes, 1.0);
        // 4.4 脸颊：标准差越低 → 强度越高
        double cheeks = Math.max(0.0, 1.0 - (cheeksVariance - 5) / 45.0);
        smartParams.recommendedCheeksStrength = (float) Math.min(cheeks, 1.0);
        // 4.5 鼻子：标准差越低 → 强度越高
        double nose = Math.max(0.0, 1.0 - (noseVariance - 5) / 45.0);
        smartParams.recommendedNoseStrength = (float) Math.min(nose, 1.0);
        // 4.6 嘴：低于平均的像素亮度越高 → 强度越高（40-140亮度 → 0-1强度）
        double mouth = Math.max(0.0, (mouthVariance - 40) / 100.0);
        smartParams.recommendedMouthStrength = (float) Math.min(mouth, 1.0);
        // 4.7 下巴：标准差越低 → 强度越高
        double chin = Math.max(0.0, 1.0 - (chinVariance - 5) / 45.0);
        smartParams.recommendedChinStrength = (float) Math.min(chin, 1.0);

        // Overwrites any earlier touchUpBrightness on faceInfo.
        faceInfo.touchUpBrightness = smartParams;
        // Frees the input texture and the seven region Bitmaps; faceInfo.bitmap and
        // processedBitmap are left to the caller.
        inputInfo.release();
        ImageUtils.recycleBitmap(foreheadBitmap);
        ImageUtils.recycleBitmap(eyebrowBitmap);
        ImageUtils.recycleBitmap(eyesBitmap);
        ImageUtils.recycleBitmap(cheeksBitmap);
        ImageUtils.recycleBitmap(noseBitmap);
        ImageUtils.recycleBitmap(mouthBitmap);
        ImageUtils.recycleBitmap(chinBitmap);
    }

    /**
     * Each resource is checked before it is freed and its field is nulled, so a second call does
     * nothing for those fields; context and mattingModel are not touched here.
     */
    public void release() {
        if (GlUtils.isTargetValid(tensorBuffer)) {
            GlUtils.releaseTarget(tensorBuffer);
            tensorBuffer = null;
        }

        if (GlUtils.isValid(faceBuffer)) {
            GlUtils.release(faceBuffer);
            faceBuffer = null;
        }

        if (maskSource != null) {
            maskSource.release();
            maskSource = null;
        }

        if (maskSourceHolder != null) {
            // Only the blender's shader program is freed here before the reference is dropped.
            if (GlUtils.isValid(maskSourceHolder.shaderProgram)) {
                GlUtils.release(maskSourceHolder.shaderProgram);
                maskSourceHolder.shaderProgram = null;
            }

            maskSourceHolder = null;
        }
    }
}
