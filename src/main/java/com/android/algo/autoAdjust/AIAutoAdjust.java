/*
 * Wraps a native model that turns a bitmap into three colour-adjustment coefficients. init
 * resolves a cached model asset and a certificate, normalises the working size and creates a
 * native instance, whose handle is kept in nativeHandle. computeLutCoefficients returns null until
 * that handle exists. release frees the handle, deletes the texture recorded in textureId and
 * clears the frame-buffer pool. Static natives read LUT data and upload it as GL textures.
 */
package com.android.algo.autoAdjust;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import geometry2.FrameBufferPool;
import geometry2.GlErrorCheck;

import app.lut.LutSettings;
import app.lut.LutValue;

import assets.AssetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AIAutoAdjust extends BaseAlgo<LutSettings> {
    public final CerChecker cerChecker;
    /**
     * Zero means no native instance exists. init frees an older instance only after a new one has
     * been created.
     */
    public long nativeHandle;
    /**
     * -1 means no GL texture is held; release deletes any other value and resets the field to -1.
     */
    public int textureId;

    public AIAutoAdjust() {
        cerChecker = new CerChecker();
        textureId = -1;
    }

    public final LutValue computeLutCoefficients(Bitmap bitamp) {
        if (0 == nativeHandle) {
            Log.e(AIAutoAdjust.class.getSimpleName(), "not init.");
            return null;
        }

        LutValue lutValue = new LutValue();
        float[] values = getLutCoefNative(nativeHandle, bitamp);
        // The coefficients keep LutValue's defaults when the native result is null or shorter than
        // three; any extra values are ignored.
        if (values != null && values.length >= 3) {
            lutValue.lut0 = values[0];
            lutValue.lut1 = values[1];
            lutValue.lut2 = values[2];
        }
        return lutValue;
    }

    @Override
    public final List<String> getLibraries() {
        List<String> libraryName = new ArrayList<>();
        // BaseAlgo.loadLibrary appends its own common names to this list before loading, so the
        // list must stay mutable.
        libraryName.add("pallet");
        libraryName.add("YXAIEngine");
        libraryName.add("YXAImg");
        return libraryName;
    }

    @Override
    public final boolean init(Context context, LutSettings param) {
        // super.init stores the application context and the param and loads the native libraries,
        // all before any native call below.
        super.init(context, param);
        String modelDir = AssetUtils.getCachedAssetPath(context, param.publicKeyName, param.publicKeyMd5);
        // Returns false without touching nativeHandle if the model asset cannot be resolved.
        if (TextUtils.isEmpty(modelDir)) {
            return false;
        }

        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        cacheDir.getAbsolutePath();

        final String resPath = param.cerName;
        CerInfo cerInfo = CerChecker.readCerInfo(context, resPath);
        if (cerInfo == null) {
            return false;
        }

        File checkFile = new File(param.name);
        // The parent directory of param.name becomes the logPath argument of initNative.
        String md5Path = checkFile.getParent();
        String[] sha1Str = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(sha1Str);

        // 128-256
        param.size = param.size / 8 * 8;//8的倍数
        // The size is rounded down to a multiple of 8 and then clamped to [128, 256], and the
        // result is written back into the caller's param. E.g. 300 → 296 → 256, 100 → 96 → 128,
        // 200 stays 200.
        param.size = Math.max(128, param.size);
        param.size = Math.min(256, param.size);

        long nativeRef = initNative(md5Path, param.size, modelDir, sha1Str, cerInfo.packageName, cerInfo.sign);
        // A failed native init returns false and keeps whatever handle was there before.
        if (0 != nativeRef) {
            if (0 != nativeHandle) {
                releaseNative(nativeHandle);
            }
            nativeHandle = nativeRef;
            return true;
        }
        return false;
    }

    @Override
    public final boolean release() {
        if (0 != nativeHandle) {
            releaseNative(nativeHandle);
            nativeHandle = 0;
        }

        if (-1 != textureId) {
            GlErrorCheck.deleteTexture(textureId);
            textureId = -1;
        }
        // The pool for the stored context is cleared even if no handle or texture existed. The
        // method always returns true.
        FrameBufferPool.create(mContext).clear();
        return true;
    }

    public static native int[] get3DLutPixel(int xSize, int ySize, int channel, byte[] data);

    public static native float[] read3DLut(byte[] data);

    @Keep
    public static native long lockBitmapPixels(Bitmap bitmap);

    @Keep
    public static native void unLockBitmapPixels(Bitmap bitmap);

    /**
     * 将RGB格式的3D Lut 加载到GPU中
     * @param width      lut的宽
     * @param height    lut的高
     * @param data        lut的像素数据，RGB格式
     */
    @Keep
    public static native int load3DTexture(final int width, final int height, final int depth, final byte[] data);

    /**
     * 将RGB格式的2D Lut 加载到GPU中
     *
     * @param width      lut的宽
     * @param height    lut的高
     * @param data        lut的像素数据，RGB格式
     */
    @Keep
    public static native int load2DTexture(final int width, final int height, final byte[] data);

    @Keep
    public static native int delete3DTexture(final int texId);

    @Keep
    private static native long initNative(String logPath, int size, String modelDir, String[] sha1, String packageName, String sign);

    @Keep
    private static native void releaseNative(long handle);

    /**
     * Reached only through computeLutCoefficients, after that method has checked for a non-zero
     * handle.
     */
    @Keep
    private static native float[] getLutCoefNative(long nativeRef, Bitmap bitmap);

    @Keep
    private static native float[] getLutCoefNative1(long nativeRef, long matAddr, int x, int y, int size);
}
