/*
 * Public singleton front for the beauty algorithm. getInstance lazily creates one object, and init
 * runs the algorithm's init once and caches whether it succeeded. Each operation returns -1 or
 * false until init has succeeded. release frees the native side only when initialized and always
 * drops the singleton, so the next getInstance builds a fresh object that has to be initialized
 * again.
 */
package com.android.algo.beautyFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import androidx.annotation.Keep;

import geometry2.TextureFrameBuffer;

/**
 * @description 公开API
 */
@Keep
public class BeautyFilterLib {

    private static final String TAG = "BeautyFilterLib";

    private BeautyFilterAlgo mAlgo;
    /**
     * Set only by a successful init and cleared by release. It is volatile so that unsynchronized
     * readers such as isInitialized and setProcessType see the latest value.
     */
    private volatile boolean mIsInitialized = false;

    // 单例模式
    private static volatile BeautyFilterLib sInstance;

    private BeautyFilterLib() {
        mAlgo = new BeautyFilterAlgo();
    }

    public static BeautyFilterLib getInstance() {
        // Double-checked locking. sInstance is volatile, so another thread cannot observe a partly
        // constructed object.
        if (sInstance == null) {
            synchronized (BeautyFilterLib.class) {
                if (sInstance == null) {
                    sInstance = new BeautyFilterLib();
                }
            }
        }
        return sInstance;
    }

    public String getVersion() {
        return mAlgo.getVersion();
    }

    public synchronized boolean init(Context context, BeautyFilterParam param) {
        // A repeated init returns true without applying the new param.
        if (mIsInitialized) {
            return true;
        }

        mIsInitialized = mAlgo != null && mAlgo.init(context, param);
        if (mIsInitialized) {
            Log.i(TAG, "BeautyFilterAlgo initialized successfully. Version: " + mAlgo.getVersion());
        } else {
            Log.e(TAG, "BeautyFilterAlgo initialization failed.");
        }
        return mIsInitialized;
    }

    public boolean isInitialized() {
        return mIsInitialized;
    }

    // Bitmap → Bitmap
    public synchronized int process(Bitmap src, Bitmap mask, float[] facePts, int textureId) {
        if (!mIsInitialized) {
            return -1;
        }
        return mAlgo.process(src, mask, facePts, textureId);
    }

    public synchronized int process(TextureInfo src, Bitmap mask, float[] facePts, int dstTextureId) {
        if (!mIsInitialized) {
            return -1;
        }
        return mAlgo.process(src, mask, facePts, dstTextureId);
    }

    public synchronized int process(TextureFrameBuffer src, Bitmap mask, float[] facePts, int dstTextureId) {
        if (!mIsInitialized) {
            return -1;
        }
        return mAlgo.process(src, mask, facePts, dstTextureId);
    }

    public synchronized void release() {
        if (mIsInitialized) {
            mAlgo.release();
            // With mAlgo dropped, this object cannot succeed in init again; callers get a new one
            // from getInstance.
            mAlgo = null;
            mIsInitialized = false;
            Log.i(TAG, "BeautyFilterAlgo released.");
        }
        sInstance = null;
    }

    /**
     * Synchronized, like process and init.
     */
    public synchronized boolean setParam(int effectIdx, float intensity) {
        if (mIsInitialized) {
            return mAlgo.setParam(effectIdx, intensity);
        }
        return false;
    }

    /**
     * The value is forwarded unchecked, and unlike setParam this method does not take the lock.
     */
    public boolean setProcessType(@BeautyProcessType int processType) {
        if (mIsInitialized) {
            return mAlgo.setProcessType(processType);
        }
        return false;
    }

    public void switchToImageMode() {
        if (mIsInitialized) {
            mAlgo.changeToImageProcessType();
        }
    }
}
