/*
 * Segments hair in a bitmap through a native handle and renders a hair colour blend into an
 * offscreen frame buffer with OpenGL. init(Context, param) must succeed first: it checks the
 * licence asset, the certificate and the model path, then stores the native handle and the
 * expected input size. Until then every public call returns transparent or null.
 * getFendaTroSegFrameBuffer asks native code for a mask and a hair colour, uploads the source and
 * the mask as textures, feeds the colour to the blend filter as a uniform and renders through the
 * frame buffer renderer. release frees the native handle, the filter and both textures, and all of
 * these methods share the object's monitor.
 */
package com.android.algo.fendaTroSeg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.opengl.GLES20;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import app.render.FrameBufferRenderer;
import app.hair.HairColorFilter;

import asset.cache.AssetCacheHelper;

import base.Vec3UniformSetter;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import geometry2.GlErrorCheck;
import geometry2.GlQuadBuffers;
import geometry2.TextureFrameBuffer;

import androidx.lifecycle.x_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Keep
public class FendaTroSeg extends BaseAlgo<FendaTroSegParam> {

    private final static String TAG = "FendaTroSeg";
    private final CerChecker mCerCheck = new CerChecker();

    /**
     * Set by init from the second and third values the native initializer returns; both stay 0
     * until then.
     */
    private int mExpectWidth;
    private int mExpectHeight;
    /**
     * Native instance pointer; 0 means not initialized or released, and each public entry point
     * checks it before touching native code.
     */
    private long mHandle;

    /**
     * Created lazily on the first frame-buffer request and destroyed in release.
     */
    private HairColorFilter mHairBlendFilter;
    private FrameBufferRenderer mFrameRender;
    /**
     * Both ids start at -1 and are passed back into loadTexture on each call; release resets them
     * to -1.
     */
    private int mTextureId = -1;
    private int mMaskTextureId = -1;

    /**
     * Rejects null, recycled and zero-sized bitmaps before they reach native code.
     */
    private boolean isValidBitmap(Bitmap bitmap){
        return bitmap != null && !bitmap.isRecycled()
                && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
    }

    public int getExpectHeight() {
        return mExpectHeight;
    }

    public int getExpectWidth() {
        return mExpectWidth;
    }

    /**
     * Returns the hair colour from native code as an opaque packed colour, or transparent when not
     * initialized, when the bitmap is invalid or when native code returns null.
     */
    public synchronized int getHairColor(final Bitmap bitmap) {
        if(mHandle == 0){
            return Color.TRANSPARENT;
        }

        if(!isValidBitmap(bitmap)){
            return Color.TRANSPARENT;
        }
        // 内含数值为3个float  r g b
        float[] bytes = getHairColor(mHandle, bitmap);
        if (bytes == null) {
            return Color.TRANSPARENT;
        }
        Log.i(TAG, "getHairColor r = " + bytes[0] + ", g = " + bytes[1] + ", b = " + bytes[2]);
        // Native components are on a 0–255 scale and this float overload takes 0–1, with alpha 1
        // meaning opaque: 255, 128, 0 becomes 1.0, about 0.502, 0.
        return Color.argb(1, bytes[0] / 255f, bytes[1] / 255f, bytes[2] / 255f);
    }

    /**
     * Returns null when not initialized, when the bitmap is invalid or when the native mask is
     * invalid; otherwise returns the renderer's output for the blended image.
     */
    public synchronized TextureFrameBuffer getFendaTroSegFrameBuffer(Bitmap bitmap){
        if(mHandle == 0){
            return null;
        }
        if(!isValidBitmap(bitmap)){
            return null;
        }
        // Creates the filter on first use and sets its output size to this bitmap's, so each call
        // can use a different size.
        init(bitmap.getWidth(), bitmap.getHeight());
        Bitmap result = getHairMask(mHandle, bitmap);
        if(!isValidBitmap(result)){
            return null;
        }
        // Re-enters the synchronized getHairColor on the monitor this thread already holds; a
        // transparent result there gives the blend a colour of 0, 0, 0.
        int color = getHairColor(bitmap);
        mTextureId = GlErrorCheck.loadTexture(bitmap, mTextureId, false);
        mMaskTextureId = GlErrorCheck.loadTexture(result, mMaskTextureId, true);
        // The packed colour is split back into 0–1 channels; red and green are stored on the
        // filter fields, and blue is kept only in the local array.
        mHairBlendFilter.x = Color.red(color) / 255f;
        mHairBlendFilter.y = Color.green(color) / 255f;
        float blue = Color.blue(color) / 255f;
        int colorLocation = mHairBlendFilter.hairColorLocation;
        float[] rgb = {mHairBlendFilter.x, mHairBlendFilter.y, blue};
        // Only a non-negative uniform location is used, and the upload is queued through runOnDraw
        // instead of being set at once.
        if (colorLocation >= 0) {
            mHairBlendFilter.runOnDraw(new Vec3UniformSetter(colorLocation, rgb));
        }
        // 遮罩纹理作为第二输入
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        mHairBlendFilter.texture2Id = mMaskTextureId;
        mHairBlendFilter.isReady = false;
        return mFrameRender.render(mHairBlendFilter, mTextureId,
                GlQuadBuffers.vertexBuffer, GlQuadBuffers.texCoordBuffer);
    }

