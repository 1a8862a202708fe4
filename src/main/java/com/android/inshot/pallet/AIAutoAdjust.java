/*
 * Estimates three LUT coefficients for an image with a native model, then renders the image
 * through a GPU lookup filter on an offscreen pbuffer. It returns either the drawn frame or a
 * Bitmap read back after drawing. init must succeed first: it passes the directory of modelPath to
 * the native side and stores the handle that initiated() tests. The pbuffer, the filter and the
 * uploaded input texture are shared instance state sized to the last width and height;
 * initEglAndFilter rebuilds them when the size changes and makes the pbuffer current on every
 * call. GL work is expected on the thread that created the pbuffer, and checkThread only logs when
 * that is not so.
 */
package com.android.inshot.pallet;

import Db.e_2;
import Db.f_2;
import Db.g_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.x_2;

import com.android.inshot.inshot_cv.b_2;
import com.android.inshot.pallet.filter.GPU3DLookupFilter;
import com.android.inshot.pallet.filter.GPUAdjustLookupFilter;
import com.android.inshot.pallet.filter.GPUBaseAdjustLookupFilter;
import com.android.inshot.pallet.gl.PbufferSurfaceEGL10;
import com.android.inshot.pallet.gl.ScreenCapture;
import com.android.inshot.pallet.util.ImageUtils;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;

public class AIAutoAdjust extends b_2<AIAutoAdjustParam> {
    private static final String TAG = "AIAutoAdjust";
    /**
     * Static cache shared by all instances: mCheckSupport turns true once the shader probe has
     * run, even if it failed, and mSupport3DTexture holds the result.
     */
    private static boolean mCheckSupport;
    private static boolean mSupport3DTexture;

    private long mNativeHandle;
    private ScreenCapture mScreenCapture;
    private GPUBaseAdjustLookupFilter mAdjustFilter;
    private final CerChecker mCerCheck = new CerChecker();

    /**
     * Id of the thread that created and made current the pbuffer; it stays -1 until initPbuffer
     * runs.
     */
    private long mGLThreadId = -1;

    private PbufferSurfaceEGL10 mPbufferSurface;

    /**
     * Size of the current pbuffer and filter. It is 0 at first and after release, so the next
     * render call always rebuilds.
     */
    private int mWidth, mHeight;
    // 输入纹理id
    private int mTextureId = -1;

    /**
     * Only logs a mismatch and does not throw, so work continues on the wrong thread.
     */
    private void checkThread() {
        if (mGLThreadId != Thread.currentThread().getId()) {
            Log.e(TAG, "render thread not eglSetup thread. mGLThreadId = " + mGLThreadId
                    + ", currentThread = " + Thread.currentThread().getId());
        }
    }

    /**
     * Resets the id to -1, the value the int overload of getAutoAdjustFrame rejects and the value
     * that f_2.e receives on the first upload.
     */
    private void deleteTexture() {
        if (mTextureId != -1) {
            f_2.b(mTextureId);
            mTextureId = -1;
        }
    }

    private void initEglAndFilter(int width, int height) {
        // 如果已经初始化过，且输入尺寸相同，无需重新初始化
        if (mWidth != width || mHeight !=  height) {
            // The texture and filter are torn down before the pbuffer is released, while its
            // context is still current. For example, 1080x1920 followed by 1080x1920 only calls
            // makeCurrent, but a switch to 720x1280 rebuilds everything.
            deleteTexture();
            releaseFilter();
            releasePbufferSurface();
            mWidth = width;
            mHeight = height;
            initPbuffer();
            initFilter();
        }
        // Runs on every call, so the drawing that follows targets this pbuffer even if another
        // context was made current in between.
        if (mPbufferSurface != null) {
            mPbufferSurface.makeCurrent();
        }
    }

    private void initFilter() {
        // Picks the 3D-texture filter only when the shader probe succeeded; otherwise it falls
        // back to GPUAdjustLookupFilter, with the same size and LUT paths.
        if (isSupport3DTexture(mContext)) {
            mAdjustFilter = new GPU3DLookupFilter(mContext);
        } else {
            mAdjustFilter = new GPUAdjustLookupFilter(mContext);
        }
        mAdjustFilter.init();
        mAdjustFilter.onOutputSizeChanged(mWidth, mHeight);
        mAdjustFilter.setLutPaths(mParam.lutPaths, 33);
    }

