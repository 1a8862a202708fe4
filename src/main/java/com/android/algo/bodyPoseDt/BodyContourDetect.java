/*
 * Wraps a native body-contour model. init checks a cached public key, the certificate info and the
 * model file, then asks native code for a handle and an expected input size. contour and
 * contourWithTrack pass a bitmap and that handle to native code and turn the returned float array
 * into 73 scored contour points. Every method that uses or changes the handle is synchronized, so
 * init, detection and release never overlap on one instance. After release the handle is zero, and
 * detection returns null until init succeeds again.
 */
package com.android.algo.bodyPoseDt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import assets.AssetUtils;

@Keep
public class BodyContourDetect extends BaseAlgo<BodyContourParam> {

    private final static String TAG = "BodyContourDetect";
    public final static int YX_OK = 0;

    /**
     * Native model handle; zero means not initialized or already released, and each detection call
     * returns null while it is zero.
     */
    private volatile long mHandleNative;
    private final CerChecker mCerCheck = new CerChecker();

    /**
     * Input size reported by native initialize in output[2] and output[3]; stays 0 until init
     * succeeds.
     */
    private int mExpectWidth;
    private int mExpectHeight;

    public synchronized BodyContourResult contour(Bitmap bitmap, boolean forceUpdate){
        if (mHandleNative == 0 || !isValidBitmap(bitmap)) {
            return null;
        }
        float[] genContour = contour(mHandleNative, bitmap, forceUpdate);
        if (genContour == null) {
            return null;
        }
        return genContourResults(genContour);
    }

    /**
     * Works like contour, but also needs a nonzero track handle and a point (x, y), both passed to
     * native code; returns null if either handle is zero or the bitmap is unusable.
     */
    public synchronized BodyContourResult contourWithTrack(long trackHanlde, Bitmap bitmap, float x, float y){
        if (mHandleNative == 0 || trackHanlde == 0 || !isValidBitmap(bitmap)) {
            return null;
        }
        float[] genContour = contourWithTrack(trackHanlde, mHandleNative, bitmap, x, y);
        if (genContour == null) {
            return null;
        }
        return genContourResults(genContour);
    }

    public int getExpectWidth() {
        return mExpectWidth;
    }

    public int getExpectHeight() {
        return mExpectHeight;
    }

    // 146 floats of x/y pairs, followed by one score per point
    private BodyContourResult genContourResults(float[] genContour) {
        BodyContourResult result = new BodyContourResult();
        // i steps by 2 from 0 to 144, so 73 points are built; for example i = 4 builds the third
        // point from indices 4 and 5.
        for (int i = 0; i < 146; i += 2) {
            BodyPoseKeyPoint bodyPoseKeyPoint = new BodyPoseKeyPoint();
            bodyPoseKeyPoint.point = new PointF(genContour[i], genContour[i + 1]);
            result.contourPoints.add(bodyPoseKeyPoint);
        }

        // Scores follow the coordinates, so point k reads index 146 + k and the array needs at
        // least 219 floats (146 + 73).
        for (int i = 0; i < result.contourPoints.size(); ++i) {
            result.contourPoints.get(i).score = genContour[i + 146];
        }
        return result;
    }

    /**
     * Rejects null, recycled or zero-sized bitmaps before they reach native code.
     */
    private static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    @Override
    public List<String> getLibraries() {
        List<String> libraries = new ArrayList<>();
        libraries.add("body_pose_detect");
        return libraries;
    }

    @Override
    public synchronized boolean release() {
        // Releases only a nonzero handle and then zeroes it, so a repeated call does nothing; it
        // always returns true.
        if (mHandleNative != 0) {
            release(mHandleNative);
            mHandleNative = 0;
        }
        return true;
    }

    @Override
    public synchronized boolean init(Context context, BodyContourParam param) {
        super.init(context, param);

        // Each check returns false before native initialize runs, which leaves mHandleNative as it
        // was.
        String publicKeyPath = AssetUtils.getCachedAssetPath(context, param.publicKeyName, param.publicKeyMd5);
        if (TextUtils.isEmpty(publicKeyPath)) {
            return false;
        }

        CerInfo certificate = mCerCheck.readCerInfo(context, param.cerName);
        if (certificate == null) {
            return false;
        }
        String[] sha1 = new String[certificate.sha1.size()];
        certificate.sha1.toArray(sha1);

        if (!new File(param.modelPath).exists()) {
            return false;
        }

        long[] output = initialize(context, param.modelPath, publicKeyPath, sha1, certificate.packageName, certificate.sign);
        // Native result layout is [0] status (0 means success, the same value as YX_OK), [1]
        // handle, [2] expected width, [3] expected height; fewer than four values counts as
        // failure.
        if (output == null || output.length < 4) {
            return false;
        }
        if(output[0] != 0) {
            return false;
        }
        mHandleNative = output[1];
        // The long values are narrowed to int for the size getters.
        mExpectWidth = (int) output[2];
        mExpectHeight = (int) output[3];
        return true;
    }

    private static native float[] contour(long handle, Bitmap bitmap, boolean forceUpdate);

    private static native float[] contourWithTrack(long trackHanlde, long detectHanlde, Bitmap bitmap, float x, float y);

    private static native void clearTrackInfo();

    private static native void release(long handle);

    private static native long[] initialize(Context context, String modelPath, String publicKeyPath,
                                            String[] certs, String packageName, String signatureSha1);
}
