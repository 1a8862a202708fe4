/*
 * Wraps a native double-chin routine behind one native handle kept in mNativeHandle. init gets a
 * cached key asset path and certificate info, checks that the libraries loaded, then calls
 * nativeInit and keeps the handle it returns. forward checks its bitmaps and landmarks and passes
 * them to nativeForward, and release frees the handle and zeroes it. All three are synchronized,
 * so forward cannot run while the handle is being replaced or freed, and it returns false until
 * init stores a nonzero handle.
 */
package com.android.algo.doubleChin;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import assets.AssetUtils;

/**
 * 双下巴算法模块
 */
@Keep
public class DoubleChin extends BaseAlgo<DoubleChinParam> {
    private static final String TAG = "DoubleChin";

    private final CerChecker mCerCheck = new CerChecker();
    private long mNativeHandle = 0;

    private static native long[] nativeInit(
            String modelPath,
            int quality,
            int threadNum,
            String key,
            String[] sha1s,
            String packageName,
            String sign
    );

    private static native void nativeRelease(long handle);

    private static native int nativeForward(
            long handle, Bitmap srcBitmap, float[] landmarks,
            Bitmap depthForeground, Bitmap depthGroundMask
    );

    private boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled()
                && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    @Override
    public List<String> getLibraries() {
        List<String> libraries = new ArrayList<>();
        libraries.add("double_chin");
        libraries.add("YXAIEngine");
        libraries.add("YXAImg");
        return libraries;
    }

    /**
     * 释放
     */
    @Override
    public synchronized boolean release() {
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
        }
        // Zeroing the handle makes later forward calls return false at once, and a second release
        // skips nativeRelease.
        mNativeHandle = 0;
        return true;
    }

    @Override
    public synchronized boolean init(Context context, DoubleChinParam param) {
        super.init(context, param);

        final String key =
                AssetUtils.getCachedAssetPath(
                        context, param.publicKeyName, param.publicKeyMd5);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        CerInfo cer = mCerCheck.readCerInfo(context, param.cerName);
        if (cer == null) {
            return false;
        }

        // This check comes after the key and certificate lookups, so those lookups still run when
        // the libraries did not load.
        if (!mLibLoaded) {
            return false;
        }

        File modelPath = new File(param.modelPath);
        String abs = modelPath.getAbsolutePath();

        String[] arr = new String[cer.sha1.size()];
        cer.sha1.toArray(arr);

        // A model given as a file is replaced by its parent directory, so models/chin.bin becomes
        // models. An existing directory or a missing path is passed as its absolute path.
        long[] initInfo = nativeInit(modelPath.isFile() ? modelPath.getParent() : abs, param.quality,
                param.threadCount,
                key,
                arr,
                cer.packageName, cer.sign
        );
        if (initInfo == null) {
            return false;
        }
        // The old handle is freed only once nativeInit has returned an array. Element 1 is stored
        // as the handle, and element 0 is the status, where 0 means success.
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
        }
        mNativeHandle = initInfo[1];
        return initInfo[0] == 0;
    }

    /**
     * @param srcBitmap    source image
     * @param landmarkPts  need 181 face points
     * @param foreground   foreground cutout
     * @param groundMask   output value
     * @return true on success
     */
    public synchronized boolean forward(Bitmap srcBitmap, float[] landmarkPts,
                                        Bitmap foreground, Bitmap groundMask
                                        ) {
        if (mNativeHandle == 0L || landmarkPts == null) {
            return false;
        }
        if (!isValidBitmap(srcBitmap)) {
            return false;
        }
        if (!isValidBitmap(foreground)){
            return false;
        }
        if (!isValidBitmap(groundMask)){
            return false;
        }
        // At least 181 x,y pairs, or 362 floats, are required. A longer array, say 400 floats, is
        // cut to its first 362 by the copy below.
        if (landmarkPts.length < 181 * 2) {
            Log.e(TAG, "need 181 face points");
            return false;
        }
        float[] newLM = new float[181 * 2];
        System.arraycopy(landmarkPts, 0, newLM, 0, newLM.length);

        final int srcWidth = srcBitmap.getWidth();
        final int srcHeight = srcBitmap.getHeight();
        final int foregroundWidth = foreground.getWidth();
        final int foregroundHeight = foreground.getHeight();
        final int maskWidth = groundMask.getWidth();
        final int maskHeight = groundMask.getHeight();

        // All three bitmaps must share one size, so a 720x1280 source with a 720x1279 mask returns
        // false before any native call.
        if ((srcWidth != foregroundWidth) || (foregroundWidth != maskWidth)) {
            return false;
        }
        if ((srcHeight != foregroundHeight) || (foregroundHeight != maskHeight)) {
            return false;
        }

        int ret = nativeForward(
                mNativeHandle,
                srcBitmap,
                newLM, foreground, groundMask
        );
        return ret == 0;
    }
}
