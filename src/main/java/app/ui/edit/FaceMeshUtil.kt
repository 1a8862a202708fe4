/*
 * Turns the landmark arrays of a FaceSegmentInfo into two parallel lists of 108 entries: a
 * Segment3D pair of source points, and a 2D Segment whose ends are produced through
 * LineIntersection.projectOnto and FaceLineProjection.projectBase against contour points 0 and 14.
 * The lists are filled in nine sections of fixed size. A section whose landmarks are missing
 * appends the same number of zero placeholders, so every entry keeps its position whatever data is
 * present. The finished arrays go back into the FaceSegmentInfo, followed by a buildSegments call.
 * A companion helper subtracts one 108-slot segment array from another using a fixed slot pairing,
 * and the class also relays task progress and cancellation queries to NewFeatureManager.
 */
package app.ui.edit

import android.graphics.PointF
import android.graphics.RectF
import androidx.core.view.FaceLineProjection
import app.callback.TaskStatusListener
import app.detect.FaceSegmentInfo
import app.geom.Segment3D
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.alnolix.midaza.utils.NewFeatureManager
import com.taltenia.libshottools.entity.Segment
import `in`.LineIntersection
import io.PointMath

class FaceMeshUtil : TaskStatusListener {
    /**
     * If the feature key is null, the elvis return leaves the method before NewFeatureManager is
     * touched, so progress for an unnamed feature is dropped. Otherwise the progress value goes
     * unchanged as the first argument of dismissFeatureWithTime on the shared instance.
     */
    override fun onTaskProgress(progress: Long, feature: String?) {
        NewFeatureManager.getInstance().dismissFeatureWithTime(progress, feature ?: return)
    }

    /**
     * The cancellation answer comes straight from NewFeatureManager.isNewFeature for the same key.
     * A task therefore counts as cancelled exactly while that feature is still reported as new,
     * and no state in this class affects the result.
     */
    override fun isCancelled(feature: String): Boolean {
        NewFeatureManager.getInstance()
        return NewFeatureManager.isNewFeature(feature)
    }

