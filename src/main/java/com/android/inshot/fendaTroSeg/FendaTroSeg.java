/*
 * Wraps a native segmentation model and blends its mask on the GPU. init checks the key,
 * certificate, model path and library flag. It then takes a handle plus an expected width and
 * height from initialize and creates a frame renderer. getHairMask and getHairColor ask the native
 * model for a mask bitmap or a colour. getFendaTroSegFrameBuffer combines both: it uploads the
 * source and mask as textures, feeds the colour and mask to the blend filter, and returns what the
 * frame renderer produces. That path issues GLES20 calls, so it needs a current GL context on the
 * calling thread. release frees the handle, filter, textures and renderer.
 */
package com.android.inshot.fendaTroSeg;

import Cb.a_2;

import Db.d_2;
import Db.f_2;
import Db.g_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.inshot.inshot_cv.b_2;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.h_2;

@Keep
public class FendaTroSeg extends b_2<FendaTroSegParam> {
    private static final String TAG = "FendaTroSeg";

    private final CerChecker mCerCheck = new CerChecker();
    /**
     * Native handle; while it is zero every query returns 0 or null.
     */
    private long mHandle;
    /**
     * Filled from out[1] and out[2] of initialize and only exposed through the getters; nothing
     * here resizes input to match them.
     */
    private int mExpectWidth, mExpectHeight;
    private G1.a_2 mHairBlendFilter;
    /**
     * -1 marks that no texture exists yet; the stored id is passed back to f_2.e on each upload
     * and replaced by its return value.
     */
    private int mTextureId = -1;
    private int mMaskTextureId = -1;
    private a_2 mFrameRender;

    private boolean isValidBitmap(Bitmap bmp) {
        return !(bmp == null || bmp.isRecycled() || bmp.getWidth() <= 0 || bmp.getHeight() <= 0);
    }

    @Override
    public boolean init(Context context, FendaTroSegParam param) {
        synchronized (this) {
            super.init(context, param);

            String apiKey = F0.f_2.d(context, param.publicKeyName, param.publicKeyMd5);
            if (TextUtils.isEmpty(apiKey)) {
                return false;
            }

            CerInfo cerInfo = mCerCheck.b(context, param.cerName);
            if (cerInfo == null) {
                return false;
            }

            File modelFile = new File(param.modelPath);
            if (!modelFile.exists()) {
                Log.e(TAG, "init failed segModelPath: " + param.modelPath + " not exist");
                return false;
            }

            if (!mLibLoaded) {
                Log.e(TAG, "init failed lib load fail");
                return false;
            }

            String[] cerSha1 = new String[cerInfo.sha1.size()];
            cerInfo.sha1.toArray(cerSha1);
            long[] out;
            synchronized (this) {
                String modelPath = param.modelPath;
                // A model path naming a file is reduced to its parent directory before it reaches
                // native code.
                if (modelFile.isFile()) {
                    modelPath = modelFile.getParent();
                }
                out = initialize(context, modelPath, apiKey, cerSha1, cerInfo.packageName, cerInfo.sign);
            }
            // At least three values are required: handle, expected width and expected height. No
            // status code is read here.
            if (out == null || out.length < 3) return false;

            mHandle = out[0];
            mExpectWidth = (int) out[1];
            mExpectHeight = (int) out[2];
            // A new renderer is created on each successful init; release drops the reference.
            mFrameRender = new a_2(context);
            return true;
        }
    }

    public int getExpectWidth() {
        return mExpectWidth;
    }

    public int getExpectHeight() {
        return mExpectHeight;
    }