    private void initPbuffer() {
        // Hands the pbuffer the thread's current EGL context, or EGL_NO_CONTEXT when there is
        // none, and records this thread for checkThread.
        EGLContext currentEGLContext = ((EGL10) EGLContext.getEGL())
                .eglGetCurrentContext();
        if (currentEGLContext == null) {
            currentEGLContext = EGL10.EGL_NO_CONTEXT;
        }
        mPbufferSurface = new PbufferSurfaceEGL10(mWidth, mHeight, currentEGLContext);
        mPbufferSurface.makeCurrent();
        mGLThreadId = Thread.currentThread().getId();
    }

    public static boolean isSupport3DTexture(Context context) {
        if (mCheckSupport) {
            return mSupport3DTexture;
        }
        // The probe counts as passing when the fragment shader from the asset compiles to a
        // non-zero id. With no current context, a temporary 100x100 pbuffer is made current and
        // then released in finally. On an exception, mCheckSupport is still set, so the result
        // stays false and the probe is never retried. Deleting shader id 0 is ignored by GL, so
        // the failed compile needs no separate check.
        EGLContext currentEGLContext = ((EGL10) EGLContext.getEGL()).eglGetCurrentContext();
        PbufferSurfaceEGL10 pbufferSurface = null;
        try {
            // 没有当前 EGL 上下文时临时创建一个用于编译着色器
            if (currentEGLContext == EGL10.EGL_NO_CONTEXT) {
                pbufferSurface = new PbufferSurfaceEGL10(100, 100, EGL10.EGL_NO_CONTEXT);
                pbufferSurface.makeCurrent();
            }
            String filter3DFragmentShader = x_2.readAssetText(context, "GPU3DLookupFilter.glsl");
            int shader = f_2.d(GLES20.GL_FRAGMENT_SHADER, filter3DFragmentShader);
            mSupport3DTexture = shader != 0;
            mCheckSupport = true;
            GLES20.glDeleteShader(shader);
        } catch (Throwable e) {
            e.printStackTrace();
            mCheckSupport = true;
        } finally {
            if (pbufferSurface != null) {
                pbufferSurface.release();
            }
        }
        return mSupport3DTexture;
    }

    private void releaseFilter() {
        if (mAdjustFilter != null) {
            mAdjustFilter.destroy();
        }
    }

    private void releasePbufferSurface() {
        if (mPbufferSurface != null) {
            // Logs if the pbuffer is released from a thread other than the one that created it.
            checkThread();
            mPbufferSurface.release();
            mPbufferSurface = null;
        }
    }

    public static native int[] get3DLutPixel(int width, int height, int depth, byte[] toBytes);

    @Override
    public List<String> getLibraries() {
        List<String> libs = new ArrayList<>();
        libs.add("pallet");
        libs.add("YXAIEngine");
        libs.add("YXAImg");
        return libs;
    }

    /**
     * Computes the coefficients, draws the frame, reads mWidth x mHeight back through
     * mScreenCapture, and only then passes the frame to its f.b. A frame that is null or whose c()
     * is false yields null.
     */
    public Bitmap getAutoAdjustBitmap(Bitmap bitmap, float intensity) {
        if (!initiated()) {
            Log.e(TAG, "not init.");
            return null;
        }
        if (!ImageUtils.isBitmapValid(bitmap)) {
            return null;
        }
        AIAutoAdjustResult autoAdjustResult = getLutCoef(bitmap);
        g_2 resultFrame = getAutoAdjustFrame(bitmap, autoAdjustResult, intensity);
        if (resultFrame != null && resultFrame.c()) {
            Bitmap outputBitmap = mScreenCapture.screenCapture(mWidth, mHeight);
            e_2 texturePool = resultFrame.f;
            if (texturePool != null) {
                texturePool.b(resultFrame);
            }
            return outputBitmap;
        }
        return null;
    }

