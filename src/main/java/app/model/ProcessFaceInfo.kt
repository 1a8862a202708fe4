/*
 * Stores one face's geometry as named point groups, plus an id, a three-value orientation and a
 * cropping rectangle, and turns chosen points into an ordered landmark list. collectLandmarks
 * first checks hasAllFeatures, then maps each needed group through transformPoints into placement
 * coordinates and keeps fixed indices from each, so the code, not the data, fixes the output order
 * and count. copy builds an instance whose arrays and points can be changed without touching the
 * source. Every group defaults to an empty array, so an unfilled instance yields no landmarks.
 */
package app.model

import android.graphics.PointF
import android.graphics.RectF
import java.util.Arrays

class ProcessFaceInfo {
    /**
     * Starts at -1 until a caller assigns an id; copy and toString carry it through.
     */
    @JvmField var faceId = -1

    /**
     * Each instance gets its own new three-element array; copy reads and writes exactly indices 0
     * to 2, so a replacement array must have at least three entries.
     */
    var orientation = floatArrayOf(0f, 0f, 0f)

    /**
     * copy copies the values with set, so the copy gets its own rectangle rather than this one.
     */
    @JvmField var croppingRect = RectF()

    /**
     * copy copies this group, but hasAllFeatures, collectLandmarks and toString do not use it.
     */
    var facePoints: Array<PointF> = arrayOf()

    /**
     * Needs at least 19 points once non-empty, because collectLandmarks reads even indices up to
     * 18.
     */
    var contourPoints: Array<PointF> = arrayOf()

    @JvmField var leftEye: Array<PointF> = arrayOf()

    @JvmField var rightEye: Array<PointF> = arrayOf()

    @JvmField var leftIris: Array<PointF> = arrayOf()

    @JvmField var rightIris: Array<PointF> = arrayOf()

    /**
     * hasAllFeatures requires this group and both eyelid groups to be non-empty, though
     * collectLandmarks takes no points from them.
     */
    @JvmField var rightEyebrow: Array<PointF> = arrayOf()

    @JvmField var leftEyelid: Array<PointF> = arrayOf()

    @JvmField var rightEyelid: Array<PointF> = arrayOf()

    @JvmField var noseBridge: Array<PointF> = arrayOf()

    @JvmField var noseBottom: Array<PointF> = arrayOf()

    @JvmField var innerLip: Array<PointF> = arrayOf()

    @JvmField var outerLip: Array<PointF> = arrayOf()

    /**
     * Like rightCheek, copy copies it, but hasAllFeatures does not require it and collectLandmarks
     * does not read it.
     */
    @JvmField var leftCheek: Array<PointF> = arrayOf()

    @JvmField var rightCheek: Array<PointF> = arrayOf()

