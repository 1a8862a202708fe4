/*
 * Wraps a native skin-detail engine that is reached only through the long handle held in
 * mNativeHandle, where 0 means no engine. loadLibrary must run first: it loads the native
 * libraries and sets mLibLoaded, and init refuses to continue until that flag is set. init checks
 * the config, resolves the public key path and the certificate info, then calls nativeCreate,
 * which returns an error code and a handle. On success init records warnings and the id of the
 * calling thread. process and release reject any other thread, and the remaining methods do
 * nothing, or return defaults, while the handle is 0.
 */
package com.android.algo.skinDetail;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import nativelib.NativeLibLoader;

import assets.AssetUtils;

@Keep
class SkinDetailAlgo extends BaseAlgo<SkinDetailParam> {
    private static final String TAG = "SkinDetailAlgo";

    /**
     * Read once per init; its SHA-1 list, package name and signature are passed straight to
     * nativeCreate.
     */
    private final CerChecker mCerCheck = new CerChecker();

    /**
     * volatile so that unsynchronized readers such as process and getMode see the handle written
     * by the synchronized init and release.
     */
    private volatile long mNativeHandle;
    /**
     * Thread id of the last successful init; process, the mask process and release compare the
     * caller's id with it. It stays 0 until init succeeds and is not cleared by release.
     */
    private long mThreadId = 0;
    /**
     * Set only after nativeCreate returns. The early returns in init (libraries not loaded, empty
     * paths, missing key or certificate) leave the previous code and message in place, so a first
     * failure of that kind still reports 0.
     */
    private int mInitErrorCode = SkinDetailErrorCode.SDK_INIT_OK;
    private String mInitErrorMessage = "";
    /**
     * Updated only on a successful create, so a later failed init keeps reporting the warning from
     * the previous success.
     */
    private int mInitWarningCode = SkinDetailErrorCode.SDK_INIT_OK;
    private String mInitWarningMessage = "";

    public SkinDetailAlgo() {
    }

    /**
     * 获取 init 失败错误码。
     * <p>
     * 当 {@link #init} 返回 false 时可通过此方法获取详细错误码。
     * 错误码与描述见 {@link #getInitErrorMessage()}。
     *
     * @return 错误码，如 {@link SkinDetailErrorCode#SDK_INIT_RES_MISSING_WHITE_FACE} 等，0 表示无错误
     */
    public int getInitErrorCode() {
        return mInitErrorCode;
    }

    /**
     * 获取 init 失败错误描述。当 {@link #init} 返回 false 时可通过 {@link #getInitErrorCode()} 获取与之对应的错误描述。
     * 描述由 native 层提供。
     *
     * @return 错误描述，无描述或未初始化时为空字符串
     */
    public String getInitErrorMessage() {
        return mInitErrorMessage;
    }

    /**
     * 获取 init 成功时的警告码。当 {@link #init} 返回 true 时可通过此方法获取警告码。
     * 错误码与描述见 {@link #getInitWarningMessage()}。
     *
     * @return 警告码，如 {@link SkinDetailErrorCode#SDK_INIT_RES_MISSING_HIGHLIGHT} 等，0 表示无警告
     */
    public int getInitWarningCode() {
        return mInitWarningCode;
    }

    /**
     * 获取 init 成功时的警告描述。当 {@link #init} 返回 true 时可通过 {@link #getInitWarningCode()} 获取与之对应的警告描述。
     * 描述由 native 层提供。
     *
     * @return 警告描述，无警告或未初始化时为空字符串
     */
    public String getInitWarningMessage() {
        return mInitWarningMessage;
    }

    public int getMode() {
        // With no engine the default is MODE_VIDEO (0); otherwise the native side reports its
        // current mode.
        if (mNativeHandle == 0) {
            return SkinDetailMode.MODE_VIDEO;
        }
        return nativeGetMode(mNativeHandle);
    }

    public boolean hasDetectedFace() {
        // The native call returns an int, and any nonzero value counts as a detected face.
        return mNativeHandle != 0 && nativeHasDetectedFace(mNativeHandle) != 0;
    }

    public void invalidate() {
        if (mNativeHandle != 0) {
            nativeInvalidate(mNativeHandle);
        }
    }

