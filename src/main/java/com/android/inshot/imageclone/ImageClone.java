/*
 * Clones a contour-selected region of an input texture into a result texture through a native
 * engine reached by a handle. init gets a key through x_2.d and certificate info through
 * mCerCheck, and stores the handle only when nativeInit reports status 0. prepareWithInputTexture
 * turns point lists into outer boundaries with their holes and sends them, with clamped placement
 * and blend settings, to the engine. The update methods then change one setting each on the same
 * handle, and release frees it. Each native call is skipped while the handle is 0, and the handle
 * is read and written under the instance lock, except for prepareWithInputTexture's first check
 * and its contour grouping.
 */
package com.android.inshot.imageclone;

import S6.b1_2;

import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.lifecycle.x_2;

import com.android.inshot.inshot_cv.b_2;
import com.alnodex.CerChecker;
import com.alnodex.CerInfo;

import java.util.ArrayList;
import java.util.List;

@Keep
public class ImageClone extends b_2<ImageCloneParam> {
    private static final String TAG = "ImageClone";

    /**
     * Volatile so that the unlocked check at the top of prepareWithInputTexture sees the value
     * that init or release wrote under the lock; 0 means not initialised or already released.
     */
    private volatile long mNativeHandle;
    private final CerChecker mCerCheck = new CerChecker();

