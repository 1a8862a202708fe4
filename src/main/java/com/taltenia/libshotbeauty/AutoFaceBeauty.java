package com.taltenia.libshotbeauty;

import android.graphics.Bitmap;

import androidx.annotation.Keep;

/**
 * Native AI face retouch models (acne, buffing, wrinkle, black eye, teeth repair and whitening).
 * Each model is used as init(modelDir, deviceQuality), one forward, release. Forward fills the
 * output bitmaps the caller allocated and returns the result code (0 is success) and, where the
 * model gives one, a blend weight. The library is loaded with the others at start-up.
 */
@Keep
public final class AutoFaceBeauty {

    private AutoFaceBeauty() {
    }

    public static native boolean faceAcneInit(String modelDir, int deviceQuality);

    /** Fills the ALPHA_8 acne mask and the retouched ARGB image. */
    public static native ForwardResult faceAcneForward(Bitmap source, Bitmap mask, Bitmap result);

    public static native void faceAcneRelease();

    public static native boolean faceBuffingInit(String modelDir, int deviceQuality);

    /** Fills the ALPHA_8 skin mask. */
    public static native ForwardResult faceBuffingForward(Bitmap source, Bitmap mask);

    public static native void faceBuffingRelease();

    public static native boolean faceWrinkleInit(String modelDir, int deviceQuality);

    /** points are the face landmarks as x, y pairs relative to the face crop. */
    public static native ForwardResult faceWrinkleForward(Bitmap source, float[] points, Bitmap mask, Bitmap wrinkleMask, Bitmap result);

    public static native void faceWrinkleRelease();

    public static native boolean faceBlackEyeInit(String modelDir, int deviceQuality);

    public static native ForwardResult faceBlackEyeForward(Bitmap source, float[] points, Bitmap grayMask, Bitmap grayMaskOut, Bitmap result);

    public static native void faceBlackEyeRelease();

    public static native boolean faceTeethRepairInit(String modelDir, int deviceQuality);

    /** faceCount[0] receives the number of faces the model handled. */
    public static native ForwardResult faceTeethRepairForward(Bitmap source, float[] points, Bitmap mask, Bitmap result, int[] faceCount);

    public static native void faceTeethRepairRelease();

    public static native boolean faceTeethWhiteningInit(String modelDir, int deviceQuality);

    public static native ForwardResult faceTeethWhiteningForward(Bitmap source, float[] points, Bitmap mask);

    public static native void faceTeethWhiteningRelease();
}
