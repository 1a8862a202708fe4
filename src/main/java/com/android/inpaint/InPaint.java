/*
 * Wraps a native image inpainting engine behind one handle. init prepares the public key asset,
 * reads certificate info, and passes the parent directory of config.path, the key path, the
 * certificate SHA-1 list, the package name and the signature to the native init. repairImage
 * checks bitmap formats and sizes before calling the native repair and turns its error codes into
 * log lines and negative results. release frees the handle. All three are synchronized on the
 * instance and share nativeHandle, so repairImage returns -1 until init has succeeded.
 */
package com.android.inpaint;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import asset.cache.AssetCacheHelper;
import app.image.ImageUtils;
import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import config.InPaintConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InPaint extends BaseAlgo<InPaintConfig> {

    /**
     * init treats a returned 0 as failure and any other value as the engine handle used by the
     * repair and release calls.
     */
    private static native long initNative(String tag, String model, String[] sign,
                                          String packageName, String sign2);

    private static native int repairImageWithMaskNative(long handle, Bitmap bitmap, Bitmap bitmap1, Bitmap bitmap2);

    private static native void dilateMaskNative(Bitmap mask, Bitmap out, int kernel);

    private static native void erodeMaskNative(Bitmap mask, Bitmap out, int kernel);

    private static native void releaseNative(long handle);

    /**
     * Uses a fixed kernel of 10; the result is written into out rather than returned.
     */
    public static void dilateMask(Bitmap mask, Bitmap out) {
        // 将 mask 进行膨胀
        dilateMaskNative(mask, out, 10);
    }

    public final CerChecker cerChecker = new CerChecker();

    /**
     * Zero means no engine. Only a successful init sets it, and release resets it to 0.
     */
    public long nativeHandle;

    @Override
    public final List<String> getLibraries() {
        // Builds a fresh list of three native library names on each call.
        List<String> libs = new ArrayList<>();
        libs.add("inpaint");
        libs.add("YXAIEngine");
        libs.add("YXAImg");
        return libs;
    }

    @Override
    public final synchronized boolean init(Context context, InPaintConfig config) {
        super.init(context, config);

        // 准备公钥文件
        String modelPath = AssetCacheHelper.prepareAssetFile(context, config.publicKeyName, config.publicKeyMd5);
        // A null or empty path fails here, leaving any existing handle untouched.
        if (TextUtils.isEmpty(modelPath)) {
            return false;
        }

        // 检测证书
        CerInfo cerInfo = cerChecker.readCerInfo(context, config.cerName);
        if (null == cerInfo) {
            return false;
        }

        // getParent returns null for a bare name such as "model.bin", and that null is then passed
        // to the native init as the first argument.
        File file = new File(config.path);
        String path = file.getParent();

        // 初始化算法引擎
        String[] sign = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(sign);
        long handle = initNative(path, modelPath, sign, cerInfo.packageName, cerInfo.sign);
        if (0 == handle) {
            return false;
        } else {
            // The old handle is freed only after a new one exists, so a failed re-init keeps the
            // previous engine usable.
            if (nativeHandle != 0) {
                releaseNative(nativeHandle);
            }
            nativeHandle = handle;
            return true;
        }
    }

    public final synchronized int repairImage(Bitmap src, Bitmap mask, Bitmap output) {
        if (nativeHandle == 0) {
            return -1;
        }

        if (!ImageUtils.isValid(src) ||
                !ImageUtils.isValid(mask) ||
                !ImageUtils.isValid(output)) {
            return -1;
        }

        int srcWidth = src.getWidth(), srcHeight = src.getHeight();
        int maskWidth = mask.getWidth(), maskHeight = mask.getHeight();
        int outputWidth = output.getWidth(), outputHeight = output.getHeight();

        // 检测图片格式
        if (src.getConfig() != Bitmap.Config.ARGB_8888) {
            Log.e("InPaint", "src config must ARGB_8888");
            return -1;
        }
        if (output.getConfig() != Bitmap.Config.ARGB_8888) {
            Log.e("InPaint", "output config must ARGB_8888");
            return -1;
        }
        // Only the mask may also be ALPHA_8; src and output must both be ARGB_8888.
        if (mask.getConfig() != Bitmap.Config.ARGB_8888 &&
                mask.getConfig() != Bitmap.Config.ALPHA_8) {
            Log.e("InPaint", "mask config must ARGB_8888 or ALPHA_8");
            return -1;
        }

        // 检测尺寸
        if (srcWidth != maskWidth || maskWidth != outputWidth) {
            Log.e("InPaint", "srcWidth maskWidth outputWidth not same, srcWidth = "
                    + srcWidth + ", maskWidth = " + maskWidth + ", outputWidth = " + outputWidth);
            return -1;
        }
        if (srcHeight != maskHeight || maskHeight != outputHeight) {
            Log.e("InPaint", "srcHeight maskHeight outputHeight not same, srcHeight = "
                    + srcHeight + ", maskHeight = " + maskHeight + ", outputHeight = " + outputHeight);
            return -1;
        }

        int errorCode = repairImageWithMaskNative(nativeHandle, src, mask, output);
        // Any nonzero code is logged and negated. For example, 5381 logs "input param error" and
        // returns -5381, while a code not in the switch logs an empty message.
        if (0 != errorCode) {
            String errInfo = "";
            switch (errorCode) {
                case 5378:
                    errInfo = "create engine failed";
                    break;
                case 5379:
                    errInfo = "create cache failed";
                    break;
                case 5380:
                    errInfo = "file read write failed";
                    break;
                case 5382:
                    errInfo = "format un support";
                    break;
                case 5381:
                    errInfo = "input param error";
                    break;
                case 5377:
                    errInfo = "node model";
                    break;
                case 5376:
                    errInfo = "error base";
                    break;
            }
            Log.e("InPaint", errInfo);

            errorCode *= -1;
        }
        return errorCode;

    }

    @Override
    public final synchronized boolean release() {
        super.release();
        if (nativeHandle != 0) {
            releaseNative(nativeHandle);
        }
        nativeHandle = 0;
        return true;
    }

}
