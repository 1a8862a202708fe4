/*
 * Runs a native face lighting routine that returns depth and mesh data for each face. init keeps
 * no native handle. It passes the key and certificate data to cerCheckNative, resolves the model
 * directory and sets mInitialized. getFaceLightInfo then hands that directory to native code on
 * every call. release clears both fields, so getFaceLightInfo returns null until init succeeds
 * again.
 */
package com.android.algo.face.light;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import asset.cache.AssetCacheHelper;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 人像光照算法模块
 */
@Keep
public class FaceLightAlgo extends BaseAlgo<FaceLightAlgoParam> {
  private static final String TAG = "FaceLight";
  private String mModelPath;
  private boolean mInitialized = false;
  private final CerChecker mCerCheck = new CerChecker();

  private static native FaceLightInfo[] getFaceRelitInfoNative(
      String modelPath, Bitmap srcImage, int[] roiBoxData, int roiSize
  );

  private static native int cerCheckNative(
          String key, String[] sha1s, String packageName, String publicKey);

  /**
   * 释放
   *
   * @return 状态码
   */
  @Override
  public synchronized boolean release() {
    super.release();
    mInitialized = false;
    mModelPath = null;
    return true;
  }

  @Override
  public synchronized boolean init(Context context,
                                   FaceLightAlgoParam algoParam) {
    super.init(context, algoParam);
    final String key = AssetCacheHelper.prepareAssetFile(context,
        algoParam.publicKeyName, algoParam.publicKeyMd5);
    if (TextUtils.isEmpty(key)) {
      return false;
    }
    CerInfo cerInfo = mCerCheck.readCerInfo(context, algoParam.cerName);
    if (cerInfo == null) {
      return false;
    }

    String[] arr = new String[cerInfo.sha1.size()];
    cerInfo.sha1.toArray(arr);

    // Only a negative result counts as failure; zero or any positive value lets init continue.
    int cerRet = cerCheckNative(key, arr, cerInfo.packageName, cerInfo.sign);
    if (cerRet < 0) {
      Log.e(TAG, "cerCheck failed, ret = " + cerRet);
      return false;
    }
    File modelPath = new File(algoParam.modelPath);
    if (!modelPath.exists()) {
      Log.e(TAG, "model file not found: " + algoParam.modelPath);
      return false;
    }
    // A model given as a file resolves to its parent directory, so m/light.bin becomes m. An
    // existing directory is kept as its absolute path.
    mModelPath = modelPath.getAbsolutePath();
    if (modelPath.isFile()) {
      mModelPath = modelPath.getParent();
    }
    mInitialized = true;
    return true;
  }

  private boolean isBitmapValid(Bitmap bitmap) {
    return bitmap != null && !bitmap.isRecycled()
            && bitmap.getWidth() > 0 && bitmap.getHeight() > 0;
  }

  /**
   * 获取depth图并写到Bitmap
   *
   * @param src     原图 - 要求ARGB_8888
   * @param roiBbox 脸框数组：[l, t, r, b * faceSize] - 指向原图大小
   * @param faceNum 脸数目
   * @return 光照信息 FaceLightInfo 列表
   */
  public synchronized FaceLightInfo[] getFaceLightInfo(Bitmap src, int[] roiBbox, int faceNum) {
    if (!mInitialized || mModelPath == null) {
      Log.e(TAG, "not initialized");
      return null;
    }
    if (!isBitmapValid(src)) {
      Log.e(TAG, "invalid bitmap");
      return null;
    }
    // Each face needs four ints, so two faces need at least 8 entries. This test runs before the
    // faceNum test, so a zero or negative faceNum passes here and is rejected by the next check.
    if (roiBbox == null || roiBbox.length < faceNum * 4) {
      Log.e(TAG, "invalid roiBoxes");
      return null;
    }
    if (faceNum <= 0) {
      Log.e(TAG, "faceNum must > 0");
      return null;
    }
    // Any other pixel format, such as RGB_565, returns null instead of being converted.
    if (src.getConfig() != Bitmap.Config.ARGB_8888) {
      Log.e(TAG, "src config must be ARGB_8888");
      return null;
    }
    return getFaceRelitInfoNative(mModelPath, src, roiBbox, faceNum);
  }

  @Override
  public List<String> getLibraries() {
    List<String> libraries = new ArrayList<>();
    libraries.add("facelight");
    libraries.add("YXAIEngine");
    libraries.add("YXAImg");
    return libraries;
  }
}
