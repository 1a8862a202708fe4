/*
 * Runs portrait segmentation and optional matting through a native handle. init checks the
 * prepared key asset, library load, certificate info and segmentation model file, then creates the
 * native handle and swaps it in. run passes the input and mask bitmaps with a ratio threshold to
 * native code through that handle, and release destroys it. All three are synchronized on the
 * instance, so replacing the handle cannot overlap a run.
 */
package com.android.algo.portraitmatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import asset.cache.AssetCacheHelper;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class PortraitMatting extends BaseAlgo<PortraitMattingParam> {
    private final static String TAG = "PortraitMatting";
    /**
     * Threshold used by the two-argument run.
     */
    private final static float DEFAULT_RATIO_THRESHOLD = 3.4f;

    private final CerChecker mCerCheck = new CerChecker();
    /**
     * Native handle, where 0 means not initialised; run returns -1 while it is 0.
     */
    private long mHandle;

    @Override
    public List<String> getLibraries() {
        List<String> libraries = new ArrayList<>();
        libraries.add("portrait_matting_jni");
        return libraries;
    }

    @Override
    public synchronized boolean release() {
        // Zeroing after destroy turns repeated release calls into no-ops.
        if (mHandle != 0) {
            release(mHandle);
            mHandle = 0;
        }
        return true;
    }

    @Override
    public synchronized boolean init(@NonNull Context context, @NonNull PortraitMattingParam param) {
        super.init(context, param);

        // An empty prepared path fails init; otherwise it becomes the publicKey argument of
        // initialize.
        String modelPath = AssetCacheHelper.prepareAssetFile(context, param.publicKeyName, param.publicKeyMd5);
        if (TextUtils.isEmpty(modelPath)) {
            return false;
        }

        if (!mLibLoaded) {
            Log.e(TAG, "init lib load fail");
            return false;
        }

        final CerInfo cerInfo = mCerCheck.readCerInfo(context, param.cerName);
        if (cerInfo == null) {
            return false;
        }

        // A missing segmentation model fails init, while a missing matting model below is only
        // logged and init continues.
        File file = new File(param.segModelPath);
        if (!file.exists()) {
            Log.e(TAG, "init failed segModelPath: " + param.segModelPath + " not exist");
            return false;
        }

        File file1 = new File(param.mattingModelPath);
        if (!file1.exists()) {
            Log.e(TAG, "init mattingModelPath: " + param.mattingModelPath + " not exist");
        }

        String[] sha1s = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(sha1s);
        long handle = initialize(context, param.segModelPath, param.mattingModelPath, param.segInputSize,
                param.mattingInputSize, param.needMatting, param.lowPrecision, modelPath,
                sha1s, cerInfo.packageName, cerInfo.sign);

        if (handle == 0) {
            return false;
        }

        // The previous handle is released only after a new one is created, so a failed re-init
        // keeps the old engine.
        if (mHandle != 0) {
            release(mHandle);
        }
        mHandle = handle;
        return true;
    }

    /**
     * @param inputBitmap 底片
     * @param maskBitmap 蒙板
     * @return 未初始化或bitmap无效时返回-1
     */
    public synchronized int run(Bitmap inputBitmap, Bitmap maskBitmap) {
        return run(inputBitmap, maskBitmap, DEFAULT_RATIO_THRESHOLD);
    }

    /**
     * Returns -1 without calling native code when uninitialised or when either bitmap is null or
     * recycled; otherwise returns the native result.
     */
    public synchronized int run(Bitmap inputBitmap, Bitmap maskBitmap, float ratioThreshold) {
        if (mHandle == 0) {
            return -1;
        }

        if (inputBitmap == null || inputBitmap.isRecycled() ||
                maskBitmap == null || maskBitmap.isRecycled()) {
            return -1;
        }

        return run(mHandle, inputBitmap, maskBitmap, ratioThreshold);
    }

    private static native long initialize(Context context, String segModelPath, String mattingModelPath,
                                          int segInputSize, int mattingInputSize, boolean needMatting,
                                          boolean isLowPrecision, String publicKey,
                                          String[] sha1s, String pkgName, String sign
    );

    private static native void release(long handle);

    private static native int run(long handle, Bitmap inputBitmap, Bitmap maskBitmap, float ratioThreshold);
}
