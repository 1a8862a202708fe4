/*
 * Clones a region of an input texture into a result texture through a native handle, shaping the
 * region from drawn contours. init reads a licence path and certificate data and stores the native
 * handle. prepareWithInputTexture validates and clamps its arguments, sorts the point lists into
 * boundary and hole groups, and passes them with the textures to native code. The update methods
 * then forward blend ratio, feather, offsets, flip, rotation and zoom, while clear and release
 * forward to native code and release zeroes the handle. Each native call first checks for a
 * non-zero handle while holding the object's monitor.
 */
package com.android.algo.imageClone;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.android.algo.base.BaseAlgo;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.util.ArrayList;
import java.util.List;

import assets.AssetUtils;

@Keep
public class ImageClone extends BaseAlgo<ImageCloneParam> {

  private final static String TAG = "ImageClone";
  private final CerChecker mCerCheck = new CerChecker();
  /**
   * Volatile so the unlocked check at the start of prepareWithInputTexture sees a release made on
   * another thread; 0 means not initialized.
   */
  private volatile long mNativeHandle;

  /**
   * Tests containment by turning the path into a region clipped to its bounds, with the bounds and
   * the point truncated to ints: bounds 10.7, 3.2, 50.9, 40.5 become a clip of 10, 3, 50, 40, so
   * any part of the path past the truncated right or bottom edge is not counted.
   */
  private boolean isPointInPath(Path path, PointF point) {
    Region region = new Region();
    RectF rectF = new RectF();
    path.computeBounds(rectF, true);
    region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
    return region.contains((int) point.x, (int) point.y);
  }

  /**
   * Forwards to nativeClear; does nothing before init or after release.
   */
  public synchronized void clear() {
    if (mNativeHandle == 0) {
      return;
    }
    nativeClear(mNativeHandle);
  }

  /**
   * Names the three native libraries this algorithm reports.
   */
  @Override
  public List<String> getLibraries() {
    List<String> list = new ArrayList<>();
    list.add("image_clone");
    list.add("YXAIEngine");
    list.add("YXAImg");
    return list;
  }

  private native static void nativeClear(long handle);

  private native static long[] nativeInit(String license, String[] assetCers, String pkgName, String sign);

  private native static int nativePrepareWithInputTexture(long handle, int inputTexture,
                                                         int inputWidth, int inputHeight,
                                                         int inputTexType,
                                                         int maskTexture, int maskWidth,
                                                         int resultTexture,
                                                         ContourGroupArray contourGroupArray,
                                                         int sum,
                                                         float srcCenterX, float srcCenterY,
                                                         float dstCenterX, float dstCenterY,
                                                         float ratio, float softness);