    @Keep
    public static native int load2DTexture(int textureId, int size, byte[] toBytes);

    @Keep
    public static native int load3DTexture(int textureId, int width, int height, byte[] toBytes);

    @Keep
    public static native int delete3DTexture(int textureId);

    @Keep
    public static native long lockBitmapPixels(Bitmap bitmap);

    @Keep
    public static native void unLockBitmapPixels(Bitmap bitmap);

    public g_2 getAutoAdjustFrame(Bitmap bitmap, float intensity) {
        if (!ImageUtils.isBitmapValid(bitmap)) {
            return null;
        }
        AIAutoAdjustResult autoAdjustResult = getLutCoef(bitmap);
        return getAutoAdjustFrame(bitmap, autoAdjustResult, intensity);
    }

    /**
     * When the native array is null or shorter than 3, the result keeps its initial lut values
     * instead of returning null.
     */
    public AIAutoAdjustResult getLutCoef(Bitmap bitmap) {
        if (!initiated()) {
            Log.e(TAG, "not init.");
            return null;
        }
        AIAutoAdjustResult autoAdjustResult = new AIAutoAdjustResult();
        float[] aiCoef = getLutCoefNative(mNativeHandle, bitmap);
        if (aiCoef != null && aiCoef.length >= 3) {
            autoAdjustResult.lut0 = aiCoef[0];
            autoAdjustResult.lut1 = aiCoef[1];
            autoAdjustResult.lut2 = aiCoef[2];
        }
        return autoAdjustResult;
    }