    /**
     * Rasterises the path into a Region clipped to the path's bounds, with both the bounds and the
     * point truncated to ints. For example, bounds (10.7, 5.2, 50.9, 40.1) give a clip of (10, 5,
     * 50, 40), and the point (49.8, 20.6) is tested as (49, 20).
     */
    private boolean isPointInPath(Path path, PointF point) {
        Region region = new Region();
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        Region clip = new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom);
        region.setPath(path, clip);
        return region.contains((int) point.x, (int) point.y);
    }

    /**
     * Does nothing before init or after release.
     */
    public synchronized void clear() {
        if (mNativeHandle == 0)
            return;
        nativeClear(mNativeHandle);
    }

    /**
     * Returns a new list on each call, naming the native libraries this class depends on.
     */
    @Override
    public List<String> getLibraries() {
        List<String> libs = new ArrayList<>();
        libs.add("image_clone");
        libs.add("YXAIEngine");
        libs.add("YXAImg");
        return libs;
    }

    /**
     * 初始化输入纹理资源
     *
     * @param inputTexture      输入纹理
     * @param inputTextureWidth 输入纹理宽度
     * @param inputTextureHight 输入纹理高度
     * @return 初始化是否成功
     */

    public boolean prepareWithInputTexture(int inputTexture, int inputTextureWidth, int inputTextureHight, int maskTexture, int maskTextureWidth, int resultTexture, List<List<PointF>> contours, int centreDstX, float centreDstY, float centreSrcX, float centreSrcY, float zoom, float blend, float feather) {
        // Bails out before any contour work when there is no engine handle.
        if (mNativeHandle == 0)
            return false;
        if (inputTexture < 0 || inputTextureWidth <= 0 || inputTextureHight <= 0) {
            Log.i(TAG, "inputTexture or inputWidth or inputHeight error");
            return false;
        }
        if (maskTexture < 0 || maskTextureWidth <= 0) {
            Log.i(TAG, "maskWidth or maskWidth error");
            return false;
        }

        if (resultTexture < 0) {
            Log.i(TAG, "resultTexture error");
            return false;
        }
        // Negative centres and zoom become 0, but there is no upper bound, so a zoom of 3.5 passes
        // through unchanged.
        int dstOffsetX = Math.max(0, centreDstX);

        float dstOffsetY = Math.max(0, centreDstY);

        float srcOffsetX = Math.max(0, centreSrcX);

        float srcOffsetY = Math.max(0, centreSrcY);

        float scale = Math.max(0, zoom);

        // Blend and feather are clamped to [0, 1]: 1.4 becomes 1 and -0.2 becomes 0.
        float blendRatio = Math.max(0, Math.min(1, blend));

        float featherRatio = Math.max(0, Math.min(1, feather));

        List<Path> pathList = new ArrayList<>();

        // 每隔一个点取样构建轮廓路径
        for (List<PointF> pointsList : contours) {
            // These paths are used only for the containment tests below; the Contour objects sent
            // to the engine get every point. A list of 7 points gives a path through indices 0, 2,
            // 4 and 6, closed back to 0, and an empty list gives an empty path.
            Path path = new Path();
            for (int i = 0; i < pointsList.size(); i = i + 2) {
                if (i == 0) {
                    path.moveTo(pointsList.get(i).x, pointsList.get(i).y);
                } else {
                    path.lineTo(pointsList.get(i).x, pointsList.get(i).y);

                }
            }
            path.close();
            pathList.add(path);
        }


        // A contour counts as inner if the point b1_2.b gives for it lies inside any other
        // contour's path, including another inner one; otherwise it is outer.
        List<Integer> outerContourIndices = new ArrayList<>();
        List<Integer> innerContourIndices = new ArrayList<>();

        for (int i = 0; i < pathList.size(); i++) {
            List<PointF> contour = contours.get(i);
            // Empty lists are put in neither group, so they never reach the engine.
            if (contour.isEmpty()) {
                continue;
            }

            boolean isInner = false;

            for (int j = 0; j < pathList.size(); j++) {
                if (j == i) {
                    continue;
                }
                if (isPointInPath(pathList.get(j), b1_2.b(1, contour))) {
                    isInner = true;
                    innerContourIndices.add(i);
                    break;
                }
            }

            if (!isInner) {
                outerContourIndices.add(i);
            }
        }

        // Builds one ContourGroup per outer contour, with a single boundary. The new arrays hold
        // the caller's own PointF objects, not copies of them.
        int outerSize = outerContourIndices.size();
        ContourGroupArray contourGroupArray = new ContourGroupArray();
        contourGroupArray.contourGroupArray = new ContourGroup[outerSize];
        for (int i = 0; i < outerContourIndices.size(); i++) {
            List<PointF> contour = contours.get(outerContourIndices.get(i));
            contourGroupArray.contourGroupArray[i] = new ContourGroup();
            contourGroupArray.contourGroupArray[i].boundaryArray = new Contour[1];
            Contour contour1 = new Contour();
            contour1.points = new PointF[contour.size()];
            for (int k = 0; k < contour.size(); k++) {
                contour1.points[k] = contour.get(k);
            }
            contourGroupArray.contourGroupArray[i].boundaryArray[0] = contour1;

            int holeNum = 0;

            // Counts the holes first so holeArray can be sized exactly. The fill loop below must
            // repeat the same test, or it would write past the end of the array. An inner contour
            // that lies inside two outer paths becomes a hole in both groups.
            for (int j = 0; j < innerContourIndices.size(); j++) {
                // 判断该内部轮廓是否位于当前外部轮廓之内
                if (isPointInPath(pathList.get(outerContourIndices.get(i)), b1_2.b(1, contours.get(innerContourIndices.get(j))))) {
                    holeNum++;
                }
            }
            ContourGroup contourGroup = contourGroupArray.contourGroupArray[i];

            contourGroup.numHole = holeNum;

            contourGroup.holeArray = new Contour[holeNum];
            int holeNum1 = 0;
            for (int j = 0; j < innerContourIndices.size(); j++) {
                // 判断该内部轮廓是否位于当前外部轮廓之内
                if (isPointInPath(pathList.get(outerContourIndices.get(i)), b1_2.b(1, contours.get(innerContourIndices.get(j))))) {
                    List<PointF> contour2 = contours.get(innerContourIndices.get(j));
                    Contour holeContour = new Contour();
                    holeContour.points = new PointF[contour2.size()];
                    for (int q = 0; q < contour2.size(); q++) {
                        holeContour.points[q] = contour2.get(q);
                    }
                    contourGroupArray.contourGroupArray[i].holeArray[holeNum1] = holeContour;
                    holeNum1++;
                }
            }
        }
        // Re-checks the handle under the lock, because release may have run while the groups were
        // being built outside it.
        synchronized (this) {
            if (mNativeHandle == 0)
                return false;
            int ret = nativePrepareWithInputTexture(mNativeHandle, inputTexture, inputTextureWidth, inputTextureHight, 0, maskTexture, maskTextureWidth, resultTexture, contourGroupArray, dstOffsetX, dstOffsetY, srcOffsetX, srcOffsetY, scale, blendRatio, featherRatio);
            if (ret == 0) {
                return true;
            }
            // Only -101, -102 and -103 get text; any other non-zero code is logged with an empty
            // reason, and the method still returns false.
            String errorTips = "";
            switch (ret) {
                case -101:
                    errorTips = "invalid input";
                    break;
                case -102:
                    errorTips = "operation input";
                    break;
                case -103:
                    errorTips = "operation exception";
                    break;
            }
            Log.e(TAG, "prepareWithInputTexture fail " + errorTips);
        }
        return false;
    }


    @Override
    public synchronized boolean release() {
        if (mNativeHandle != 0) {
            nativeRelease(mNativeHandle);
        }
        mNativeHandle = 0;
        return true;
    }


    /**
     * Clamps to [0, 1] as prepareWithInputTexture does, so 1.3 is sent as 1.
     */
    public synchronized void updateBlendRatio(float blend_ratio) {
        if (mNativeHandle == 0)
            return;
        blend_ratio = Math.max(0, Math.min(1, blend_ratio));
        nativeUpdateBlendRatio(mNativeHandle, blend_ratio);
    }

    /**
     * Unlike prepareWithInputTexture, this passes x and y to the engine unclamped, so negative
     * offsets reach it. updateCenterSrc, updateRotationAngle and updateZoomScale do the same.
     */
    public synchronized void updateCenterDst(float x, float y) {
        if (mNativeHandle == 0)
            return;
        nativeUpdateDstOffset(mNativeHandle, x, y);
    }

    public synchronized void updateCenterSrc(float x, float y) {
        if (mNativeHandle == 0)
            return;
        nativeUpdateSrcOffset(mNativeHandle, x, y);
    }

    /**
     * The feather value is clamped to [0, 1] and sent as the engine's softness ratio.
     */
    public synchronized void updateFeatherRatio(float featherRatio) {
        if (mNativeHandle == 0)
            return;
        featherRatio = Math.max(0, Math.min(1, featherRatio));
        nativeUpdateSoftnessRatio(mNativeHandle, featherRatio);
    }

    public synchronized void updateFlip(boolean flip) {
        if (mNativeHandle == 0)
            return;
        nativeUpdateFliped(mNativeHandle, flip);
    }

    public synchronized void updateRotationAngle(float angle) {
        if (mNativeHandle == 0)
            return;
        nativeRotationAngle(mNativeHandle, angle);
    }

    public synchronized void updateZoomScale(float scale) {
        if (mNativeHandle == 0)
            return;
        nativeZoomScale(mNativeHandle, scale);
    }

    @Override
    public synchronized boolean init(Context context, ImageCloneParam iParam) {
        super.init(context, iParam);

        String key = x_2.d(context, iParam.publicKeyName, iParam.publicKeyMd5);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        CerInfo cerInfo = mCerCheck.b(context, iParam.cerName);
        if (cerInfo == null) {
            return false;
        }
        String[] sha1s = new String[cerInfo.sha1.size()];
        cerInfo.sha1.toArray(sha1s);
        long[] res = nativeInit(key, sha1s, cerInfo.packageName, cerInfo.sign);
        if (res == null || res.length < 2) {
            return false;
        }
        if (res[0] == 0) {
            mNativeHandle = res[1];
        }
        return res[0] == 0;
    }

    private static native long[] nativeInit(String key, String[] sha1s, String packageName, String sign);

    private static native void nativeClear(long handle);

    private static native void nativeRelease(long handle);

    private static native void nativeUpdateDstOffset(long handle, float dst_x, float dst_y);

    private static native void nativeUpdateSrcOffset(long handle, float src_x, float src_y);

    private static native void nativeUpdateFliped(long handle, boolean flip);

    private static native void nativeUpdateSoftnessRatio(long handle, float softness_ratio);

    private static native void nativeRotationAngle(long handle, float angle);

    private static native void nativeZoomScale(long handle, float scale);

    private static native void nativeUpdateBlendRatio(long handle, float blend_ratio);

    private static native int nativePrepareWithInputTexture(long handle, int input_texture, int input_width, int input_high, int srcType, int mask_texture, int mask_width, int result_texture, ContourGroupArray contourGroupArray, int dst_x, float dst_y, float src_x, float src_y, float scale, float blend_ratio, float feather_ratio);

}
