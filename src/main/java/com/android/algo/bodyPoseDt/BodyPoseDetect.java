/*
 * Runs a native multi-person pose model on bitmaps. init checks the cached public key, the
 * certificate info and the model file, then passes them with the pose config to native initialize
 * and stores the returned handle. detect sends a bitmap to native code and unpacks the flat float
 * array into one result per person. Each result holds 18 scored keypoints, a scored body box and a
 * scored face box. Methods that use or change the handle are synchronized, and a zero handle makes
 * detect return null.
 */
package com.android.algo.bodyPoseDt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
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
public class BodyPoseDetect extends BaseAlgo<BodyPoseParam>{

    private final static String TAG = "BodyPoseDetect";
    public final static int YX_OK = 0;

    private volatile long mHandleNative;
    private final CerChecker mCerCheck = new CerChecker();

    /**
     * forceUpdate is passed to the native parameter named videoMode; a null native result is
     * returned as null rather than an empty list.
     */
    public synchronized List<BodyPoseResult> detect(Bitmap bitmap, boolean forceUpdate){
        if (mHandleNative == 0 || !isValidBitmap(bitmap)) {
            return null;
        }
        float[] poseBounds = detect(mHandleNative, bitmap, forceUpdate);
        if (poseBounds == null) {
            return null;
        }
        return genPoseResults(poseBounds);
    }

    // Each person takes 64 floats: 54 keypoint values (x, y, score), body box + score, face box + score
    private List<BodyPoseResult> genPoseResults(float[] poseBounds) {
        List<BodyPoseResult> results = new ArrayList<>();
        // Integer division drops trailing floats that do not fill a whole 64-float block; an empty
        // array gives an empty list.
        int personNum = poseBounds.length / 64;
        // The block for person i starts at i * 64; for person 1 the keypoints span indices 64 to
        // 117 and the body box starts at 118.
        for (int i = 0; i < personNum; i++) {
            BodyPoseResult result = new BodyPoseResult();
            // j runs 0, 3, ..., 51, giving 18 keypoints of (x, y, score).
            for (int j = 0; j < 54; j += 3) {
                BodyPoseKeyPoint keyPoint = new BodyPoseKeyPoint();
                keyPoint.point = new PointF(poseBounds[i * 64 + j], poseBounds[i * 64 + j + 1]);
                keyPoint.score = poseBounds[i * 64 + j + 2];
                result.keyPoints.add(keyPoint);
            }
            // Offsets 54 to 57 are the body's left, top, right and bottom, with its score at 58;
            // offsets 59 to 62 and 63 give the same for the face.
            PointF leftTopPoin = new PointF(poseBounds[i * 64 + 54], poseBounds[i * 64 + 54 + 1]);
            PointF rightBottomPoin = new PointF(poseBounds[i * 64 + 54 + 2], poseBounds[i * 64 + 54 + 3]);
            result.bodyBound.bound = new RectF(leftTopPoin.x, leftTopPoin.y, rightBottomPoin.x, rightBottomPoin.y);
            result.bodyBound.score = poseBounds[i * 64 + 54 + 4];

            leftTopPoin = new PointF(poseBounds[i * 64 + 54 + 5], poseBounds[i * 64 + 54 + 6]);
            rightBottomPoin = new PointF(poseBounds[i * 64 + 54 + 7], poseBounds[i * 64 + 54 + 8]);
            result.faceBound.bound = new RectF(leftTopPoin.x, leftTopPoin.y, rightBottomPoin.x, rightBottomPoin.y);
            result.faceBound.score = poseBounds[i * 64 + 54 + 9];

            results.add(result);
        }
        return results;
    }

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
        if (mHandleNative != 0) {
            release(mHandleNative);
            mHandleNative = 0;
        }
        return true;
    }

    @Override
    public synchronized boolean init(Context context, BodyPoseParam param) {
        super.init(context, param);

        // Each check returns false before native initialize runs, which leaves mHandleNative
        // unchanged.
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

        long[] output = initialize(context, param.modelPath, param.poseConfig, publicKeyPath, sha1, certificate.packageName, certificate.sign);
        // Native result layout is [0] status (0 means success) and [1] handle; fewer than two
        // values counts as failure.
        if (output == null || output.length < 2) {
            return false;
        }
        if(output[0] != 0) {
            return false;
        }
        mHandleNative = output[1];
        return true;
    }

    private static native float[] detect(long handle, Bitmap bitmap, boolean videoMode);

    private static native void release(long handle);

    private static native long[] initialize(Context context, String modelPath, BodyPoseConfig poseConfig,
                                            String publicKeyPath, String[] certs, String packageName, String signatureSha1);
}