    /**
     * Makes the pbuffer current before uploading the bitmap through f_2.e, reusing mTextureId
     * across calls. The int overload then calls initEglAndFilter again at the same size, which
     * only makes the pbuffer current.
     */
    public g_2 getAutoAdjustFrame(Bitmap bitmap, AIAutoAdjustResult autoAdjustResult, float intensity) {
        if (!ImageUtils.isBitmapValid(bitmap)
                || autoAdjustResult == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        initEglAndFilter(width, height);
        mTextureId = f_2.e(bitmap, mTextureId, false);
        return getAutoAdjustFrame(mTextureId, width, height, autoAdjustResult, intensity);
    }

    /**
     * Same as the Bitmap version, but metaData, width, height and length go to the native side as
     * given.
     */
    public AIAutoAdjustResult getLutCoef(long metaData, int width, int height, int length) {
        if (!initiated()) {
            Log.e(TAG, "not init.");
            return null;
        }
        AIAutoAdjustResult autoAdjustResult = new AIAutoAdjustResult();
        float[] aiCoef = getLutCoefNative1(mNativeHandle, metaData, width, height, length);
        if (aiCoef != null && aiCoef.length >= 3) {
            autoAdjustResult.lut0 = aiCoef[0];
            autoAdjustResult.lut1 = aiCoef[1];
            autoAdjustResult.lut2 = aiCoef[2];
        }
        return autoAdjustResult;
    }

    /**
     * Takes coefficients that were already computed, so one getLutCoef result can be rendered at
     * several intensities without running the model again.
     */
    public Bitmap getAutoAdjustBitmap(Bitmap bitmap, AIAutoAdjustResult autoAdjustResult, float intensity) {
        if (!initiated()) {
            Log.e(TAG, "not init.");
            return null;
        }
        if (!ImageUtils.isBitmapValid(bitmap)) {
            return null;
        }
        g_2 resultFrame = getAutoAdjustFrame(bitmap, autoAdjustResult, intensity);
        if (resultFrame != null && resultFrame.c()) {
            Bitmap outputBitmap = mScreenCapture.screenCapture(mWidth, mHeight);
            e_2 texturePool = resultFrame.f;
            if (texturePool != null) {
                texturePool.b(resultFrame);
            }
            return outputBitmap;
        }
        return null;
    }

    public boolean initiated() {
        return mNativeHandle != 0;
    }

    public static native float[] read3DLut(byte[] bytes);

    @Override
    public boolean release() {
        // GL objects are deleted before the pbuffer is released, while its context can still be
        // current. mWidth and mHeight are reset so the next draw rebuilds the pbuffer and filter.
        if (mNativeHandle != 0) {
            releaseNative(mNativeHandle);
            // Zeroing the handle makes initiated() false, so the render and coefficient calls
            // return null until init runs again.
            mNativeHandle = 0;
        }
        releaseFilter();
        deleteTexture();
        Db.b_2.c(mContext).clear();
        if (mScreenCapture != null) {
            mScreenCapture.destroy();
        }
        releasePbufferSurface();
        mWidth = 0;
        mHeight = 0;
        return true;
    }

    @Override
    public boolean init(Context context, AIAutoAdjustParam autoAdjustParam) {
        super.init(context, autoAdjustParam);
        String key = x_2.d(context, autoAdjustParam.publicKeyName, autoAdjustParam.publicKeyMd5);
        if (TextUtils.isEmpty(key)) {
            return false;
        }

        mScreenCapture = new ScreenCapture(context);

        CerInfo cerInfo = mCerCheck.b(context, autoAdjustParam.cerName);
        if (cerInfo == null) {
            return false;
        }

        File cacheModelPath = new File(autoAdjustParam.modelPath);
        String modelDir = cacheModelPath.getParent();
        String[] sha1s = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(sha1s);
        autoAdjustParam.size = autoAdjustParam.size / 8 * 8;
        autoAdjustParam.size = Math.min(AIAutoAdjustParam.MAX_SIZE,
                                        Math.max(AIAutoAdjustParam.MIN_SIZE,
                                                 autoAdjustParam.size));
        long handle = initNative(modelDir, autoAdjustParam.size, key,
                                 sha1s, cerInfo.packageName, cerInfo.sign);
        if (handle == 0) {
            return false;
        }
        mNativeHandle = handle;
        return true;
    }

    /**
     * Takes a frame at mWidth x mHeight, binds its d as the framebuffer, clears it to transparent,
     * and then draws the texture with the given LUT and intensity. The returned frame belongs to
     * the caller; the Bitmap overloads hand it back through f.b once the pixels are read.
     */
    public g_2 getAutoAdjustFrame(int textureId, int width, int height, AIAutoAdjustResult autoAdjustResult, float intensity) {
        if (!initiated()) {
            Log.e(TAG, "not init.");
            return null;
        }
        if (textureId == -1 || autoAdjustResult == null) {
            return null;
        }

        initEglAndFilter(width, height);

        g_2 outputTexture = Db.b_2.c(mContext).a(mWidth, mHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputTexture.d);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        mAdjustFilter.onOutputSizeChanged(mWidth, mHeight);
        mAdjustFilter.setLut(autoAdjustResult);
        mAdjustFilter.setIntensity(intensity);
        mAdjustFilter.onDraw(textureId, Db.d_2.b, Db.d_2.c);
        return outputTexture;
    }

    /**
     * Returns null when no frame was drawn or its c() is false; otherwise it reads the pixels
     * before passing the frame to f.b.
     */
    public Bitmap getAutoAdjustBitmap(int textureId, int width, int height, AIAutoAdjustResult autoAdjustResult, float intensity) {
        g_2 outputTexture = getAutoAdjustFrame(textureId, width, height, autoAdjustResult, intensity);
        if (outputTexture == null || !outputTexture.c()) {
            return null;
        }
        Bitmap outputBitmap = mScreenCapture.screenCapture(mWidth, mHeight);
        e_2 texturePool = outputTexture.f;
        if (texturePool != null) {
            texturePool.b(outputTexture);
        }
        return outputBitmap;
    }

    /**
     * Returns the coefficients as a float array, of which getLutCoef uses only the first three
     * entries.
     */
    @Keep
    private static native float[] getLutCoefNative(long nativeHandle,Bitmap bitmap);

    @Keep
    private static native float[] getLutCoefNative1(long nativeHandle, long metaData, int width, int height, int length);

    /**
     * Returns 0 on failure, which init treats as not initialised.
     */
    @Keep
    private static native long initNative(String modelDir, int size, String key, String[] sha1s, String packageName, String sign);

    @Keep
    private static native void releaseNative(long nativeHandle);
}
