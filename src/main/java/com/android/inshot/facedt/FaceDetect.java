/*
 * Wraps a native face detector. init checks a key string, a certificate record and the model path,
 * raises the thread count to at least one, and calls initialize with tracking off, keeping the
 * returned handle. detectFace and detectFaceRect pass a valid bitmap and the handle to the native
 * detect or detectRect call with orientation 8. They then have the returned FaceResult split its
 * flat arrays into per-face entries. updateDetectParams clamps three thresholds before sending
 * them, and release frees the handle. All public operations except getLibraries are synchronized,
 * and both detection calls return null while the handle is zero.
 */
package com.android.inshot.facedt;

import F1.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.lifecycle.x_2;

import com.android.inshot.inshot_cv.b_2;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Detects faces in a picture.
 */
public class FaceDetect extends b_2<a_2> {
    public long mNativeHandle; // mNativeHandle never is 0, while available
    /**
     * Set to false by init, matching the false enableTracking argument passed to initialize.
     */
    public boolean mTracking;
    public final CerChecker mCerCheck = new CerChecker();

    /**
     * Detect faces from a {@link Bitmap}.
     */
    public final synchronized FaceResult detectFace(Bitmap bitmap) {
        if (mNativeHandle == 0
                || (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            return null;
        }

        // Orientation 8 and isMirror false are fixed for every bitmap passed through this method.
        FaceResult result = detect(mNativeHandle, bitmap, 8, false);
        if (null == result) {
            return null;
        }
        // parseFaceInfo(false) reads the 181-point layout and both depth arrays. Because it
        // catches any Throwable, a short array leaves faceInfoList holding only the faces parsed
        // before the failure.
        result.parseFaceInfo(false);

        return result;
    }

    /**
     * Detect face rectangles from a {@link Bitmap}.
     */
    public final synchronized FaceResult detectFaceRect(Bitmap bitmap) {
        if (mNativeHandle == 0
                || (bitmap == null || bitmap.isRecycled() || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0)) {
            return null;
        }

        FaceResult result = detectRect(mNativeHandle, bitmap, 8);
        if (null == result) {
            return null;
        }
        // Uses the same full parse as detectFace, so the rectangle path also reads the landmark,
        // calva and depth arrays.
        result.parseFaceInfo(false);

        return result;
    }

    @Override
    public final synchronized boolean init(Context context, a_2 param) {
        super.init(context, param);

        String apiKey = x_2.d(context, param.publicKeyName, param.publicKeyMd5);
        if (TextUtils.isEmpty(apiKey)) {
            return false;
        }
        if (!mLibLoaded) return false;

        // A null certificate record stops init before the model path is even checked.
        CerInfo cerInfo = mCerCheck.b(context, param.cerName);
        if (cerInfo == null) {
            return false;
        }

        String[] cerSha1 = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(cerSha1);

        // The path must exist but is passed on unchanged, whether it names a file or a directory.
        File modelFile = new File(param.a);
        if (!modelFile.exists()) {
            return false;
        }
        // thread count is at least 1
        param.d = Math.max(1, param.d);

        // Apart from the fixed false for tracking, param.b and param.c fill the useGpu and useNpu
        // slots, and the clamped param.d is the thread count.
        long[] out = initialize(context, param.a, false, param.b, param.c, param.d, apiKey, cerSha1, cerInfo.packageName, cerInfo.sign);
        // A null or short array, or a nonzero status in out[0], returns before any field changes,
        // so a failed init keeps the earlier handle and tracking state.
        if (out == null || out.length < 2) return false;
        if (out[0] != 0) return false;

        mTracking = false;
        mNativeHandle = out[1];
        return true;
    }

    /**
     * Updates detect parameters. The three float values are clamped to [0, 1].
     */
    public final synchronized void updateDetectParams(float faceLandQualityPara, float headPoseInvalidPara
            , float boxTrembleExpLevel, int visibleLeft, int visibleUp, int visibleRight, int visibleBottom) {
        // Has no effect before init or after release.
        if (mNativeHandle == 0) {
            return;
        }
        // Each clamp maps a value into [0, 1], e.g. 1.3 becomes 1.0 and -0.2 becomes 0; the four
        // visible ints pass through unclamped.
        faceLandQualityPara = Math.max(0, Math.min(faceLandQualityPara, 1.0f));
        headPoseInvalidPara = Math.max(0, Math.min(headPoseInvalidPara, 1.0f));
        boxTrembleExpLevel = Math.max(0, Math.min(boxTrembleExpLevel, 1.0f));
        setDetectParams(mNativeHandle, faceLandQualityPara, headPoseInvalidPara, boxTrembleExpLevel
                , visibleLeft, visibleUp, visibleRight, visibleBottom);
    }

    @Override
    public final List<String> getLibraries() {
        List<String> list = new ArrayList<>();
        list.add("face_detect");
        return list;
    }

    @Override
    public final synchronized boolean release() {
        // The handle is zeroed only after the native release, and repeated calls skip the native
        // release.
        if (mNativeHandle != 0) {
            release(mNativeHandle);
            mNativeHandle = 0;
        }
        return true;
    }

    //--------- native api -------------
    private static native long[] initialize(Context context, String modelPath, boolean enableTracking, boolean useGpu, boolean useNpu, int threadCount, String apiKey, String[] sha1s, String packageName, String sign);

    private static native void release(long handle);

    private static native FaceResult detect(long handle, Bitmap bitmap, int orientation, boolean isMirror);

    private static native FaceResult detectPixel(long handle, long pixel, int width, int height, int format, int orientation, boolean isMirror);

    private static native FaceResult detectRect(long handle, Bitmap bitmap, int orientation);

    private static native void setDetectParams(long handle, float faceLandQualityPara, float headPoseInvalidPara,
                                               float boxTrembleExpLevel, int visibleLeft, int visibleUp, int visibleRight, int visibleBottom);

    private static native void setTrackInfo(long handle, FaceTrackInfo CameraTracking);

    private static native void clearTrackInfo(long handle);

    private static native FaceTrackInfo getTrackInfo(long handle);
}
