/*
 * Face detection through a native handle. init checks the cached key, the certificate data and the
 * model file, then initialize returns a status and a handle kept in nativeHandle. detectFace and
 * detectFaceRect check the handle and bitmap, call native detection, and have the FaceResult
 * unpack its flat arrays into faceInfoList. updateDetectParams clamps three thresholds before
 * passing all settings down. Detection, init, release and parameter updates are synchronized.
 * release zeroes the handle, so afterwards detection returns null and parameter updates do nothing
 * until init runs again.
 */
package com.android.algo.facedt;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.algo.AlgoConfig;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import assets.AssetUtils;

/**
 * 人脸检测算法模块
 */
public class FaceDetect extends BaseAlgo<AlgoConfig> {
    /**
     * Zero means no native detector. The field is set only from element 1 of a successful
     * initialize result and is reset by release.
     */
    public long nativeHandle;
    public final CerChecker cerChecker = new CerChecker();
    private static native long[] initialize(
            Context context,
            String modelPath,
            boolean useEyes,
            boolean useGpu,
            boolean useNpu,
            int threadNum,
            String key,
            String[] sha1s,
            String packageName,
            String sign);

    private static native void setDetectParams(
            long nativeHandle, float minFaceScore,
            float minRectIou, float detectSmoothFactor, int detectMinSize,
            int detectMaxSize, int trackMinSize, int trackMaxSize);

    private static native FaceResult detect(
            long nativeHandle,
            Bitmap bitmap,
            int trackSkip,
            boolean useBestResult);

    private static native FaceResult detectRect(
            long nativeHandle, Bitmap bitmap, int trackSkip);

    private static native FaceResult detectPixel(long nativeHandle,
                                                long dataHandle,
                                                int w,
                                                int h,
                                                int rotation,
                                                int pixelFmt,
                                                boolean storeForEye);

    private static native FaceTrackInfo getTrackInfo(long nativeHandle);

    private static native void setTrackInfo(long nativeHandle, FaceTrackInfo trackInfo);

    private static native void clearTrackInfo(long nativeHandle);

    private static native void release(long nativeHandle);

    @Override
    public final List<String> getLibraries() {
        ArrayList<String> res = new ArrayList<>();
        res.add("face_detect");

        return res;
    }

    public final synchronized FaceResult detectFaceRect(Bitmap bitmap) {
        if (nativeHandle == 0L) {
            return null;
        }

        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0
                || bitmap.getHeight() <= 0) {
            return null;
        }

        // Uses the rectangle-only native path with trackSkip 8, then unpacks in full mode: 181
        // landmarks, 19 calva points and the depth arrays for each face.
        FaceResult result = detectRect(nativeHandle, bitmap, 8);
        if (result == null) {
            return null;
        }

        result.parseFaceInfo(false);
        return result;
    }

    public final synchronized FaceResult detectFace(Bitmap bitmap) {
        if (nativeHandle == 0L) {
            return null;
        }

        if (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0
                || bitmap.getHeight() <= 0) {
            return null;
        }

        // Same checks as detectFaceRect, but calls the full detect path with useBestResult false.
        FaceResult result = detect(nativeHandle, bitmap, 8, false);
        if (result == null) {
            return null;
        }

        result.parseFaceInfo(false);
        return result;
    }

    /**
     * 释放算法
     *
     * @return 状态码
     */
    @Override
    public final synchronized boolean release() {
        if (nativeHandle != 0) {
            release(nativeHandle);
            nativeHandle = 0;
        }

        return true;
    }

    /**
     * 算法初始化
     *
     * @param context 上下文
     * @param config  算法初始化所需参数，具体参考AlgoConfig定义
     * @return 状态码
     */
    @Override
    public final synchronized boolean init(
            Context context, AlgoConfig config) {
        super.init(context, config);

        final String key = AssetUtils.getCachedAssetPath(context, config.publicKeyName, config.publicKeyMd5);
        // A lookup that yields an empty key path fails fast, and so does a failed library load; no
        // certificate lookup runs in either case.
        if (TextUtils.isEmpty(key) || !mLibLoaded) {
            return false;
        }

        CerInfo cerInfo = cerChecker.readCerInfo(context, config.cerName);
        if (cerInfo == null) {
            return false;
        }

        String[] arr = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(arr);

        File modelFile = new File(config.modelPath);
        if (!modelFile.exists()) {
            return false;
        }

        // The clamped value is written back into the caller's config, so a thread count of 0 or -3
        // becomes 1 there too.
        config.threadCount = Math.max(1, config.threadCount);
        // The model path is passed as given rather than reduced to a directory, and eye support is
        // always passed as false.
        long[] ret = initialize(context, config.modelPath, false, config.useGpu,
                config.useNpu, config.threadCount,
                key,
                arr,
                cerInfo.packageName, cerInfo.sign);
        // A null or short array, or a nonzero status in element 0, returns false and leaves any
        // existing handle in place.
        if (ret == null || ret.length < 2) {
            return false;
        }

        if (ret[0] != 0) {
            return false;
        }

        // The old detector is freed only after the new one has started, so a failed init keeps the
        // previous one usable.
        if (nativeHandle != 0) {
            release(nativeHandle);
        }
        nativeHandle = ret[1];
        return true;
    }

    /**
     * 设置检测算法的相关参数
     *
     * @param minFaceScore       最小人脸得分
     * @param minRectIou         最小人脸框iou
     * @param detectSmoothFactor 检测透明值
     * @param detectMinSize      检测到的最小人脸尺寸
     * @param detectMaxSize      检测到的最大人脸尺寸
     * @param trackMinSize       追踪最小人脸尺寸
     * @param trackMaxSize       追踪最大人脸尺寸
     */
    public final synchronized void updateDetectParams(
            float minFaceScore,
            float minRectIou,
            float detectSmoothFactor,
            int detectMinSize,
            int detectMaxSize,
            int trackMinSize,
            int trackMaxSize) {
        // Before init there is nothing to configure, so the call is silently dropped.
        if (nativeHandle == 0) {
            return;
        }

        // Only the three ratios are clamped to [0, 1], so 1.5 becomes 1 and -0.2 becomes 0. The
        // size limits pass through unchanged.
        minFaceScore = Math.max(0, Math.min(1, minFaceScore));
        minRectIou = Math.max(0, Math.min(1, minRectIou));
        detectSmoothFactor = Math.max(0, Math.min(1, detectSmoothFactor));
        setDetectParams(
                nativeHandle,
                minFaceScore,
                minRectIou,
                detectSmoothFactor,
                detectMinSize,
                detectMaxSize,
                trackMinSize,
                trackMaxSize);
    }
}
