package com.android.algo.skinDetail;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import geometry2.TextureFrameBuffer;

/**
 * Process-wide facade over one SkinDetailAlgo. Every call is gated on mIsInitialized. Every
 * method that touches mAlgo locks this instance.
 */
@Keep
public final class SkinDetailLib {
    private static final String TAG = "SkinDetailLib";

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed instance.
     */
    private static volatile SkinDetailLib sInstance;

    private SkinDetailAlgo mAlgo = null;
    private volatile boolean mIsInitialized = false;

    private SkinDetailLib() {
        mAlgo = new SkinDetailAlgo();
    }

    /**
     * 获取单例实例
     *
     * @return SkinDetailLib 实例
     */
    public static SkinDetailLib getInstance() {
        // The first check avoids the lock on the common path. The second, under the class lock,
        // ensures only one instance is created.
        if (sInstance == null) {
            synchronized (SkinDetailLib.class) {
                if (sInstance == null) {
                    sInstance = new SkinDetailLib();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取 init 失败错误码。
     * <p>
     * 当调用 {@link #init(Context, SkinDetailParam)} 返回 false 时，可通过此方法获取详细错误码。
     * 错误码定义见 {@link SkinDetailErrorCode}，描述见 {@link #getInitErrorMessage()}。
     *
     * @return 错误码，0 表示无错误
     */
    public synchronized int getInitErrorCode() {
        // mAlgo is null after a successful release, so these two getters fall back to 0 and "".
        if (mAlgo != null) {
            return mAlgo.getInitErrorCode();
        }
        return SkinDetailErrorCode.SDK_INIT_OK;
    }

    /**
     * 获取 init 失败错误描述。当 {@link #init(Context, SkinDetailParam)} 返回 false 时，可通过 {@link #getInitErrorCode()} 获取与之对应的错误码。
     *
     * @return 错误描述，无描述时为空字符串
     */
    public synchronized String getInitErrorMessage() {
        if (mAlgo != null) {
            return mAlgo.getInitErrorMessage();
        }
        return "";
    }

    /**
     * 获取 init 成功时的警告码。当 {@link #init(Context, SkinDetailParam)} 返回 true 时可通过此方法获取警告码，
     * 如 1018 为 {@link SkinDetailErrorCode#SDK_INIT_RES_MISSING_HIGHLIGHT}。
     *
     * @return 警告码，0 表示无警告
     */
    public synchronized int getInitWarningCode() {
        // mAlgo is touched only while initialized, which also guarantees it is not null.
        if (mIsInitialized) {
            return mAlgo.getInitWarningCode();
        }
        return SkinDetailErrorCode.SDK_INIT_OK;
    }

    /**
     * 获取 init 成功时的警告描述。当 {@link #init(Context, SkinDetailParam)} 返回 true 时可通过 {@link #getInitWarningCode()} 获取与之对应的警告码。
     *
     * @return 警告描述，无警告或未初始化时为空字符串
     */
    public synchronized String getInitWarningMessage() {
        if (mIsInitialized) {
            return mAlgo.getInitWarningMessage();
        }
        return "";
    }

    /**
     * 获取当前设置的算法模式。
     *
     * @return 当前被设置的模式，MODE_VIDEO 或 MODE_IMAGE
     * @see SkinDetailMode#MODE_VIDEO
     * @see SkinDetailMode#MODE_IMAGE
     */
    public synchronized int getMode() {
        if (mIsInitialized) {
            return mAlgo.getMode();
        }
        return SkinDetailMode.MODE_VIDEO;
    }

    public synchronized boolean hasDetectedFace() {
        if (mIsInitialized) {
            return mAlgo.hasDetectedFace();
        }
        return false;
    }

    /**
     * 初始化算法库。在使用其他方法之前必须先调用。
     *
     * @param context 上下文
     * @param config  配置参数
     * @return true 表示初始化成功，false 表示失败
     */
    public synchronized boolean init(Context context, SkinDetailParam config) {
        // A repeated init returns true without applying the new config.
        if (mIsInitialized) {
            return true;
        }

        // A failed init keeps mAlgo, so the error code can be read and init retried.
        if (mAlgo == null) {
            mAlgo = new SkinDetailAlgo();
        }
        mIsInitialized = mAlgo.init(context, config);
        if (mIsInitialized) {
            Log.i(TAG, "SkinDetailAlgo initialized.");
        } else {
            Log.e(TAG, "SkinDetailAlgo initialization failed.");
        }

        return mIsInitialized;
    }

    public synchronized void invalidate() {
        if (mIsInitialized) {
            mAlgo.invalidate();
        }
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * -1 here matches SkinDetailErrorCode.UNINITIALIZED.
     */
    public synchronized int process(int textureId2d, int textureIdOES, int width, int height, int rotation, float brightnessIntensity, float clarityIntensity, float dehaze) {
        if (!mIsInitialized) {
            return SkinDetailErrorCode.UNINITIALIZED;
        }

        return mAlgo.process(textureId2d, textureIdOES, width, height, rotation, brightnessIntensity, clarityIntensity, dehaze);
    }

    /**
     * 释放资源，释放 native 句柄并清除单例。可重复调用。
     */
    public synchronized void release() {
        // After a successful release this object has no mAlgo. The singleton is cleared, so
        // getInstance builds a fresh one for the next init.
        if (mIsInitialized) {
            mAlgo.release();
            mAlgo = null;
            mIsInitialized = false;
            Log.i(TAG, "SkinDetailAlgo released.");
        }
        // This runs even when not initialized, so the next getInstance returns a new object.
        sInstance = null;
    }

    public synchronized void resetCache() {
        if (mIsInitialized) {
            mAlgo.resetCache();
        }
    }

    public synchronized void setFrameData(int width, int height, int[] data, int focusX, int focusY) {
        if (mIsInitialized) {
            mAlgo.setFrameData(width, height, data, focusX, focusY);
        }
    }

    /**
     * 设置模式。
     * <p>
     * mode 取值来自 {@link SkinDetailMode}：MODE_IMAGE(1) / MODE_VIDEO(0)
     *
     * @param mode 调整模式
     * @return true 表示设置成功，false 表示未初始化或 native 句柄无效
     * @see SkinDetailMode#MODE_VIDEO
     * @see SkinDetailMode#MODE_IMAGE
     */
    public synchronized boolean setMode(int mode) {
        if (mIsInitialized) {
            return mAlgo.setMode(mode);
        }
        return false;
    }

    /**
     * xyFrameBuffer is passed as the OES texture id. Width and height come from
     * textureFrameBuffer. A null buffer returns -2, matching INVALID_PARAM.
     */
    public synchronized int process(TextureFrameBuffer textureFrameBuffer, int xyFrameBuffer, int orientation, float brightnessIntensity, float clarityIntensity, float dehaze) {
        if (!mIsInitialized) {
            return SkinDetailErrorCode.UNINITIALIZED;
        }

        if (textureFrameBuffer == null) {
            return SkinDetailErrorCode.INVALID_PARAM;
        }

        return mAlgo.process(textureFrameBuffer.textureId, xyFrameBuffer, textureFrameBuffer.width, textureFrameBuffer.height, orientation, brightnessIntensity, clarityIntensity, dehaze);
    }

    /**
     * maskFrameBuffer's textureId goes into the OES texture id slot of the overload without a
     * mask. Its width and height are not passed on.
     */
    public synchronized int process(TextureFrameBuffer textureFrameBuffer, TextureFrameBuffer maskFrameBuffer, int orientation, float brightnessIntensity, float clarityIntensity, float dehaze) {
        if (!mIsInitialized) {
            return SkinDetailErrorCode.UNINITIALIZED;
        }

        if (textureFrameBuffer == null || maskFrameBuffer == null) {
            return SkinDetailErrorCode.INVALID_PARAM;
        }

        return mAlgo.process(textureFrameBuffer.textureId, maskFrameBuffer.textureId, textureFrameBuffer.width, textureFrameBuffer.height, orientation, brightnessIntensity, clarityIntensity, dehaze);
    }

    /**
     * 带皮肤分割 mask 纹理的处理。
     * <p>
     * 其余参数与无 mask 的 {@link #process(int, int, int, int, int, float, float, float)} 一致。
     *
     * @param textureId2d         当前帧 2D 纹理 id
     * @param textureIdOES        OES 纹理 id
     * @param width               帧宽度
     * @param height              帧高度
     * @param orientation         方向
     * @param brightnessIntensity 美白强度
     * @param clarityIntensity    锐度强度
     * @param dehaze              去雾强度
     * @param maskTextureId       分割 mask 纹理 GL id
     * @param maskWidth           分割 mask 宽度
     * @param maskHeight          分割 mask 高度
     * @return 错误码（同 process）
     */
    public synchronized int process(int textureId2d, int textureIdOES, int width, int height, int orientation, float brightnessIntensity, float clarityIntensity, float dehaze, int maskTextureId, int maskWidth, int maskHeight) {
        if (!mIsInitialized) {
            return SkinDetailErrorCode.UNINITIALIZED;
        }
        return mAlgo.process(textureId2d, textureIdOES, width, height, orientation, brightnessIntensity, clarityIntensity, dehaze, maskTextureId, maskWidth, maskHeight);
    }

    /**
     * Frame width and height come from textureFrameBuffer; the mask size is given separately.
     */
    public synchronized int process(TextureFrameBuffer textureFrameBuffer, int textureIdOES, int orientation, float brightnessIntensity, float clarityIntensity, float dehaze, int maskTextureId, int maskWidth, int maskHeight) {
        if (!mIsInitialized) {
            return SkinDetailErrorCode.UNINITIALIZED;
        }
        if (textureFrameBuffer == null) {
            return SkinDetailErrorCode.INVALID_PARAM;
        }
        return mAlgo.process(textureFrameBuffer.textureId, textureIdOES, textureFrameBuffer.width, textureFrameBuffer.height, orientation, brightnessIntensity, clarityIntensity, dehaze, maskTextureId, maskWidth, maskHeight);
    }
}
