/*
 * Runs a native human detector on bitmaps and returns scored body boxes. init checks the cached
 * public key, the certificate info and the model file before native initialize supplies a handle.
 * detect passes the bitmap and handle to native code and unpacks a float array that starts with a
 * count. Synchronized methods keep init, detect and release from overlapping on one instance.
 */
package com.android.algo.bodyPoseDt;

import android.content.Context;
import android.graphics.Bitmap;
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
public class HumanDetect  extends BaseAlgo<HumanDetectParam>{

    private final static String TAG = "HumanDetect";
    public final static int YX_OK = 0;

    /**
     * Native detector handle; zero means not initialized or released, and detect returns null
     * while it is zero.
     */
    private volatile long mHandleNative;
    private final CerChecker mCerCheck = new CerChecker();

    public synchronized HumanDetectResult detect(Bitmap bitmap, boolean forceUpdate){
        if (mHandleNative == 0 || !isValidBitmap(bitmap)) {
            return null;
        }
        float[] poseBounds = detect(mHandleNative, bitmap, forceUpdate);
        if (poseBounds == null) {
            return null;
        }
        return genPoseResults(poseBounds);
    }

    // First value is the box count, then 5 floats per box: left, top, right, bottom, score
    private HumanDetectResult genPoseResults(float[] pose_bounds) {
        HumanDetectResult result = new HumanDetectResult();
        // The count at index 0 is truncated to int. Box i reads indices 5i+1 to 5i+5, so with a
        // count of 2 the second box uses indices 6 to 10 and the array needs at least 11 floats. A
        // count of 0 gives an empty result.
        for(int i=0; i < (int)pose_bounds[0]; ++i) {
            BodyBound bodyBound = new BodyBound();
            bodyBound.bound.left = pose_bounds[i*5+1];
            bodyBound.bound.top = pose_bounds[i*5+2];
            bodyBound.bound.right = pose_bounds[i*5+3];
            bodyBound.bound.bottom = pose_bounds[i*5+4];
            bodyBound.score = pose_bounds[i*5+5];
            result.bodyBounds.add(bodyBound);
        }
        return result;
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
        // Releases only a nonzero handle and then zeroes it, so a repeated call does nothing; it
        // always returns true.
        if (mHandleNative != 0) {
            release(mHandleNative);
            mHandleNative = 0;
        }
        return true;
    }

    @Override
    public synchronized boolean init(Context context, HumanDetectParam param) {
        super.init(context, param);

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

    /**
     * Returns the raw native handle, which is 0 before init succeeds or after release; it is read
     * without synchronization through the volatile field.
     */
    public long getHandlerNative() {
        return mHandleNative;
    }

    private static native float[] detect(long handle, Bitmap bitmap, boolean videoMode);

    private static native void release(long handle);

    private static native long[] initialize(Context context, String modelPath, String publicKeyPath, String[] certs,
                                            String packageName, String signatureSha1);
}