    public synchronized int getHairColor(Bitmap bmp) {
        if (mHandle == 0) return 0;

        if (!isValidBitmap(bmp)) return 0;

        // The native call returns r, g, b on a 0 to 255 scale, as the divisions by 255 and the
        // argb casts below rely on.
        float[] colors = getHairColor(mHandle, bmp);
        if (colors == null) {
            // 0 is the failure result, which is the same int as fully transparent black.
            return 0;
        }

        Log.i(TAG, "getHairColor r = " + colors[0] + ", g = " + colors[1] + ", b = " + colors[2]);
        // On API 26 and later G1.b_2.a receives channels scaled to 0 to 1. Older versions pack an
        // opaque ARGB int directly, truncating each channel, e.g. 200.7 becomes 200.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return G1.b_2.a(colors[0] / 255f, colors[1] / 255f, colors[2] / 255f);
        } else {
            return Color.argb(255, (int)colors[0], (int)colors[1], (int)colors[2]);
        }
    }

    public synchronized Bitmap getHairMask(Bitmap bmp) {
        if (mHandle == 0) return null;

        if (!isValidBitmap(bmp)) return null;

        return getHairMask(mHandle, bmp);
    }

    public synchronized g_2 getFendaTroSegFrameBuffer(Bitmap oriBmp) {
        if (mHandle == 0) return null;

        if (!isValidBitmap(oriBmp)) return null;

        // Builds the blend filter on first use and sets its output size to this bitmap, e.g. 1080
        // by 1440.
        init(oriBmp.getWidth(), oriBmp.getHeight());
        // Calls the native mask directly, because this method already holds the lock and has
        // checked the handle.
        Bitmap maskBmp = getHairMask(mHandle, oriBmp);
        if (!isValidBitmap(maskBmp)) {
            return null;
        }

        // The call re-enters the monitor, which Java allows, and runs the native model a second
        // time on the same bitmap.
        int color = getHairColor(oriBmp);
        mTextureId = f_2.e(oriBmp, mTextureId, false);
        mMaskTextureId = f_2.e(maskBmp, mMaskTextureId, true);
        // h and i keep red and green on the filter, while blue travels only inside the vector sent
        // with j.
        mHairBlendFilter.h = Color.red(color) / 255f;
        mHairBlendFilter.i = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        mHairBlendFilter.setFloatVec3(mHairBlendFilter.j, new float[]{mHairBlendFilter.h, mHairBlendFilter.i, blue});

        // hand the mask texture to the blend filter
        h_2 maskFilter = mHairBlendFilter;
        // Texture unit 3 is made active before the mask id and the false flag are handed to the
        // filter.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        maskFilter.c = mMaskTextureId;
        maskFilter.e = false;

        float[] defaultCoords = d_2.a;
        return mFrameRender.a(mHairBlendFilter, mTextureId);
    }

    @Override
    public List<String> getLibraries() {
        List<String> list = new ArrayList<>();
        list.add("hair_crack_seg");
        return list;
    }

    @Override
    public synchronized boolean release() {
        // Every resource is cleared even if init never ran; ids of -1 are still passed to f_2.b.
        if (mHandle != 0) {
            release(mHandle);
            mHandle = 0;
        }

        if (mHairBlendFilter != null) {
            mHairBlendFilter.destroy();
            mHairBlendFilter = null;
        }
        f_2.b(mTextureId);
        mTextureId = -1;
        f_2.b(mMaskTextureId);
        mMaskTextureId = -1;
        if (mFrameRender != null) {
            mFrameRender.getClass();
            mFrameRender = null;
        }
        return true;
    }

    /**
     * Builds the filter lazily from the GPUHairBlendFilter.glsl asset, using mContext, and resizes
     * it on every call.
     */
    private void init(int w, int h) {
        if (mHairBlendFilter == null) {
            mHairBlendFilter = new G1.a_2(mContext, q2.b_2.a(mContext, "GPUHairBlendFilter.glsl"));
            mHairBlendFilter.init();
        }
        mHairBlendFilter.onOutputSizeChanged(w, h);
    }

    //--------- native api -------------
    private static native long[] initialize(Context context, String modelPath, String apiKey, String[] sha1s, String packageName, String sign);

    private static native float[] getHairColor(long handle, Bitmap bitmap);

    private static native Bitmap getHairMask(long handle, Bitmap bitmap);

    private static native int getHairMaskTexture(long handle, Bitmap bitmap);

    private static native void release(long handle);
}