  /**
   * Returns true only when native preparation returns 0; a missing handle, bad texture ids or
   * sizes, or a native error code all give false.
   */
  public boolean prepareWithInputTexture(int inputTexture,
                                         int inputWidth, int inputHeight,
                                         int maskTexture, int maskWidth,
                                         int resultTexture,
                                         List<List<PointF>> listPoints,
                                         int sum, float srcCenterX, float srcCenterY,
                                         float dstCenterX, float dstCenterY, float ratio, float softness) {
    // This first check runs without the lock; the one that counts is repeated under the monitor
    // just before the native call.
    if (mNativeHandle == 0) {
      return false;
    }

    if (inputTexture < 0 || inputWidth <= 0 || inputHeight <= 0) {
      Log.i(TAG, "inputTexture or inputWidth or inputHeight error");
      return false;
    }

    if (maskTexture < 0 || maskWidth <= 0) {
      Log.i(TAG, "maskWidth or maskWidth error");
      return false;
    }

    if (resultTexture < 0) {
      Log.i(TAG, "resultTexture error");
      return false;
    }

    // Negative counts and centres are raised to 0, and ratio and softness are held to 0–1: ratio
    // 1.4 becomes 1.0 and softness -0.2 becomes 0.
    sum = Math.max(0, sum);
    srcCenterX = Math.max(0, srcCenterX);
    srcCenterY = Math.max(0, srcCenterY);
    dstCenterX = Math.max(0, dstCenterX);
    dstCenterY = Math.max(0, dstCenterY);
    ratio = Math.max(0.0f, Math.min(1.0f, ratio));
    softness = Math.max(0.0f, Math.min(1.0f, softness));

    // Each path uses only the even-index points as vertices and is then closed, so a list of six
    // points gives vertices 0, 2 and 4; the full point list still goes to native code.
    List<Path> pathList = new ArrayList<>();
    for (List<PointF> points : listPoints) {
      Path path = new Path();
      for (int i = 0; i < points.size(); i += 2) {
        if (i == 0) {
          path.moveTo(points.get(i).x, points.get(i).y);
        } else {
          path.lineTo(points.get(i).x, points.get(i).y);
        }
      }
      path.close();
      pathList.add(path);
    }

    //  1. 找到免扣图形边界
    //  2. 找到洞边界
    List<Integer> externeList = new ArrayList<>();
    List<Integer> holeList = new ArrayList<>();
    // A contour is a hole if its second point lies inside any other path, so a contour nested in a
    // hole is also a hole. Contours of fewer than two points enclose nothing and are skipped, as
    // the test reads index 1.
    for (int i = 0; i < pathList.size(); ++i) {
      List<PointF> points = listPoints.get(i);
      if(points.size() < 2){
        continue;
      }
      boolean isHole = false;
      // Every other path is tested, boundaries and holes alike, so the result does not depend on
      // list order.
      for (int j = 0; j < pathList.size(); ++j) {
        if (j == i) {
          continue;
        }
        Path path = pathList.get(j);
        if (isPointInPath(path, points.get(1))) {
          isHole = true;
          break;
        }
      }
      if (isHole) {
        // 洞
        holeList.add(i);
      } else {
        // 外边界
        externeList.add(i);
      }
    }

    // One group is made per outer boundary, and each takes the holes whose second point lies
    // inside that boundary, so a hole inside two boundaries is copied into both and a hole inside
    // none is left out.
    ContourGroupArray contourGroupArray = new ContourGroupArray();
    contourGroupArray.contourGroupArray = new ContourGroup[externeList.size()];
    for (int i = 0; i < externeList.size(); ++i) {
      List<PointF> points = listPoints.get(externeList.get(i));
      contourGroupArray.contourGroupArray[i] = new ContourGroup();
      contourGroupArray.contourGroupArray[i].boundaryArray = new Contour[1];
      Contour contour = new Contour();
      contour.points = new PointF[points.size()];
      for (int j = 0; j < points.size(); ++j) {
        contour.points[j] = points.get(j);
      }
      contourGroupArray.contourGroupArray[i].boundaryArray[0] = contour;

      // Holes are counted first so the array can be sized exactly, and a second pass then fills it
      // in the same order.
      int numHole = 0;
      for (int k = 0; k < holeList.size(); ++k) {
        Path path = pathList.get(externeList.get(i));
        List<PointF> holepoints = listPoints.get(holeList.get(k));
        if (isPointInPath(path, holepoints.get(1))) {
          numHole++;
        }
      }
      contourGroupArray.contourGroupArray[i].numHole = numHole;
      contourGroupArray.contourGroupArray[i].holeArray = new Contour[numHole];

      int numHoleCur = 0;
      for (int k = 0; k < holeList.size(); ++k) {
        List<PointF> holepoints = listPoints.get(holeList.get(k));
        Path path = pathList.get(externeList.get(i));
        if (isPointInPath(path, holepoints.get(1))) {
          Contour contourhole = new Contour();
          contourhole.points = new PointF[holepoints.size()];
          for (int j = 0; j < holepoints.size(); ++j) {
            contourhole.points[j] = holepoints.get(j);
          }
          contourGroupArray.contourGroupArray[i].holeArray[numHoleCur] = contourhole;
          numHoleCur++;
        }
      }
    }

    // The geometry work above runs unlocked, so the handle is checked again here in case release
    // ran meanwhile; the input texture type is always passed as 0.
    synchronized (this) {
      if (mNativeHandle == 0) {
        return false;
      }
      int ret = nativePrepareWithInputTexture(mNativeHandle, inputTexture,
              inputWidth, inputHeight, 0,
              maskTexture, maskWidth, resultTexture, contourGroupArray, sum,
              srcCenterX, srcCenterY, dstCenterX, dstCenterY, ratio, softness);
      // Codes -101 to -103 add a reason to the log; any other non-zero code logs only the prefix.
      if (ret != 0) {
        String message = "prepareWithInputTexture fail ";
        switch (ret) {
          case -101:
            message += "invalid input";
            break;
          case -102:
            message += "operation input";
            break;
          case -103:
            message += "operation exception";
            break;
          default:
            break;
        }
        Log.e(TAG, message);
        return false;
      }
    }

    return true;
  }

