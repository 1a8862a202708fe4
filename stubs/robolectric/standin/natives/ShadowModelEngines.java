/*
 * Robolectric shadows for the native initialisers of eleven engine classes. Seven return refused's
 * pair, FaceLight returns the check's code alone, AutoAdjust, Matting and FrameInterpolation
 * return 0 without calling SigningCheck, and HairSegmentation returns null. Every code
 * SigningCheck.check returns is negative, so no path here gives a nonzero handle.
 */
package standin.natives;

import android.content.Context;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-ins for the trained-model engines (MNN, YXAIEngine, ...). Each engine's init checks the
 * signing certificate first; that check refuses here (SigningCheck), so no engine is made and the
 * wrapper's own "not initialised" path runs. Their other calls keep Robolectric's answer for an
 * unshadowed native: 0, false or null (nothing detected, nothing done).
 */
public final class ShadowModelEngines {
    private ShadowModelEngines() {
    }

    /** [status, handle]: the refusal code and no handle. */
    static long[] refused(String[] sha1s, String packageName, String sign) {
        return new long[]{SigningCheck.check(sha1s, packageName, sign), 0L};
    }

    @Implements(className = "com.android.algo.doubleChin.DoubleChin", isInAndroidSdk = false)
    public static class DoubleChin {
        @Implementation
        protected static long[] nativeInit(String modelPath, int quality, int threadNum, String key,
                String[] sha1s, String packageName, String sign) {
            return refused(sha1s, packageName, sign);
        }
    }

    @Implements(className = "com.android.algo.imageClone.ImageClone", isInAndroidSdk = false)
    public static class ImageClone {
        @Implementation
        protected static long[] nativeInit(String license, String[] assetCers, String pkgName, String sign) {
            return refused(assetCers, pkgName, sign);
        }
    }

    @Implements(className = "com.android.algo.skinDetail.SkinDetailAlgo", isInAndroidSdk = false)
    public static class SkinDetail {
        @Implementation
        protected static long[] nativeCreate(Context context, String modelPath, String bundlePath,
                String publicKeyPath, String[] sha1List, String packageName, String signSha1) {
            return refused(sha1List, packageName, signSha1);
        }
    }

    @Implements(className = "com.android.algo.autoAdjust.AIAutoAdjust", isInAndroidSdk = false)
    public static class AutoAdjust {
        /** No handle (0): the certificate check refuses. */
        @Implementation
        protected static long initNative(String logPath, int size, String modelDir, String[] sha1,
                String packageName, String sign) {
            return 0L;
        }
    }

    @Implements(className = "com.android.algo.face.light.FaceLightAlgo", isInAndroidSdk = false)
    public static class FaceLight {
        @Implementation
        protected static int cerCheckNative(String key, String[] sha1s, String packageName, String publicKey) {
            return SigningCheck.check(sha1s, packageName, publicKey);
        }
    }

    @Implements(className = "com.android.algo.facedt.FaceDetect", isInAndroidSdk = false)
    public static class FaceDetect {
        @Implementation
        protected static long[] initialize(Context context, String modelPath, boolean useEyes,
                boolean useGpu, boolean useNpu, int threadNum, String key, String[] sha1s,
                String packageName, String sign) {
            return refused(sha1s, packageName, sign);
        }
    }

    @Implements(className = "com.android.algo.bodyPoseDt.BodyContourDetect", isInAndroidSdk = false)
    public static class BodyContour {
        @Implementation
        protected static long[] initialize(Context context, String modelPath, String publicKeyPath,
                String[] certs, String packageName, String signatureSha1) {
            return refused(certs, packageName, signatureSha1);
        }
    }

    @Implements(className = "com.android.algo.bodyPoseDt.HumanDetect", isInAndroidSdk = false)
    public static class Human {
        @Implementation
        protected static long[] initialize(Context context, String modelPath, String publicKeyPath,
                String[] certs, String packageName, String signatureSha1) {
            return refused(certs, packageName, signatureSha1);
        }
    }

    @Implements(className = "com.android.algo.portraitmatting.PortraitMatting", isInAndroidSdk = false)
    public static class Matting {
        /** No handle (0): the certificate check refuses. */
        @Implementation
        protected static long initialize(Context context, String segModelPath, String mattingModelPath,
                int segInputSize, int mattingInputSize, boolean needMatting, boolean isLowPrecision,
                String publicKey, String[] sha1s, String pkgName, String sign) {
            return 0L;
        }
    }

    @Implements(className = "com.android.algo.fendaTroSeg.FendaTroSeg", isInAndroidSdk = false)
    public static class HairSegmentation {
        @Implementation
        protected static long[] initialize(Context context, String modelPath, String license,
                String[] assetCers, String pkgName, String sign) {
            // Its answer is [handle, width, height] with no status: a refusal is no answer.
            return null;
        }
    }

    @Implements(className = "com.android.algo.beautyFilter.BeautyFilterAlgo", isInAndroidSdk = false)
    public static class BeautyFilter {
        @Implementation
        protected static long[] nativeInit(Context context, String modelPath, String[] sha1,
                String packageName, String sign) {
            return refused(sha1, packageName, sign);
        }
    }

    @Implements(className = "com.android.algo.imageframeinterpolation.ImageFrameInterpolation", isInAndroidSdk = false)
    public static class FrameInterpolation {
        /** No engine (0): the certificate check refuses. */
        @Implementation
        protected static long nativeCreate(int width, int height, int mode, String modelPath,
                String[] keySha1s, String pkgName, String signature) {
            return 0L;
        }
    }
}