    companion object {
        /**
         * Transform a set of points based on scale and offsets.
         *
         * @param points The points to transform.
         * @param scale The scaling factor.
         * @param placementFrame The frame where the final effect will be placed & offset
         * @param crop The frame used to crop the face
         * @return The transformed points.
         */
        fun transformPoints(
            points: Array<PointF>,
            scale: Float,
            placementFrame: RectF,
            crop: RectF,
        ): Array<PointF> {
            // Adds the crop offset before scaling, so the offset is scaled too: for x 10,
            // crop.left 20, scale 2 and placementFrame.left 5, the result is 5 + (10 + 20) * 2 =
            // 65. Builds new PointF objects and leaves the input points unchanged; an empty input
            // gives an empty array.
            return points.map { point ->
                PointF(
                    placementFrame.left + ((point.x + crop.left) * scale),
                    placementFrame.top + ((point.y + crop.top) * scale)
                )
            }.toTypedArray()
        }

        /**
         * Collect the landmarks from a ProcessFaceInfo object.
         *
         * @param targetFaceInfo The ProcessFaceInfo object.
         * @param scale The scaling factor.
         * @param placementFrame The frame where the final effect will be placed & offset
         * @param crop The frame used to crop the face
         * @return An ArrayList of PointF containing landmarks.
         */
        fun collectLandmarks(
            targetFaceInfo: ProcessFaceInfo,
            scale: Float,
            placementFrame: RectF,
            crop: RectF,
        ): ArrayList<PointF> {
            // Stays empty and is returned as-is when any required group is empty.
            val pointCollection = arrayListOf<PointF>()

            // Only checks that groups are non-empty, not their length; a group shorter than the
            // highest index read below throws ArrayIndexOutOfBoundsException, so noseBridge needs
            // 15 points, noseBottom 17, each eye 22, each iris 5, innerLip 20 and outerLip 15.
            if (targetFaceInfo.hasAllFeatures()) {
                // Each group is transformed in full even though only some indices are kept, so
                // every point picked below is already in placement coordinates.
                val transformedLeftEye =
                    transformPoints(targetFaceInfo.leftEye, scale, placementFrame, crop)
                val transformedRightEye =
                    transformPoints(targetFaceInfo.rightEye, scale, placementFrame, crop)
                val transformedLeftIris =
                    transformPoints(targetFaceInfo.leftIris, scale, placementFrame, crop)
                val transformedRightIris =
                    transformPoints(targetFaceInfo.rightIris, scale, placementFrame, crop)
                val transformedContourPoints =
                    transformPoints(targetFaceInfo.contourPoints, scale, placementFrame, crop)
                val transformedNoseBridge =
                    transformPoints(targetFaceInfo.noseBridge, scale, placementFrame, crop)
                val transformedNoseBottom =
                    transformPoints(targetFaceInfo.noseBottom, scale, placementFrame, crop)
                val transformedInnerLip =
                    transformPoints(targetFaceInfo.innerLip, scale, placementFrame, crop)
                val transformedOuterLip =
                    transformPoints(targetFaceInfo.outerLip, scale, placementFrame, crop)

                // Appends in a fixed order: contour, nose bridge, nose bottom, left eye, right
                // eye, left iris, right iris, inner lip, outer lip, giving 10 + 4 + 4 + 8 + 8 + 2
                // + 2 + 10 + 8 = 56 points; anything reading the result by position depends on
                // this order.
                pointCollection += transformedContourPoints[0]
                pointCollection += transformedContourPoints[2]
                pointCollection += transformedContourPoints[4]
                pointCollection += transformedContourPoints[6]
                pointCollection += transformedContourPoints[8]
                pointCollection += transformedContourPoints[10]
                pointCollection += transformedContourPoints[12]
                pointCollection += transformedContourPoints[14]
                pointCollection += transformedContourPoints[16]
                pointCollection += transformedContourPoints[18]

                pointCollection += transformedNoseBridge[0]
                pointCollection += transformedNoseBridge[6]
                pointCollection += transformedNoseBridge[10]
                pointCollection += transformedNoseBridge[14]

                pointCollection += transformedNoseBottom[0]
                pointCollection += transformedNoseBottom[4]
                pointCollection += transformedNoseBottom[10]
                pointCollection += transformedNoseBottom[16]

                pointCollection += transformedLeftEye[0]
                pointCollection += transformedLeftEye[3]
                pointCollection += transformedLeftEye[6]
                pointCollection += transformedLeftEye[9]
                pointCollection += transformedLeftEye[12]
                pointCollection += transformedLeftEye[15]
                pointCollection += transformedLeftEye[18]
                pointCollection += transformedLeftEye[21]

                pointCollection += transformedRightEye[0]
                pointCollection += transformedRightEye[3]
                pointCollection += transformedRightEye[6]
                pointCollection += transformedRightEye[9]
                pointCollection += transformedRightEye[12]
                pointCollection += transformedRightEye[15]
                pointCollection += transformedRightEye[18]
                pointCollection += transformedRightEye[21]

                // The two irises use different index pairs: 0 and 4 on the left, 2 and 4 on the
                // right.
                pointCollection += transformedLeftIris[0]
                pointCollection += transformedLeftIris[4]

                pointCollection += transformedRightIris[2]
                pointCollection += transformedRightIris[4]

                // The spacing here is uneven: 4, 5 and 6 are consecutive, then the step widens to
                // 2 and later to 3.
                pointCollection += transformedInnerLip[0]
                pointCollection += transformedInnerLip[2]
                pointCollection += transformedInnerLip[4]
                pointCollection += transformedInnerLip[5]
                pointCollection += transformedInnerLip[6]
                pointCollection += transformedInnerLip[8]
                pointCollection += transformedInnerLip[10]
                pointCollection += transformedInnerLip[13]
                pointCollection += transformedInnerLip[16]
                pointCollection += transformedInnerLip[19]

                pointCollection += transformedOuterLip[0]
                pointCollection += transformedOuterLip[2]
                pointCollection += transformedOuterLip[4]
                pointCollection += transformedOuterLip[6]
                pointCollection += transformedOuterLip[8]
                pointCollection += transformedOuterLip[10]
                pointCollection += transformedOuterLip[12]
                pointCollection += transformedOuterLip[14]
            }

            return pointCollection
        }
    }