    /**
     * Returns the raw mask bitmap from native code; unlike the frame-buffer path, it also demands
     * ARGB_8888 input and returns null otherwise.
     */
    public synchronized Bitmap getHairMask(Bitmap inputBitmap) {
        if (mHandle == 0) {
            return null;
        }
        if(!isValidBitmap(inputBitmap)){
            return null;
        }
        if (inputBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            return null;
        }

        return getHairMask(mHandle, inputBitmap);
    }

    private native static Bitmap getHairMask(long handle, Bitmap bitmap);

    private native static int getHairMaskTexture(long handle, Bitmap bitmap);

    private native static long[] initialize(Context context, String modelPath, String license,
                                            String[] assetCers, String pkgName, String sign);

    private native static float[] getHairColor(long handle, Bitmap bitmap);

    /**
     * Names the native library this algorithm needs.
     */
    @Override
    public List<String> getLibraries() {
        List<String> list = new ArrayList<>();
        list.add("hair_crack_seg");
        return list;
    }

    @Override
    public synchronized boolean release() {
        if (mHandle != 0) {
            release(mHandle);
            mHandle = 0;
        }

        if(mHairBlendFilter != null){
            mHairBlendFilter.destroy();
            mHairBlendFilter = null;
        }
        GlErrorCheck.deleteTexture(mTextureId);
        mTextureId = -1;
        GlErrorCheck.deleteTexture(mMaskTextureId);
        mMaskTextureId = -1;
        return true;
    }

    private native static void release(long handle);

    @Override
    public boolean init(Context context, FendaTroSegParam param) {
        synchronized (this) {
            super.init(context, param);

            String licenseAsset = param.publicKeyName;
            String md5 = param.publicKeyMd5;
            // The licence asset name and its MD5 go to the cache helper; an empty result stops
            // init, and otherwise the string becomes the licence argument of initialize.
            String sign = AssetCacheHelper.prepareAssetFile(context, licenseAsset, md5);
            if (TextUtils.isEmpty(sign)) {
                return false;
            }
            String cerPath = param.cerName;
            final CerInfo cerInfo = mCerCheck.readCerInfo(context, cerPath);
            if (cerInfo == null) {
                return false;
            }

            File segModelPathFile = new File(param.modelPath);
            if (!segModelPathFile.exists()) {
                Log.e(TAG, "init failed segModelPath: " + param.modelPath + " not exist");
                return false;
            }

            // mLibLoaded is inherited from the base class; init fails before any native call while
            // it is false.
            if (!mLibLoaded) {
                Log.e(TAG, "init failed lib load fail");
                return false;
            }

            // The certificate's SHA-1 list is copied into an array for the native call.
            String[] sha1s = new String[cerInfo.sha1.size()];
            cerInfo.sha1.toArray(sha1s);

            long[] handles;
            synchronized (this) {
                String dirPath = param.modelPath;
                // Native code gets a directory: a model file path is reduced to its parent, while
                // a directory path is passed as is.
                if (segModelPathFile.isFile()) {
                    dirPath = segModelPathFile.getParent();
                }
                handles = initialize(context, dirPath, sign, sha1s, cerInfo.packageName, cerInfo.sign);
            }

            // Expected layout is handle, expected width, expected height; fewer than three values
            // fails and leaves any earlier handle in place.
            if (handles == null || handles.length < 3) {
                return false;
            }

            // On re-init the previous native instance is freed before it is replaced.
            if (mHandle != 0) {
                release(mHandle);
            }
            mHandle = handles[0];
            mExpectWidth = (int) handles[1];
            mExpectHeight = (int) handles[2];

            // A new renderer is built on each successful init.
            mFrameRender = new FrameBufferRenderer(context);

            return true;
        }
    }

    /**
     * Lazily builds the blend filter from the GPUHairBlendFilter.glsl asset text, then sets its
     * output size; the only caller already holds the monitor.
     */
    private void init(int w, int h){
        if(mHairBlendFilter == null){
            mHairBlendFilter = new HairColorFilter(mContext,
                    x_2.readAssetText(mContext, "GPUHairBlendFilter.glsl"));
            mHairBlendFilter.init();
        }
        mHairBlendFilter.outputWidth = w;
        mHairBlendFilter.outputHeight = h;
    }
}
