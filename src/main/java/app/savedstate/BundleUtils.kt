/*
 * Three independent, stateless helpers for saved-state and face-landmark data. requireBundle reads
 * a nested Bundle by key and turns a missing or mistyped entry into an exception. collectPoints
 * flattens chosen landmarks from the groups of a ParsedFaceInfo into one PointF array in a fixed
 * order. copyPoints copies a slice of a PointF3D array into a new array, logging and returning
 * null when the copy fails.
 */
package app.savedstate

import android.graphics.PointF
import android.os.Bundle
import android.util.Log
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import app.detect.ParsedFaceInfo

object BundleUtils {
    /**
     * Bundle.getBundle yields null both when the key is absent and when its value is not a Bundle,
     * so both cases end in IllegalArgumentException rather than a null return.
     */
    fun requireBundle(savedStateMap: Bundle, key: String): Bundle {
        return savedStateMap.getBundle(key) ?: throw IllegalArgumentException(
            "No valid saved state was found for the key '$key'. It may " +
                    "be missing, null, or not of the expected type. This can occur if the value " +
                    "was saved with a different type or if the saved state was modified unexpectedly."
        )
    }


    /**
     * Returns an empty array when faceInfo or its relativePoints is null; otherwise 95 points: 20
     * chin, 9 contour, 9 extra, 12 per eye, 15 brow, 10 eye-corner and 8 pupil. Each point's index
     * in the result is set by the order of the adds, so inserting or reordering a line shifts
     * every later index. The other groups are not null-checked and are indexed directly, so each
     * must hold at least its highest used index plus one, e.g. 28 chin points and 23 points per
     * eye.
     */
    @JvmStatic fun collectPoints(faceInfo: ParsedFaceInfo?): Array<PointF> {
        val arrayList = ArrayList<PointF>()
        if (faceInfo == null || faceInfo.relativePoints == null) return arrayList.toTypedArray()
        val chinPoints = faceInfo.chinPoints
        arrayList.add(chinPoints[0].point)
        arrayList.add(chinPoints[1].point)
        arrayList.add(chinPoints[2].point)
        arrayList.add(chinPoints[3].point)
        arrayList.add(chinPoints[4].point)
        arrayList.add(chinPoints[5].point)
        arrayList.add(chinPoints[7].point)
        arrayList.add(chinPoints[9].point)
        arrayList.add(chinPoints[10].point)
        arrayList.add(chinPoints[12].point)
        arrayList.add(chinPoints[14].point)
        arrayList.add(chinPoints[16].point)
        arrayList.add(chinPoints[18].point)
        arrayList.add(chinPoints[19].point)
        arrayList.add(chinPoints[21].point)
        arrayList.add(chinPoints[23].point)
        arrayList.add(chinPoints[24].point)
        arrayList.add(chinPoints[25].point)
        arrayList.add(chinPoints[26].point)
        arrayList.add(chinPoints[27].point)
        val faceContourPoints = faceInfo.faceContourPoints
        val extraPoints = faceInfo.extraPoints
        arrayList.add(faceContourPoints[0].point)
        arrayList.add(faceContourPoints[3].point)
        arrayList.add(faceContourPoints[6].point)
        arrayList.add(faceContourPoints[8].point)
        arrayList.add(faceContourPoints[10].point)
        arrayList.add(faceContourPoints[12].point)
        arrayList.add(faceContourPoints[14].point)
        arrayList.add(faceContourPoints[16].point)
        arrayList.add(faceContourPoints[18].point)
        arrayList.add(extraPoints[0].point)
        arrayList.add(extraPoints[2].point)
        arrayList.add(extraPoints[4].point)
        arrayList.add(extraPoints[7].point)
        arrayList.add(extraPoints[10].point)
        arrayList.add(extraPoints[12].point)
        arrayList.add(extraPoints[14].point)
        arrayList.add(extraPoints[16].point)
        arrayList.add(extraPoints[18].point)
        val leftEyePoints = faceInfo.leftEyePoints
        val rightEyePoints = faceInfo.rightEyePoints
        arrayList.add(leftEyePoints[0].point)
        arrayList.add(leftEyePoints[2].point)
        arrayList.add(leftEyePoints[4].point)
        arrayList.add(leftEyePoints[6].point)
        arrayList.add(leftEyePoints[8].point)
        arrayList.add(leftEyePoints[10].point)
        arrayList.add(leftEyePoints[12].point)
        arrayList.add(leftEyePoints[14].point)
        arrayList.add(leftEyePoints[16].point)
        arrayList.add(leftEyePoints[18].point)
        arrayList.add(leftEyePoints[20].point)
        arrayList.add(leftEyePoints[22].point)
        arrayList.add(rightEyePoints[0].point)
        arrayList.add(rightEyePoints[2].point)
        arrayList.add(rightEyePoints[4].point)
        arrayList.add(rightEyePoints[6].point)
        arrayList.add(rightEyePoints[8].point)
        arrayList.add(rightEyePoints[10].point)
        arrayList.add(rightEyePoints[12].point)
        arrayList.add(rightEyePoints[14].point)
        arrayList.add(rightEyePoints[16].point)
        arrayList.add(rightEyePoints[18].point)
        arrayList.add(rightEyePoints[20].point)
        arrayList.add(rightEyePoints[22].point)
        val leftBrowPoints = faceInfo.leftBrowPoints
        val rightBrowPoints = faceInfo.rightBrowPoints
        // Brow points are taken as left 0 to 4, then right 4, then left 7 to 11, then right 0 to
        // 3, so left and right entries interleave.
        arrayList.add((leftBrowPoints[0]).point)
        arrayList.add((leftBrowPoints[1]).point)
        arrayList.add((leftBrowPoints[2]).point)
        arrayList.add((leftBrowPoints[3]).point)
        arrayList.add(leftBrowPoints[4].point)
        arrayList.add(rightBrowPoints[4].point)
        arrayList.add((leftBrowPoints[7]).point)
        arrayList.add((leftBrowPoints[8]).point)
        arrayList.add((leftBrowPoints[9]).point)
        arrayList.add((leftBrowPoints[10]).point)
        arrayList.add((leftBrowPoints[11]).point)
        arrayList.add((rightBrowPoints[0]).point)
        arrayList.add((rightBrowPoints[1]).point)
        arrayList.add((rightBrowPoints[2]).point)
        arrayList.add((rightBrowPoints[3]).point)
        val eyeCornerPoints = faceInfo.eyeCornerPoints
        // Eye-corner indexes 10, 13, 16 and 19 come before the lower indexes 0 to 8.
        arrayList.add(eyeCornerPoints[10].point)
        arrayList.add(eyeCornerPoints[13].point)
        arrayList.add(eyeCornerPoints[16].point)
        arrayList.add(eyeCornerPoints[19].point)
        arrayList.add(eyeCornerPoints[0].point)
        arrayList.add(eyeCornerPoints[2].point)
        arrayList.add(eyeCornerPoints[4].point)
        arrayList.add(eyeCornerPoints[5].point)
        arrayList.add(eyeCornerPoints[6].point)
        arrayList.add(eyeCornerPoints[8].point)
        val pupilPoints = faceInfo.pupilPoints
        // Pupil points are added in descending index order, 8 down to 0 and then 14 down to 10.
        arrayList.add(pupilPoints[8].point)
        arrayList.add(pupilPoints[6].point)
        arrayList.add(pupilPoints[4].point)
        arrayList.add(pupilPoints[2].point)
        arrayList.add(pupilPoints[0].point)
        arrayList.add(pupilPoints[14].point)
        arrayList.add(pupilPoints[12].point)
        arrayList.add(pupilPoints[10].point)
        return arrayList.toTypedArray()
    }

    /**
     * Copies length elements starting at srcPos into index 0 onward of a new array, e.g. srcPos 2
     * and length 3 gives array[2], array[3], array[4]. A null array, a negative length, or a range
     * past the end of the source throws inside the try, which is logged and turned into a null
     * result.
     */
    @JvmStatic fun copyPoints(array: Array<PointF3D>?, srcPos: Int, length: Int): Array<PointF3D?>? {
        try {
            val points = arrayOfNulls<PointF3D>(length)
            System.arraycopy(array, srcPos, points, 0, length)
            return points
        } catch (e: Exception) {
            Log.e("AITouchPointParser", "parseDetectData: ", e)
            return null
        }
    }
}