  @Override
  public synchronized boolean release() {
    if (mNativeHandle != 0) {
      nativeRelease(mNativeHandle);
    }
    mNativeHandle = 0;
    return true;
  }

  private native static void nativeRelease(long handle);

  @Override
  public synchronized boolean init(Context context, ImageCloneParam param) {
    super.init(context, param);

    String licenseAsset = param.publicKeyName;
    String md5 = param.publicKeyMd5;
    // The cached asset path, looked up by name and MD5, becomes the licence argument; an empty
    // path fails init.
    String license = AssetUtils.getCachedAssetPath(context, licenseAsset, md5);
    if (TextUtils.isEmpty(license)) {
      return false;
    }

    String cerPath = param.cerName;
    final CerInfo cerInfo = mCerCheck.readCerInfo(context, cerPath);
    if (cerInfo == null) {
      return false;
    }

    String[] sha1s = new String[cerInfo.sha1.size()];
    cerInfo.sha1.toArray(sha1s);

    long[] handles = nativeInit(license, sha1s, cerInfo.packageName, cerInfo.sign);
    if (handles == null || handles.length < 2) {
      return false;
    }

    if (handles[0] == 0) {
      if (mNativeHandle != 0) {
        nativeRelease(mNativeHandle);
      }
      mNativeHandle = handles[1];
    }

    return (handles[0] == 0);
  }

  /**
   * The ratio is held to 0–1 before it reaches native code; like every update method, this does
   * nothing without a handle.
   */
  public synchronized void updateBlendRatio(float ratio) {
    if (mNativeHandle == 0) {
      return;
    }

    ratio = Math.max(0.0f, Math.min(1.0f, ratio));
    nativeUpdateBlendRatio(mNativeHandle, ratio);
  }

  /**
   * Destination and source centres go through unclamped, unlike the centres given to
   * prepareWithInputTexture.
   */
  public synchronized void updateCenterDst(float dstCenterX, float dstCenterY) {
    if (mNativeHandle == 0) {
      return;
    }

    nativeUpdateDstOffset(mNativeHandle, dstCenterX, dstCenterY);
  }

  public synchronized void updateCenterSrc(float centerX, float centerY) {
    if (mNativeHandle == 0) {
      return;
    }

    nativeUpdateSrcOffset(mNativeHandle, centerX, centerY);
  }

  /**
   * Forwards to the native softness setter after holding the value to 0–1, the same clamp
   * prepareWithInputTexture applies to softness.
   */
  public synchronized void updateFeatherRatio(float radius) {
    if (mNativeHandle == 0) {
      return;
    }

    radius = Math.max(0.0f, Math.min(1.0f, radius));
    nativeUpdateSoftnessRatio(mNativeHandle, radius);
  }

  public synchronized void updateFlip(boolean isfliped) {
    if (mNativeHandle == 0) {
      return;
    }

    nativeUpdateFliped(mNativeHandle, isfliped);
  }

  /**
   * The angle reaches native code as given, with no range check.
   */
  public synchronized void updateRotationAngle(float angle) {
    if (mNativeHandle == 0) {
      return;
    }

    nativeRotationAngle(mNativeHandle, angle);
  }

  /**
   * The scale is passed unchecked, so zero or negative values reach native code as they are.
   */
  public synchronized void updateZoomScale(float scale) {
    if (mNativeHandle == 0) {
      return;
    }

    nativeZoomScale(mNativeHandle, scale);
  }

  private native static void nativeUpdateBlendRatio(long handle, float bledratio);

  private native static void nativeUpdateDstOffset(long handle, float centerX, float centerY);

  private native static void nativeUpdateFliped(long handle, boolean isFliped);

  private native static void nativeUpdateSoftnessRatio(long handle, float softness);

  private native static void nativeUpdateSrcOffset(long handle, float centerX, float centerY);

  private native static void nativeRotationAngle(long handle, float rotationAngle);

  private native static void nativeZoomScale(long handle, float scale);

}