    /**
     * Check if the ProcessFaceInfo object has all required facial features.
     *
     * @return True if all features are present, false otherwise.
     */
    fun hasAllFeatures(): Boolean {
        // Covers twelve groups and stops at the first empty one; facePoints, leftCheek and
        // rightCheek may be empty without making this false.
        return contourPoints.isNotEmpty() &&
                leftEye.isNotEmpty() &&
                rightEye.isNotEmpty() &&
                leftIris.isNotEmpty() &&
                rightIris.isNotEmpty() &&
                rightEyebrow.isNotEmpty() &&
                leftEyelid.isNotEmpty() &&
                rightEyelid.isNotEmpty() &&
                noseBridge.isNotEmpty() &&
                noseBottom.isNotEmpty() &&
                innerLip.isNotEmpty() &&
                outerLip.isNotEmpty()
    }

    /**
     * Create a deep copy of the ProcessFaceInfo object.
     *
     * @return A new ProcessFaceInfo object with the same property values.
     */
    fun copy(): ProcessFaceInfo {
        // The new instance brings its own orientation array and rectangle, which are then filled
        // in place rather than shared with this object.
        val defaultFaceInfo = ProcessFaceInfo()

        defaultFaceInfo.faceId = faceId
        defaultFaceInfo.orientation[0] = orientation[0]
        defaultFaceInfo.orientation[1] = orientation[1]
        defaultFaceInfo.orientation[2] = orientation[2]
        defaultFaceInfo.croppingRect.set(croppingRect)
        // Every point is rebuilt as a new PointF in a new array, so moving a point in the copy
        // does not move the original.
        defaultFaceInfo.facePoints = facePoints.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.contourPoints = contourPoints.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.leftEye = leftEye.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.rightEye = rightEye.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.leftIris = leftIris.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.rightIris = rightIris.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.rightEyebrow = rightEyebrow.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.leftEyelid = leftEyelid.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.rightEyelid = rightEyelid.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.noseBridge = noseBridge.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.noseBottom = noseBottom.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.innerLip = innerLip.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.outerLip = outerLip.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.leftCheek = leftCheek.map { point -> PointF(point.x, point.y) }.toTypedArray()
        defaultFaceInfo.rightCheek = rightCheek.map { point -> PointF(point.x, point.y) }.toTypedArray()

        return defaultFaceInfo
    }

    /**
     * Provide a string representation of a ProcessFaceInfo object.
     *
     * @return A String representing the ProcessFaceInfo object.
     */
    override fun toString(): String {
        // Lists only the id, orientation, rectangle and contour points and leaves out the other
        // point groups; Arrays.toString renders each point through its own toString.
        return "ProcessFaceInfo(" +
                "faceId=$faceId, " +
                "orientation=${Arrays.toString(orientation)}, " +
                "croppingRect=$croppingRect, " +
                "contourPoints=${Arrays.toString(contourPoints)}" +
                ")"
    }
}
