/*
 * Builds face data for beauty retouching from a detected face and hands it to the callback. The
 * face's cropping rectangle is cut from the pretreatment render target into a bitmap. Matting,
 * flattened face points and skin statistics are then computed on that bitmap. Every path ends with
 * exactly one callback call: the face info when it exists and passes isValid2, otherwise null. An
 * invalid texture, incomplete detection data, an invalid crop or an exception all lead to null.
 */
package app.edit.viewmodel;

import android.graphics.Bitmap;
import android.graphics.Rect;

import app.edit2.BeautyPretreatment;
import app.gl.GlUtils;
import app.gl2.GlTextureInfo;
import app.image.ImageUtils;
import app.model.ProcessFaceInfo;
import callback.ResultCallback;
import gpu.RenderTarget2;
import beauty.filter.FaceInfo2;
import gpu.BitmapCropper;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import logging.Logger2;

public final class ProcessPretreatmentTask implements Function0 {
    public final RetouchViewModel2 model;
    public final ProcessFaceInfo detectResult;
    public final ResultCallback callback;

    public ProcessPretreatmentTask(RetouchViewModel2 model, ProcessFaceInfo detectResult, ResultCallback callback) {
        this.model = model;
        this.detectResult = detectResult;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {

        FaceInfo2 info = null;
        RetouchViewModel2 vm = this.model;
        BeautyPretreatment pre = vm.getAdjustmentRepository();
        RenderTarget2 texInfo = pre.tensorBuffer;
        ProcessFaceInfo faceData = this.detectResult;
        // Either failure only logs, and info stays null, so the callback still runs below with
        // null.
        if (!GlUtils.isTextureValid(texInfo) || !faceData.hasAllFeatures()) {
            Logger2.log("BeautyPretreatmentHelper", "processPretreatmentResult: invalid input texture or detect data ");
        } else {
            Bitmap bmp = null;
            try {
                // The float edges are cut toward zero by the int casts: left 10.7 and right 110.9
                // become 10 and 110, giving a width of 100.
                Rect rect = new Rect((int) faceData.croppingRect.left, (int) faceData.croppingRect.top, (int) faceData.croppingRect.right, (int) faceData.croppingRect.bottom);
                bmp = BitmapCropper.crop(texInfo, rect.width(), rect.height(), rect.left, rect.top);
                // An invalid crop skips all processing and leaves info null without logging.
                if (ImageUtils.isValid(bmp)) {
                    FaceInfo2 faceInfo = new FaceInfo2(faceData.faceId, rect);
                    faceInfo.landmarkInfo = new GlTextureInfo();
                    pre.processMattingResult(faceInfo, bmp);
                    BeautyPretreatment.flattenFacePoints(faceInfo, faceData);
                    pre.computeSkinStatistics(faceInfo, faceData, bmp, rect);
                    // Assigned only after every processing step has returned, so an exception
                    // partway through leaves info null.
                    info = faceInfo;
                }
            } catch (Exception e4) {
                Logger2.logError("BeautyPretreatmentHelper", "processPretreatmentResult: failed to process pretreatment result", e4);
            } finally {
                // Runs on success, on failure and on exception, so the cropped bitmap never
                // outlives this call; bmp is still null if the crop itself threw.
                ImageUtils.recycleBitmap(bmp);
            }
        }
        ResultCallback callback = this.callback;
        if (info != null && info.isValid2()) {
            callback.accept(info);
        } else {
            callback.accept(null);
        }
        return Unit.INSTANCE;

    }
}
