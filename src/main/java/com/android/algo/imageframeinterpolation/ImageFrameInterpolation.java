/*
 * Wraps a native engine that renders an intermediate frame between two textures at a given blend
 * fraction. initEngine must succeed first: it resolves the cached key asset and reads certificate
 * info, then creates a native handle kept in engineHandle. setFramePair and interpolate return
 * -101 without calling native code until that handle is non-zero, and they also check ids, sizes
 * and alpha first. All public operations except getLibraries are synchronized on the instance, so
 * a handle swap in initEngine or release cannot interleave with a native call.
 */
package com.android.algo.imageframeinterpolation;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import interpolation.InterpolationParams;
import assets.AssetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 帧间补间图片，生成两帧之间的任意比例帧图片
 */

public class ImageFrameInterpolation extends BaseAlgo<InterpolationParams> {
    /**
     * Supplies the package name, signature and SHA-1 list that initEngine passes to nativeCreate.
     */
    public final CerChecker cerChecker = new CerChecker();

    /**
     * Native engine pointer, where 0 means no engine; it is written only inside synchronized
     * methods.
     */
    public volatile long engineHandle;

    public final synchronized boolean initEngine(@NonNull Context context, @NonNull InterpolationParams params) {
        super.init(context, params);
        if (!mLibLoaded) {
            Log.e("ImageFrameInterp", "create lib load fail");
            return false;
        }
        // A null or empty path aborts before any native work; otherwise it becomes the model path
        // argument of nativeCreate.
        final String remoteModel = AssetUtils.getCachedAssetPath(context, params.publicKeyName, params.publicKeyMd5);
        if (null == remoteModel || remoteModel.isEmpty()) {
            return false;
        }
        final CerInfo cerInfo = cerChecker.readCerInfo(context, params.cerName);
        if (null == cerInfo) {
            return false;
        }
        // The SHA-1 collection is copied into an array because the native signature takes
        // String[].
        final String[] array = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(array);
        // The frame size given to the native engine is fixed at 144 by 144 here and is not taken
        // from params.
        final long handle = nativeCreate(144,
                144,
                params.mode,
                remoteModel,
                array,
                cerInfo.packageName,
                cerInfo.sign);
        if (0L == handle) {
            Log.e("ImageFrameInterp", "create native engine failed");
            return false;
        } else {
            // The old handle is destroyed only after the new one is created, so a failed re-init
            // leaves the previous engine in place.
            if (0L != engineHandle) {
                nativeDestroy(engineHandle);
            }
            engineHandle = handle;
        }
        return true;
    }

    /**
     * The Java parameter order is width, alpha, height, while the native call receives width,
     * height, alpha. Any failed check returns -101; otherwise the native result is returned. Alpha
     * 0 and 1 pass the range check, so alpha 0.5 reaches native code while alpha 1.2 returns -101.
     */
    public final synchronized int interpolate(final int texId1,
                                              final int texId2,
                                              final int targetId,
                                              final int width,
                                              final float alpha,
                                              final int height) {
        if (0 == engineHandle) {
            Log.e("ImageFrameInterp", "interpolate engine not created");
            return -101;
        }
        // Zero is accepted as a texture id; only negative ids are rejected.
        if (0 > texId1 || 0 > texId2 || 0 > targetId) {
            Log.e("ImageFrameInterp", "interpolate invalid texture id");
            return -101;
        }
        if (0 >= width || 0 >= height) {
            Log.e("ImageFrameInterp", "interpolate invalid frame size");
            return -101;
        }
        if (0.0F > alpha || 1.0F < alpha) {
            Log.e("ImageFrameInterp", "interpolate alpha must be in (0, 1)");
            return -101;
        }
        return nativeInterpolate(engineHandle, texId1, texId2, targetId, width, height, alpha);
    }

    /**
     * Applies the same guards as interpolate, without the target id and alpha checks, and returns
     * -101 on any failure.
     */
    public final synchronized int setFramePair(final int texId1,
                                               final int texId2,
                                               final int width,
                                               final int height) {
        if (0 == engineHandle) {
            Log.e("ImageFrameInterp", "setFramePair engine not created");
            return -101;
        }
        if (0 > texId1 || 0 > texId2) {
            Log.e("ImageFrameInterp", "setFramePair invalid texture id");
            return -101;
        }
        if (0 >= width || 0 >= height) {
            Log.e("ImageFrameInterp", "setFramePair invalid frame size");
            return -101;
        }
        return nativeSetFramePair(engineHandle, texId1, texId2, width, height);
    }

    @Override
    public final synchronized boolean release() {
        // The handle is destroyed only if one exists and is then cleared, so repeated release
        // calls do no native work and still return true.
        super.release();
        if (0L != engineHandle) {
            nativeDestroy(engineHandle);
        }
        engineHandle = 0L;
        return true;
    }

    @Override
    public final List<String> getLibraries() {
        final List<String> list = new ArrayList<>();
        list.add("image_frame_interpolation");
        return list;
    }

    private static native long nativeCreate(final int width,
                                            final int height,
                                            final int mode,
                                            final String modelPath,
                                            final String[] keySha1s,
                                            final String pkgName,
                                            final String signature);

    private static native int nativeInterpolate(final long handle,
                                                final int texId1,
                                                final int texId2,
                                                final int targetId,
                                                final int width,
                                                final int height,
                                                final float progress);

    private static native int nativeSetFramePair(final long handle,
                                                 final int texId1,
                                                 final int texId2,
                                                 final int width,
                                                 final int height);

    private static native void nativeDestroy(final long handle);
}
