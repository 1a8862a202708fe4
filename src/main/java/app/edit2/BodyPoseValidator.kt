/*
 * Turns a body outline and a list of scored pose key points into a map of numbered true/false
 * flags, and holds the geometry helpers that feed that map. buildVisibilityFlags joins the first
 * twelve outline points, and pairs of key points not listed as hidden, into a segment array with
 * fixed slot positions. It then passes that array to checks that read chains of points at
 * hard-coded slot indices, where a negative x counts as an absent point. Score thresholds and a
 * ray-casting point-in-polygon test decide two more flags. Separately, a vertical scope is
 * converted into preview pixels, a rectangle is padded and clamped to a texture, and one lazily
 * built instance keeps the dispatcher from its first creation.
 */
package app.edit2

import android.graphics.PointF
import android.graphics.RectF
import app.facedata.FloatPair
import app.facedata.ScopeAdjustItem
import com.android.algo.bodyPoseDt.BodyPoseKeyPoint
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import com.taltenia.libshottools.entity.Segment
import kotlinx.coroutines.CoroutineDispatcher
import `in`.LineIntersection
import keypoint.KeyPointGroups
import interpolation.Interpolation
import kotlin.math.ceil

/**
 * Every check lives in the companion and needs no instance; the one instance method only forwards
 * to the companion's computeScopeRect.
 */