    /**
     * The two helpers share one slot layout. fillMeshSegments appends 108 entries to each list,
     * and computeSegmentOffsets writes slots 0 to 107. The groups that computeSegmentOffsets pairs
     * up match the section boundaries in fillMeshSegments, so a change to a section's size or
     * order shows up in both functions.
     */
    companion object {
        // Each result slot gets the difference between a target segment and the base segment at the paired index.
        @JvmStatic
        fun computeSegmentOffsets(baseEdges: Array<Segment?>?, targetEdges: Array<Segment?>?): Array<Segment?> {
            // A null or empty base returns an empty array before targetEdges is examined. Every
            // written slot holds four differences, two per endpoint. The groups differ in which
            // endpoints are subtracted. Slots 0-25 take target point1 minus base point2, then
            // target point2 minus base point1. Slots 26-81 subtract like from like. Slots 82-97
            // take target point2 minus base point1 first, then target point1 minus base point2.
            if (baseEdges == null || baseEdges.isEmpty()) return emptyArray<Segment?>()
            // A missing target or a length mismatch gives an all-null array of the base length
            // instead of an exception, so callers can receive null slots. When the lengths are
            // equal, indices up to 107 are read, so arrays shorter than 108 raise an index error.
            // A null element at any read index throws a NullPointerException from the !! operator.
            if (targetEdges == null || targetEdges.size != baseEdges.size) return arrayOfNulls<Segment>(baseEdges.size)

            // Slots are written out of order, but every slot from 0 to 107 is assigned by the end.
            // If the arrays are longer than 108, the slots from 108 upward stay null.
            val result = arrayOfNulls<Segment>(baseEdges.size)

            // Slot 18 reads target 0 against base 18 with the base endpoints crossed. Worked case:
            // base 18 = (10,20)-(30,40) and target 0 = (35,45)-(12,22) give (35-30, 45-40, 12-10,
            // 22-20) = (5,5,2,2). A target that equals the base with its ends exchanged gives all
            // zeros. Slot 0 further down reads target 18 against base 0, so the two slots trade
            // sources.
            result[18] = Segment(
                targetEdges[0]!!.getPoint1().x - baseEdges[18]!!.getPoint2().x,
                targetEdges[0]!!.getPoint1().y - baseEdges[18]!!.getPoint2().y,
                targetEdges[0]!!.getPoint2().x - baseEdges[18]!!.getPoint1().x,
                targetEdges[0]!!.getPoint2().y - baseEdges[18]!!.getPoint1().y
            )

            // Slot 17 reads target 1 against base 17. Its partner is slot 1, which reads target 17
            // against base 1. Targets 0-5 map to base 18 down to 13, a reversed run of six.
            result[17] = Segment(
                targetEdges[1]!!.getPoint1().x - baseEdges[17]!!.getPoint2().x,
                targetEdges[1]!!.getPoint1().y - baseEdges[17]!!.getPoint2().y,
                targetEdges[1]!!.getPoint2().x - baseEdges[17]!!.getPoint1().x,
                targetEdges[1]!!.getPoint2().y - baseEdges[17]!!.getPoint1().y
            )

            // Slot 16 reads target 2 against base 16, continuing the reversed run. The partner
            // write is slot 2 from target 16. Both use the same crossed-endpoint formula.
            result[16] = Segment(
                targetEdges[2]!!.getPoint1().x - baseEdges[16]!!.getPoint2().x,
                targetEdges[2]!!.getPoint1().y - baseEdges[16]!!.getPoint2().y,
                targetEdges[2]!!.getPoint2().x - baseEdges[16]!!.getPoint1().x,
                targetEdges[2]!!.getPoint2().y - baseEdges[16]!!.getPoint1().y
            )

            // Slot 15 reads target 3 against base 15. Slot 3 later reads target 15 against base 3,
            // so the mapping is symmetric: applying it twice returns each target index to itself.
            result[15] = Segment(
                targetEdges[3]!!.getPoint1().x - baseEdges[15]!!.getPoint2().x,
                targetEdges[3]!!.getPoint1().y - baseEdges[15]!!.getPoint2().y,
                targetEdges[3]!!.getPoint2().x - baseEdges[15]!!.getPoint1().x,
                targetEdges[3]!!.getPoint2().y - baseEdges[15]!!.getPoint1().y
            )

            // Slot 14 reads target 4 against base 14. Its mirror is slot 4 from target 14. The
            // endpoint crossing is identical in both directions, point1 of the target against
            // point2 of the base.
            result[14] = Segment(
                targetEdges[4]!!.getPoint1().x - baseEdges[14]!!.getPoint2().x,
                targetEdges[4]!!.getPoint1().y - baseEdges[14]!!.getPoint2().y,
                targetEdges[4]!!.getPoint2().x - baseEdges[14]!!.getPoint1().x,
                targetEdges[4]!!.getPoint2().y - baseEdges[14]!!.getPoint1().y
            )

            // Slot 13 reads target 5 against base 13, which ends the first reversed run: targets
            // 0-5 have filled slots 18 down to 13.
            result[13] = Segment(
                targetEdges[5]!!.getPoint1().x - baseEdges[13]!!.getPoint2().x,
                targetEdges[5]!!.getPoint1().y - baseEdges[13]!!.getPoint2().y,
                targetEdges[5]!!.getPoint2().x - baseEdges[13]!!.getPoint1().x,
                targetEdges[5]!!.getPoint2().y - baseEdges[13]!!.getPoint1().y
            )

            // Slot 24 reads target 6 against base 24, which starts the second reversed run:
            // targets 6-11 fill slots 24 down to 19. Its partner is slot 6 from target 24.
            result[24] = Segment(
                targetEdges[6]!!.getPoint1().x - baseEdges[24]!!.getPoint2().x,
                targetEdges[6]!!.getPoint1().y - baseEdges[24]!!.getPoint2().y,
                targetEdges[6]!!.getPoint2().x - baseEdges[24]!!.getPoint1().x,
                targetEdges[6]!!.getPoint2().y - baseEdges[24]!!.getPoint1().y
            )

            // Slot 23 reads target 7 against base 23. Slot 7 later reads target 23 against base 7.
            result[23] = Segment(
                targetEdges[7]!!.getPoint1().x - baseEdges[23]!!.getPoint2().x,
                targetEdges[7]!!.getPoint1().y - baseEdges[23]!!.getPoint2().y,
                targetEdges[7]!!.getPoint2().x - baseEdges[23]!!.getPoint1().x,
                targetEdges[7]!!.getPoint2().y - baseEdges[23]!!.getPoint1().y
            )

            // Slot 22 reads target 8 against base 22, and the mirror write is slot 8 from target
            // 22. Worked case: base 22 = (0,0)-(8,6) and target 8 = (8,6)-(0,0) give all zeros,
            // because the target is the base reversed.
            result[22] = Segment(
                targetEdges[8]!!.getPoint1().x - baseEdges[22]!!.getPoint2().x,
                targetEdges[8]!!.getPoint1().y - baseEdges[22]!!.getPoint2().y,
                targetEdges[8]!!.getPoint2().x - baseEdges[22]!!.getPoint1().x,
                targetEdges[8]!!.getPoint2().y - baseEdges[22]!!.getPoint1().y
            )

            // Slot 21 reads target 9 against base 21. Its partner is slot 9 from target 21.
            result[21] = Segment(
                targetEdges[9]!!.getPoint1().x - baseEdges[21]!!.getPoint2().x,
                targetEdges[9]!!.getPoint1().y - baseEdges[21]!!.getPoint2().y,
                targetEdges[9]!!.getPoint2().x - baseEdges[21]!!.getPoint1().x,
                targetEdges[9]!!.getPoint2().y - baseEdges[21]!!.getPoint1().y
            )

            // Slot 20 reads target 10 against base 20. Its partner is slot 10 from target 20.
            result[20] = Segment(
                targetEdges[10]!!.getPoint1().x - baseEdges[20]!!.getPoint2().x,
                targetEdges[10]!!.getPoint1().y - baseEdges[20]!!.getPoint2().y,
                targetEdges[10]!!.getPoint2().x - baseEdges[20]!!.getPoint1().x,
                targetEdges[10]!!.getPoint2().y - baseEdges[20]!!.getPoint1().y
            )

            // Slot 19 reads target 11 against base 19, which ends the second reversed run. The
            // partner is slot 11 from target 19.
            result[19] = Segment(
                targetEdges[11]!!.getPoint1().x - baseEdges[19]!!.getPoint2().x,
                targetEdges[11]!!.getPoint1().y - baseEdges[19]!!.getPoint2().y,
                targetEdges[11]!!.getPoint2().x - baseEdges[19]!!.getPoint1().x,
                targetEdges[11]!!.getPoint2().y - baseEdges[19]!!.getPoint1().y
            )

            // Slot 25 reads target 12 against base 25. Slots 12 and 25 are the only pair in 0-25
            // outside the two reversed runs of six, so they match each other directly.
            result[25] = Segment(
                targetEdges[12]!!.getPoint1().x - baseEdges[25]!!.getPoint2().x,
                targetEdges[12]!!.getPoint1().y - baseEdges[25]!!.getPoint2().y,
                targetEdges[12]!!.getPoint2().x - baseEdges[25]!!.getPoint1().x,
                targetEdges[12]!!.getPoint2().y - baseEdges[25]!!.getPoint1().y
            )

            // From here the halves swap back: slot 5 reads target 13 against base 5. Targets 13-18
            // fill slots 5 down to 0, mirroring how targets 0-5 filled slots 18 down to 13.
            result[5] = Segment(
                targetEdges[13]!!.getPoint1().x - baseEdges[5]!!.getPoint2().x,
                targetEdges[13]!!.getPoint1().y - baseEdges[5]!!.getPoint2().y,
                targetEdges[13]!!.getPoint2().x - baseEdges[5]!!.getPoint1().x,
                targetEdges[13]!!.getPoint2().y - baseEdges[5]!!.getPoint1().y
            )

            // Slot 4 reads target 14 against base 4. This completes the pair with slot 14, which
            // was built from target 4.
            result[4] = Segment(
                targetEdges[14]!!.getPoint1().x - baseEdges[4]!!.getPoint2().x,
                targetEdges[14]!!.getPoint1().y - baseEdges[4]!!.getPoint2().y,
                targetEdges[14]!!.getPoint2().x - baseEdges[4]!!.getPoint1().x,
                targetEdges[14]!!.getPoint2().y - baseEdges[4]!!.getPoint1().y
            )

            // Slot 3 reads target 15 against base 3. This completes the pair with slot 15.
            result[3] = Segment(
                targetEdges[15]!!.getPoint1().x - baseEdges[3]!!.getPoint2().x,
                targetEdges[15]!!.getPoint1().y - baseEdges[3]!!.getPoint2().y,
                targetEdges[15]!!.getPoint2().x - baseEdges[3]!!.getPoint1().x,
                targetEdges[15]!!.getPoint2().y - baseEdges[3]!!.getPoint1().y
            )

            // Slot 2 reads target 16 against base 2. This completes the pair with slot 16.
            result[2] = Segment(
                targetEdges[16]!!.getPoint1().x - baseEdges[2]!!.getPoint2().x,
                targetEdges[16]!!.getPoint1().y - baseEdges[2]!!.getPoint2().y,
                targetEdges[16]!!.getPoint2().x - baseEdges[2]!!.getPoint1().x,
                targetEdges[16]!!.getPoint2().y - baseEdges[2]!!.getPoint1().y
            )

            // Slot 1 reads target 17 against base 1. This completes the pair with slot 17.
            result[1] = Segment(
                targetEdges[17]!!.getPoint1().x - baseEdges[1]!!.getPoint2().x,
                targetEdges[17]!!.getPoint1().y - baseEdges[1]!!.getPoint2().y,
                targetEdges[17]!!.getPoint2().x - baseEdges[1]!!.getPoint1().x,
                targetEdges[17]!!.getPoint2().y - baseEdges[1]!!.getPoint1().y
            )

            // Slot 0 reads target 18 against base 0. This completes the pair started at slot 18;
            // the first run of the 13-slot half is now fully exchanged.
            result[0] = Segment(
                targetEdges[18]!!.getPoint1().x - baseEdges[0]!!.getPoint2().x,
                targetEdges[18]!!.getPoint1().y - baseEdges[0]!!.getPoint2().y,
                targetEdges[18]!!.getPoint2().x - baseEdges[0]!!.getPoint1().x,
                targetEdges[18]!!.getPoint2().y - baseEdges[0]!!.getPoint1().y
            )

            // Slot 11 reads target 19 against base 11. Targets 19-24 fill slots 11 down to 6, the
            // mirror of the 6-11 run.
            result[11] = Segment(
                targetEdges[19]!!.getPoint1().x - baseEdges[11]!!.getPoint2().x,
                targetEdges[19]!!.getPoint1().y - baseEdges[11]!!.getPoint2().y,
                targetEdges[19]!!.getPoint2().x - baseEdges[11]!!.getPoint1().x,
                targetEdges[19]!!.getPoint2().y - baseEdges[11]!!.getPoint1().y
            )

            // Slot 10 reads target 20 against base 10. This completes the pair with slot 20.
            result[10] = Segment(
                targetEdges[20]!!.getPoint1().x - baseEdges[10]!!.getPoint2().x,
                targetEdges[20]!!.getPoint1().y - baseEdges[10]!!.getPoint2().y,
                targetEdges[20]!!.getPoint2().x - baseEdges[10]!!.getPoint1().x,
                targetEdges[20]!!.getPoint2().y - baseEdges[10]!!.getPoint1().y
            )

            // Slot 9 reads target 21 against base 9. This completes the pair with slot 21.
            result[9] = Segment(
                targetEdges[21]!!.getPoint1().x - baseEdges[9]!!.getPoint2().x,
                targetEdges[21]!!.getPoint1().y - baseEdges[9]!!.getPoint2().y,
                targetEdges[21]!!.getPoint2().x - baseEdges[9]!!.getPoint1().x,
                targetEdges[21]!!.getPoint2().y - baseEdges[9]!!.getPoint1().y
            )

            // Slot 8 reads target 22 against base 8. This completes the pair with slot 22.
            result[8] = Segment(
                targetEdges[22]!!.getPoint1().x - baseEdges[8]!!.getPoint2().x,
                targetEdges[22]!!.getPoint1().y - baseEdges[8]!!.getPoint2().y,
                targetEdges[22]!!.getPoint2().x - baseEdges[8]!!.getPoint1().x,
                targetEdges[22]!!.getPoint2().y - baseEdges[8]!!.getPoint1().y
            )

            // Slot 7 reads target 23 against base 7. This completes the pair with slot 23.
            result[7] = Segment(
                targetEdges[23]!!.getPoint1().x - baseEdges[7]!!.getPoint2().x,
                targetEdges[23]!!.getPoint1().y - baseEdges[7]!!.getPoint2().y,
                targetEdges[23]!!.getPoint2().x - baseEdges[7]!!.getPoint1().x,
                targetEdges[23]!!.getPoint2().y - baseEdges[7]!!.getPoint1().y
            )

            // Slot 6 reads target 24 against base 6, closing the second run. Slots 6-11 and 19-24
            // have now traded sources.
            result[6] = Segment(
                targetEdges[24]!!.getPoint1().x - baseEdges[6]!!.getPoint2().x,
                targetEdges[24]!!.getPoint1().y - baseEdges[6]!!.getPoint2().y,
                targetEdges[24]!!.getPoint2().x - baseEdges[6]!!.getPoint1().x,
                targetEdges[24]!!.getPoint2().y - baseEdges[6]!!.getPoint1().y
            )

            // Slot 12 reads target 25 against base 12, the counterpart of slot 25. With this line
            // all of slots 0-25 are written.
            result[12] = Segment(
                targetEdges[25]!!.getPoint1().x - baseEdges[12]!!.getPoint2().x,
                targetEdges[25]!!.getPoint1().y - baseEdges[12]!!.getPoint2().y,
                targetEdges[25]!!.getPoint2().x - baseEdges[12]!!.getPoint1().x,
                targetEdges[25]!!.getPoint2().y - baseEdges[12]!!.getPoint1().y
            )

            // From slot 26 on, endpoints are subtracted like for like, so a target identical to
            // its paired base gives zero. Worked case: base 39 = (0,0)-(10,0) and target 26 =
            // (2,3)-(12,1) give (2,3,2,1). Slots 39-51 read targets 26-38, and slots 26-38 read
            // targets 39-51: two halves of 13 trade places without reversal.
            result[39] = Segment(
                targetEdges[26]!!.getPoint1().x - baseEdges[39]!!.getPoint1().x,
                targetEdges[26]!!.getPoint1().y - baseEdges[39]!!.getPoint1().y,
                targetEdges[26]!!.getPoint2().x - baseEdges[39]!!.getPoint2().x,
                targetEdges[26]!!.getPoint2().y - baseEdges[39]!!.getPoint2().y
            )

            // Slot 40 reads target 27 against base 40, following the fixed offset of 13 between
            // the halves.
            result[40] = Segment(
                targetEdges[27]!!.getPoint1().x - baseEdges[40]!!.getPoint1().x,
                targetEdges[27]!!.getPoint1().y - baseEdges[40]!!.getPoint1().y,
                targetEdges[27]!!.getPoint2().x - baseEdges[40]!!.getPoint2().x,
                targetEdges[27]!!.getPoint2().y - baseEdges[40]!!.getPoint2().y
            )

            // Slot 41 reads target 28 against base 41. Slot 28 later reads target 41 against base
            // 28.
            result[41] = Segment(
                targetEdges[28]!!.getPoint1().x - baseEdges[41]!!.getPoint1().x,
                targetEdges[28]!!.getPoint1().y - baseEdges[41]!!.getPoint1().y,
                targetEdges[28]!!.getPoint2().x - baseEdges[41]!!.getPoint2().x,
                targetEdges[28]!!.getPoint2().y - baseEdges[41]!!.getPoint2().y
            )

            // Slot 42 reads target 29 against base 42. Its partner is slot 29.
            result[42] = Segment(
                targetEdges[29]!!.getPoint1().x - baseEdges[42]!!.getPoint1().x,
                targetEdges[29]!!.getPoint1().y - baseEdges[42]!!.getPoint1().y,
                targetEdges[29]!!.getPoint2().x - baseEdges[42]!!.getPoint2().x,
                targetEdges[29]!!.getPoint2().y - baseEdges[42]!!.getPoint2().y
            )

            // Slot 43 reads target 30 against base 43. Its partner is slot 30.
            result[43] = Segment(
                targetEdges[30]!!.getPoint1().x - baseEdges[43]!!.getPoint1().x,
                targetEdges[30]!!.getPoint1().y - baseEdges[43]!!.getPoint1().y,
                targetEdges[30]!!.getPoint2().x - baseEdges[43]!!.getPoint2().x,
                targetEdges[30]!!.getPoint2().y - baseEdges[43]!!.getPoint2().y
            )

            // Slot 44 reads target 31 against base 44. Its partner is slot 31.
            result[44] = Segment(
                targetEdges[31]!!.getPoint1().x - baseEdges[44]!!.getPoint1().x,
                targetEdges[31]!!.getPoint1().y - baseEdges[44]!!.getPoint1().y,
                targetEdges[31]!!.getPoint2().x - baseEdges[44]!!.getPoint2().x,
                targetEdges[31]!!.getPoint2().y - baseEdges[44]!!.getPoint2().y
            )

            // Slot 45 reads target 32 against base 45. Its partner is slot 32.
            result[45] = Segment(
                targetEdges[32]!!.getPoint1().x - baseEdges[45]!!.getPoint1().x,
                targetEdges[32]!!.getPoint1().y - baseEdges[45]!!.getPoint1().y,
                targetEdges[32]!!.getPoint2().x - baseEdges[45]!!.getPoint2().x,
                targetEdges[32]!!.getPoint2().y - baseEdges[45]!!.getPoint2().y
            )

            // Slot 46 reads target 33 against base 46. Its partner is slot 33.
            result[46] = Segment(
                targetEdges[33]!!.getPoint1().x - baseEdges[46]!!.getPoint1().x,
                targetEdges[33]!!.getPoint1().y - baseEdges[46]!!.getPoint1().y,
                targetEdges[33]!!.getPoint2().x - baseEdges[46]!!.getPoint2().x,
                targetEdges[33]!!.getPoint2().y - baseEdges[46]!!.getPoint2().y
            )

            // Slot 47 reads target 34 against base 47. Its partner is slot 34.
            result[47] = Segment(
                targetEdges[34]!!.getPoint1().x - baseEdges[47]!!.getPoint1().x,
                targetEdges[34]!!.getPoint1().y - baseEdges[47]!!.getPoint1().y,
                targetEdges[34]!!.getPoint2().x - baseEdges[47]!!.getPoint2().x,
                targetEdges[34]!!.getPoint2().y - baseEdges[47]!!.getPoint2().y
            )

            // Slot 48 reads target 35 against base 48. Its partner is slot 35.
            result[48] = Segment(
                targetEdges[35]!!.getPoint1().x - baseEdges[48]!!.getPoint1().x,
                targetEdges[35]!!.getPoint1().y - baseEdges[48]!!.getPoint1().y,
                targetEdges[35]!!.getPoint2().x - baseEdges[48]!!.getPoint2().x,
                targetEdges[35]!!.getPoint2().y - baseEdges[48]!!.getPoint2().y
            )

            // Slot 49 reads target 36 against base 49. Its partner is slot 36.
            result[49] = Segment(
                targetEdges[36]!!.getPoint1().x - baseEdges[49]!!.getPoint1().x,
                targetEdges[36]!!.getPoint1().y - baseEdges[49]!!.getPoint1().y,
                targetEdges[36]!!.getPoint2().x - baseEdges[49]!!.getPoint2().x,
                targetEdges[36]!!.getPoint2().y - baseEdges[49]!!.getPoint2().y
            )

            // Slot 50 reads target 37 against base 50. Its partner is slot 37.
            result[50] = Segment(
                targetEdges[37]!!.getPoint1().x - baseEdges[50]!!.getPoint1().x,
                targetEdges[37]!!.getPoint1().y - baseEdges[50]!!.getPoint1().y,
                targetEdges[37]!!.getPoint2().x - baseEdges[50]!!.getPoint2().x,
                targetEdges[37]!!.getPoint2().y - baseEdges[50]!!.getPoint2().y
            )

            // Slot 51 reads target 38 against base 51, which ends the first half of the 26-51
            // group.
            result[51] = Segment(
                targetEdges[38]!!.getPoint1().x - baseEdges[51]!!.getPoint1().x,
                targetEdges[38]!!.getPoint1().y - baseEdges[51]!!.getPoint1().y,
                targetEdges[38]!!.getPoint2().x - baseEdges[51]!!.getPoint2().x,
                targetEdges[38]!!.getPoint2().y - baseEdges[51]!!.getPoint2().y
            )

            // The second half starts: slot 26 reads target 39 against base 26, mirroring slot 39,
            // which took target 26.
            result[26] = Segment(
                targetEdges[39]!!.getPoint1().x - baseEdges[26]!!.getPoint1().x,
                targetEdges[39]!!.getPoint1().y - baseEdges[26]!!.getPoint1().y,
                targetEdges[39]!!.getPoint2().x - baseEdges[26]!!.getPoint2().x,
                targetEdges[39]!!.getPoint2().y - baseEdges[26]!!.getPoint2().y
            )

            // Slot 27 reads target 40 against base 27, the mirror of slot 40.
            result[27] = Segment(
                targetEdges[40]!!.getPoint1().x - baseEdges[27]!!.getPoint1().x,
                targetEdges[40]!!.getPoint1().y - baseEdges[27]!!.getPoint1().y,
                targetEdges[40]!!.getPoint2().x - baseEdges[27]!!.getPoint2().x,
                targetEdges[40]!!.getPoint2().y - baseEdges[27]!!.getPoint2().y
            )

            // Slot 28 reads target 41 against base 28, the mirror of slot 41.
            result[28] = Segment(
                targetEdges[41]!!.getPoint1().x - baseEdges[28]!!.getPoint1().x,
                targetEdges[41]!!.getPoint1().y - baseEdges[28]!!.getPoint1().y,
                targetEdges[41]!!.getPoint2().x - baseEdges[28]!!.getPoint2().x,
                targetEdges[41]!!.getPoint2().y - baseEdges[28]!!.getPoint2().y
            )

            // Slot 29 reads target 42 against base 29, the mirror of slot 42.
            result[29] = Segment(
                targetEdges[42]!!.getPoint1().x - baseEdges[29]!!.getPoint1().x,
                targetEdges[42]!!.getPoint1().y - baseEdges[29]!!.getPoint1().y,
                targetEdges[42]!!.getPoint2().x - baseEdges[29]!!.getPoint2().x,
                targetEdges[42]!!.getPoint2().y - baseEdges[29]!!.getPoint2().y
            )

            // Slot 30 reads target 43 against base 30, the mirror of slot 43.
            result[30] = Segment(
                targetEdges[43]!!.getPoint1().x - baseEdges[30]!!.getPoint1().x,
                targetEdges[43]!!.getPoint1().y - baseEdges[30]!!.getPoint1().y,
                targetEdges[43]!!.getPoint2().x - baseEdges[30]!!.getPoint2().x,
                targetEdges[43]!!.getPoint2().y - baseEdges[30]!!.getPoint2().y
            )

            // Slot 31 reads target 44 against base 31, the mirror of slot 44.
            result[31] = Segment(
                targetEdges[44]!!.getPoint1().x - baseEdges[31]!!.getPoint1().x,
                targetEdges[44]!!.getPoint1().y - baseEdges[31]!!.getPoint1().y,
                targetEdges[44]!!.getPoint2().x - baseEdges[31]!!.getPoint2().x,
                targetEdges[44]!!.getPoint2().y - baseEdges[31]!!.getPoint2().y
            )

            // Slot 32 reads target 45 against base 32, the mirror of slot 45.
            result[32] = Segment(
                targetEdges[45]!!.getPoint1().x - baseEdges[32]!!.getPoint1().x,
                targetEdges[45]!!.getPoint1().y - baseEdges[32]!!.getPoint1().y,
                targetEdges[45]!!.getPoint2().x - baseEdges[32]!!.getPoint2().x,
                targetEdges[45]!!.getPoint2().y - baseEdges[32]!!.getPoint2().y
            )

            // Slot 33 reads target 46 against base 33, the mirror of slot 46.
            result[33] = Segment(
                targetEdges[46]!!.getPoint1().x - baseEdges[33]!!.getPoint1().x,
                targetEdges[46]!!.getPoint1().y - baseEdges[33]!!.getPoint1().y,
                targetEdges[46]!!.getPoint2().x - baseEdges[33]!!.getPoint2().x,
                targetEdges[46]!!.getPoint2().y - baseEdges[33]!!.getPoint2().y
            )

            // Slot 34 reads target 47 against base 34, the mirror of slot 47.
            result[34] = Segment(
                targetEdges[47]!!.getPoint1().x - baseEdges[34]!!.getPoint1().x,
                targetEdges[47]!!.getPoint1().y - baseEdges[34]!!.getPoint1().y,
                targetEdges[47]!!.getPoint2().x - baseEdges[34]!!.getPoint2().x,
                targetEdges[47]!!.getPoint2().y - baseEdges[34]!!.getPoint2().y
            )

            // Slot 35 reads target 48 against base 35, the mirror of slot 48.
            result[35] = Segment(
                targetEdges[48]!!.getPoint1().x - baseEdges[35]!!.getPoint1().x,
                targetEdges[48]!!.getPoint1().y - baseEdges[35]!!.getPoint1().y,
                targetEdges[48]!!.getPoint2().x - baseEdges[35]!!.getPoint2().x,
                targetEdges[48]!!.getPoint2().y - baseEdges[35]!!.getPoint2().y
            )

            // Slot 36 reads target 49 against base 36, the mirror of slot 49.
            result[36] = Segment(
                targetEdges[49]!!.getPoint1().x - baseEdges[36]!!.getPoint1().x,
                targetEdges[49]!!.getPoint1().y - baseEdges[36]!!.getPoint1().y,
                targetEdges[49]!!.getPoint2().x - baseEdges[36]!!.getPoint2().x,
                targetEdges[49]!!.getPoint2().y - baseEdges[36]!!.getPoint2().y
            )

            // Slot 37 reads target 50 against base 37, the mirror of slot 50.
            result[37] = Segment(
                targetEdges[50]!!.getPoint1().x - baseEdges[37]!!.getPoint1().x,
                targetEdges[50]!!.getPoint1().y - baseEdges[37]!!.getPoint1().y,
                targetEdges[50]!!.getPoint2().x - baseEdges[37]!!.getPoint2().x,
                targetEdges[50]!!.getPoint2().y - baseEdges[37]!!.getPoint2().y
            )

            // Slot 38 reads target 51 against base 38, which completes the 26-51 exchange. Every
            // slot in that range has been written exactly once.
            result[38] = Segment(
                targetEdges[51]!!.getPoint1().x - baseEdges[38]!!.getPoint1().x,
                targetEdges[51]!!.getPoint1().y - baseEdges[38]!!.getPoint1().y,
                targetEdges[51]!!.getPoint2().x - baseEdges[38]!!.getPoint2().x,
                targetEdges[51]!!.getPoint2().y - baseEdges[38]!!.getPoint2().y
            )

            // Slots 52-69 swap in halves of nine: slots 61-69 read targets 52-60, and slots 52-60
            // read targets 61-69. Endpoints are still matched like for like. Worked case: base 61
            // = (5,5)-(9,9) and target 52 = (6,4)-(9,12) give (1,-1,0,3).
            result[61] = Segment(
                targetEdges[52]!!.getPoint1().x - baseEdges[61]!!.getPoint1().x,
                targetEdges[52]!!.getPoint1().y - baseEdges[61]!!.getPoint1().y,
                targetEdges[52]!!.getPoint2().x - baseEdges[61]!!.getPoint2().x,
                targetEdges[52]!!.getPoint2().y - baseEdges[61]!!.getPoint2().y
            )

            // Slot 62 reads target 53 against base 62. Slot 53 later takes target 62.
            result[62] = Segment(
                targetEdges[53]!!.getPoint1().x - baseEdges[62]!!.getPoint1().x,
                targetEdges[53]!!.getPoint1().y - baseEdges[62]!!.getPoint1().y,
                targetEdges[53]!!.getPoint2().x - baseEdges[62]!!.getPoint2().x,
                targetEdges[53]!!.getPoint2().y - baseEdges[62]!!.getPoint2().y
            )

            // Slot 63 reads target 54 against base 63. Its partner is slot 54.
            result[63] = Segment(
                targetEdges[54]!!.getPoint1().x - baseEdges[63]!!.getPoint1().x,
                targetEdges[54]!!.getPoint1().y - baseEdges[63]!!.getPoint1().y,
                targetEdges[54]!!.getPoint2().x - baseEdges[63]!!.getPoint2().x,
                targetEdges[54]!!.getPoint2().y - baseEdges[63]!!.getPoint2().y
            )

            // Slot 64 reads target 55 against base 64. Its partner is slot 55.
            result[64] = Segment(
                targetEdges[55]!!.getPoint1().x - baseEdges[64]!!.getPoint1().x,
                targetEdges[55]!!.getPoint1().y - baseEdges[64]!!.getPoint1().y,
                targetEdges[55]!!.getPoint2().x - baseEdges[64]!!.getPoint2().x,
                targetEdges[55]!!.getPoint2().y - baseEdges[64]!!.getPoint2().y
            )

            // Slot 65 reads target 56 against base 65. Its partner is slot 56.
            result[65] = Segment(
                targetEdges[56]!!.getPoint1().x - baseEdges[65]!!.getPoint1().x,
                targetEdges[56]!!.getPoint1().y - baseEdges[65]!!.getPoint1().y,
                targetEdges[56]!!.getPoint2().x - baseEdges[65]!!.getPoint2().x,
                targetEdges[56]!!.getPoint2().y - baseEdges[65]!!.getPoint2().y
            )

            // Slot 66 reads target 57 against base 66. Its partner is slot 57.
            result[66] = Segment(
                targetEdges[57]!!.getPoint1().x - baseEdges[66]!!.getPoint1().x,
                targetEdges[57]!!.getPoint1().y - baseEdges[66]!!.getPoint1().y,
                targetEdges[57]!!.getPoint2().x - baseEdges[66]!!.getPoint2().x,
                targetEdges[57]!!.getPoint2().y - baseEdges[66]!!.getPoint2().y
            )

            // Slot 67 reads target 58 against base 67. Its partner is slot 58.
            result[67] = Segment(
                targetEdges[58]!!.getPoint1().x - baseEdges[67]!!.getPoint1().x,
                targetEdges[58]!!.getPoint1().y - baseEdges[67]!!.getPoint1().y,
                targetEdges[58]!!.getPoint2().x - baseEdges[67]!!.getPoint2().x,
                targetEdges[58]!!.getPoint2().y - baseEdges[67]!!.getPoint2().y
            )

            // Slot 68 reads target 59 against base 68. Its partner is slot 59.
            result[68] = Segment(
                targetEdges[59]!!.getPoint1().x - baseEdges[68]!!.getPoint1().x,
                targetEdges[59]!!.getPoint1().y - baseEdges[68]!!.getPoint1().y,
                targetEdges[59]!!.getPoint2().x - baseEdges[68]!!.getPoint2().x,
                targetEdges[59]!!.getPoint2().y - baseEdges[68]!!.getPoint2().y
            )

            // Slot 69 reads target 60 against base 69, which ends the first nine of the group.
            result[69] = Segment(
                targetEdges[60]!!.getPoint1().x - baseEdges[69]!!.getPoint1().x,
                targetEdges[60]!!.getPoint1().y - baseEdges[69]!!.getPoint1().y,
                targetEdges[60]!!.getPoint2().x - baseEdges[69]!!.getPoint2().x,
                targetEdges[60]!!.getPoint2().y - baseEdges[69]!!.getPoint2().y
            )

            // Slot 52 reads target 61 against base 52, the mirror of slot 61. Slots 52-60 now take
            // their sources from 61-69.
            result[52] = Segment(
                targetEdges[61]!!.getPoint1().x - baseEdges[52]!!.getPoint1().x,
                targetEdges[61]!!.getPoint1().y - baseEdges[52]!!.getPoint1().y,
                targetEdges[61]!!.getPoint2().x - baseEdges[52]!!.getPoint2().x,
                targetEdges[61]!!.getPoint2().y - baseEdges[52]!!.getPoint2().y
            )

            // Slot 53 reads target 62 against base 53, the mirror of slot 62.
            result[53] = Segment(
                targetEdges[62]!!.getPoint1().x - baseEdges[53]!!.getPoint1().x,
                targetEdges[62]!!.getPoint1().y - baseEdges[53]!!.getPoint1().y,
                targetEdges[62]!!.getPoint2().x - baseEdges[53]!!.getPoint2().x,
                targetEdges[62]!!.getPoint2().y - baseEdges[53]!!.getPoint2().y
            )

            // Slot 54 reads target 63 against base 54, the mirror of slot 63.
            result[54] = Segment(
                targetEdges[63]!!.getPoint1().x - baseEdges[54]!!.getPoint1().x,
                targetEdges[63]!!.getPoint1().y - baseEdges[54]!!.getPoint1().y,
                targetEdges[63]!!.getPoint2().x - baseEdges[54]!!.getPoint2().x,
                targetEdges[63]!!.getPoint2().y - baseEdges[54]!!.getPoint2().y
            )

            // Slot 55 reads target 64 against base 55, the mirror of slot 64.
            result[55] = Segment(
                targetEdges[64]!!.getPoint1().x - baseEdges[55]!!.getPoint1().x,
                targetEdges[64]!!.getPoint1().y - baseEdges[55]!!.getPoint1().y,
                targetEdges[64]!!.getPoint2().x - baseEdges[55]!!.getPoint2().x,
                targetEdges[64]!!.getPoint2().y - baseEdges[55]!!.getPoint2().y
            )

            // Slot 56 reads target 65 against base 56, the mirror of slot 65.
            result[56] = Segment(
                targetEdges[65]!!.getPoint1().x - baseEdges[56]!!.getPoint1().x,
                targetEdges[65]!!.getPoint1().y - baseEdges[56]!!.getPoint1().y,
                targetEdges[65]!!.getPoint2().x - baseEdges[56]!!.getPoint2().x,
                targetEdges[65]!!.getPoint2().y - baseEdges[56]!!.getPoint2().y
            )

            // Slot 57 reads target 66 against base 57, the mirror of slot 66.
            result[57] = Segment(
                targetEdges[66]!!.getPoint1().x - baseEdges[57]!!.getPoint1().x,
                targetEdges[66]!!.getPoint1().y - baseEdges[57]!!.getPoint1().y,
                targetEdges[66]!!.getPoint2().x - baseEdges[57]!!.getPoint2().x,
                targetEdges[66]!!.getPoint2().y - baseEdges[57]!!.getPoint2().y
            )

            // Slot 58 reads target 67 against base 58, the mirror of slot 67.
            result[58] = Segment(
                targetEdges[67]!!.getPoint1().x - baseEdges[58]!!.getPoint1().x,
                targetEdges[67]!!.getPoint1().y - baseEdges[58]!!.getPoint1().y,
                targetEdges[67]!!.getPoint2().x - baseEdges[58]!!.getPoint2().x,
                targetEdges[67]!!.getPoint2().y - baseEdges[58]!!.getPoint2().y
            )

            // Slot 59 reads target 68 against base 59, the mirror of slot 68.
            result[59] = Segment(
                targetEdges[68]!!.getPoint1().x - baseEdges[59]!!.getPoint1().x,
                targetEdges[68]!!.getPoint1().y - baseEdges[59]!!.getPoint1().y,
                targetEdges[68]!!.getPoint2().x - baseEdges[59]!!.getPoint2().x,
                targetEdges[68]!!.getPoint2().y - baseEdges[59]!!.getPoint2().y
            )

            // Slot 60 reads target 69 against base 60, which completes the 52-69 exchange.
            result[60] = Segment(
                targetEdges[69]!!.getPoint1().x - baseEdges[60]!!.getPoint1().x,
                targetEdges[69]!!.getPoint1().y - baseEdges[60]!!.getPoint1().y,
                targetEdges[69]!!.getPoint2().x - baseEdges[60]!!.getPoint2().x,
                targetEdges[69]!!.getPoint2().y - baseEdges[60]!!.getPoint2().y
            )

            // Slots 70-81 swap in halves of six: slots 76-81 read targets 70-75, and slots 70-75
            // read targets 76-81. The like-for-like subtraction continues, so identical segments
            // give (0,0,0,0).
            result[76] = Segment(
                targetEdges[70]!!.getPoint1().x - baseEdges[76]!!.getPoint1().x,
                targetEdges[70]!!.getPoint1().y - baseEdges[76]!!.getPoint1().y,
                targetEdges[70]!!.getPoint2().x - baseEdges[76]!!.getPoint2().x,
                targetEdges[70]!!.getPoint2().y - baseEdges[76]!!.getPoint2().y
            )

            // Slot 77 reads target 71 against base 77. Its partner is slot 71.
            result[77] = Segment(
                targetEdges[71]!!.getPoint1().x - baseEdges[77]!!.getPoint1().x,
                targetEdges[71]!!.getPoint1().y - baseEdges[77]!!.getPoint1().y,
                targetEdges[71]!!.getPoint2().x - baseEdges[77]!!.getPoint2().x,
                targetEdges[71]!!.getPoint2().y - baseEdges[77]!!.getPoint2().y
            )

            // Slot 78 reads target 72 against base 78. Its partner is slot 72.
            result[78] = Segment(
                targetEdges[72]!!.getPoint1().x - baseEdges[78]!!.getPoint1().x,
                targetEdges[72]!!.getPoint1().y - baseEdges[78]!!.getPoint1().y,
                targetEdges[72]!!.getPoint2().x - baseEdges[78]!!.getPoint2().x,
                targetEdges[72]!!.getPoint2().y - baseEdges[78]!!.getPoint2().y
            )

            // Slot 79 reads target 73 against base 79. Its partner is slot 73.
            result[79] = Segment(
                targetEdges[73]!!.getPoint1().x - baseEdges[79]!!.getPoint1().x,
                targetEdges[73]!!.getPoint1().y - baseEdges[79]!!.getPoint1().y,
                targetEdges[73]!!.getPoint2().x - baseEdges[79]!!.getPoint2().x,
                targetEdges[73]!!.getPoint2().y - baseEdges[79]!!.getPoint2().y
            )

            // Slot 80 reads target 74 against base 80. Its partner is slot 74.
            result[80] = Segment(
                targetEdges[74]!!.getPoint1().x - baseEdges[80]!!.getPoint1().x,
                targetEdges[74]!!.getPoint1().y - baseEdges[80]!!.getPoint1().y,
                targetEdges[74]!!.getPoint2().x - baseEdges[80]!!.getPoint2().x,
                targetEdges[74]!!.getPoint2().y - baseEdges[80]!!.getPoint2().y
            )

            // Slot 81 reads target 75 against base 81, which ends the first six of the group.
            result[81] = Segment(
                targetEdges[75]!!.getPoint1().x - baseEdges[81]!!.getPoint1().x,
                targetEdges[75]!!.getPoint1().y - baseEdges[81]!!.getPoint1().y,
                targetEdges[75]!!.getPoint2().x - baseEdges[81]!!.getPoint2().x,
                targetEdges[75]!!.getPoint2().y - baseEdges[81]!!.getPoint2().y
            )

            // Slot 70 reads target 76 against base 70, the mirror of slot 76.
            result[70] = Segment(
                targetEdges[76]!!.getPoint1().x - baseEdges[70]!!.getPoint1().x,
                targetEdges[76]!!.getPoint1().y - baseEdges[70]!!.getPoint1().y,
                targetEdges[76]!!.getPoint2().x - baseEdges[70]!!.getPoint2().x,
                targetEdges[76]!!.getPoint2().y - baseEdges[70]!!.getPoint2().y
            )

            // Slot 71 reads target 77 against base 71, the mirror of slot 77.
            result[71] = Segment(
                targetEdges[77]!!.getPoint1().x - baseEdges[71]!!.getPoint1().x,
                targetEdges[77]!!.getPoint1().y - baseEdges[71]!!.getPoint1().y,
                targetEdges[77]!!.getPoint2().x - baseEdges[71]!!.getPoint2().x,
                targetEdges[77]!!.getPoint2().y - baseEdges[71]!!.getPoint2().y
            )

            // Slot 72 reads target 78 against base 72, the mirror of slot 78.
            result[72] = Segment(
                targetEdges[78]!!.getPoint1().x - baseEdges[72]!!.getPoint1().x,
                targetEdges[78]!!.getPoint1().y - baseEdges[72]!!.getPoint1().y,
                targetEdges[78]!!.getPoint2().x - baseEdges[72]!!.getPoint2().x,
                targetEdges[78]!!.getPoint2().y - baseEdges[72]!!.getPoint2().y
            )

            // Slot 73 reads target 79 against base 73, the mirror of slot 79.
            result[73] = Segment(
                targetEdges[79]!!.getPoint1().x - baseEdges[73]!!.getPoint1().x,
                targetEdges[79]!!.getPoint1().y - baseEdges[73]!!.getPoint1().y,
                targetEdges[79]!!.getPoint2().x - baseEdges[73]!!.getPoint2().x,
                targetEdges[79]!!.getPoint2().y - baseEdges[73]!!.getPoint2().y
            )

            // Slot 74 reads target 80 against base 74, the mirror of slot 80.
            result[74] = Segment(
                targetEdges[80]!!.getPoint1().x - baseEdges[74]!!.getPoint1().x,
                targetEdges[80]!!.getPoint1().y - baseEdges[74]!!.getPoint1().y,
                targetEdges[80]!!.getPoint2().x - baseEdges[74]!!.getPoint2().x,
                targetEdges[80]!!.getPoint2().y - baseEdges[74]!!.getPoint2().y
            )

            // Slot 75 reads target 81 against base 75, which completes the 70-81 exchange and the
            // last like-for-like slot.
            result[75] = Segment(
                targetEdges[81]!!.getPoint1().x - baseEdges[75]!!.getPoint1().x,
                targetEdges[81]!!.getPoint1().y - baseEdges[75]!!.getPoint1().y,
                targetEdges[81]!!.getPoint2().x - baseEdges[75]!!.getPoint2().x,
                targetEdges[81]!!.getPoint2().y - baseEdges[75]!!.getPoint2().y
            )

            // In slots 82-97 the target endpoints are crossed: target point2 minus base point1
            // comes first. Worked case: base 85 = (0,0)-(4,0) and target 82 = (5,1)-(1,1) give
            // (1-0, 1-0, 5-4, 1-0) = (1,1,1,1). Within each block of four slots (82-85, 86-89,
            // 90-93, 94-97) the order is reversed, so slot 85 reads target 82, slot 84 reads
            // target 83, and so on.
            result[85] = Segment(
                targetEdges[82]!!.getPoint2().x - baseEdges[85]!!.getPoint1().x,
                targetEdges[82]!!.getPoint2().y - baseEdges[85]!!.getPoint1().y,
                targetEdges[82]!!.getPoint1().x - baseEdges[85]!!.getPoint2().x,
                targetEdges[82]!!.getPoint1().y - baseEdges[85]!!.getPoint2().y
            )

            // Slot 84 reads target 83 against base 84, the inner pair of the 82-85 block. Slot 83
            // later reads target 84.
            result[84] = Segment(
                targetEdges[83]!!.getPoint2().x - baseEdges[84]!!.getPoint1().x,
                targetEdges[83]!!.getPoint2().y - baseEdges[84]!!.getPoint1().y,
                targetEdges[83]!!.getPoint1().x - baseEdges[84]!!.getPoint2().x,
                targetEdges[83]!!.getPoint1().y - baseEdges[84]!!.getPoint2().y
            )

            // Slot 86 reads target 89 against base 86, the outer pair of the 86-89 block. Its
            // partner is slot 89 from target 86.
            result[86] = Segment(
                targetEdges[89]!!.getPoint2().x - baseEdges[86]!!.getPoint1().x,
                targetEdges[89]!!.getPoint2().y - baseEdges[86]!!.getPoint1().y,
                targetEdges[89]!!.getPoint1().x - baseEdges[86]!!.getPoint2().x,
                targetEdges[89]!!.getPoint1().y - baseEdges[86]!!.getPoint2().y
            )

            // Slot 87 reads target 88 against base 87, the inner pair of the 86-89 block.
            result[87] = Segment(
                targetEdges[88]!!.getPoint2().x - baseEdges[87]!!.getPoint1().x,
                targetEdges[88]!!.getPoint2().y - baseEdges[87]!!.getPoint1().y,
                targetEdges[88]!!.getPoint1().x - baseEdges[87]!!.getPoint2().x,
                targetEdges[88]!!.getPoint1().y - baseEdges[87]!!.getPoint2().y
            )

            // Slot 93 reads target 90 against base 93, the outer pair of the 90-93 block.
            result[93] = Segment(
                targetEdges[90]!!.getPoint2().x - baseEdges[93]!!.getPoint1().x,
                targetEdges[90]!!.getPoint2().y - baseEdges[93]!!.getPoint1().y,
                targetEdges[90]!!.getPoint1().x - baseEdges[93]!!.getPoint2().x,
                targetEdges[90]!!.getPoint1().y - baseEdges[93]!!.getPoint2().y
            )

            // Slot 92 reads target 91 against base 92, the inner pair of the 90-93 block.
            result[92] = Segment(
                targetEdges[91]!!.getPoint2().x - baseEdges[92]!!.getPoint1().x,
                targetEdges[91]!!.getPoint2().y - baseEdges[92]!!.getPoint1().y,
                targetEdges[91]!!.getPoint1().x - baseEdges[92]!!.getPoint2().x,
                targetEdges[91]!!.getPoint1().y - baseEdges[92]!!.getPoint2().y
            )

            // Slot 94 reads target 97 against base 94, the outer pair of the 94-97 block.
            result[94] = Segment(
                targetEdges[97]!!.getPoint2().x - baseEdges[94]!!.getPoint1().x,
                targetEdges[97]!!.getPoint2().y - baseEdges[94]!!.getPoint1().y,
                targetEdges[97]!!.getPoint1().x - baseEdges[94]!!.getPoint2().x,
                targetEdges[97]!!.getPoint1().y - baseEdges[94]!!.getPoint2().y
            )

            // Slot 95 reads target 96 against base 95, the inner pair of the 94-97 block.
            result[95] = Segment(
                targetEdges[96]!!.getPoint2().x - baseEdges[95]!!.getPoint1().x,
                targetEdges[96]!!.getPoint2().y - baseEdges[95]!!.getPoint1().y,
                targetEdges[96]!!.getPoint1().x - baseEdges[95]!!.getPoint2().x,
                targetEdges[96]!!.getPoint1().y - baseEdges[95]!!.getPoint2().y
            )

            // Slot 82 reads target 85 against base 82, which completes the outer pair of the 82-85
            // block. A target that is its base with the ends swapped gives zero, as in the 0-25
            // group.
            result[82] = Segment(
                targetEdges[85]!!.getPoint2().x - baseEdges[82]!!.getPoint1().x,
                targetEdges[85]!!.getPoint2().y - baseEdges[82]!!.getPoint1().y,
                targetEdges[85]!!.getPoint1().x - baseEdges[82]!!.getPoint2().x,
                targetEdges[85]!!.getPoint1().y - baseEdges[82]!!.getPoint2().y
            )

            // Slot 83 reads target 84 against base 83, the mirror of slot 84.
            result[83] = Segment(
                targetEdges[84]!!.getPoint2().x - baseEdges[83]!!.getPoint1().x,
                targetEdges[84]!!.getPoint2().y - baseEdges[83]!!.getPoint1().y,
                targetEdges[84]!!.getPoint1().x - baseEdges[83]!!.getPoint2().x,
                targetEdges[84]!!.getPoint1().y - baseEdges[83]!!.getPoint2().y
            )

            // Slot 89 reads target 86 against base 89, the mirror of slot 86.
            result[89] = Segment(
                targetEdges[86]!!.getPoint2().x - baseEdges[89]!!.getPoint1().x,
                targetEdges[86]!!.getPoint2().y - baseEdges[89]!!.getPoint1().y,
                targetEdges[86]!!.getPoint1().x - baseEdges[89]!!.getPoint2().x,
                targetEdges[86]!!.getPoint1().y - baseEdges[89]!!.getPoint2().y
            )

            // Slot 88 reads target 87 against base 88, the mirror of slot 87.
            result[88] = Segment(
                targetEdges[87]!!.getPoint2().x - baseEdges[88]!!.getPoint1().x,
                targetEdges[87]!!.getPoint2().y - baseEdges[88]!!.getPoint1().y,
                targetEdges[87]!!.getPoint1().x - baseEdges[88]!!.getPoint2().x,
                targetEdges[87]!!.getPoint1().y - baseEdges[88]!!.getPoint2().y
            )

            // Slot 90 reads target 93 against base 90, the mirror of slot 93.
            result[90] = Segment(
                targetEdges[93]!!.getPoint2().x - baseEdges[90]!!.getPoint1().x,
                targetEdges[93]!!.getPoint2().y - baseEdges[90]!!.getPoint1().y,
                targetEdges[93]!!.getPoint1().x - baseEdges[90]!!.getPoint2().x,
                targetEdges[93]!!.getPoint1().y - baseEdges[90]!!.getPoint2().y
            )

            // Slot 91 reads target 92 against base 91, the mirror of slot 92.
            result[91] = Segment(
                targetEdges[92]!!.getPoint2().x - baseEdges[91]!!.getPoint1().x,
                targetEdges[92]!!.getPoint2().y - baseEdges[91]!!.getPoint1().y,
                targetEdges[92]!!.getPoint1().x - baseEdges[91]!!.getPoint2().x,
                targetEdges[92]!!.getPoint1().y - baseEdges[91]!!.getPoint2().y
            )

            // Slot 97 reads target 94 against base 97, the mirror of slot 94.
            result[97] = Segment(
                targetEdges[94]!!.getPoint2().x - baseEdges[97]!!.getPoint1().x,
                targetEdges[94]!!.getPoint2().y - baseEdges[97]!!.getPoint1().y,
                targetEdges[94]!!.getPoint1().x - baseEdges[97]!!.getPoint2().x,
                targetEdges[94]!!.getPoint1().y - baseEdges[97]!!.getPoint2().y
            )

            // Slot 96 reads target 95 against base 96, which completes slots 82-97.
            result[96] = Segment(
                targetEdges[95]!!.getPoint2().x - baseEdges[96]!!.getPoint1().x,
                targetEdges[95]!!.getPoint2().y - baseEdges[96]!!.getPoint1().y,
                targetEdges[95]!!.getPoint1().x - baseEdges[96]!!.getPoint2().x,
                targetEdges[95]!!.getPoint1().y - baseEdges[96]!!.getPoint2().y
            )

            // Slots 98-107 have no pairing. Each gets its own new zero Segment, not one shared
            // object, and the input elements at these indices are never read.
            for (i in 98..107) result[i] = Segment(0f, 0f, 0f, 0f)

            return result
        }

        /**
         * The lists are filled in a fixed order of nine sections, named by their getters.
         * getLeftEyePoints with getLeftBrowPoints gives positions 0-12, and the right eye and brow
         * give 13-25. faceContourPoints gives 26-51, getMouthPoints with getNosePoints gives
         * 52-69, chinPoints gives 70-75 and getPupilPoints gives 76-81. Both eye outlines together
         * give 82-97, getEyeCornerPoints gives 98-101, and the cropping rect gives 102-107. Each
         * section appends the same count whether its landmarks are present or not, so position k
         * means the same thing on every call.
         */
        @JvmStatic
        fun fillMeshSegments(faceInfo: FaceSegmentInfo) {
            // Every step appends to pairList and edgeList together, one entry each. Their sizes
            // stay equal after each section, and position k of one belongs with position k of the
            // other.
            val pairList = ArrayList<Segment3D>()
            val edgeList = ArrayList<Segment>()
            // One zero instance is appended for every fallback slot, so all placeholder positions
            // in pairList refer to this single object.
            val invalidPair = Segment3D(0f, 0f, 0f, 0f, 0f, 0f)
            // invalidEdge is likewise one shared object for every placeholder in edgeList, so
            // mutating it later would change all those positions at once.
            val invalidEdge = Segment(0f, 0f, 0f, 0f)

            // The !! throws a NullPointerException when the contour array is missing, before
            // either list is touched. The next lines read index 14, and the contour section later
            // reads index 26, so the array needs at least 27 entries.
            val facePoints3 = faceInfo.faceContourPoints!!
            // Points 0 and 14 form the reference pair passed unchanged to every projectOnto and
            // FaceLineProjection.projectBase call below. Every edge in this method is computed against these same two
            // points, including the blocks that do not read facePoints themselves.
            val baoLine = PointF(facePoints3[0].x, facePoints3[0].y)
            // baoLine and baoLine1Line1 are new PointF copies holding only x and y of contour
            // points 0 and 14, so the z of those landmarks plays no part in any projection.
            val baoLine1Line1 = PointF(facePoints3[14].x, facePoints3[14].y)

            // baoLinePointCorrected1 and baoLinePointCorrected2 are scratch points reused by every
            // step. Each step copies their x and y into a new Segment as plain floats, so
            // overwriting them in the next step leaves segments already stored unchanged.
            val baoLinePointCorrected1 = PointF()
            val baoLinePointCorrected2 = PointF()

            // Each eye section needs both the outline array and the brow array. If either is null,
            // the whole 13-entry section becomes placeholders, even when the other array is
            // present.
            val ztLeftEyeOutlinePointArrF = faceInfo.getLeftEyePoints()
            val ztLeftEyeBrowPointArrF = faceInfo.getLeftBrowPoints()
            // 0..12 is inclusive, so 13 placeholders go into each list. That matches the 12
            // outline steps plus one brow step of the else branch.
            if (ztLeftEyeOutlinePointArrF == null || ztLeftEyeBrowPointArrF == null) {
                for (i in 0..12) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // The control point comes from LineIntersection.center on outline points 4, 8, 16
                // and 20. It is the second scaleToward argument in all 12 outline steps of this
                // branch; the brow step uses brow point 4 instead. The outline array must hold at
                // least 23 entries, since index 22 is read.
                val baoLineControlPoint = LineIntersection.center(
                    ztLeftEyeOutlinePointArrF[4].toPointF(),
                    ztLeftEyeOutlinePointArrF[8].toPointF(),
                    ztLeftEyeOutlinePointArrF[16].toPointF(),
                    ztLeftEyeOutlinePointArrF[20].toPointF()
                )
                // Position 0 uses the scaleToward results for outline points 0 and 2, both with
                // factor 1.5f. Each step computes its start with the same index and factor as the
                // previous step's end, so consecutive segments share an endpoint. Changing a
                // factor means changing both calls that use that index.
                val baoLine1Line2 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[0].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line3 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[2].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                // The first projected end is projectOnto of the scaled point against the contour 0
                // and 14 pair. set copies it into baoLinePointCorrected1, so edgeList.add below
                // reads this step's value and not one left over from an earlier step.
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line2,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line3,
                        baoLine,
                        baoLine1Line1
                    )
                )
                // Eye-section source pairs carry z = 0 at both ends because they come from 2D
                // PointF values. Only the projected x and y go into edgeList.
                pairList.add(
                    Segment3D(
                        baoLine1Line2.x,
                        baoLine1Line2.y,
                        0f,
                        baoLine1Line3.x,
                        baoLine1Line3.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 1 uses outline points 2 and 4. baoLine1Line4 repeats exactly the call
                // that produced baoLine1Line3, so the end shared with position 0 is recomputed as
                // a separate PointF.
                val baoLine1Line4 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[2].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line5 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[4].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line4,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line5,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line4.x,
                        baoLine1Line4.y,
                        0f,
                        baoLine1Line5.x,
                        baoLine1Line5.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 2 uses outline points 4 and 6, both at factor 1.5f. Each step
                // recomputes both of its ends rather than reusing the previous step's PointF.
                val baoLine1Line6 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[4].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line7 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[6].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line6,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line7,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line6.x,
                        baoLine1Line6.y,
                        0f,
                        baoLine1Line7.x,
                        baoLine1Line7.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 3 uses outline points 6 and 8. Both ends use factor 1.5f and the same
                // control point as every other outline step on this side.
                val baoLine1Line8 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[6].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line9 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[8].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line8,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line9,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line8.x,
                        baoLine1Line8.y,
                        0f,
                        baoLine1Line9.x,
                        baoLine1Line9.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 4 uses outline points 8 and 10. Index 8 also feeds the control point,
                // but here it enters only as the first scaleToward argument.
                val baoLine1Line10 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[8].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line11 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[10].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line10,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line11,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line10.x,
                        baoLine1Line10.y,
                        0f,
                        baoLine1Line11.x,
                        baoLine1Line11.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 5 uses outline points 10 and 12. The end at index 12 uses 1.3f, the
                // only index in the left outline with a factor other than 1.5f.
                val baoLine1Line12 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[10].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line13 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[12].toPointF(),
                    baoLineControlPoint,
                    1.3f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line12,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line13,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line12.x,
                        baoLine1Line12.y,
                        0f,
                        baoLine1Line13.x,
                        baoLine1Line13.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 6 uses outline points 12 (1.3f) and 14 (1.5f). Its start repeats
                // position 5's end call, the 1.3f included, so the two segments share that point.
                val baoLine1Line14 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[12].toPointF(),
                    baoLineControlPoint,
                    1.3f
                )
                val baoLine1Line15 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[14].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line14,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line15,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line14.x,
                        baoLine1Line14.y,
                        0f,
                        baoLine1Line15.x,
                        baoLine1Line15.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 7 uses outline points 14 and 16, both at 1.5f. Index 16 is also one of
                // the four points behind the control point.
                val baoLine1Line16 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[14].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line17 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[16].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line16,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line17,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line16.x,
                        baoLine1Line16.y,
                        0f,
                        baoLine1Line17.x,
                        baoLine1Line17.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 8 uses outline points 16 and 18, both at 1.5f.
                val baoLine1Line18 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[16].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line19 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[18].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line18,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line19,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line18.x,
                        baoLine1Line18.y,
                        0f,
                        baoLine1Line19.x,
                        baoLine1Line19.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 9 uses outline points 18 and 20, both at 1.5f. Index 20 is the last of
                // the four control-point inputs.
                val baoLine1Line20 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[18].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line21 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[20].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line20,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line21,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line20.x,
                        baoLine1Line20.y,
                        0f,
                        baoLine1Line21.x,
                        baoLine1Line21.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 10 uses outline points 20 and 22, both at 1.5f. Index 22 is the highest
                // outline index this section reads.
                val baoLine1Line22 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[20].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line23 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[22].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line22,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line23,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line22.x,
                        baoLine1Line22.y,
                        0f,
                        baoLine1Line23.x,
                        baoLine1Line23.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 11 runs from outline point 22 back to point 0 and closes the loop of 12
                // outline segments. The end at 0 repeats position 0's start call with factor 1.5f.
                val baoLine1Line24 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[22].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine1Line25 = LineIntersection.scaleToward(
                    ztLeftEyeOutlinePointArrF[0].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line24,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line25,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line24.x,
                        baoLine1Line24.y,
                        0f,
                        baoLine1Line25.x,
                        baoLine1Line25.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 12, the last in the section, uses brow points 0 and 2. Each is passed
                // to scaleToward with brow point 4 in place of the control point and factor 1.1f,
                // so the brow array must hold at least 5 entries.
                val baoLine1Line26 = LineIntersection.scaleToward(
                    ztLeftEyeBrowPointArrF[0].toPointF(),
                    ztLeftEyeBrowPointArrF[4].toPointF(),
                    1.1f
                )
                val baoLine1Line27 = LineIntersection.scaleToward(
                    ztLeftEyeBrowPointArrF[2].toPointF(),
                    ztLeftEyeBrowPointArrF[4].toPointF(),
                    1.1f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine1Line26,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine1Line27,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine1Line26.x,
                        baoLine1Line26.y,
                        0f,
                        baoLine1Line27.x,
                        baoLine1Line27.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // The right-side arrays are read independently of the left pair, so one side can fall
            // back to placeholders while the other is computed. Positions 13-25 stay fixed either
            // way because the fallback appends 13 entries.
            val ztRightEyeOutlinePointArrF = faceInfo.getRightEyePoints()
            val ztRightEyeBrowPointArrF = faceInfo.getRightBrowPoints()
            if (ztRightEyeOutlinePointArrF == null || ztRightEyeBrowPointArrF == null) {
                for (i in 0..12) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // The right control point uses outline points 4, 8, 16 and 20 of the right array,
                // the same indices the left section uses.
                val baoLineControlPoint = LineIntersection.center(
                    ztRightEyeOutlinePointArrF[4].toPointF(),
                    ztRightEyeOutlinePointArrF[8].toPointF(),
                    ztRightEyeOutlinePointArrF[16].toPointF(),
                    ztRightEyeOutlinePointArrF[20].toPointF()
                )
                // Position 13 uses right outline points 0 (factor 1.3f) and 2 (1.5f). Unlike the
                // left side, the 1.3f falls on index 0 here, and position 24's end repeats it.
                val baoLine2Line2 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[0].toPointF(),
                    baoLineControlPoint,
                    1.3f
                )
                val baoLine2Line3 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[2].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                // Projection still uses baoLine and baoLine1Line1 from the contour, so both eye
                // sections are projected against one reference pair.
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line2,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line3,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line2.x,
                        baoLine2Line2.y,
                        0f,
                        baoLine2Line3.x,
                        baoLine2Line3.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 14 uses right outline points 2 and 4 at 1.5f. Its start repeats the
                // call behind position 13's end.
                val baoLine2Line4 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[2].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line5 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[4].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line4,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line5,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line4.x,
                        baoLine2Line4.y,
                        0f,
                        baoLine2Line5.x,
                        baoLine2Line5.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 15 uses right outline points 4 and 6, both at 1.5f.
                val baoLine2Line6 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[4].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line7 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[6].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line6,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line7,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line6.x,
                        baoLine2Line6.y,
                        0f,
                        baoLine2Line7.x,
                        baoLine2Line7.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 16 uses right outline points 6 and 8, both at 1.5f.
                val baoLine2Line8 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[6].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line9 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[8].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line8,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line9,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line8.x,
                        baoLine2Line8.y,
                        0f,
                        baoLine2Line9.x,
                        baoLine2Line9.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 17 uses right outline points 8 and 10, both at 1.5f.
                val baoLine2Line10 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[8].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line11 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[10].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line10,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line11,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line10.x,
                        baoLine2Line10.y,
                        0f,
                        baoLine2Line11.x,
                        baoLine2Line11.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 18 uses right outline points 10 and 12, both at 1.5f. The left section
                // used 1.3f at index 12, so the two sides differ at this step.
                val baoLine2Line12 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[10].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line13 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[12].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line12,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line13,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line12.x,
                        baoLine2Line12.y,
                        0f,
                        baoLine2Line13.x,
                        baoLine2Line13.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 19 uses right outline points 12 and 14, both at 1.5f. This keeps the
                // shared end with position 18 consistent.
                val baoLine2Line14 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[12].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line15 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[14].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line14,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line15,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line14.x,
                        baoLine2Line14.y,
                        0f,
                        baoLine2Line15.x,
                        baoLine2Line15.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 20 uses right outline points 14 and 16, both at 1.5f.
                val baoLine2Line16 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[14].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line17 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[16].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line16,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line17,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line16.x,
                        baoLine2Line16.y,
                        0f,
                        baoLine2Line17.x,
                        baoLine2Line17.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 21 uses right outline points 16 and 18, both at 1.5f.
                val baoLine2Line18 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[16].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line19 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[18].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line18,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line19,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line18.x,
                        baoLine2Line18.y,
                        0f,
                        baoLine2Line19.x,
                        baoLine2Line19.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 22 uses right outline points 18 and 20, both at 1.5f.
                val baoLine2Line20 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[18].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line21 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[20].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line20,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line21,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line20.x,
                        baoLine2Line20.y,
                        0f,
                        baoLine2Line21.x,
                        baoLine2Line21.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 23 uses right outline points 20 and 22, both at 1.5f.
                val baoLine2Line22 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[20].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line23 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[22].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line22,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line23,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line22.x,
                        baoLine2Line22.y,
                        0f,
                        baoLine2Line23.x,
                        baoLine2Line23.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 24 runs from right outline point 22 (1.5f) back to point 0 (1.3f). This
                // closes the right loop with the same call position 13 used for its start.
                val baoLine2Line24 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[22].toPointF(),
                    baoLineControlPoint,
                    1.5f
                )
                val baoLine2Line25 = LineIntersection.scaleToward(
                    ztRightEyeOutlinePointArrF[0].toPointF(),
                    baoLineControlPoint,
                    1.3f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line24,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line25,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line24.x,
                        baoLine2Line24.y,
                        0f,
                        baoLine2Line25.x,
                        baoLine2Line25.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 25 uses right brow points 0 and 2, each scaled toward right brow point
                // 4 with factor 1.1f, which mirrors position 12.
                val baoLine2Line26 = LineIntersection.scaleToward(
                    ztRightEyeBrowPointArrF[0].toPointF(),
                    ztRightEyeBrowPointArrF[4].toPointF(),
                    1.1f
                )
                val baoLine2Line27 = LineIntersection.scaleToward(
                    ztRightEyeBrowPointArrF[2].toPointF(),
                    ztRightEyeBrowPointArrF[4].toPointF(),
                    1.1f
                )
                baoLinePointCorrected1.set(
                    LineIntersection.projectOnto(
                        baoLine2Line26,
                        baoLine,
                        baoLine1Line1
                    )
                )
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        baoLine2Line27,
                        baoLine,
                        baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoLine2Line26.x,
                        baoLine2Line26.y,
                        0f,
                        baoLine2Line27.x,
                        baoLine2Line27.y,
                        0f
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // The contour section covers positions 26-51 in 26 steps split into two chains. Both
            // chains run from contour point 0 to contour point 14, the same points behind baoLine
            // and baoLine1Line1. The fallback appends 26 placeholders.
            val ztFaceOutlinePointArrF = faceInfo.faceContourPoints
            if (ztFaceOutlinePointArrF == null) {
                for (i in 0..25) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // The first step wraps contour points 0 and 26 in new PointF3D objects, while
                // later steps use the array elements directly. Either way the pairList entry
                // copies x, y and z as floats.
                val ztFaceControlPointBase = PointF3D(ztFaceOutlinePointArrF[0])
                val ztFaceControlPointTarget = PointF3D(ztFaceOutlinePointArrF[26])
                // From this block on, each block assigns only baoLinePointCorrected2 itself.
                // baoLinePointCorrected1 is handed to FaceLineProjection.projectBase and then read as the edge's first
                // endpoint, so the FaceLineProjection.projectBase call must stay ahead of edgeList.add. The same ordering
                // holds in every later block of this method.
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPointBase,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPointTarget
                        ), baoLine, baoLine1Line1
                    )
                )
                // Position 26 runs from contour point 0 to point 26 and starts the first chain,
                // which then steps down 26, 25, and so on to 14. Unlike the eye sections, these
                // pairs keep the landmarks' z values.
                pairList.add(
                    Segment3D(
                        ztFaceControlPointBase.x,
                        ztFaceControlPointBase.y,
                        ztFaceControlPointBase.z,
                        ztFaceControlPointTarget.x,
                        ztFaceControlPointTarget.y,
                        ztFaceControlPointTarget.z
                    )
                )
                // The first end is baoLinePointCorrected1 as it stands after projectBase. The
                // second end is projectOnto of the point that projectBase returned.
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 27 runs from contour point 26 to 25. The start is the previous step's
                // end, so the first chain stays connected.
                val ztFaceControlPoint5 = ztFaceOutlinePointArrF[26]
                val ztFaceControlPoint6 = ztFaceOutlinePointArrF[25]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint5,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint6
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint5.x,
                        ztFaceControlPoint5.y,
                        ztFaceControlPoint5.z,
                        ztFaceControlPoint6.x,
                        ztFaceControlPoint6.y,
                        ztFaceControlPoint6.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 28 runs from contour point 25 to 24, continuing the downward chain.
                val ztFaceControlPoint7 = ztFaceOutlinePointArrF[25]
                val ztFaceControlPoint8 = ztFaceOutlinePointArrF[24]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint7,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint8
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint7.x,
                        ztFaceControlPoint7.y,
                        ztFaceControlPoint7.z,
                        ztFaceControlPoint8.x,
                        ztFaceControlPoint8.y,
                        ztFaceControlPoint8.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 29 runs from contour point 24 to 23.
                val ztFaceControlPoint9 = ztFaceOutlinePointArrF[24]
                val ztFaceControlPoint10 = ztFaceOutlinePointArrF[23]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint9,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint10
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint9.x,
                        ztFaceControlPoint9.y,
                        ztFaceControlPoint9.z,
                        ztFaceControlPoint10.x,
                        ztFaceControlPoint10.y,
                        ztFaceControlPoint10.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 30 runs from contour point 23 to 22.
                val ztFaceControlPoint11 = ztFaceOutlinePointArrF[23]
                val ztFaceControlPoint12 = ztFaceOutlinePointArrF[22]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint11,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint12
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint11.x,
                        ztFaceControlPoint11.y,
                        ztFaceControlPoint11.z,
                        ztFaceControlPoint12.x,
                        ztFaceControlPoint12.y,
                        ztFaceControlPoint12.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 31 runs from contour point 22 to 21.
                val ztFaceControlPoint13 = ztFaceOutlinePointArrF[22]
                val ztFaceControlPoint14 = ztFaceOutlinePointArrF[21]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint13,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint14
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint13.x,
                        ztFaceControlPoint13.y,
                        ztFaceControlPoint13.z,
                        ztFaceControlPoint14.x,
                        ztFaceControlPoint14.y,
                        ztFaceControlPoint14.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 32 runs from contour point 21 to 20.
                val ztFaceControlPoint15 = ztFaceOutlinePointArrF[21]
                val ztFaceControlPoint16 = ztFaceOutlinePointArrF[20]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint15,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint16
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint15.x,
                        ztFaceControlPoint15.y,
                        ztFaceControlPoint15.z,
                        ztFaceControlPoint16.x,
                        ztFaceControlPoint16.y,
                        ztFaceControlPoint16.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 33 runs from contour point 20 to 19.
                val ztFaceControlPoint17 = ztFaceOutlinePointArrF[20]
                val ztFaceControlPoint18 = ztFaceOutlinePointArrF[19]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint17,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint18
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint17.x,
                        ztFaceControlPoint17.y,
                        ztFaceControlPoint17.z,
                        ztFaceControlPoint18.x,
                        ztFaceControlPoint18.y,
                        ztFaceControlPoint18.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 34 runs from contour point 19 to 18.
                val ztFaceControlPoint19 = ztFaceOutlinePointArrF[19]
                val ztFaceControlPoint20 = ztFaceOutlinePointArrF[18]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint19,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint20
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint19.x,
                        ztFaceControlPoint19.y,
                        ztFaceControlPoint19.z,
                        ztFaceControlPoint20.x,
                        ztFaceControlPoint20.y,
                        ztFaceControlPoint20.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 35 runs from contour point 18 to 17.
                val ztFaceControlPoint21 = ztFaceOutlinePointArrF[18]
                val ztFaceControlPoint22 = ztFaceOutlinePointArrF[17]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint21,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint22
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint21.x,
                        ztFaceControlPoint21.y,
                        ztFaceControlPoint21.z,
                        ztFaceControlPoint22.x,
                        ztFaceControlPoint22.y,
                        ztFaceControlPoint22.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 36 runs from contour point 17 to 16.
                val ztFaceControlPoint23 = ztFaceOutlinePointArrF[17]
                val ztFaceControlPoint24 = ztFaceOutlinePointArrF[16]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint23,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint24
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint23.x,
                        ztFaceControlPoint23.y,
                        ztFaceControlPoint23.z,
                        ztFaceControlPoint24.x,
                        ztFaceControlPoint24.y,
                        ztFaceControlPoint24.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 37 runs from contour point 16 to 15.
                val ztFaceControlPoint25 = ztFaceOutlinePointArrF[16]
                val ztFaceControlPoint26 = ztFaceOutlinePointArrF[15]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint25,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint26
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint25.x,
                        ztFaceControlPoint25.y,
                        ztFaceControlPoint25.z,
                        ztFaceControlPoint26.x,
                        ztFaceControlPoint26.y,
                        ztFaceControlPoint26.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 38 runs from contour point 15 to 14 and ends the first chain: 13
                // segments from point 0 through 26 down to 14.
                val ztFaceControlPoint27 = ztFaceOutlinePointArrF[15]
                val ztFaceControlPoint28 = ztFaceOutlinePointArrF[14]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint27,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint28
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint27.x,
                        ztFaceControlPoint27.y,
                        ztFaceControlPoint27.z,
                        ztFaceControlPoint28.x,
                        ztFaceControlPoint28.y,
                        ztFaceControlPoint28.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 39 starts the second chain at contour point 0 but goes straight to
                // point 2. Contour index 1 is read nowhere in this method.
                val ztFaceControlPoint29 = ztFaceOutlinePointArrF[0]
                val ztFaceControlPoint30 = ztFaceOutlinePointArrF[2]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint29,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint30
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint29.x,
                        ztFaceControlPoint29.y,
                        ztFaceControlPoint29.z,
                        ztFaceControlPoint30.x,
                        ztFaceControlPoint30.y,
                        ztFaceControlPoint30.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 40 runs from contour point 2 to 3. From here the chain climbs one index
                // per step.
                val ztFaceControlPoint31 = ztFaceOutlinePointArrF[2]
                val ztFaceControlPoint32 = ztFaceOutlinePointArrF[3]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint31,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint32
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint31.x,
                        ztFaceControlPoint31.y,
                        ztFaceControlPoint31.z,
                        ztFaceControlPoint32.x,
                        ztFaceControlPoint32.y,
                        ztFaceControlPoint32.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 41 runs from contour point 3 to 4.
                val ztFaceControlPoint33 = ztFaceOutlinePointArrF[3]
                val ztFaceControlPoint34 = ztFaceOutlinePointArrF[4]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint33,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint34
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint33.x,
                        ztFaceControlPoint33.y,
                        ztFaceControlPoint33.z,
                        ztFaceControlPoint34.x,
                        ztFaceControlPoint34.y,
                        ztFaceControlPoint34.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 42 runs from contour point 4 to 5.
                val ztFaceControlPoint35 = ztFaceOutlinePointArrF[4]
                val ztFaceControlPoint36 = ztFaceOutlinePointArrF[5]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint35,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint36
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint35.x,
                        ztFaceControlPoint35.y,
                        ztFaceControlPoint35.z,
                        ztFaceControlPoint36.x,
                        ztFaceControlPoint36.y,
                        ztFaceControlPoint36.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 43 runs from contour point 5 to 6.
                val ztFaceControlPoint37 = ztFaceOutlinePointArrF[5]
                val ztFaceControlPoint38 = ztFaceOutlinePointArrF[6]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint37,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint38
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint37.x,
                        ztFaceControlPoint37.y,
                        ztFaceControlPoint37.z,
                        ztFaceControlPoint38.x,
                        ztFaceControlPoint38.y,
                        ztFaceControlPoint38.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 44 runs from contour point 6 to 7.
                val ztFaceControlPoint39 = ztFaceOutlinePointArrF[6]
                val ztFaceControlPoint40 = ztFaceOutlinePointArrF[7]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint39,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint40
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint39.x,
                        ztFaceControlPoint39.y,
                        ztFaceControlPoint39.z,
                        ztFaceControlPoint40.x,
                        ztFaceControlPoint40.y,
                        ztFaceControlPoint40.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 45 runs from contour point 7 to 8.
                val ztFaceControlPoint41 = ztFaceOutlinePointArrF[7]
                val ztFaceControlPoint42 = ztFaceOutlinePointArrF[8]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint41,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint42
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint41.x,
                        ztFaceControlPoint41.y,
                        ztFaceControlPoint41.z,
                        ztFaceControlPoint42.x,
                        ztFaceControlPoint42.y,
                        ztFaceControlPoint42.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 46 runs from contour point 8 to 9.
                val ztFaceControlPointInt43 = ztFaceOutlinePointArrF[8]
                val ztFaceControlPointInt44 = ztFaceOutlinePointArrF[9]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPointInt43,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPointInt44
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPointInt43.x,
                        ztFaceControlPointInt43.y,
                        ztFaceControlPointInt43.z,
                        ztFaceControlPointInt44.x,
                        ztFaceControlPointInt44.y,
                        ztFaceControlPointInt44.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 47 runs from contour point 9 to 10.
                val ztFaceControlPoint45 = ztFaceOutlinePointArrF[9]
                val ztFaceControlPoint46 = ztFaceOutlinePointArrF[10]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint45,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint46
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint45.x,
                        ztFaceControlPoint45.y,
                        ztFaceControlPoint45.z,
                        ztFaceControlPoint46.x,
                        ztFaceControlPoint46.y,
                        ztFaceControlPoint46.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 48 runs from contour point 10 to 11.
                val ztFaceControlPoint47 = ztFaceOutlinePointArrF[10]
                val ztFaceControlPoint48 = ztFaceOutlinePointArrF[11]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint47,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint48
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint47.x,
                        ztFaceControlPoint47.y,
                        ztFaceControlPoint47.z,
                        ztFaceControlPoint48.x,
                        ztFaceControlPoint48.y,
                        ztFaceControlPoint48.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 49 runs from contour point 11 to 12.
                val ztFaceControlPoint49 = ztFaceOutlinePointArrF[11]
                val ztFaceControlPoint50 = ztFaceOutlinePointArrF[12]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint49,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint50
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint49.x,
                        ztFaceControlPoint49.y,
                        ztFaceControlPoint49.z,
                        ztFaceControlPoint50.x,
                        ztFaceControlPoint50.y,
                        ztFaceControlPoint50.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 50 runs from contour point 12 to 13.
                val ztFaceControlPoint51 = ztFaceOutlinePointArrF[12]
                val ztFaceControlPoint52 = ztFaceOutlinePointArrF[13]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint51,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint52
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint51.x,
                        ztFaceControlPoint51.y,
                        ztFaceControlPoint51.z,
                        ztFaceControlPoint52.x,
                        ztFaceControlPoint52.y,
                        ztFaceControlPoint52.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 51 runs from contour point 13 to 14 and ends the second chain, also 13
                // segments long. Position 26+i in the first chain lines up with 39+i here, the
                // same pairing computeSegmentOffsets uses for these slots.
                val ztFaceControlPoint53 = ztFaceOutlinePointArrF[13]
                val ztFaceControlPoint54 = ztFaceOutlinePointArrF[14]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint53,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint54
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint53.x,
                        ztFaceControlPoint53.y,
                        ztFaceControlPoint53.z,
                        ztFaceControlPoint54.x,
                        ztFaceControlPoint54.y,
                        ztFaceControlPoint54.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // Positions 52-69 need both the mouth array and the nose array. If either is null, 18
            // placeholders are appended.
            val ztMouthOutlinePointArrF = faceInfo.getMouthPoints()
            val ztNosePointArrF = faceInfo.getNosePoints()
            if (ztMouthOutlinePointArrF == null || ztNosePointArrF == null) {
                for (i in 0..17) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // baoLineX is the intersect result for the segment from mouth point 7 to nose
                // point 2 and the segment from mouth point 6 to mouth point 8. Positions 57, 58
                // and 60 use it as a vertex, each time wrapped in a new PointF3D with z = 0.
                val baoLineX = LineIntersection.intersect(
                    Segment(
                        ztMouthOutlinePointArrF[7].toPointF(),
                        ztNosePointArrF[2].toPointF()
                    ), Segment(
                        ztMouthOutlinePointArrF[6].toPointF(),
                        ztMouthOutlinePointArrF[8].toPointF()
                    )
                )
                // baoLineY is built the same way from the segment mouth 4 to nose 2 and the
                // segment mouth 5 to mouth 3. Positions 66, 67 and 69 use it.
                val baoLineY = LineIntersection.intersect(
                    Segment(
                        ztMouthOutlinePointArrF[4].toPointF(),
                        ztNosePointArrF[2].toPointF()
                    ), Segment(
                        ztMouthOutlinePointArrF[5].toPointF(),
                        ztMouthOutlinePointArrF[3].toPointF()
                    )
                )
                // Position 52 runs from nose point 1 to mouth point 11. It starts the first run,
                // which goes through mouth 11, 10, 9, 8, 7, baoLineX and 6 to nose 4, then adds a
                // spoke from baoLineX to nose 2.
                val ztFaceControlPoint55 = PointF3D(ztNosePointArrF[1])
                val ztFaceControlPoint56 = PointF3D(ztMouthOutlinePointArrF[11])
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint55,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint56
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint55.x,
                        ztFaceControlPoint55.y,
                        ztFaceControlPoint55.z,
                        ztFaceControlPoint56.x,
                        ztFaceControlPoint56.y,
                        ztFaceControlPoint56.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 53 runs from mouth point 11 to 10, continuing from the end of position
                // 52.
                val ztFaceControlPoint57 = ztMouthOutlinePointArrF[11]
                val ztFaceControlPoint58 = ztMouthOutlinePointArrF[10]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint57,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint58
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint57.x,
                        ztFaceControlPoint57.y,
                        ztFaceControlPoint57.z,
                        ztFaceControlPoint58.x,
                        ztFaceControlPoint58.y,
                        ztFaceControlPoint58.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 54 runs from mouth point 10 to 9.
                val ztFaceControlPoint59 = ztMouthOutlinePointArrF[10]
                val ztFaceControlPoint60 = ztMouthOutlinePointArrF[9]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint59,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint60
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint59.x,
                        ztFaceControlPoint59.y,
                        ztFaceControlPoint59.z,
                        ztFaceControlPoint60.x,
                        ztFaceControlPoint60.y,
                        ztFaceControlPoint60.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 55 runs from mouth point 9 to 8.
                val ztFaceControlPoint61 = ztMouthOutlinePointArrF[9]
                val ztFaceControlPoint62 = ztMouthOutlinePointArrF[8]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint61,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint62
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint61.x,
                        ztFaceControlPoint61.y,
                        ztFaceControlPoint61.z,
                        ztFaceControlPoint62.x,
                        ztFaceControlPoint62.y,
                        ztFaceControlPoint62.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 56 runs from mouth point 8 to 7.
                val ztFaceControlPoint63 = ztMouthOutlinePointArrF[8]
                val ztFaceControlPoint64 = ztMouthOutlinePointArrF[7]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint63,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint64
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint63.x,
                        ztFaceControlPoint63.y,
                        ztFaceControlPoint63.z,
                        ztFaceControlPoint64.x,
                        ztFaceControlPoint64.y,
                        ztFaceControlPoint64.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 57 runs from mouth point 7 to baoLineX. The pair mixes the landmark's
                // own z at the start with 0 at the baoLineX end.
                val ztFaceControlPoint65 = ztMouthOutlinePointArrF[7]
                val ztFaceControlPoint66 = PointF3D(baoLineX.x, baoLineX.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint65,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint66
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint65.x,
                        ztFaceControlPoint65.y,
                        ztFaceControlPoint65.z,
                        ztFaceControlPoint66.x,
                        ztFaceControlPoint66.y,
                        ztFaceControlPoint66.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 58 runs from baoLineX to mouth point 6. A fresh PointF3D is built from
                // baoLineX with the same coordinates as position 57's end, so the two segments
                // meet.
                val ztFaceControlPoint67 = PointF3D(baoLineX.x, baoLineX.y, 0.0F)
                val ztFaceControlPoint68 = ztMouthOutlinePointArrF[6]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint67,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint68
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint67.x,
                        ztFaceControlPoint67.y,
                        ztFaceControlPoint67.z,
                        ztFaceControlPoint68.x,
                        ztFaceControlPoint68.y,
                        ztFaceControlPoint68.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 59 runs from mouth point 6 to nose point 4 and closes the first run on
                // the nose side.
                val ztFaceControlPoint69 = ztMouthOutlinePointArrF[6]
                val ztFaceControlPoint70 = ztNosePointArrF[4]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint69,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint70
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint69.x,
                        ztFaceControlPoint69.y,
                        ztFaceControlPoint69.z,
                        ztFaceControlPoint70.x,
                        ztFaceControlPoint70.y,
                        ztFaceControlPoint70.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 60 runs from baoLineX to nose point 2. It is a spoke from the baoLineX
                // vertex rather than a continuation of the run.
                val baoPoint16 = PointF3D(baoLineX.x, baoLineX.y, 0.0F)
                val ztFaceControlPoint72 = ztNosePointArrF[2]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint16,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint72
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint16.x,
                        baoPoint16.y,
                        baoPoint16.z,
                        ztFaceControlPoint72.x,
                        ztFaceControlPoint72.y,
                        ztFaceControlPoint72.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 61 starts the second run, which mirrors the first: nose point 1 to
                // mouth point 0, then 0, 1, 2, 3, 4, baoLineY and 5 to nose 4, then baoLineY to
                // nose 2. Position 52+i pairs with 61+i in computeSegmentOffsets.
                val baoPoint17 = ztNosePointArrF[1]
                val baoPoint18 = ztMouthOutlinePointArrF[0]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint17,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint18
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint17.x,
                        baoPoint17.y,
                        baoPoint17.z,
                        baoPoint18.x,
                        baoPoint18.y,
                        baoPoint18.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 62 runs from mouth point 0 to 1.
                val baoPoint19 = ztMouthOutlinePointArrF[0]
                val baoPoint20 = ztMouthOutlinePointArrF[1]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint19,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint20
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint19.x,
                        baoPoint19.y,
                        baoPoint19.z,
                        baoPoint20.x,
                        baoPoint20.y,
                        baoPoint20.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 63 runs from mouth point 1 to 2.
                val baoPoint21 = ztMouthOutlinePointArrF[1]
                val baoPoint22 = ztMouthOutlinePointArrF[2]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint21,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint22
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint21.x,
                        baoPoint21.y,
                        baoPoint21.z,
                        baoPoint22.x,
                        baoPoint22.y,
                        baoPoint22.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 64 runs from mouth point 2 to 3.
                val baoPoint23 = ztMouthOutlinePointArrF[2]
                val baoPoint24 = ztMouthOutlinePointArrF[3]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint23,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint24
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint23.x,
                        baoPoint23.y,
                        baoPoint23.z,
                        baoPoint24.x,
                        baoPoint24.y,
                        baoPoint24.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 65 runs from mouth point 3 to 4.
                val baoPoint25 = ztMouthOutlinePointArrF[3]
                val baoPoint26 = ztMouthOutlinePointArrF[4]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint25,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint26
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint25.x,
                        baoPoint25.y,
                        baoPoint25.z,
                        baoPoint26.x,
                        baoPoint26.y,
                        baoPoint26.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 66 runs from mouth point 4 to baoLineY, whose z is forced to 0.
                val baoPoint27 = ztMouthOutlinePointArrF[4]
                val baoPoint28 = PointF3D(baoLineY.x, baoLineY.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint27,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint28
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint27.x,
                        baoPoint27.y,
                        baoPoint27.z,
                        baoPoint28.x,
                        baoPoint28.y,
                        baoPoint28.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 67 runs from baoLineY to mouth point 5, through a new PointF3D with the
                // same coordinates as position 66's end.
                val baoPoint = PointF3D(baoLineY.x, baoLineY.y, 0.0F)
                val baoPoint29 = ztMouthOutlinePointArrF[5]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint29
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint.x,
                        baoPoint.y,
                        baoPoint.z,
                        baoPoint29.x,
                        baoPoint29.y,
                        baoPoint29.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 68 runs from mouth point 5 to nose point 4, the same nose end as
                // position 59.
                val baoPoint30 = ztMouthOutlinePointArrF[5]
                val baoPoint31 = ztNosePointArrF[4]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint30,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint31
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint30.x,
                        baoPoint30.y,
                        baoPoint30.z,
                        baoPoint31.x,
                        baoPoint31.y,
                        baoPoint31.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 69 runs from baoLineY to nose point 2, the same nose end as position
                // 60, and closes the 18-entry section.
                val baoPoint32 = PointF3D(baoLineY.x, baoLineY.y, 0.0F)
                val baoPoint33 = ztNosePointArrF[2]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baoPoint32,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint33
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baoPoint32.x,
                        baoPoint32.y,
                        baoPoint32.z,
                        baoPoint33.x,
                        baoPoint33.y,
                        baoPoint33.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // Positions 70-75 form a closed loop through chin points 0, 3, 9, 10, 11 and 17 and
            // back to 0, so the array must reach index 17. A null array gives 6 placeholders.
            val baowcPointArrF = faceInfo.chinPoints
            if (baowcPointArrF == null) {
                for (i in 0..5) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // Position 70 runs from chin point 0 to 3, both copied into new PointF3D objects.
                val ztFaceControlPoint73 = PointF3D(baowcPointArrF[0])
                val ztFaceControlPoint74 = PointF3D(baowcPointArrF[3])
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint73,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint74
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint73.x,
                        ztFaceControlPoint73.y,
                        ztFaceControlPoint73.z,
                        ztFaceControlPoint74.x,
                        ztFaceControlPoint74.y,
                        ztFaceControlPoint74.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 71 runs from chin point 3 to 9.
                val ztFaceControlPoint75 = baowcPointArrF[3]
                val ztFaceControlPoint76 = baowcPointArrF[9]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint75,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint76
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint75.x,
                        ztFaceControlPoint75.y,
                        ztFaceControlPoint75.z,
                        ztFaceControlPoint76.x,
                        ztFaceControlPoint76.y,
                        ztFaceControlPoint76.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 72 runs from chin point 9 to 10.
                val ztFaceControlPoint77 = baowcPointArrF[9]
                val ztFaceControlPoint78 = baowcPointArrF[10]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint77,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint78
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint77.x,
                        ztFaceControlPoint77.y,
                        ztFaceControlPoint77.z,
                        ztFaceControlPoint78.x,
                        ztFaceControlPoint78.y,
                        ztFaceControlPoint78.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 73 runs from chin point 10 to 11.
                val ztFaceControlPoint79 = baowcPointArrF[10]
                val ztFaceControlPoint80 = baowcPointArrF[11]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint79,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint80
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint79.x,
                        ztFaceControlPoint79.y,
                        ztFaceControlPoint79.z,
                        ztFaceControlPoint80.x,
                        ztFaceControlPoint80.y,
                        ztFaceControlPoint80.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 74 runs from chin point 11 to 17.
                val ztFaceControlPoint81 = baowcPointArrF[11]
                val ztFaceControlPoint82 = baowcPointArrF[17]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint81,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint82
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint81.x,
                        ztFaceControlPoint81.y,
                        ztFaceControlPoint81.z,
                        ztFaceControlPoint82.x,
                        ztFaceControlPoint82.y,
                        ztFaceControlPoint82.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 75 runs from chin point 17 back to 0 and closes the loop.
                // computeSegmentOffsets pairs slots 70-75 one to one with 76-81.
                val ztFaceControlPoint83 = baowcPointArrF[17]
                val ztFaceControlPoint84 = baowcPointArrF[0]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint83,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint84
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint83.x,
                        ztFaceControlPoint83.y,
                        ztFaceControlPoint83.z,
                        ztFaceControlPoint84.x,
                        ztFaceControlPoint84.y,
                        ztFaceControlPoint84.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // Positions 76-81 form a closed loop through getPupilPoints points 10, 7, 1, 0, 19 and
            // 13 and back to 10, so index 19 must exist. A null array gives 6 placeholders.
            val ztlRightEyeBallOutlinePointArrF = faceInfo.getPupilPoints()
            if (ztlRightEyeBallOutlinePointArrF == null) {
                for (i in 0..5) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // Position 76 runs from point 10 to 7, both wrapped in new PointF3D objects.
                val ztFaceControlPoint85 = PointF3D(ztlRightEyeBallOutlinePointArrF[10])
                val ztFaceControlPoint86 = PointF3D(ztlRightEyeBallOutlinePointArrF[7])
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint85,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint86
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint85.x,
                        ztFaceControlPoint85.y,
                        ztFaceControlPoint85.z,
                        ztFaceControlPoint86.x,
                        ztFaceControlPoint86.y,
                        ztFaceControlPoint86.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 77 runs from point 7 to 1.
                val ztFaceControlPoint87 = ztlRightEyeBallOutlinePointArrF[7]
                val ztFaceControlPoint88 = ztlRightEyeBallOutlinePointArrF[1]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint87,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint88
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint87.x,
                        ztFaceControlPoint87.y,
                        ztFaceControlPoint87.z,
                        ztFaceControlPoint88.x,
                        ztFaceControlPoint88.y,
                        ztFaceControlPoint88.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 78 runs from point 1 to 0.
                val ztFaceControlPoint89 = ztlRightEyeBallOutlinePointArrF[1]
                val ztFaceControlPoint90 = ztlRightEyeBallOutlinePointArrF[0]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint89,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint90
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint89.x,
                        ztFaceControlPoint89.y,
                        ztFaceControlPoint89.z,
                        ztFaceControlPoint90.x,
                        ztFaceControlPoint90.y,
                        ztFaceControlPoint90.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 79 runs from point 0 to 19.
                val ztFaceControlPoint91 = ztlRightEyeBallOutlinePointArrF[0]
                val ztFaceControlPoint92 = ztlRightEyeBallOutlinePointArrF[19]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint91,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint92
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint91.x,
                        ztFaceControlPoint91.y,
                        ztFaceControlPoint91.z,
                        ztFaceControlPoint92.x,
                        ztFaceControlPoint92.y,
                        ztFaceControlPoint92.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 80 runs from point 19 to 13.
                val ztFaceControlPoint93 = ztlRightEyeBallOutlinePointArrF[19]
                val ztFaceControlPoint94 = ztlRightEyeBallOutlinePointArrF[13]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint93,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint94
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint93.x,
                        ztFaceControlPoint93.y,
                        ztFaceControlPoint93.z,
                        ztFaceControlPoint94.x,
                        ztFaceControlPoint94.y,
                        ztFaceControlPoint94.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 81 runs from point 13 back to 10 and closes the six-segment loop.
                val ztFaceControlPoint95 = ztlRightEyeBallOutlinePointArrF[13]
                val baoPoint34 = ztlRightEyeBallOutlinePointArrF[10]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint95,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            baoPoint34
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint95.x,
                        ztFaceControlPoint95.y,
                        ztFaceControlPoint95.z,
                        baoPoint34.x,
                        baoPoint34.y,
                        baoPoint34.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // Positions 82-97 read both eye outline arrays again. If either is null, all 16 steps
            // fall back to placeholders, even though the eye sections above may have been
            // computed.
            val ztlLeftEyeOutlinePointArrF = faceInfo.getLeftEyePoints()
            val ztlRightEyeOutlinePointArrF1 = faceInfo.getRightEyePoints()
            if (ztlLeftEyeOutlinePointArrF == null || ztlRightEyeOutlinePointArrF1 == null) {
                for (i in 0..15) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // ztFaceControlPoint96 is PointMath.flatten applied to the blend of left outline
                // points 4 and 6. It is a shared vertex at positions 83 and 84, copied each time
                // into a new PointF3D with z = 0.
                val ztFaceControlPoint96 = PointMath.flatten(
                    PointMath.blend(
                        ztlLeftEyeOutlinePointArrF[4],
                        ztlLeftEyeOutlinePointArrF[6]
                    )
                )
                // Points pushed 10% beyond each end of the 0-10 span
                var baowcX = ztlLeftEyeOutlinePointArrF[0].x - ztlLeftEyeOutlinePointArrF[10].x
                // Worked numbers: with left point 0 at (100,50,0) and point 10 at (140,60,0), the
                // differences point 0 minus point 10 are -40, -10 and 0. The PointF3D passed to
                // blend below is then (-4,-1,0).
                var baowcY = ztlLeftEyeOutlinePointArrF[0].y - ztlLeftEyeOutlinePointArrF[10].y
                var ztFaceControlPoint98 = ztlLeftEyeOutlinePointArrF[0].z - ztlLeftEyeOutlinePointArrF[10].z
                // blend takes the 0.1-scaled difference together with left point 0. Its result,
                // ztFaceControlPoint97, starts the left loop and is a vertex at positions 82, 89,
                // 90 and 97.
                val ztFaceControlPoint97 = PointMath.blend(
                    PointF3D(baowcX * 0.1f, baowcY * 0.1f, ztFaceControlPoint98 * 0.1f),
                    ztlLeftEyeOutlinePointArrF[0]
                )
                // The same three variables are reused with the difference reversed, point 10 minus
                // point 0. With the numbers above that gives (4,1,0) after scaling.
                baowcX = ztlLeftEyeOutlinePointArrF[10].x - ztlLeftEyeOutlinePointArrF[0].x
                baowcY = ztlLeftEyeOutlinePointArrF[10].y - ztlLeftEyeOutlinePointArrF[0].y
                ztFaceControlPoint98 = ztlLeftEyeOutlinePointArrF[10].z - ztlLeftEyeOutlinePointArrF[0].z
                // ztFaceControlPoint99 uses left point 10 as the second blend input. It is a
                // vertex at positions 85, 86, 93 and 94.
                val ztFaceControlPoint99 = PointMath.blend(
                    PointF3D(baowcX * 0.1f, baowcY * 0.1f, ztFaceControlPoint98 * 0.1f),
                    ztlLeftEyeOutlinePointArrF[10]
                )
                // Position 82 runs from ztFaceControlPoint97, with its z dropped, to left point 2,
                // which is copied into a new PointF3D.
                val baowcPoint1 = PointF3D(ztFaceControlPoint97.x, ztFaceControlPoint97.y, 0.0F)
                val ztFaceControlPoint100 = PointF3D(ztlLeftEyeOutlinePointArrF[2])
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            baowcPoint1,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint100
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        baowcPoint1.x,
                        baowcPoint1.y,
                        baowcPoint1.z,
                        ztFaceControlPoint100.x,
                        ztFaceControlPoint100.y,
                        ztFaceControlPoint100.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 83 runs from left point 2 to the flattened blend vertex, with z set to
                // 0.
                val ztFaceControlPoint101 = ztlLeftEyeOutlinePointArrF[2]
                val ztFaceControlPoint102 = PointF3D(ztFaceControlPoint96.x, ztFaceControlPoint96.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint101,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint102
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint101.x,
                        ztFaceControlPoint101.y,
                        ztFaceControlPoint101.z,
                        ztFaceControlPoint102.x,
                        ztFaceControlPoint102.y,
                        ztFaceControlPoint102.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 84 runs from the blend vertex to left point 8.
                val ztFaceControlPoint103 = PointF3D(ztFaceControlPoint96.x, ztFaceControlPoint96.y, 0.0F)
                val ztFaceControlPoint104 = ztlLeftEyeOutlinePointArrF[8]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint103,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint104
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint103.x,
                        ztFaceControlPoint103.y,
                        ztFaceControlPoint103.z,
                        ztFaceControlPoint104.x,
                        ztFaceControlPoint104.y,
                        ztFaceControlPoint104.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 85 runs from left point 8 to the ztFaceControlPoint99 vertex with z =
                // 0.
                val ztFaceControlPoint105 = ztlLeftEyeOutlinePointArrF[8]
                val ztFaceControlPoint106 = PointF3D(ztFaceControlPoint99.x, ztFaceControlPoint99.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint105,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint106
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint105.x,
                        ztFaceControlPoint105.y,
                        ztFaceControlPoint105.z,
                        ztFaceControlPoint106.x,
                        ztFaceControlPoint106.y,
                        ztFaceControlPoint106.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 86 runs from the ztFaceControlPoint99 vertex to left point 13.
                val ztFaceControlPoint107 = PointF3D(ztFaceControlPoint99.x, ztFaceControlPoint99.y, 0.0F)
                val ztFaceControlPoint108 = ztlLeftEyeOutlinePointArrF[13]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint107,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint108
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint107.x,
                        ztFaceControlPoint107.y,
                        ztFaceControlPoint107.z,
                        ztFaceControlPoint108.x,
                        ztFaceControlPoint108.y,
                        ztFaceControlPoint108.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 87 runs from left point 13 to 16.
                val ztFaceControlPoint109 = ztlLeftEyeOutlinePointArrF[13]
                val ztFaceControlPoint110 = ztlLeftEyeOutlinePointArrF[16]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint109,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint110
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint109.x,
                        ztFaceControlPoint109.y,
                        ztFaceControlPoint109.z,
                        ztFaceControlPoint110.x,
                        ztFaceControlPoint110.y,
                        ztFaceControlPoint110.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 88 runs from left point 16 to 19.
                val ztFaceControlPoint111 = ztlLeftEyeOutlinePointArrF[16]
                val ztFaceControlPoint112 = ztlLeftEyeOutlinePointArrF[19]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint111,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint112
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint111.x,
                        ztFaceControlPoint111.y,
                        ztFaceControlPoint111.z,
                        ztFaceControlPoint112.x,
                        ztFaceControlPoint112.y,
                        ztFaceControlPoint112.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 89 runs from left point 19 back to the ztFaceControlPoint97 vertex.
                // This closes an eight-step loop: vertex 97, 2, vertex 96, 8, vertex 99, 13, 16,
                // 19.
                val ztFaceControlPoint113 = ztlLeftEyeOutlinePointArrF[19]
                val ztFaceControlPoint114 = PointF3D(ztFaceControlPoint97.x, ztFaceControlPoint97.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint113,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint114
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint113.x,
                        ztFaceControlPoint113.y,
                        ztFaceControlPoint113.z,
                        ztFaceControlPoint114.x,
                        ztFaceControlPoint114.y,
                        ztFaceControlPoint114.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 90 starts the second loop at the same ztFaceControlPoint97 vertex,
                // which is derived from the left array, and goes to right outline point 2.
                val ztFaceControlPoint115 = PointF3D(ztFaceControlPoint97.x, ztFaceControlPoint97.y, 0.0F)
                val ztFaceControlPoint116 = ztlRightEyeOutlinePointArrF1[2]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint115,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint116
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint115.x,
                        ztFaceControlPoint115.y,
                        ztFaceControlPoint115.z,
                        ztFaceControlPoint116.x,
                        ztFaceControlPoint116.y,
                        ztFaceControlPoint116.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 91 runs from right outline point 2 to 4.
                val ztFaceControlPoint117 = ztlRightEyeOutlinePointArrF1[2]
                val ztFaceControlPoint118 = ztlRightEyeOutlinePointArrF1[4]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint117,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint118
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint117.x,
                        ztFaceControlPoint117.y,
                        ztFaceControlPoint117.z,
                        ztFaceControlPoint118.x,
                        ztFaceControlPoint118.y,
                        ztFaceControlPoint118.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 92 runs from right outline point 4 to 6.
                val ztFaceControlPoint119 = ztlRightEyeOutlinePointArrF1[4]
                val ztFaceControlPoint120 = ztlRightEyeOutlinePointArrF1[6]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint119,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint120
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint119.x,
                        ztFaceControlPoint119.y,
                        ztFaceControlPoint119.z,
                        ztFaceControlPoint120.x,
                        ztFaceControlPoint120.y,
                        ztFaceControlPoint120.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 93 runs from right outline point 6 to the ztFaceControlPoint99 vertex
                // with z = 0.
                val ztFaceControlPoint121 = ztlRightEyeOutlinePointArrF1[6]
                val ztFaceControlPoint122 = PointF3D(ztFaceControlPoint99.x, ztFaceControlPoint99.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint121,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint122
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint121.x,
                        ztFaceControlPoint121.y,
                        ztFaceControlPoint121.z,
                        ztFaceControlPoint122.x,
                        ztFaceControlPoint122.y,
                        ztFaceControlPoint122.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 94 runs from the ztFaceControlPoint99 vertex to right outline point 10.
                val ztFaceControlPoint123 = PointF3D(ztFaceControlPoint99.x, ztFaceControlPoint99.y, 0.0F)
                val ztFaceControlPoint124 = ztlRightEyeOutlinePointArrF1[10]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint123,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint124
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint123.x,
                        ztFaceControlPoint123.y,
                        ztFaceControlPoint123.z,
                        ztFaceControlPoint124.x,
                        ztFaceControlPoint124.y,
                        ztFaceControlPoint124.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 95 runs from right outline point 10 to 12.
                val ztFaceControlPoint125 = ztlRightEyeOutlinePointArrF1[10]
                val ztFaceControlPoint126 = ztlRightEyeOutlinePointArrF1[12]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint125,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint126
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint125.x,
                        ztFaceControlPoint125.y,
                        ztFaceControlPoint125.z,
                        ztFaceControlPoint126.x,
                        ztFaceControlPoint126.y,
                        ztFaceControlPoint126.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 96 runs from right outline point 12 to 14.
                val ztFaceControlPoint127 = ztlRightEyeOutlinePointArrF1[12]
                val ztFaceControlPoint128 = ztlRightEyeOutlinePointArrF1[14]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint127,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint128
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint127.x,
                        ztFaceControlPoint127.y,
                        ztFaceControlPoint127.z,
                        ztFaceControlPoint128.x,
                        ztFaceControlPoint128.y,
                        ztFaceControlPoint128.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 97 runs from right outline point 14 back to the ztFaceControlPoint97
                // vertex and closes the second eight-step loop. computeSegmentOffsets reverses
                // slot order within each block of four here.
                val ztFaceControlPoint129 = ztlRightEyeOutlinePointArrF1[14]
                val ztFaceControlPoint130 = PointF3D(ztFaceControlPoint97.x, ztFaceControlPoint97.y, 0.0F)
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint129,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint130
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint129.x,
                        ztFaceControlPoint129.y,
                        ztFaceControlPoint129.z,
                        ztFaceControlPoint130.x,
                        ztFaceControlPoint130.y,
                        ztFaceControlPoint130.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // Positions 98-101 form two chains from corner point 9: one through 7 to 5 and one
            // through 11 to 13. Index 13 must exist. A null array gives 4 placeholders.
            val ztlLeftEyeCanthusPointArrF = faceInfo.getEyeCornerPoints()
            if (ztlLeftEyeCanthusPointArrF == null) {
                for (i in 0..3) {
                    pairList.add(invalidPair)
                    edgeList.add(invalidEdge)
                }
            } else {
                // Position 98 runs from corner point 9 to 7, both wrapped in new PointF3D objects.
                val ztFaceControlPoint131 = PointF3D(ztlLeftEyeCanthusPointArrF[9])
                val ztFaceControlPoint132 = PointF3D(ztlLeftEyeCanthusPointArrF[7])
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint131,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint132
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint131.x,
                        ztFaceControlPoint131.y,
                        ztFaceControlPoint131.z,
                        ztFaceControlPoint132.x,
                        ztFaceControlPoint132.y,
                        ztFaceControlPoint132.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )

                // Position 99 runs from corner point 7 to 5 and ends the first chain.
                val ztFaceControlPoint133 = ztlLeftEyeCanthusPointArrF[7]
                val ztFaceControlPoint134 = ztlLeftEyeCanthusPointArrF[5]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint133,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint134
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint133.x,
                        ztFaceControlPoint133.y,
                        ztFaceControlPoint133.z,
                        ztFaceControlPoint134.x,
                        ztFaceControlPoint134.y,
                        ztFaceControlPoint134.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 100 restarts at corner point 9 instead of continuing from 5, and runs
                // to 11.
                val ztFaceControlPoint135 = ztlLeftEyeCanthusPointArrF[9]
                val ztFaceControlPoint136 = ztlLeftEyeCanthusPointArrF[11]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint135,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint136
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint135.x,
                        ztFaceControlPoint135.y,
                        ztFaceControlPoint135.z,
                        ztFaceControlPoint136.x,
                        ztFaceControlPoint136.y,
                        ztFaceControlPoint136.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )


                // Position 101 runs from corner point 11 to 13 and ends the second chain.
                val ztFaceControlPoint137 = ztlLeftEyeCanthusPointArrF[11]
                val ztFaceControlPoint138 = ztlLeftEyeCanthusPointArrF[13]
                baoLinePointCorrected2.set(
                    LineIntersection.projectOnto(
                        FaceLineProjection.projectBase(
                            ztFaceControlPoint137,
                            baoLine,
                            baoLine1Line1,
                            baoLinePointCorrected1,
                            ztFaceControlPoint138
                        ), baoLine, baoLine1Line1
                    )
                )
                pairList.add(
                    Segment3D(
                        ztFaceControlPoint137.x,
                        ztFaceControlPoint137.y,
                        ztFaceControlPoint137.z,
                        ztFaceControlPoint138.x,
                        ztFaceControlPoint138.y,
                        ztFaceControlPoint138.z
                    )
                )
                edgeList.add(
                    Segment(
                        baoLinePointCorrected1.x,
                        baoLinePointCorrected1.y,
                        baoLinePointCorrected2.x,
                        baoLinePointCorrected2.y
                    )
                )
            }
            // Border of the bounding rect, walked clockwise with the first two sides repeated
            val boundingRect: RectF = faceInfo.getCroppingRect()
            // Positions 102-107 use the rect's own frame: the corners are (0,0) and
            // (width,height), and left and top are not read. For a 200 by 300 rect the pairs are
            // (0,0)-(200,0), (200,0)-(200,300), (200,300)-(0,300), (0,300)-(0,0), and then
            // (0,0)-(200,0) and (200,0)-(200,300) again.
            pairList.add(Segment3D(0f, 0f, 0f, boundingRect.width(), 0f, 0f))
            pairList.add(Segment3D(boundingRect.width(), 0f, 0f, boundingRect.width(), boundingRect.height(), 0f))
            pairList.add(Segment3D(boundingRect.width(), boundingRect.height(), 0f, 0f, boundingRect.height(), 0f))
            pairList.add(Segment3D(0f, boundingRect.height(), 0f, 0f, 0f, 0f))
            pairList.add(Segment3D(0f, 0f, 0f, boundingRect.width(), 0f, 0f))
            pairList.add(Segment3D(boundingRect.width(), 0f, 0f, boundingRect.width(), boundingRect.height(), 0f))
            // All six border edges are zero, so edgeList positions 102-107 hold no projected
            // geometry. computeSegmentOffsets likewise writes zero segments into slots 98-107.
            edgeList.add(Segment(0f, 0f, 0f, 0f))
            edgeList.add(Segment(0f, 0f, 0f, 0f))
            edgeList.add(Segment(0f, 0f, 0f, 0f))
            edgeList.add(Segment(0f, 0f, 0f, 0f))
            edgeList.add(Segment(0f, 0f, 0f, 0f))
            edgeList.add(Segment(0f, 0f, 0f, 0f))
            // The arrays are handed over only after all nine sections have appended, so each holds
            // 108 entries in the order listed for this method.
            faceInfo.setBaseSegments(edgeList.toTypedArray())
            faceInfo.setSourcePairs(pairList.toTypedArray())
            // buildSegments is called last, after both setters have received this call's arrays.
            faceInfo.buildSegments()
        }
    }
}
