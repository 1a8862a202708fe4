/*
 * Extracts contours from bitmaps through native routines and converts the native int arrays into
 * PointF lists. Each public extraction first validates the source bitmap, then hands native code a
 * scratch ALPHA_8 bitmap from getBinaryBitmap, which keeps one instance while the size stays the
 * same and clears it on each call. init loads the native libraries, and release recycles the
 * scratch bitmap. Calls on one instance share that scratch bitmap without any locking.
 */
package com.android.algo.portraitmatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import libloader.BaseTouchHandler;

/**
 * 提取蒙板轮廓
 */
@Keep
public class Contours {
    /**
     * Scratch buffer owned by this instance; it is recycled when the source size changes or on
     * release.
     */
    private Bitmap mBinaryBitmap;

    /**
     * Static flag shared by all instances: after the first loadLibrary call, later calls return at
     * once.
     */
    private static boolean mIsLibLoaded;

    private native static void getMaskContours(Bitmap bitmap, Bitmap binaryBitmap, Bitmap mask, int width, int height, int pointNum);

    private native static Object[] getContours(Bitmap bitmap, Bitmap binaryBitmap, int period, int depth, int minArea, boolean isInt);
    private native static Object[] getContoursApproxPoly(Bitmap bitmap, Bitmap binaryBitmap, int period, int depth, int minArea, float epsilon, boolean isInt);
    private native static Object getContoursAndApproxPoly(Bitmap bitmap, Bitmap binaryBitmap, int period, int depth, int minArea, float epsilon, boolean isInt);

    /**
     * 返回与bitmap同尺寸、已清空的ALPHA_8二值bitmap<p>注意：尺寸不变时复用同一个bitmap对象
     *
     * @param bitmap 源bitmap
     * @return 二值bitmap
     */
    private Bitmap getBinaryBitmap(Bitmap bitmap) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        // On first use the buffer is created at the source size; the size check below then matches
        // and erases it, so the returned buffer is always cleared.
        if (mBinaryBitmap == null) {
            mBinaryBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        }
        // For example, a cached 100x100 buffer with a 200x100 source is recycled and replaced by a
        // new 200x100 bitmap, which needs no erase.
        if (mBinaryBitmap.getWidth() != bitmap.getWidth() || mBinaryBitmap.getHeight() != bitmap.getHeight()) {
            mBinaryBitmap.recycle();
            mBinaryBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ALPHA_8);
        } else {
            mBinaryBitmap.eraseColor(0);
        }
        return mBinaryBitmap;
    }

    /**
     * 生成蒙板轮廓，并保存结果到maskImageBitmap
     *
     * @param originImageBitmap 原图
     * @param maskImageBitmap 蒙板图
     */
    public void getContoursMask(Bitmap originImageBitmap, Bitmap maskImageBitmap, int width, int height, int pointNum) {
        // Invalid bitmaps make this return silently; width, height and pointNum go to native code
        // unchecked.
        if (!isValidBitmap(originImageBitmap) || !isValidBitmap(maskImageBitmap)) {
            return;
        }
        getMaskContours(originImageBitmap, getBinaryBitmap(originImageBitmap), maskImageBitmap, width, height, pointNum);
    }

    /**
     * 提取轮廓
     *
     * @param bitmap 源bitmap
     * @return 轮廓点列表，bitmap无效时返回null
     */
    public List<List<PointF>> getContoursPoints(Bitmap bitmap, int period, int depth, int minArea, boolean isOutle) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        Object[] contours = getContours(bitmap, getBinaryBitmap(bitmap), period, depth, minArea, isOutle);
        List<List<PointF>> contoursList = new ArrayList<>();
        // A result that is not an int[][], including null, yields an empty list, so null is
        // returned only for an invalid bitmap.
        if (contours instanceof int[][]) {
            for (int i = 0; i < contours.length; i++) {
                List<PointF> list = new ArrayList<>();
                int[] int1 = (int[]) contours[i];
                // Each inner int[] holds flat x,y pairs, so {3,4,10,12} becomes the points (3,4)
                // and (10,12).
                for (int j = 0; j < int1.length; j += 2) {
                    list.add(new PointF(int1[j], int1[j + 1]));
                }
                contoursList.add(list);
            }
        }
        return contoursList;
    }

    /**
     * 提取轮廓并求近似多边形
     *
     * @param bitmap  源bitmap
     * @return 近似多边形点列表，bitmap无效时返回null
     */
    public List<List<PointF>> getContoursApproxPolyPoints(Bitmap bitmap, int period, int depth, int minArea, float epsilon, boolean isOutle) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        Object[] contoursApproxPoly = getContoursApproxPoly(bitmap, getBinaryBitmap(bitmap), period, depth, minArea, epsilon, isOutle);
        List<List<PointF>> contoursList = new ArrayList<>();
        // As in getContoursPoints, an unexpected native result type gives an empty list rather
        // than null.
        if (contoursApproxPoly instanceof int[][]) {
            for (int i = 0; i < contoursApproxPoly.length; i++) {
                List<PointF> list = new ArrayList<>();
                int[] int1 = (int[]) contoursApproxPoly[i];
                for (int j = 0; j < int1.length; j += 2) {
                    list.add(new PointF(int1[j], int1[j + 1]));
                }
                contoursList.add(list);
            }
        }
        return contoursList;
    }

    /**
     * 提取轮廓并求近似多边形
     *
     * @param bitmap  源bitmap
     * @return 轮廓和近似多边形轮廓，bitmap无效或结果类型不符时返回null
     */
    public ContoursApproxPolyPoints getContoursAndApproxPolyPoints(Bitmap bitmap, int period, int depth, int minArea, float epsilon, boolean isOutle) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        Object contoursAndApproxPoly = getContoursAndApproxPoly(bitmap, getBinaryBitmap(bitmap), period, depth, minArea, epsilon, isOutle);
        // The native object is returned only when it is a ContoursApproxPolyPoints; any other
        // result, including null, gives null.
        if (contoursAndApproxPoly instanceof ContoursApproxPolyPoints) {
            return (ContoursApproxPolyPoints) contoursAndApproxPoly;
        }
        return null;
    }

    private static boolean isValidBitmap(Bitmap bitmap) {
        // A bitmap counts as valid only if it is non-null, not recycled and has non-zero width and
        // height.
        return bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() != 0 && bitmap.getHeight() != 0;
    }

    private void loadLibrary(Context context) {
        if (mIsLibLoaded) {
            return;
        }
        // portrait_matting_jni loads before MNN, so if the first throws, MNN is not loaded in this
        // block. The catch restores both through BaseTouchHandler, and the flag is set in both
        // branches, so no later call loads again.
        try {
            System.loadLibrary("portrait_matting_jni");
            System.loadLibrary("MNN");
            mIsLibLoaded = true;
        } catch (Throwable th) {
            BaseTouchHandler.restoreLibrary(context, "portrait_matting_jni");
            BaseTouchHandler.restoreLibrary(context, "MNN");
            mIsLibLoaded = true;
        }
    }

    public void init(Context context) {
        loadLibrary(context);
    }

    /**
     * Only the scratch bitmap is freed; the libraries stay loaded, and a later extraction creates
     * a new buffer.
     */
    public void release() {
        if (mBinaryBitmap != null) {
            mBinaryBitmap.recycle();
            mBinaryBitmap = null;
        }
    }
}