class BodyPoseValidator(val ioDispatcher: CoroutineDispatcher) {
    companion object {
        @Volatile
        private var instance: BodyPoseValidator? = null

        /**
         * Double-checked locking: the first read skips the lock once an instance exists, and the
         * second read inside synchronized stops two threads that both saw null from each building
         * one. Only the first caller's dispatcher is kept; the argument of any later call is
         * ignored.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): BodyPoseValidator {
            return instance ?: synchronized(this) {
                instance ?: BodyPoseValidator(ioDispatcher).also {
                    instance = it
                }
            }
        }

        /**
         * Splits the preview height into a top margin, a middle value and a bottom margin, taking
         * scope.x as the top fraction and scope.y as the bottom fraction. Example with height 1000
         * and scope (0.2, 0.7): top margin 200, bottom margin 300, scope band (0.7 - 0.2) * 1000 =
         * 500.
         */
        fun computeScopeRect(
            preview: RectF,
            scope: FloatPair,
            ratio: Float
        ): ScopeAdjustItem {
            // Interpolation.interpolate receives the ratio, 1f, the scope band height in pixels
            // and the full preview height; both margins are then subtracted from its result. If it
            // returned 1000 in the example above, the middle value would be 1000 - 200 - 300 =
            // 500.
            val screenScaleEndY = Interpolation.interpolate(
                ratio,
                1f,
                (scope.y - scope.x) * preview.height(),
                preview.height()
            )
            val offsetY = preview.height() * scope.x
            // Measured from the bottom edge, so a scope ending at 1.0 leaves no bottom margin and
            // one ending at 0.7 leaves 30% of the height.
            val offsetBottom = (1f - scope.y) * preview.height()

            // The middle value has no floor: an interpolated end smaller than the two margins
            // together gives a negative middle height.
            return ScopeAdjustItem(offsetY, screenScaleEndY - offsetY - offsetBottom, offsetBottom)
        }

        /**
         * Reads slots 14-15 and 18-27 as buildVisibilityFlags fills them, which gives key points
         * 2, 3, 6, 8 compared step by step with 14, 12, 10, and 60, 59, 56, 54 compared with 48,
         * 50, 52. The array needs at least 28 slots. Returns true when two neighbouring points on
         * an outer chain are present and an outer/inner pair at one of those steps is present too.
         */
        fun isLowerLimbsVisible(array: Array<Segment>): Boolean {
            // Each point reads a segment's end and, when that x is negative, falls back to the
            // start of the next segment in the chain. As built, both are the same key point, so
            // key point 3 counts as present if either slot 15 or slot 20 holds it.
            val leftStart =
                if (array[14].point2.x < 0f) array[15].point1 else array[14].point2
            val left1 =
                if (array[15].point2.x < 0f) array[20].point1 else array[15].point2
            val left2 =
                if (array[20].point2.x < 0f) array[21].point1 else array[20].point2
            // The last point of a chain has no later segment to fall back on, so it comes straight
            // from the end of slot 21.
            val left3 = array[21].point2
            // Inner chains begin at a segment's start point, and no earlier segment in that chain
            // exists to fall back on.
            val leftInner1 = array[22].point1
            val leftInner2 =
                if (array[22].point2.x < 0f) array[23].point1 else array[22].point2
            val leftInner3 = array[23].point2
            // The right side repeats the left pattern over slots 18, 19, 24 and 25, beginning at
            // key point 60.
            val rightStart =
                if (array[18].point2.x < 0f) array[19].point1 else array[18].point2
            val right1 =
                if (array[19].point2.x < 0f) array[24].point1 else array[19].point2
            val right2 =
                if (array[24].point2.x < 0f) array[25].point1 else array[24].point2
            val right3 = array[25].point2
            val rightInner1 = array[26].point1
            val rightInner2 =
                if (array[26].point2.x < 0f) array[27].point1 else array[26].point2
            val rightInner3 = array[27].point2
            // Each pair ties an outer point to the inner point at the same step, for example key
            // points 3 and 14 at step 1; step 0 has no inner partner.
            val leftPair1 = left1.x >= 0f && leftInner1.x >= 0f
            val leftPair2 = left2.x >= 0f && leftInner2.x >= 0f
            val leftPair3 = left3.x >= 0f && leftInner3.x >= 0f
            val rightPair1 = right1.x >= 0f && rightInner1.x >= 0f
            val rightPair2 = right2.x >= 0f && rightInner2.x >= 0f
            val rightPair3 = right3.x >= 0f && rightInner3.x >= 0f
            // Worked case: key points 2, 3 and 14 present and all others absent. leftStart and
            // left1 are present and leftPair1 holds, so the first clause alone gives true. If 14
            // is also absent, no pair holds and every clause fails.
            return leftStart.x >= 0f && left1.x >= 0f && leftPair1 ||
                left1.x >= 0f && left2.x >= 0f && (leftPair1 || leftPair2) ||
                left2.x >= 0f && left3.x >= 0f && (leftPair2 || leftPair3) ||
                rightStart.x >= 0f && right1.x >= 0f && rightPair1 ||
                right1.x >= 0f && right2.x >= 0f && (rightPair1 || rightPair2) ||
                right2.x >= 0f && right3.x >= 0f && (rightPair2 || rightPair3)
        }

        /**
         * Reads slots 31-33, 36-41 and 47-49, which gives a chain through key points 18, 19, 20,
         * 21, 22 and one through 44, 43, 42, 41, 40. The array needs at least 50 slots. Returns
         * true when two neighbouring points of either chain are present and a cross pair next to
         * them, 19/43, 20/42 or 21/41, is present as well.
         */
        fun isArmsSetVisible(array: Array<Segment>): Boolean {
            val left0 =
                if (array[31].point2.x < 0f) array[32].point1 else array[31].point2
            val left1 =
                if (array[32].point2.x < 0f) array[33].point1 else array[32].point2
            val left2 =
                if (array[33].point2.x < 0f) array[39].point1 else array[33].point2
            val left3 =
                if (array[39].point2.x < 0f) array[40].point1 else array[39].point2
            val left4 =
                if (array[40].point2.x < 0f) array[41].point1 else array[40].point2
            val right0 =
                if (array[36].point2.x < 0f) array[37].point1 else array[36].point2
            val right1 =
                if (array[37].point2.x < 0f) array[38].point1 else array[37].point2
            val right2 =
                if (array[38].point2.x < 0f) array[47].point1 else array[38].point2
            val right3 =
                if (array[47].point2.x < 0f) array[48].point1 else array[47].point2
            val right4 =
                if (array[48].point2.x < 0f) array[49].point1 else array[48].point2
            // Cross pairs join the two chains at the same step. The end points at steps 0 and 4
            // have no pair of their own and count only through their neighbour's pair.
            val pair1 = left1.x >= 0f && right1.x >= 0f
            val pair2 = left2.x >= 0f && right2.x >= 0f
            val pair3 = left3.x >= 0f && right3.x >= 0f
            // Example: 18, 19 and 43 present and everything else absent. left0 and left1 are
            // present and pair1 holds, so the first clause gives true.
            return left0.x >= 0f && left1.x >= 0f && pair1 ||
                left1.x >= 0f && left2.x >= 0f && (pair1 || pair2) ||
                left2.x >= 0f && left3.x >= 0f && (pair2 || pair3) ||
                left3.x >= 0f && left4.x >= 0f && pair3 ||
                right0.x >= 0f && right1.x >= 0f && pair1 ||
                right1.x >= 0f && right2.x >= 0f && (pair1 || pair2) ||
                right2.x >= 0f && right3.x >= 0f && (pair2 || pair3) ||
                right3.x >= 0f && right4.x >= 0f && pair3
        }

        /**
         * Reads the same upper chains as isArmsSetVisible up to step 2 (key points 18, 19, 20 and
         * 44, 43, 42), plus a lower group around key point 31 with neighbours 30 and 32. Returns
         * true when two neighbouring upper points on one side are present, or when 19, 43 and 31
         * are all present together with 30 or 32.
         */
        fun isTorsoVisible(array: Array<Segment>): Boolean {
            val left0 =
                if (array[31].point2.x < 0f) array[32].point1 else array[31].point2
            val left1 =
                if (array[32].point2.x < 0f) array[33].point1 else array[32].point2
            val left2 =
                if (array[33].point2.x < 0f) array[39].point1 else array[33].point2
            if (array[39].point2.x < 0f) array[40].point1
            val lowerLeft =
                if (array[43].point2.x < 0f) array[44].point1 else array[43].point2
            val right0 =
                if (array[36].point2.x < 0f) array[37].point1 else array[36].point2
            val right1 =
                if (array[37].point2.x < 0f) array[38].point1 else array[37].point2
            val right2 =
                if (array[38].point2.x < 0f) array[47].point1 else array[38].point2
            val right3 =
                if (array[47].point2.x < 0f) array[48].point1 else array[47].point2
            val lowerRight =
                if (array[51].point2.x < 0f) array[52].point1 else array[51].point2
            // Slots 43 and 51 both start at key point 31 when built, so the centre point counts as
            // present if either of them exists.
            val lowerCenter =
                if (array[43].point1.x < 0f) array[51].point1 else array[43].point1
            // Each side pair is the same test as the clause that uses it, so an upper clause holds
            // exactly when its two neighbouring points are present.
            val leftPair1 = left0.x >= 0f && left1.x >= 0f
            val leftPair2 = left1.x >= 0f && left2.x >= 0f
            val rightPair1 = right0.x >= 0f && right1.x >= 0f
            val rightPair2 = right1.x >= 0f && right2.x >= 0f
            val centerPair = left1.x >= 0f && right1.x >= 0f && lowerCenter.x >= 0f
            return left0.x >= 0f && left1.x >= 0f && leftPair1 ||
                left1.x >= 0f && left2.x >= 0f && leftPair2 ||
                right0.x >= 0f && right1.x >= 0f && rightPair1 ||
                right1.x >= 0f && right2.x >= 0f && rightPair2 ||
                lowerLeft.x >= 0f && lowerCenter.x >= 0f && centerPair ||
                lowerRight.x >= 0f && lowerCenter.x >= 0f && centerPair
        }

        /**
         * Reads slot 33 and slots 38-54, which gives outer chains through key points 20-24 and 42,
         * 41, 40, 39, 38. Each is compared step by step with an inner chain, 30, 29, 28, 27 and
         * 32, 33, 34, 35 respectively. The array needs slots up to index 54. Returns true when two
         * neighbouring outer points are present and an outer/inner pair at one of those steps is
         * present too.
         */
        fun isHipsLegsVisible(array: Array<Segment>): Boolean {
            val left0 =
                if (array[33].point2.x < 0f) array[39].point1 else array[33].point2
            val left1 =
                if (array[39].point2.x < 0f) array[40].point1 else array[39].point2
            val left2 =
                if (array[40].point2.x < 0f) array[41].point1 else array[40].point2
            val left3 =
                if (array[41].point2.x < 0f) array[42].point1 else array[41].point2
            // Slots 42, 46, 50 and 54 end their chains, so their end points are read without a
            // fallback.
            val left4 = array[42].point2
            // Inner chains begin at the end of slot 43 (key point 30) and slot 51 (key point 32),
            // not at 31, which both of those slots share as their start.
            val leftInner1 =
                if (array[43].point2.x < 0f) array[44].point1 else array[43].point2
            val leftInner2 =
                if (array[44].point2.x < 0f) array[45].point1 else array[44].point2
            val leftInner3 =
                if (array[45].point2.x < 0f) array[46].point1 else array[45].point2
            val leftInner4 = array[46].point2
            val right0 =
                if (array[38].point2.x < 0f) array[47].point1 else array[38].point2
            val right1 =
                if (array[47].point2.x < 0f) array[48].point1 else array[47].point2
            val right2 =
                if (array[48].point2.x < 0f) array[49].point1 else array[48].point2
            val right3 =
                if (array[49].point2.x < 0f) array[50].point1 else array[49].point2
            val right4 = array[50].point2
            val rightInner1 =
                if (array[51].point2.x < 0f) array[52].point1 else array[51].point2
            val rightInner2 =
                if (array[52].point2.x < 0f) array[53].point1 else array[52].point2
            val rightInner3 =
                if (array[53].point2.x < 0f) array[54].point1 else array[53].point2
            val rightInner4 = array[54].point2
            if (array[43].point1.x < 0f) array[51].point1
            // Pairs run from step 1 to step 4, for example key points 21 and 30 for the first left
            // pair and 24 and 27 for the last.
            val leftPair1 = left1.x >= 0f && leftInner1.x >= 0f
            val leftPair2 = left2.x >= 0f && leftInner2.x >= 0f
            val leftPair3 = left3.x >= 0f && leftInner3.x >= 0f
            val leftPair4 = left4.x >= 0f && leftInner4.x >= 0f
            val rightPair1 = right1.x >= 0f && rightInner1.x >= 0f
            val rightPair2 = right2.x >= 0f && rightInner2.x >= 0f
            val rightPair3 = right3.x >= 0f && rightInner3.x >= 0f
            val rightPair4 = right4.x >= 0f && rightInner4.x >= 0f
            // A clause at the end of a chain, such as left3 with left4, is accepted through either
            // of its two steps' pairs.
            return left0.x >= 0f && left1.x >= 0f && leftPair1 ||
                left1.x >= 0f && left2.x >= 0f && (leftPair1 || leftPair2) ||
                left2.x >= 0f && left3.x >= 0f && (leftPair2 || leftPair3) ||
                left3.x >= 0f && left4.x >= 0f && (leftPair3 || leftPair4) ||
                right0.x >= 0f && right1.x >= 0f && rightPair1 ||
                right1.x >= 0f && right2.x >= 0f && (rightPair1 || rightPair2) ||
                right2.x >= 0f && right3.x >= 0f && (rightPair2 || rightPair3) ||
                right3.x >= 0f && right4.x >= 0f && (rightPair3 || rightPair4)
        }

        /**
         * Reads slots 12-19, which gives key point 0, the LineIntersection.midpoint of 0 and 1,
         * then key points 1 and 2 on one side, and on the other key point 62, the midpoint of 62
         * and 61, then 61 and 60.
         */
        fun isUpperArmsVisible(array: Array<Segment>): Boolean {
            val left0 = array[12].point1
            val left1 =
                if (array[12].point2.x < 0f) array[13].point1 else array[12].point2
            val left2 =
                if (array[13].point2.x < 0f) array[14].point1 else array[13].point2
            val left3 =
                if (array[14].point2.x < 0f) array[15].point1 else array[14].point2
            val right0 = array[16].point1
            val right1 =
                if (array[16].point2.x < 0f) array[17].point1 else array[16].point2
            val right2 =
                if (array[17].point2.x < 0f) array[18].point1 else array[17].point2
            val right3 =
                if (array[18].point2.x < 0f) array[19].point1 else array[18].point2
            // A span needs the first and third point of a side, key points 0 and 1 on the left or
            // 62 and 61 on the right, whatever the midpoint is.
            val leftSpan = left0.x >= 0f && left2.x >= 0f
            val rightSpan = right0.x >= 0f && right2.x >= 0f
            // A side passes only when its span holds and one neighbouring pair of its chain is
            // present. On the left, key points 0 and 1 plus the midpoint satisfy the first clause.
            return left0.x >= 0f && left1.x >= 0f && leftSpan ||
                left1.x >= 0f && left2.x >= 0f && leftSpan ||
                left2.x >= 0f && left3.x >= 0f && leftSpan ||
                right0.x >= 0f && right1.x >= 0f && rightSpan ||
                right1.x >= 0f && right2.x >= 0f && rightSpan ||
                right2.x >= 0f && right3.x >= 0f && rightSpan
        }

        /**
         * Reads slots 13-15, 17-20 and 24, which gives key points 1, 2, 3, 6 on one side and 61,
         * 60, 59, 56 on the other.
         */
        fun isShoulderHipVisible(array: Array<Segment>): Boolean {
            val left0 =
                if (array[13].point2.x < 0f) array[14].point1 else array[13].point2
            val left1 =
                if (array[14].point2.x < 0f) array[15].point1 else array[14].point2
            val left2 =
                if (array[15].point2.x < 0f) array[20].point1 else array[15].point2
            val left3 =
                if (array[20].point2.x < 0f) array[21].point1 else array[20].point2
            val right0 =
                if (array[17].point2.x < 0f) array[18].point1 else array[17].point2
            val right1 =
                if (array[18].point2.x < 0f) array[19].point1 else array[18].point2
            val right2 =
                if (array[19].point2.x < 0f) array[24].point1 else array[19].point2
            val right3 =
                if (array[24].point2.x < 0f) array[25].point1 else array[24].point2
            // Only the two middle steps are paired across sides: 2 with 60 and 3 with 59.
            val pair1 = left1.x >= 0f && right1.x >= 0f
            val pair2 = left2.x >= 0f && right2.x >= 0f
            // Returns true when two neighbouring points on one side are present and a cross pair
            // they touch is present too. Example: 1, 2 and 60 present satisfy the first clause.
            return left0.x >= 0f && left1.x >= 0f && pair1 ||
                left1.x >= 0f && left2.x >= 0f && (pair1 || pair2) ||
                left2.x >= 0f && left3.x >= 0f && pair2 ||
                right0.x >= 0f && right1.x >= 0f && pair1 ||
                right1.x >= 0f && right2.x >= 0f && (pair1 || pair2) ||
                right2.x >= 0f && right3.x >= 0f && pair2
        }

        /**
         * Reads slots 39-54 as four separate chains: key points 21-24, then 30, 29, 28, 27, then
         * 41, 40, 39, 38, then 32-35. Chains are not compared with each other, and any single
         * chain can make the result true.
         */
        fun isKneesFeetVisible(array: Array<Segment>): Boolean {
            val first0 =
                if (array[39].point2.x < 0f) array[40].point1 else array[39].point2
            val first1 =
                if (array[40].point2.x < 0f) array[41].point1 else array[40].point2
            val first2 =
                if (array[41].point2.x < 0f) array[42].point1 else array[41].point2
            val first3 = array[42].point2
            val second0 =
                if (array[43].point2.x < 0f) array[44].point1 else array[43].point2
            val second1 =
                if (array[44].point2.x < 0f) array[45].point1 else array[44].point2
            val second2 =
                if (array[45].point2.x < 0f) array[46].point1 else array[45].point2
            val second3 = array[46].point2
            val third0 =
                if (array[47].point2.x < 0f) array[48].point1 else array[47].point2
            val third1 =
                if (array[48].point2.x < 0f) array[49].point1 else array[48].point2
            val third2 =
                if (array[49].point2.x < 0f) array[50].point1 else array[49].point2
            val third3 = array[50].point2
            val fourth0 =
                if (array[51].point2.x < 0f) array[52].point1 else array[51].point2
            val fourth1 =
                if (array[52].point2.x < 0f) array[53].point1 else array[52].point2
            val fourth2 =
                if (array[53].point2.x < 0f) array[54].point1 else array[53].point2
            val fourth3 = array[54].point2
            if (array[43].point1.x < 0f) array[51].point1
            // A span needs both ends of a chain plus one of its middle points. With 21, 22 and 24
            // present but 23 absent, firstSpan1 holds and the first clause returns true.
            val firstSpan1 = first0.x >= 0f && first3.x >= 0f && first1.x >= 0f
            val firstSpan2 = first0.x >= 0f && first3.x >= 0f && first2.x >= 0f
            val secondSpan1 = second0.x >= 0f && second3.x >= 0f && second1.x >= 0f
            val secondSpan2 = second0.x >= 0f && second3.x >= 0f && second2.x >= 0f
            val thirdSpan1 = third0.x >= 0f && third3.x >= 0f && third1.x >= 0f
            val thirdSpan2 = third0.x >= 0f && third3.x >= 0f && third2.x >= 0f
            val fourthSpan1 = fourth0.x >= 0f && fourth3.x >= 0f && fourth1.x >= 0f
            val fourthSpan2 = fourth0.x >= 0f && fourth3.x >= 0f && fourth2.x >= 0f
            // Each chain has three clauses covering its three neighbouring pairs, and the middle
            // pair accepts either span.
            return first0.x >= 0f && first1.x >= 0f && firstSpan1 ||
                first1.x >= 0f && first2.x >= 0f && (firstSpan1 || firstSpan2) ||
                first2.x >= 0f && first3.x >= 0f && firstSpan2 ||
                second0.x >= 0f && second1.x >= 0f && secondSpan1 ||
                second1.x >= 0f && second2.x >= 0f && (secondSpan1 || secondSpan2) ||
                second2.x >= 0f && second3.x >= 0f && secondSpan2 ||
                third0.x >= 0f && third1.x >= 0f && thirdSpan1 ||
                third1.x >= 0f && third2.x >= 0f && (thirdSpan1 || thirdSpan2) ||
                third2.x >= 0f && third3.x >= 0f && thirdSpan2 ||
                fourth0.x >= 0f && fourth1.x >= 0f && fourthSpan1 ||
                fourth1.x >= 0f && fourth2.x >= 0f && (fourthSpan1 || fourthSpan2) ||
                fourth2.x >= 0f && fourth3.x >= 0f && fourthSpan2
        }

        /**
         * Pads scope by 10% of its size on every side, rounds each edge up to a whole pixel, sets
         * negative edges to 0 and caps right and bottom at the texture's width and height.
         * Example: scope (10, 10, 110, 60) and texture 100x100 pad to (0, 5, 120, 65) and end as
         * (0, 5, 100, 65).
         */
        fun clipRectToTexture(scope: RectF?, textureTextureRect: RectF): RectF {
            // A null scope gives an empty rect at the origin.
            if (scope == null) return RectF()
            val modifiedScope = RectF(scope)
            // Negative inset amounts grow the rect, so the width grows by 20% in total. Working on
            // a copy leaves the caller's rect unchanged.
            modifiedScope.inset(-0.1f * modifiedScope.width(), -0.1f * modifiedScope.height())
            val textureWidth = textureTextureRect.width()
            val textureHeight = textureTextureRect.height()
            val resultRect = RectF().apply {
                // ceil also rounds the left and top edges up, so a padded left of 3.2 becomes 4.
                left = if (modifiedScope.left < 0) 0f else ceil(modifiedScope.left)
                top = if (modifiedScope.top < 0) 0f else ceil(modifiedScope.top)
                right = if (modifiedScope.right < 0) 0f else ceil(modifiedScope.right)
                bottom =
                    if (modifiedScope.bottom < 0) 0f else ceil(modifiedScope.bottom)
            }
            // Only the far edges are capped, and they are compared with the texture's width and
            // height rather than its right and bottom, so the texture is treated as starting at
            // the origin.
            if (resultRect.right > textureWidth) resultRect.right = textureWidth
            if (resultRect.bottom > textureHeight) resultRect.bottom = textureHeight
            return resultRect
        }

        // Ray casting: an odd number of edge crossings means the point is inside.
        fun isPointInPolygon(body: ArrayList<PointF3D>?, point: PointF): Boolean {
            // A null or empty outline contains no point. The z value of each vertex plays no part
            // in the test.
            if (body.isNullOrEmpty()) return false
            var crt = 0
            // The modulo wraps the last vertex back to the first, closing the polygon.
            body.forEachIndexed { i, e ->
                val p2 = body[(i + 1) % body.size]
                // The half-open test counts a vertex shared by two edges only once and skips
                // horizontal edges, so the division below never has p2.y equal to e.y.
                if (point.y >= e.y && point.y < p2.y || point.y >= p2.y && point.y < e.y) {
                    // Computes the x where the edge crosses the point's height and counts a
                    // crossing to the right of the point. Example: square (0,0), (2,0), (2,2),
                    // (0,2) with point (1,1). The right edge crosses at x 2 and counts, the left
                    // edge crosses at 0 and does not, so crt is 1.
                    if ((p2.x - e.x) * (point.y - e.y) / (p2.y - e.y) + e.x > point.x) crt++
                }
            }
            return crt % 2 != 0
        }

        /**
         * Flags are keyed by the fixed numbers 6201-6214, and most store the negation of their
         * check, so true marks a check that did not pass. LinkedHashMap keeps them in the order
         * they are written. Checks only run when poseKeyPoints holds at least 73 entries. body
         * supplies both the outline segments and the polygon for the containment tests.
         */
        fun buildVisibilityFlags(
            body: ArrayList<PointF3D>,
            poseKeyPoints: ArrayList<BodyPoseKeyPoint>,
            invisibleIndices: ArrayList<Int>,
            bodyAdjustScope: FloatPair
        ): LinkedHashMap<Int, Boolean> {
            // 6201 is written first so it leads the map when present.
            val visibilityFlags = LinkedHashMap<Int, Boolean>()
            // Inside this branch the size test in the expression is false. So 6201 is written as
            // true whenever body has fewer than 200 points, and it is left out of the map when
            // body has 200 or more.
            if (body.size < 200) {
                visibilityFlags[6201] = !(body.size >= 200 && body[0].x > 0f)
            }

            // With fewer than 73 key points no segment array is built. 6202-6214 are all set to
            // true except 6207, which depends only on the scope. The early return also guarantees
            // that the later key point indices, up to 72, exist.
            if (poseKeyPoints.size < 73) {
                visibilityFlags.apply {
                    put(6202, true)
                    put(6203, true)
                    put(6204, true)
                    put(6205, true)
                    put(6206, true)
                    put(6207, bodyAdjustScope.x == bodyAdjustScope.y)
                    put(6208, true)
                    put(6209, true)
                    put(6210, true)
                    put(6211, true)
                    put(6212, true)
                    put(6213, true)
                    put(6214, true)
                }
                return visibilityFlags
            }

            // Only the first twelve outline points become segments; any further points are used
            // only by the polygon tests.
            val targetPoint = body.toTypedArray()
            // Only positions are kept here; scores are read from poseKeyPoints directly further
            // down.
            val allKeyPoints = poseKeyPoints.map { it.point }
            val poseArray = allKeyPoints.toTypedArray()
            val segmentRect = RectF()
            // Segments 0-11: body outline, 12-54: key point chains, 55-59: rect edges.
            val segmentList = arrayListOf<Segment>()
            // One shared null segment fills every slot with nothing to show, so slot positions
            // never shift and the checks can rely on fixed indices.
            val defaultSegment = Segment.createNullSegment()
            // With fewer than twelve outline points, all twelve outline slots get the null segment
            // rather than a partial loop.
            if (targetPoint == null || targetPoint.size < 12) repeat(12) {
                segmentList.add(defaultSegment)
            } else {
                // The twelfth segment runs from point 11 back to point 0, closing the outline.
                segmentList.addAll(
                    listOf(
                        Segment(targetPoint[0].point, targetPoint[1].point),
                        Segment(targetPoint[1].point, targetPoint[2].point),
                        Segment(targetPoint[2].point, targetPoint[3].point),
                        Segment(targetPoint[3].point, targetPoint[4].point),
                        Segment(targetPoint[4].point, targetPoint[5].point),
                        Segment(targetPoint[5].point, targetPoint[6].point),
                        Segment(targetPoint[6].point, targetPoint[7].point),
                        Segment(targetPoint[7].point, targetPoint[8].point),
                        Segment(targetPoint[8].point, targetPoint[9].point),
                        Segment(targetPoint[9].point, targetPoint[10].point),
                        Segment(targetPoint[10].point, targetPoint[11].point),
                        Segment(targetPoint[11].point, targetPoint[0].point)
                    )
                )
            }

            // This block always adds exactly forty-three slots, 12-54, whichever branch runs, so
            // the rect edges always begin at slot 55.
            if (poseArray == null || poseArray.size < 73) repeat(43) {
                segmentList.add(defaultSegment)
            } else {
                val pointsArray = poseArray
                // Key points 0 and 1 fill two slots, 12 and 13, because the span is split at the
                // point returned by LineIntersection.midpoint. If either end is hidden, both
                // slots get the null segment, so the count stays at two.
                if (invisibleIndices.contains(0) || invisibleIndices.contains(1)) {
                    segmentList.apply {
                        add(defaultSegment)
                        add(defaultSegment)
                    }
                } else {
                    val topSegment = Segment(
                        pointsArray[0],
                        LineIntersection.midpoint(pointsArray[0], pointsArray[1])
                    )
                    segmentList.apply {
                        add(topSegment)
                        add(
                            Segment(
                                LineIntersection.midpoint(pointsArray[0], pointsArray[1]),
                                pointsArray[1]
                            )
                        )
                    }
                }
                // Slot 14 joins key points 1 and 2. Like every link below, it is built only when
                // neither end appears in invisibleIndices; scores are not consulted.
                segmentList.add(
                    if (!invisibleIndices.contains(1) && !invisibleIndices.contains(2)) {
                        Segment(pointsArray[1], pointsArray[2])
                    } else {
                        defaultSegment
                    }
                )
                segmentList.add(
                    if (!invisibleIndices.contains(2) && !invisibleIndices.contains(3)) {
                        Segment(pointsArray[2], pointsArray[3])
                    } else {
                        defaultSegment
                    }
                )
                // Slots 16 and 17 mirror 12 and 13 on the other side, split at the midpoint of key
                // points 62 and 61. Either end hidden fills both slots with the null segment.
                if (invisibleIndices.contains(62) || invisibleIndices.contains(61)) {
                    segmentList.apply {
                        add(defaultSegment)
                        add(defaultSegment)
                    }
                } else {
                    segmentList.apply {
                        add(
                            Segment(
                                pointsArray[62],
                                LineIntersection.midpoint(pointsArray[62], pointsArray[61])
                            )
                        )
                        add(
                            Segment(
                                LineIntersection.midpoint(pointsArray[62], pointsArray[61]),
                                pointsArray[61]
                            )
                        )
                    }
                }

                // Slots 18 and 19 continue that side through key points 61, 60 and 59.
                segmentList.add(
                    if (!invisibleIndices.contains(61) && !invisibleIndices.contains(60)) {
                        Segment(pointsArray[61], pointsArray[60])
                    } else {
                        defaultSegment
                    }
                )
                segmentList.add(
                    if (!invisibleIndices.contains(60) && !invisibleIndices.contains(59)) {
                        Segment(pointsArray[60], pointsArray[59])
                    } else {
                        defaultSegment
                    }
                )

                // Slots 20-54 follow in the order added, and the checks read these exact
                // positions. Inserting, removing or reordering an add therefore changes what every
                // check sees. For example, 20 is 3-6, 29 is 14-16, 43 is 31-30 and 54 is 34-35.
                segmentList.apply {
                    add(
                        if (!invisibleIndices.contains(3) && !invisibleIndices.contains(6)) {
                            Segment(pointsArray[3], pointsArray[6])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(6) && !invisibleIndices.contains(8)) {
                            Segment(pointsArray[6], pointsArray[8])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(14) && !invisibleIndices.contains(12)) {
                            Segment(pointsArray[14], pointsArray[12])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(12) && !invisibleIndices.contains(10)) {
                            Segment(pointsArray[12], pointsArray[10])
                        } else {
                            defaultSegment
                        }
                    )
                    // Slots 24 and 25 carry key points 59, 56 and 54, the right-hand counterpart
                    // of slots 20 and 21.
                    add(
                        if (!invisibleIndices.contains(59) && !invisibleIndices.contains(56)) {
                            Segment(pointsArray[59], pointsArray[56])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(56) && !invisibleIndices.contains(54)) {
                            Segment(pointsArray[56], pointsArray[54])
                        } else {
                            defaultSegment
                        }
                    )
                    // Slots 26 and 27 carry key points 48, 50 and 52, the right-hand counterpart
                    // of slots 22 and 23.
                    add(
                        if (!invisibleIndices.contains(48) && !invisibleIndices.contains(50)) {
                            Segment(pointsArray[48], pointsArray[50])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(50) && !invisibleIndices.contains(52)) {
                            Segment(pointsArray[50], pointsArray[52])
                        } else {
                            defaultSegment
                        }
                    )
                    // Slot 28 joins key points 14 and 48, the starts of the chains in slots 29-33
                    // and 34-38.
                    add(
                        if (!invisibleIndices.contains(14) && !invisibleIndices.contains(48)) {
                            Segment(pointsArray[14], pointsArray[48])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(14) && !invisibleIndices.contains(16)) {
                            Segment(pointsArray[14], pointsArray[16])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(16) && !invisibleIndices.contains(17)) {
                            Segment(pointsArray[16], pointsArray[17])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(17) && !invisibleIndices.contains(18)) {
                            Segment(pointsArray[17], pointsArray[18])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(18) && !invisibleIndices.contains(19)) {
                            Segment(pointsArray[18], pointsArray[19])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(19) && !invisibleIndices.contains(20)) {
                            Segment(pointsArray[19], pointsArray[20])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(48) && !invisibleIndices.contains(46)) {
                            Segment(pointsArray[48], pointsArray[46])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(46) && !invisibleIndices.contains(45)) {
                            Segment(pointsArray[46], pointsArray[45])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(45) && !invisibleIndices.contains(44)) {
                            Segment(pointsArray[45], pointsArray[44])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(44) && !invisibleIndices.contains(43)) {
                            Segment(pointsArray[44], pointsArray[43])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(43) && !invisibleIndices.contains(42)) {
                            Segment(pointsArray[43], pointsArray[42])
                        } else {
                            defaultSegment
                        }
                    )
                    // Slots 39-42 carry on from key point 20, where slot 33 ends, through 21, 22
                    // and 23 to 24.
                    add(
                        if (!invisibleIndices.contains(20) && !invisibleIndices.contains(21)) {
                            Segment(pointsArray[20], pointsArray[21])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(21) && !invisibleIndices.contains(22)) {
                            Segment(pointsArray[21], pointsArray[22])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(22) && !invisibleIndices.contains(23)) {
                            Segment(pointsArray[22], pointsArray[23])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(23) && !invisibleIndices.contains(24)) {
                            Segment(pointsArray[23], pointsArray[24])
                        } else {
                            defaultSegment
                        }
                    )
                    // Slots 43-46 run from key point 31 down to 27 and slots 51-54 run from 31 up
                    // to 35. Both branches share 31 as their start, which the torso check relies
                    // on.
                    add(
                        if (!invisibleIndices.contains(31) && !invisibleIndices.contains(30)) {
                            Segment(pointsArray[31], pointsArray[30])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(30) && !invisibleIndices.contains(29)) {
                            Segment(pointsArray[30], pointsArray[29])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(29) && !invisibleIndices.contains(28)) {
                            Segment(pointsArray[29], pointsArray[28])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(28) && !invisibleIndices.contains(27)) {
                            Segment(pointsArray[28], pointsArray[27])
                        } else {
                            defaultSegment
                        }
                    )
                    // Slots 47-50 carry on from key point 42, where slot 38 ends, through 41, 40
                    // and 39 to 38.
                    add(
                        if (!invisibleIndices.contains(42) && !invisibleIndices.contains(41)) {
                            Segment(pointsArray[42], pointsArray[41])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(41) && !invisibleIndices.contains(40)) {
                            Segment(pointsArray[41], pointsArray[40])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(40) && !invisibleIndices.contains(39)) {
                            Segment(pointsArray[40], pointsArray[39])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(39) && !invisibleIndices.contains(38)) {
                            Segment(pointsArray[39], pointsArray[38])
                        } else {
                            defaultSegment
                        }
                    )
                    // The last four slots, 51-54, end at key point 35, which is the highest index
                    // the checks read.
                    add(
                        if (!invisibleIndices.contains(31) && !invisibleIndices.contains(32)) {
                            Segment(pointsArray[31], pointsArray[32])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(32) && !invisibleIndices.contains(33)) {
                            Segment(pointsArray[32], pointsArray[33])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(33) && !invisibleIndices.contains(34)) {
                            Segment(pointsArray[33], pointsArray[34])
                        } else {
                            defaultSegment
                        }
                    )
                    add(
                        if (!invisibleIndices.contains(34) && !invisibleIndices.contains(35)) {
                            Segment(pointsArray[34], pointsArray[35])
                        } else {
                            defaultSegment
                        }
                    )
                }
            }
            // Offsetting by its own left and top moves the rect's top-left corner to the origin
            // and keeps its size.
            val croppedSegmentRect = RectF(segmentRect).apply {
                offset(-segmentRect.left, -segmentRect.top)
            }
            // Slots 55-59 trace the rect from its top-left corner clockwise, and the fifth edge
            // repeats the first.
            segmentList.apply {
                add(
                    Segment(
                        PointF(croppedSegmentRect.left, croppedSegmentRect.top),
                        PointF(croppedSegmentRect.right, croppedSegmentRect.top)
                    )
                )
                add(
                    Segment(
                        PointF(croppedSegmentRect.right, croppedSegmentRect.top),
                        PointF(croppedSegmentRect.right, croppedSegmentRect.bottom)
                    )
                )
                add(
                    Segment(
                        PointF(croppedSegmentRect.right, croppedSegmentRect.bottom),
                        PointF(croppedSegmentRect.left, croppedSegmentRect.bottom)
                    )
                )
                add(
                    Segment(
                        PointF(croppedSegmentRect.left, croppedSegmentRect.bottom),
                        PointF(croppedSegmentRect.left, croppedSegmentRect.top)
                    )
                )
                add(
                    Segment(
                        PointF(croppedSegmentRect.left, croppedSegmentRect.top),
                        PointF(croppedSegmentRect.right, croppedSegmentRect.top)
                    )
                )
            }
            // The result holds 60 slots: 12 outline, 43 key point links and 5 rect edges.
            val finalSegmentArray = segmentList.toTypedArray()
            // Key point 67 counts only with a score of at least 0.4 and at least one of 63-66 at
            // that score too. Key point 72 is tested the same way against 68-71.
            val hasValidEar = poseKeyPoints[67].score >= 0.4 &&
                listOf(63, 64, 65, 66).any { index -> poseKeyPoints[index].score >= 0.4 }
            val hasValidLeg = poseKeyPoints[72].score >= 0.4 &&
                listOf(68, 69, 70, 71).any { index -> poseKeyPoints[index].score >= 0.4 }
            // With an empty outline, two well-scored points are enough. Otherwise both must also
            // lie outside the outline polygon. Example: if 67 lies inside the outline, invalidEar
            // is false, isInvisible is false and 6202 is true.
            val isInvisible = when {
                body.isEmpty() -> hasValidEar && hasValidLeg
                else -> {
                    val invalidEar =
                        hasValidEar && !isPointInPolygon(body, poseKeyPoints[67].point)
                    val invalidLeg =
                        hasValidLeg && !isPointInPolygon(body, poseKeyPoints[72].point)
                    invalidEar && invalidLeg
                }
            }

            visibilityFlags[6202] = !isInvisible
            // Same rule as above for key points 17 and 45, with their companion indices taken from
            // KeyPointGroups.getGroup.
            val hasValidHand = poseKeyPoints[17].score >= 0.4 &&
                KeyPointGroups.getGroup(17).any { index -> poseKeyPoints[index].score >= 0.4 }
            val hasValidFoot = poseKeyPoints[45].score >= 0.4 &&
                KeyPointGroups.getGroup(45).any { index -> poseKeyPoints[index].score >= 0.4 }
            // As with 6202, one of the two points lying inside the outline is enough to make this
            // false.
            val isLimbInvisible = when {
                body.isEmpty() -> hasValidHand && hasValidFoot
                else -> {
                    val invalidHand =
                        hasValidHand && !isPointInPolygon(body, poseKeyPoints[17].point)
                    val invalidFoot =
                        hasValidFoot && !isPointInPolygon(body, poseKeyPoints[45].point)
                    invalidHand && invalidFoot
                }
            }

            visibilityFlags[6203] = !isLimbInvisible

            // Reads slots 29-38, which gives key points 14, 16, 17, 18, 19 and 48, 46, 45, 44, 43,
            // with the same end-or-next-start fallback used by the helper checks.
            val firstStart = finalSegmentArray[29].point1
            val first1 =
                if (finalSegmentArray[29].point2.x < 0f) finalSegmentArray[30].point1 else finalSegmentArray[29].point2
            val first2 =
                if (finalSegmentArray[30].point2.x < 0f) finalSegmentArray[31].point1 else finalSegmentArray[30].point2
            val first3 =
                if (finalSegmentArray[31].point2.x < 0f) finalSegmentArray[32].point1 else finalSegmentArray[31].point2
            val first4 =
                if (finalSegmentArray[32].point2.x < 0f) finalSegmentArray[33].point1 else finalSegmentArray[32].point2
            // The second chain starts at the start of slot 34, key point 48; the cross pairs are
            // 16/46, 17/45 and 18/44.
            val secondStart = finalSegmentArray[34].point1
            val second1 =
                if (finalSegmentArray[34].point2.x < 0f) finalSegmentArray[35].point1 else finalSegmentArray[34].point2
            val second2 =
                if (finalSegmentArray[35].point2.x < 0f) finalSegmentArray[36].point1 else finalSegmentArray[35].point2
            val second3 =
                if (finalSegmentArray[36].point2.x < 0f) finalSegmentArray[37].point1 else finalSegmentArray[36].point2
            val second4 =
                if (finalSegmentArray[37].point2.x < 0f) finalSegmentArray[38].point1 else finalSegmentArray[37].point2
            val pair1 = first1.x >= 0f && second1.x >= 0f
            val pair2 = first2.x >= 0f && second2.x >= 0f
            val pair3 = first3.x >= 0f && second3.x >= 0f
            // Same clause pattern as isArmsSetVisible, applied to these two chains.
            val isBodyLandmarkScopeValid =
                firstStart.x >= 0f && first1.x >= 0f && pair1 ||
                    first1.x >= 0f && first2.x >= 0f && (pair1 || pair2) ||
                    first2.x >= 0f && first3.x >= 0f && (pair2 || pair3) ||
                    first3.x >= 0f && first4.x >= 0f && pair3 ||
                    secondStart.x >= 0f && second1.x >= 0f && pair1 ||
                    second1.x >= 0f && second2.x >= 0f && (pair1 || pair2) ||
                    second2.x >= 0f && second3.x >= 0f && (pair2 || pair3) ||
                    second3.x >= 0f && second4.x >= 0f && pair3
            // Example: if only key points 14 and 16 are present, no cross pair holds, so the check
            // fails and 6204 is true.
            visibilityFlags[6204] = !isBodyLandmarkScopeValid
            // Each helper gets the full 60-slot array, and every index they read lies within
            // 12-54.
            visibilityFlags[6205] = !isArmsSetVisible(finalSegmentArray)
            visibilityFlags[6206] = !isTorsoVisible(finalSegmentArray)
            // 6207 ignores the key points and is true only when the scope's two values are equal.
            visibilityFlags[6207] = bodyAdjustScope.x == bodyAdjustScope.y
            visibilityFlags[6208] = !isHipsLegsVisible(finalSegmentArray)
            visibilityFlags[6209] = !isKneesFeetVisible(finalSegmentArray)
            visibilityFlags[6210] = !isLowerLimbsVisible(finalSegmentArray)
            visibilityFlags[6211] = !isShoulderHipVisible(finalSegmentArray)
            visibilityFlags[6212] = !isUpperArmsVisible(finalSegmentArray)

            // Slots 12-13 and 16-17 give key point 0, the midpoint of 0 and 1, and key point 1 on
            // one side, and 62, the midpoint of 62 and 61, and 61 on the other.
            val leftStart = finalSegmentArray[12].point1
            val left1 =
                if (finalSegmentArray[12].point2.x < 0f) finalSegmentArray[13].point1 else finalSegmentArray[12].point2
            val left2 =
                if (finalSegmentArray[13].point2.x < 0f) finalSegmentArray[14].point1 else finalSegmentArray[13].point2
            val rightStart = finalSegmentArray[16].point1
            val right1 =
                if (finalSegmentArray[16].point2.x < 0f) finalSegmentArray[17].point1 else finalSegmentArray[16].point2
            val right2 =
                if (finalSegmentArray[17].point2.x < 0f) finalSegmentArray[18].point1 else finalSegmentArray[17].point2
            // Both midpoints must be present before any side clause counts; after that, one
            // neighbouring pair on either side is enough.
            val isHeadVisible = !(left1.x < 0f) && !(right1.x < 0f) &&
                (leftStart.x >= 0f && left1.x >= 0f ||
                    left1.x >= 0f && left2.x >= 0f ||
                    rightStart.x >= 0f && right1.x >= 0f ||
                    right1.x >= 0f && right2.x >= 0f)
            visibilityFlags[6213] = !isHeadVisible
            // 6214 looks only at the start of outline slot 0, which is body point 0 when at least
            // twelve outline points exist.
            visibilityFlags[6214] = !(finalSegmentArray[0].point1.x >= 0f)
            return visibilityFlags
        }
    }

    /** computeScopeRect for callers holding the instance (the controller's validator). */
    fun computeScopeRect(preview: RectF, scope: FloatPair, ratio: Float): ScopeAdjustItem =
        Companion.computeScopeRect(preview, scope, ratio)
}
