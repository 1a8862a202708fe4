/*
 * Drives a native face-beautification engine over bitmaps or GL textures. init checks the cached
 * model asset, the loaded libraries and a certificate, creates the native instance and remembers
 * the calling thread. It then sets the resource path from the param and selects image mode.
 * process and release work only on that same thread. The process overloads take a bitmap, a
 * TextureInfo or a frame buffer, validate the mask, the face points and the sizes, and return the
 * native status code. Non-zero codes are logged with their description.
 */
package com.android.algo.beautyFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import app.graphics.overlay.BitmapUtils;
import geometry2.GlErrorCheck;
import geometry2.TextureFrameBuffer;

import assets.AssetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 美颜算法调用
 */
@Keep
class BeautyFilterAlgo extends BaseAlgo<BeautyFilterParam> {
    private final CerChecker mCerCheck;
    /**
     * native对象句柄
     */
    private volatile long mNativeHandle;


    /**
     * Id of the thread whose init last succeeded. It is 0 before that, and since thread ids are
     * positive, process and release fail until init has run.
     */
    private long mThreadId;
    private static final String TAG = "BeautyFilterAlgo";
    /**
     * Facepoint arrays hold two floats per point, so they must be exactly 362 long.
     */
    private final int FACE_POINT_COUNT = 181;

    public BeautyFilterAlgo() {
        mCerCheck = new CerChecker();
        mThreadId = 0;
    }

    private boolean checkParamAndThread(Bitmap mask, float[] facePoints, int textureId) {
        if (mNativeHandle == 0 || !BitmapUtils.isValid(mask) || facePoints == null) {
            Log.e(TAG, "invalid param");
            return false;
        }

        if (textureId < 0) {
            Log.e(TAG, "invalid dstTextureId = " + textureId);
            return false;

        }

        if (facePoints.length != (FACE_POINT_COUNT * 2)) {

            Log.e(TAG, "face point count must " + FACE_POINT_COUNT);
            return false;
        }


        // The mask must be single-channel ALPHA_8; any other config is rejected even when the
        // sizes match.
        if (mask.getConfig() != Bitmap.Config.ALPHA_8) {
            Log.e(TAG, "mask config must ALPHA_8");
            return false;
        }

        // The thread check runs last, so a wrong-thread call that also has bad arguments logs only
        // the argument error.
        long currentId = Thread.currentThread().getId();
        if (currentId != mThreadId) {
            Log.e(TAG, "process thread must same as init thread, threadId = " + mThreadId);
            return false;
        }

        return true;
    }

    /**
     * Returns true only when the native call reports 0, and false when no handle exists.
     */
    public boolean changeToImageProcessType() {
        if (mNativeHandle == 0) {
            return false;
        }
        return nativeChangeImage(mNativeHandle) == 0;
    }

    @Override
    public List<String> getLibraries() {
        List<String> libs = new ArrayList<String>();
        libs.add("beauty_filter");
        return libs;
    }

    /**
     * Returns an empty string before init and after release.
     */
    public String getVersion() {
        if (mNativeHandle != 0) {
            return nativeGetVersion(mNativeHandle);
        }
        return "";
    }

    /**
     * The process overloads, init and release all lock this object, so these native calls never
     * overlap on one instance.
     */
    public synchronized int process(Bitmap src, Bitmap mask, float[] facePts, int textureId) {
        if (mNativeHandle == 0 || !BitmapUtils.isValid(src)) {
            return -1;
        }

        if (!checkParamAndThread(mask, facePts, textureId)) {
            return -1;
        }

        // The mask must match the source pixel size exactly; e.g. a 720x1280 source needs a
        // 720x1280 mask.
        if (src.getWidth() != mask.getWidth() || src.getHeight() != mask.getHeight()) {
            return -1;
        }

        GlErrorCheck.checkGlError("aa");
        int ret = nativeProcess(mNativeHandle, src, mask, facePts, textureId);
        GlErrorCheck.checkGlError("bb");
        if (ret != 0) {
            Log.e(TAG, "process fail ret = " + ret + ", error = " + BeautyErrorCode.getDesc(ret));
        }

        return ret;
    }

    public synchronized int process(TextureInfo src, Bitmap mask, float[] facePoints, int textureId) {
        // The texture path rejects id -1 and non-positive sizes before the shared checks run. src
        // itself must be non-null.
        if (mNativeHandle == 0 || src.textureId == -1 || src.width <= 0 || src.height <= 0) {
            return -1;
        }

        if (!checkParamAndThread(mask, facePoints, textureId)) {
            return -1;
        }

        if (src.width != mask.getWidth() || src.height != mask.getHeight()) {
            return -1;
        }

        int ret = nativeProcessGPU(mNativeHandle, src.textureId, src.width, src.height, mask, facePoints, textureId);
        if (ret != 0) {
            Log.e(TAG, "process fail ret = " + ret + ", error = " + BeautyErrorCode.getDesc(ret));
        }
        return ret;
    }