    @Override
    public void loadLibrary() {
        // Already loaded, or no context available from the base class: nothing to do.
        if (mLibLoaded || mContext == null) {
            return;
        }
        try {
            // Libraries load in this order. If one throws (Throwable, so UnsatisfiedLinkError is
            // included), the later ones are skipped and mLibLoaded stays false, which makes init
            // fail.
            NativeLibLoader.load(mContext, "MNN");
            NativeLibLoader.load(mContext, "YXAIEngine");
            NativeLibLoader.load(mContext, "YXAImg");
            NativeLibLoader.load(mContext, "skin_detail");
            mLibLoaded = true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    public int process(int textureId2d, int textureIdOES, int width, int height, int rotation, float brightnessIntensity, float clarityIntensity, float dehaze) {
        if (mNativeHandle == 0){
            return SkinDetailErrorCode.UNINITIALIZED;
        }
        // A texture id of 0 passes this check. rotation and the three intensities are passed to
        // native unchecked.
        if (textureId2d < 0 || textureIdOES < 0 || width <= 0 || height <= 0) {
            Log.e(TAG, "invalid process param");
            return SkinDetailErrorCode.INVALID_PARAM;
        }
        long callThreadId = Thread.currentThread().getId();
        // The checks run in order (handle, parameters, thread), so a bad parameter on the wrong
        // thread returns INVALID_PARAM and not WRONG_THREAD.
        if (callThreadId != mThreadId) {
            Log.e(TAG, "process thread must same as init thread, threadId = " + mThreadId);
            return SkinDetailErrorCode.WRONG_THREAD;
        }
        int ret = nativeProcess(mNativeHandle, textureId2d, textureIdOES, width, height, rotation,
                brightnessIntensity, clarityIntensity, dehaze);
        // A failure is only logged; the caller receives the native code unchanged.
        if (ret != SkinDetailErrorCode.PROCESS_OK) {
            Log.e(TAG, "process fail ret = " + ret);
        }
        return ret;
    }

    @Override
    public synchronized boolean release() {
        // The thread rule applies only while an engine exists, so with a 0 handle any thread may
        // call release and it returns true. init calls this while already holding the same
        // monitor, which Java locks allow.
        if (mNativeHandle != 0) {
            long callThreadId = Thread.currentThread().getId();
            if (callThreadId != mThreadId) {
                Log.e(TAG, "release thread must same as init thread, threadId = " + mThreadId);
                return false;
            }
        }
        if (mNativeHandle != 0) {
            nativeDestroy(mNativeHandle);
        }
        // The handle is cleared even when it was already 0, which makes repeated calls harmless.
        mNativeHandle = 0;
        return true;
    }

    public void resetCache() {
        if (mNativeHandle != 0) {
            nativeResetCache(mNativeHandle);
        }
    }

    public void setFrameData(int width, int height, int[] data, int focusX, int focusY) {
        // A null array or a missing engine is ignored silently; width, height and the focus point
        // are not checked here.
        if (mNativeHandle == 0 || data == null) {
            return;
        }
        nativeSetFrameData(mNativeHandle, width, height, data, focusX, focusY);
    }

    /**
     * 设置模式，模式变化时会重置缓存。
     * <p>
     * mode 取值来自 {@link SkinDetailMode}：MODE_VIDEO / MODE_IMAGE
     *
     * @param mode 调整模式
     * @return 是否已调用底层 setMode（mNativeHandle 有效时为 true）
     * @see SkinDetailMode#MODE_VIDEO
     * @see SkinDetailMode#MODE_IMAGE
     */
    public boolean setMode(int mode) {
        if (mNativeHandle == 0) {
            return false;
        }
        // The current mode is read before the set, so the cache is reset only on a real change.
        // Example: mode is 0, setMode(1) sets the mode and resets the cache; calling setMode(1)
        // again sets the mode without a reset. The result is true for any mode value while a
        // handle exists.
        boolean modeChanged = nativeGetMode(mNativeHandle) != mode;
        nativeSetMode(mNativeHandle, mode);
        if (modeChanged) {
            nativeResetCache(mNativeHandle);
        }
        return true;
    }

    /**
     * 校验公钥与证书后创建 native 引擎，并记录创建时的线程。
     *
     * @param context 上下文
     * @param config  配置参数，modelPath 与 bundlePath 不能为空
     * @return true 表示初始化成功
     */
    @Override
    public synchronized boolean init(Context context, SkinDetailParam config) {
        // super.init runs before any check, including the null config check below.
        super.init(context, config);
        if (!mLibLoaded) {
            Log.e(TAG, "native libraries not loaded");
            return false;
        }
        if (config == null || TextUtils.isEmpty(config.modelPath) || TextUtils.isEmpty(config.bundlePath)) {
            Log.e(TAG, "modelPath/bundlePath must not be empty");
            return false;
        }
        // 获取公钥资源
        String publicKeyPath = AssetUtils.getCachedAssetPath(context, config.publicKeyName, config.publicKeyMd5);
        // An empty key path fails init without updating the error code.
        if (TextUtils.isEmpty(publicKeyPath)){
            return false;
        }

        // 获取证书信息
        CerInfo cerInfo = mCerCheck.readCerInfo(context, config.cerName);
        if (cerInfo == null) {
            return false;
        }

        // The certificate's SHA-1 entries are copied into an array for the JNI call.
        String[] sha1List = new String[cerInfo.sha1.size() ];
        cerInfo.sha1.toArray(sha1List);
        // On re-init the old engine is destroyed first. If release refuses because this is a
        // different thread, init fails and the old engine remains.
        if (mNativeHandle != 0 && !release()) {
            return false;
        }
        long[] res = nativeCreate(context, config.modelPath, config.bundlePath, publicKeyPath,
                sha1List, cerInfo.packageName, cerInfo.sign);
        // res[0] is the init error code and res[1] is the handle. A null or shorter array falls
        // through to the final log and returns false.
        if (res != null && res.length >= 2) {
            int initErr = (int) res[0];
            mNativeHandle = res[1];
            // Success needs both a nonzero handle and SDK_INIT_OK; a handle returned with an error
            // still counts as failure.
            if (mNativeHandle != 0 && initErr == SkinDetailErrorCode.SDK_INIT_OK) {
                mInitWarningCode = nativeGetInitWarningCode(mNativeHandle);
                mInitWarningMessage = nativeGetInitWarningMessage(mNativeHandle);
                if (mInitWarningCode != SkinDetailErrorCode.SDK_INIT_OK) {
                    Log.w(TAG, "init warning code=" + mInitWarningCode + ", message=" + mInitWarningMessage);
                }
                mInitErrorCode = SkinDetailErrorCode.SDK_INIT_OK;
                mInitErrorMessage = "";
                // Binds process and release to the thread that last succeeded here.
                mThreadId = Thread.currentThread().getId();
                return true;
            } else {
                mInitErrorCode = initErr;
                // The message comes from the handle, so it must be read before the handle is
                // destroyed below.
                mInitErrorMessage = (mNativeHandle != 0) ? nativeGetInitErrorMessage(mNativeHandle) : "";
                Log.e(TAG, "create failed initErr=" + initErr + ", " + SkinDetailErrorCode.getDesc(initErr)
                        + (TextUtils.isEmpty(mInitErrorMessage) ? "" : ", msg=" + mInitErrorMessage));
                // A handle created alongside an error is destroyed so that no half-built engine
                // stays reachable.
                if (mNativeHandle != 0) {
                    nativeDestroy(mNativeHandle);
                    mNativeHandle = 0;
                }
                return false;
            }
        }
        Log.e(TAG, "nativeCreate failed (cer check or create error)");
        return false;
    }

    /**
     * 带皮肤分割 mask 纹理的处理。
     * <p>
     * 其余参数与 {@link #process(int, int, int, int, int, float, float, float)} 一致。
     */
    public int process(int textureId2d, int textureIdOES, int width, int height, int rotation, float brightnessIntensity, float clarityIntensity, float dehaze, int maskTextureId, int maskWidth, int maskHeight) {
        if (mNativeHandle == 0) {
            return SkinDetailErrorCode.UNINITIALIZED;
        }
        // Same order of checks as the plain process, plus the mask id and mask size, under the
        // same rules.
        if (textureId2d < 0 || textureIdOES < 0 || width <= 0 || height <= 0 ||
                maskTextureId < 0 || maskWidth <= 0 || maskHeight <= 0) {
            Log.e(TAG, "invalid process(skinMask) param");
            return SkinDetailErrorCode.INVALID_PARAM;
        }
        long callThreadId = Thread.currentThread().getId();
        if (callThreadId != mThreadId) {
            Log.e(TAG, "process thread must same as init thread, threadId = " + mThreadId);
            return SkinDetailErrorCode.WRONG_THREAD;
        }
        int ret = nativeProcessWithSkinMask(mNativeHandle, textureId2d, textureIdOES, width, height,
                rotation, brightnessIntensity, clarityIntensity, dehaze,
                maskTextureId, maskWidth, maskHeight);
        if (ret != SkinDetailErrorCode.PROCESS_OK) {
            Log.e(TAG, "process(skinMask) fail ret = " + ret);
        }
        return ret;
    }

    // ----- Native methods (JNI) -----

    private static native long[] nativeCreate(Context context, String modelPath, String bundlePath,
                                              String publicKeyPath, String[] sha1List,
                                              String packageName, String signSha1);

    private static native void nativeDestroy(long handle);

    private static native int nativeGetMode(long handle);

    private static native int nativeHasDetectedFace(long handle);

    private static native void nativeInvalidate(long handle);

    private static native int nativeProcess(long handle, int textureId2d, int textureIdOES, int width, int height, int rotation, float brightnessIntensity, float clarityIntensity, float dehaze);

    private static native void nativeResetCache(long handle);

    private static native int nativeProcessWithSkinMask(long handle, int textureId2d, int textureIdOES, int width, int height, int rotation, float brightnessIntensity, float clarityIntensity, float dehaze, int maskTextureId, int maskWidth, int maskHeight);

    private static native String nativeGetInitErrorMessage(long handle);

    private static native int nativeGetInitWarningCode(long handle);

    private static native String nativeGetInitWarningMessage(long handle);

    private static native void nativeSetFrameData(long handle, int width, int height, int[] data, int focusX, int focusY);

    private static native void nativeSetMode(long handle, int mode);
}
