/*
 * Wraps a native double-chin model. init checks a key string and a certificate record, then passes
 * the model directory, quality, thread count and those credentials to nativeInit and keeps the
 * returned handle. forward checks three same-sized bitmaps and 181 landmark points, then hands
 * them to nativeForward with that handle. release frees the handle and zeroes it. All three
 * methods are synchronized on the instance, so calls on one object never overlap, and forward
 * returns false until init has stored a nonzero handle.
 */
package com.android.inshot.doubleChin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.x_2;

import com.android.inshot.inshot_cv.b_2;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class DoubleChin extends b_2<DoubleChinParam> {
    private static final String TAG = "DoubleChin";

    private final CerChecker mCerCheck = new CerChecker();
    /**
     * Native handle from nativeInit; zero means not initialised or already released, and forward
     * checks it before anything else.
     */
    private long mNativeHandle;

    private boolean isValidBitmap(Bitmap bmp) {
        return !(bmp == null || bmp.isRecycled() || bmp.getWidth() <= 0 || bmp.getHeight() <= 0);
    }

    @Override
    public synchronized boolean init(Context context, DoubleChinParam param) {
        super.init(context, param);

        // An empty or null key string ends init before any native work is done.
        String apiKey = x_2.d(context, param.publicKeyName, param.publicKeyMd5);
        if (TextUtils.isEmpty(apiKey)) {
            return false;
        }

        CerInfo cerInfo = mCerCheck.b(context, param.cerName);
        if (cerInfo == null) {
            return false;
        }
        // Returns false when the inherited library-loaded flag is false, so nativeInit is never
        // called in that case.
        if (!mLibLoaded) return false;

        File modelFile = new File(param.modelPath);
        String[] cerSha1 = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(cerSha1);
        String modelPath = modelFile.getAbsolutePath();
        // nativeInit always receives a directory: a path naming a file is replaced by its parent,
        // e.g. /data/m/chin.bin becomes /data/m.
        if (modelFile.isFile()) {
            modelPath = modelFile.getParent();
        }
        // out[0] is a status code where 0 means success, and out[1] is the handle.
        long[] out = nativeInit(modelPath, param.quality,
                param.threadCount, apiKey, cerSha1, cerInfo.packageName, cerInfo.sign);
        if (out == null) return false;

        // The handle is stored even when the status is nonzero, so a later release still frees it.
        mNativeHandle = out[1];
        return out[0] == 0;
    }

    public synchronized boolean forward(Bitmap image, float[] landmarks, Bitmap lowerMask, Bitmap afterImage) {
        if (mNativeHandle == 0 || landmarks == null)
            return false;

        if (!isValidBitmap(image)) {
            return false;
        }

        if (!isValidBitmap(lowerMask)) {
            return false;
        }

        if (!isValidBitmap(afterImage)) {
            return false;
        }

        // 362 floats are 181 (x, y) pairs. Only the first 362 are copied, so a longer array passes
        // just its leading 181 points.
        if (landmarks.length < 362) {
            Log.e(TAG, "need 181 face points");
            return false;
        }

        float[] points = new float[362];
        System.arraycopy(landmarks, 0, points, 0, 362);

        int w1 = image.getWidth();
        int h1 = image.getHeight();
        int w2 = lowerMask.getWidth();
        int h2 = lowerMask.getHeight();
        int w3 = afterImage.getWidth();
        int h3 = afterImage.getHeight();
        //尺寸保持一致
        if (w1 != w2 || w2 != w3 || h1 != h2 || h2 != h3) {
            return false;
        }

        // Any nonzero native result is reported as false.
        return nativeForward(mNativeHandle, image, points, lowerMask, afterImage) == 0;
    }

    @Override
    public List<String> getLibraries() {
        ArrayList<String> list = new ArrayList<>();
        list.add("double_chin");
        list.add("YXAIEngine");
        list.add("YXAImg");
        return list;
    }

    @Override
    public synchronized boolean release() {
        // A second release skips the native call because the handle is already zero.
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
        }
        mNativeHandle = 0;
        return true;
    }

    private static native long[] nativeInit(String modelPath, int quality,
                                            int threadCount, String apiKey, String[] sha1s, String packageName, String sign);

    private static native void nativeRelease(long handle);

    private static native int nativeForward(long handle, Bitmap image, float[] landmarks, Bitmap lowerMask, Bitmap afterImage);
}