    /**
     * Copies the frame buffer's id and size into a TextureInfo and delegates to the texture
     * overload. Entering that synchronized method again on the same thread is allowed because Java
     * monitors are reentrant.
     */
    public synchronized int process(TextureFrameBuffer src, Bitmap mask, float[] facePoints, int textureId) {
        TextureInfo texture = new TextureInfo();
        texture.textureId = src.textureId;
        texture.width = src.width;
        texture.height = src.height;
        return process(texture, mask, facePoints, textureId);
    }

    @Override
    public synchronized boolean release() {
        // On any thread other than the init thread this returns false and leaves the native
        // instance alive.
        long threadId = Thread.currentThread().getId();
        if (threadId != mThreadId) {
            Log.e(TAG, "release thread must same as init thread, threadId = " + mThreadId);
            return false;
        }

        if (mNativeHandle != 0) {

            nativeRelease(mNativeHandle);
        }
        // Clearing the handle makes later calls fail fast and makes a repeated release skip the
        // native call.
        mNativeHandle = 0;
        return true;
    }

    public void setLogLevel(int aLevel) {
        // Relies on mContext, which is set by init. A plain file sitting at the directory path is
        // deleted and the directory is created. Native logging is then pointed at log.txt inside
        // it.
        String cachePath = mContext.getCacheDir().getAbsolutePath() + File.separator + "BeautyFilterAlgo";
        try {
            File file = new File(cachePath);
            if (file.exists() && file.isFile()) {
                file.delete();
            }

            if (!file.isDirectory()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String logPath = cachePath + File.separator + "log.txt";
        nativeSetLogLevel(mNativeHandle, aLevel, logPath);
    }

    public boolean setParam(int filterType, float intensity) {
        if (mNativeHandle == 0) {
            return false;
        }
        // Intensity is clamped to [0, 1]; e.g. 1.7 becomes 1.0 and -0.2 becomes 0.0. The native
        // setter returns nothing, so true only means a handle existed.
        intensity = Math.min(1.0f, intensity);
        intensity = Math.max(0.0f, intensity);
        nativeSetParam(mNativeHandle, filterType, intensity);
        return true;
    }

    public boolean setProcessType(int type) {
        if (mNativeHandle == 0) {
            return false;
        }

        // Returns true only when the native status is 0; the status is logged either way.
        int ret = nativeSetProcessType(mNativeHandle, type);
        Log.i(TAG, "setProcessType ret = " + ret);
        return ret == 0;
    }

    public boolean setResourcePath(String resPath) {
        if (mNativeHandle == 0) {
            return false;
        }
        int ret = nativeSetResourcePath(mNativeHandle, resPath);
        Log.i(TAG, "setResourcePath ret = " + ret);
        return ret == 0;
    }


    @Override
    public synchronized boolean init(Context context, BeautyFilterParam param) {
        super.init(context, param);
        String modelPath = AssetUtils.getCachedAssetPath(context, param.publicKeyName,
                param.publicKeyMd5);
        if (TextUtils.isEmpty(modelPath)) {
            return false;
        }
        // super.init sets mLibLoaded. If any library failed to load, init stops here before any
        // native call.
        if (!mLibLoaded) {
            return false;
        }

        // 检测证书
        CerInfo cerInfo = CerChecker.readCerInfo(context, param.cerName);
        if (cerInfo == null) {
            return false;
        }

        String[] sha1 = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(sha1);
        // 初始化算法
        long[] params = nativeInit(context, modelPath, sha1, cerInfo.packageName, cerInfo.sign);
        // Element 0 of the result is a status and element 1 the handle. Anything other than status
        // 0 with at least two elements fails and keeps the old handle.
        if (params == null || params.length < 2 || params[0] != 0) {
            return false;
        }

        // The thread is recorded only after a successful native init. This ties later process and
        // release calls to this thread.
        mThreadId = Thread.currentThread().getId();
        // An instance left from an earlier init is freed only once the new one exists.
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
        }
        mNativeHandle = params[1];

        // The results of these two setters are logged but do not change init's return value.
        setResourcePath(param.modelPath);
        //image process
        setProcessType(0);

        return true;
    }

    // Java -> JNI -> C++
    private static native long[] nativeInit(Context context, String modelPath,
                                            String[] sha1,
                                            String packageName,
                                            String sign);

    private static native int nativeProcess(long nativeRef, Bitmap src, Bitmap mask, float[] facePts, int textureId);

    private static native int nativeProcessGPU(long nativeRef,
                                               int textureId,
                                               int width,
                                               int height,
                                               Bitmap mask,
                                               float[] facePts,
                                               int dstTextureId);

    private static native void nativeRelease(long nativeRef);

    private static native void nativeSetParam(long nativeRef, int idx, float value);

    private static native int nativeSetProcessType(long nativeRef, int type);

    private static native void nativeSetLogLevel(long nativeRef, int level, String logPath);

    private static native int nativeSetResourcePath(long nativeRef, String resPath);

    private static native String nativeGetVersion(long nativeRef);

    private static native int nativeChangeImage(long nativeRef);

}
