/*
 * Warps an outline of fixed-index Segment entries using a table of StrengthValue entries,
 * rewriting groups of segments in place. deformRegions is the entry point. For each group it reads
 * the current endpoints and derives reference vectors from them: axes, offsets from chords and
 * offsets from centres. It then passes every point through a fixed chain of strength-scaled moves
 * and writes new Segment objects back. The groups run in this order: 26–51, then 0–25 through
 * deformLeftPart, then 70–81, 52–69 and 82–97, and finally shiftRegions, which rebuilds 98–101 and
 * slides whole index ranges through shiftSegmentRange. Later groups read segments that earlier
 * groups have already replaced, so the order of the groups changes the result.
 */
package app.shape.outline;

import app.face.FaceIndexMapper;

import android.graphics.PointF;

import androidx.transition.PointShiftForward;
import androidx.transition.PointShiftBackward;

import com.taltenia.libshottools.entity.Segment;

import app.detect.StrengthValue;

import app.ui.edit.FragmentUtils;

import in.LineIntersection;

import io.PointMath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Moves the outline segments according to the given strength values.
 */
public final class SegmentWarper {

    /**
     * Needs at least 102 segments and 41 strengths, because shiftRegions reads segment 101 and
     * strength 40 by direct index; shorter arrays throw ArrayIndexOutOfBoundsException. The method
     * returns nothing and only replaces entries of segmentList. Each group's reference vectors
     * come from the positions read at the start of that group. Each stage's output feeds the next
     * stage, so changing one factor alters every later stage that takes that point.
     */
    public static void deformRegions(Segment[] segmentList, StrengthValue[] strengthList) {
        // setAndNext is called as a chain. Each call receives the next segment and the point the
        // previous call returned, and its own return value feeds the following call. The first
        // point is allocated here, and the last returned point is overwritten with set, so the
        // chain gives one named point per segment it visits.
        PointF seg26Start = new PointF();
        PointF seg38End = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[26], seg26Start);
        // Overwriting with set makes seg38End hold segment 38's end, whatever setAndNext left in
        // it. Together with seg26Start it defines the reference line for most normals in this
        // group.
        seg38End.set(segmentList[38].getPoint2());
        PointF seg27Start = new PointF();
        PointF seg28Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[27], seg27Start);
        PointF seg29Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[28], seg28Start);
        PointF seg30Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[29], seg29Start);
        PointF seg31Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[30], seg30Start);
        PointF seg32Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[31], seg31Start);
        PointF seg33Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[32], seg32Start);
        PointF seg34Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[33], seg33Start);
        PointF seg35Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[34], seg34Start);
        PointF seg36Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[35], seg35Start);
        PointF seg37Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[36], seg36Start);
        PointF seg38Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[37], seg37Start);
        // The chain jumps from segment 38 to segment 40 and never reads segment 39. Segment 39 is
        // rebuilt further down from the new points 26 and 40, not from its own old points.
        PointF seg40Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[38], seg38Start);
        PointF seg41Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[40], seg40Start);
        PointF seg42Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[41], seg41Start);
        PointF seg43Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[42], seg42Start);
        PointF seg44Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[43], seg43Start);
        PointF seg45Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[44], seg44Start);
        PointF seg46Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[45], seg45Start);
        PointF seg47Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[46], seg46Start);
        PointF seg48Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[47], seg47Start);
        PointF seg49Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[48], seg48Start);
        PointF seg50Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[49], seg49Start);
        PointF seg51Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[50], seg50Start);
        // The final returned point is set to segment 51's start, which completes the read of this
        // group.
        seg51Start.set(segmentList[51].getPoint1());
        // Each normal is the point minus LineIntersection.project's result for that point and the
        // line through seg26Start and seg38End. Points 29, 32, 35, 38, 42, 45, 48 and 51 get their
        // own normals, and their neighbours reuse them further down.
        PointF normal29 = PointMath.subtract(seg29Start, LineIntersection.project(seg26Start, seg38End, seg29Start));
        PointF normal32 = PointMath.subtract(seg32Start, LineIntersection.project(seg26Start, seg38End, seg32Start));
        PointF normal35 = PointMath.subtract(seg35Start, LineIntersection.project(seg26Start, seg38End, seg35Start));
        // normal37 is measured against the chord through seg35Start and seg38Start instead of the
        // main axis. Strength 5 uses it for points 36 to 38. normal50 below does the same with the
        // chord from 48 to 51 for points 49 to 51.
        PointF normal37 = PointMath.subtract(seg37Start, LineIntersection.project(seg35Start, seg38Start, seg37Start));
        PointF normal38 = PointMath.subtract(seg38Start, LineIntersection.project(seg26Start, seg38End, seg38Start));
        PointF normal42 = PointMath.subtract(seg42Start, LineIntersection.project(seg26Start, seg38End, seg42Start));
        PointF normal45 = PointMath.subtract(seg45Start, LineIntersection.project(seg26Start, seg38End, seg45Start));
        PointF normal48 = PointMath.subtract(seg48Start, LineIntersection.project(seg26Start, seg38End, seg48Start));
        PointF normal50 = PointMath.subtract(seg50Start, LineIntersection.project(seg48Start, seg51Start, seg50Start));
        PointF normal51 = PointMath.subtract(seg51Start, LineIntersection.project(seg26Start, seg38End, seg51Start));
        // axis runs from segment 26's start to segment 38's end. Strengths 0, 6 and 7 move points
        // along it. It is built from the positions read at the top of this method, before any
        // group is rewritten.
        PointF axis = PointMath.subtract(seg38End, seg26Start);
        // end38By0 becomes the shared far end. Segments 38 and 51 both end on the point derived
        // from it, so the two sides of the 26–51 outline stay joined there through every later
        // stage.
        PointF end38By0 = PointShiftBackward.shift(strengthList[0].value, 0.01F, axis, seg38End);
        // These two points are scaled directly instead of going through PointShiftBackward.shift. With value 1.0 the
        // factors are 0.06 × 0.35 = 0.021 and 0.06 × 0.65 = 0.039, stepping between point 32 (no
        // strength 0 move) and the 0.06 passed for 35 to 37.
        PointF start33By0 = PointMath.subtract(seg33Start, PointMath.scale(normal35, strengthList[0].value * 0.06F * 0.35F));
        PointF start34By0 = PointMath.subtract(seg34Start, PointMath.scale(normal35, strengthList[0].value * 0.06F * 0.65F));
        PointF start35By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal35, seg35Start);
        PointF start36By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal35, seg36Start);
        PointF start37By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal35, seg37Start);
        // Point 38 moves along its own normal38, and the next statement adds a second strength 0
        // move along the axis at 0.01, the same factor end38By0 got. Point 51 below repeats both
        // moves with normal51.
        PointF start38By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal38, seg38Start);
        PointF start38By0Axis = PointShiftBackward.shift(strengthList[0].value, 0.01F, axis, start38By0);
        // The right side mirrors the left. Points 46 and 47 take the stepped factors along
        // normal48, as 33 and 34 do along normal35. Points 48 to 51 follow the pattern of 35 to
        // 38.
        PointF start46By0 = PointMath.subtract(seg46Start, PointMath.scale(normal48, strengthList[0].value * 0.06F * 0.35F));
        PointF start47By0 = PointMath.subtract(seg47Start, PointMath.scale(normal48, strengthList[0].value * 0.06F * 0.65F));
        PointF start48By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal48, seg48Start);
        PointF start49By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal48, seg49Start);
        PointF start50By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal48, seg50Start);
        PointF start51By0 = PointShiftBackward.shift(strengthList[0].value, 0.06F, normal51, seg51Start);
        PointF start51By0Axis = PointShiftBackward.shift(strengthList[0].value, 0.01F, axis, start51By0);
        // Strength 6 moves along the axis at 0.02, but only the far end and points 36–38 and
        // 49–51. Every other point keeps its strength 0 result, or its original read if strength 0
        // skipped it.
        PointF end38By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, end38By0);
        PointF start36By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, start36By0);
        PointF start37By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, start37By0);
        PointF start38By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, start38By0Axis);
        PointF start49By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, start49By0);
        PointF start50By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, start50By0);
        PointF start51By6 = PointShiftBackward.shift(strengthList[6].value, 0.02F, axis, start51By0Axis);
        // Strength 1 uses its left value for points 28–34 and its right value for points 41–47, so
        // the two sides are set independently. Points 28–31 share normal29 and points 32–34 share
        // normal32, so each group moves by one common direction rather than each point along its
        // own normal.
        PointF start28By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal29, seg28Start);
        PointF start29By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal29, seg29Start);
        PointF start30By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal29, seg30Start);
        PointF start31By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal29, seg31Start);
        PointF start32By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal32, seg32Start);
        // Points 33 and 34 start from their strength 0 results, while 28–32 start from the
        // original reads, because strength 0 did not move those five points.
        PointF start33By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal32, start33By0);
        PointF start34By1 = PointShiftBackward.shift(strengthList[1].left, 0.04F, normal32, start34By0);
        PointF start41By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal42, seg41Start);
        PointF start42By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal42, seg42Start);
        PointF start43By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal42, seg43Start);
        PointF start44By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal42, seg44Start);
        PointF start45By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal45, seg45Start);
        PointF start46By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal45, start46By0);
        PointF start47By1 = PointShiftBackward.shift(strengthList[1].right, 0.04F, normal45, start47By0);
        // Strength 7 acts at 0.03 along the axis on the near end only: points 26, 27, 28, 40 and
        // 41. Point 26 is the start of both segment 26 and segment 39, so both sides begin from
        // start26By7.
        PointF start26By7 = PointShiftForward.shift(strengthList[7].value, 0.03F, axis, seg26Start);
        PointF start27By7 = PointShiftForward.shift(strengthList[7].value, 0.03F, axis, seg27Start);
        PointF start28By7 = PointShiftForward.shift(strengthList[7].value, 0.03F, axis, start28By1);
        PointF start40By7 = PointShiftForward.shift(strengthList[7].value, 0.03F, axis, seg40Start);
        PointF start41By7 = PointShiftForward.shift(strengthList[7].value, 0.03F, axis, start41By1);
        // Strength 2 acts only on points 29, 30, 42 and 43, with factor 0.04. Strengths 3 and 4
        // below pass -0.04 to the same shift variant for neighbouring points.
        PointF start29By2 = PointShiftForward.shift(strengthList[2].left, 0.04F, normal29, start29By1);
        PointF start30By2 = PointShiftForward.shift(strengthList[2].left, 0.04F, normal29, start30By1);
        PointF start42By2 = PointShiftForward.shift(strengthList[2].right, 0.04F, normal42, start42By1);
        PointF start43By2 = PointShiftForward.shift(strengthList[2].right, 0.04F, normal42, start43By1);
        // Strength 3 covers points 31–32 and 44–45, and strength 4 covers points 34–35 and 47–48.
        // Each point uses the normal of the group it belongs to: normal29, normal32, normal35 or
        // their right-side twins.
        PointF start31By3 = PointShiftForward.shift(strengthList[3].left, -0.04F, normal29, start31By1);
        PointF start32By3 = PointShiftForward.shift(strengthList[3].left, -0.04F, normal32, start32By1);
        PointF start44By3 = PointShiftForward.shift(strengthList[3].right, -0.04F, normal42, start44By1);
        PointF start45By3 = PointShiftForward.shift(strengthList[3].right, -0.04F, normal45, start45By1);
        PointF start34By4 = PointShiftForward.shift(strengthList[4].left, -0.04F, normal32, start34By1);
        PointF start35By4 = PointShiftForward.shift(strengthList[4].left, -0.04F, normal35, start35By0);
        PointF start47By4 = PointShiftForward.shift(strengthList[4].right, -0.04F, normal45, start47By1);
        PointF start48By4 = PointShiftForward.shift(strengthList[4].right, -0.04F, normal48, start48By0);
        // Strength 5 acts last on points 36–38 and 49–51, with factor -0.8 along normal37 or
        // normal50. Those normals are measured from chords, not from the axis. It takes the
        // strength 6 results as input.
        PointF start36By5 = PointShiftForward.shift(strengthList[5].left, -0.8F, normal37, start36By6);
        PointF start37By5 = PointShiftForward.shift(strengthList[5].left, -0.8F, normal37, start37By6);
        PointF start38By5 = PointShiftForward.shift(strengthList[5].left, -0.8F, normal37, start38By6);
        PointF start49By5 = PointShiftForward.shift(strengthList[5].right, -0.8F, normal50, start49By6);
        PointF start50By5 = PointShiftForward.shift(strengthList[5].right, -0.8F, normal50, start50By6);
        PointF start51By5 = PointShiftForward.shift(strengthList[5].right, -0.8F, normal50, start51By6);
        // Each point written here is the output of the last stage that point went through. A stage
        // inserted above must therefore also change the name used in these constructors. Each
        // point is passed as the end of one segment and as the start of the next.
        segmentList[26] = new Segment(start26By7, start27By7);
        segmentList[27] = new Segment(start27By7, start28By7);
        segmentList[28] = new Segment(start28By7, start29By2);
        segmentList[29] = new Segment(start29By2, start30By2);
        segmentList[30] = new Segment(start30By2, start31By3);
        segmentList[31] = new Segment(start31By3, start32By3);
        segmentList[32] = new Segment(start32By3, start33By1);
        segmentList[33] = new Segment(start33By1, start34By4);
        segmentList[34] = new Segment(start34By4, start35By4);
        segmentList[35] = new Segment(start35By4, start36By5);
        segmentList[36] = new Segment(start36By5, start37By5);
        segmentList[37] = new Segment(start37By5, start38By5);
        // Segment 38 ends at end38By6, the same point segment 51 ends at below, which closes the
        // outline at its far end.
        segmentList[38] = new Segment(start38By5, end38By6);
        // Segment 39 starts at start26By7, so the right-hand chain 39–51 forks from the start of
        // segment 26.
        segmentList[39] = new Segment(start26By7, start40By7);
        segmentList[40] = new Segment(start40By7, start41By7);
        segmentList[41] = new Segment(start41By7, start42By2);
        segmentList[42] = new Segment(start42By2, start43By2);
        segmentList[43] = new Segment(start43By2, start44By3);
        segmentList[44] = new Segment(start44By3, start45By3);
        segmentList[45] = new Segment(start45By3, start46By1);
        segmentList[46] = new Segment(start46By1, start47By4);
        segmentList[47] = new Segment(start47By4, start48By4);
        segmentList[48] = new Segment(start48By4, start49By5);
        segmentList[49] = new Segment(start49By5, start50By5);
        segmentList[50] = new Segment(start50By5, start51By5);
        segmentList[51] = new Segment(start51By5, end38By6);
        // This call must come after segments 26–51 are written, because deformLeftPart derives its
        // vertical axis from segment 26's replaced start.
        deformLeftPart(segmentList, strengthList);

        // The next group is two closed loops, 70–75 and 76–81. Their points are read fresh from
        // the array, and no earlier stage in this method has moved them.
        PointF seg70Start = new PointF();
        PointF seg71Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[70], seg70Start);
        PointF seg72Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[71], seg71Start);
        PointF seg73Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[72], seg72Start);
        PointF seg74Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[73], seg73Start);
        PointF seg75Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[74], seg74Start);
        seg75Start.set(segmentList[75].getPoint1());
        // Each loop centre is LineIntersection.intersect of two lines through four points of that
        // loop: 71–72 and 74–75 for the first loop, 77–78 and 80–81 for the second. Strength 23
        // rotates each loop about its centre.
        PointF firstLoopCenter = LineIntersection.intersect(seg71Start, seg72Start, seg74Start, seg75Start);
        PointF seg76Start = new PointF();
        PointF seg77Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[76], seg76Start);
        PointF seg78Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[77], seg77Start);
        PointF seg79Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[78], seg78Start);
        PointF seg80Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[79], seg79Start);
        PointF seg81Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[80], seg80Start);
        seg81Start.set(segmentList[81].getPoint1());
        PointF secondLoopCenter = LineIntersection.intersect(seg77Start, seg78Start, seg80Start, seg81Start);
        // span71To75 and span72To74 join the two sides of the first loop, and span77To81 and
        // span78To80 do the same for the second loop. Strengths 22 and 19 move points along them.
        PointF span71To75 = PointMath.subtract(seg75Start, seg71Start);
        PointF span72To74 = PointMath.subtract(seg74Start, seg72Start);
        PointF span77To81 = PointMath.subtract(seg81Start, seg77Start);
        PointF span78To80 = PointMath.subtract(seg80Start, seg78Start);
        // verticalAxis reads segment 26's start after it was replaced above, so strength 7's move
        // of point 26 changes the direction strength 21 uses for these loops.
        PointF verticalAxis = PointMath.subtract(segmentList[52].getPoint1(), segmentList[26].getPoint1());
        // span73To70 and span79To76 run from one loop point to the opposite one. Strength 20 moves
        // points 70, 71 and 75, and their right-loop twins, along them.
        PointF span73To70 = PointMath.subtract(seg70Start, seg73Start);
        PointF span79To76 = PointMath.subtract(seg76Start, seg79Start);
        // centerSpan joins the two loop centres and is the only direction strength 24 uses.
        PointF centerSpan = PointMath.subtract(secondLoopCenter, firstLoopCenter);
        // Strength 22 acts first, and only on points 71, 75, 77 and 81, at 0.2 along the outer
        // spans. Strength 19 then takes those results, adds its own 0.15 moves, and also moves
        // points 72, 74, 78 and 80 along the inner spans.
        PointF start71By22 = PointShiftBackward.shift(strengthList[22].left, 0.2F, span71To75, seg71Start);
        PointF start75By22 = PointShiftBackward.shift(strengthList[22].left, 0.2F, span71To75, seg75Start);
        PointF start77By22 = PointShiftBackward.shift(strengthList[22].right, 0.2F, span77To81, seg77Start);
        PointF start81By22 = PointShiftBackward.shift(strengthList[22].right, 0.2F, span77To81, seg81Start);
        PointF start71By19 = PointShiftBackward.shift(strengthList[19].left, 0.15F, span71To75, start71By22);
        PointF start72By19 = PointShiftBackward.shift(strengthList[19].left, 0.15F, span72To74, seg72Start);
        // Within one span, the points at one end go through PointShiftBackward.shift and those at the other end
        // through PointShiftForward.shift, with the same factor and span.
        PointF start74By19 = PointShiftForward.shift(strengthList[19].left, 0.15F, span72To74, seg74Start);
        PointF start75By19 = PointShiftForward.shift(strengthList[19].left, 0.15F, span71To75, start75By22);
        PointF start77By19 = PointShiftBackward.shift(strengthList[19].right, 0.15F, span77To81, start77By22);
        PointF start78By19 = PointShiftBackward.shift(strengthList[19].right, 0.15F, span78To80, seg78Start);
        PointF start80By19 = PointShiftForward.shift(strengthList[19].right, 0.15F, span78To80, seg80Start);
        PointF start81By19 = PointShiftForward.shift(strengthList[19].right, 0.15F, span77To81, start81By22);
        // Strength 20 uses PointShiftForward.shift on both loops at 0.06. Points 72–74 and 78–80
        // skip it and carry their earlier values into the rotation.
        PointF start70By20 = PointShiftForward.shift(strengthList[20].left, 0.06F, span73To70, seg70Start);
        PointF start71By20 = PointShiftForward.shift(strengthList[20].left, 0.06F, span73To70, start71By19);
        PointF start75By20 = PointShiftForward.shift(strengthList[20].left, 0.06F, span73To70, start75By19);
        PointF start76By20 = PointShiftForward.shift(strengthList[20].right, 0.06F, span79To76, seg76Start);
        PointF start77By20 = PointShiftForward.shift(strengthList[20].right, 0.06F, span79To76, start77By19);
        PointF start81By20 = PointShiftForward.shift(strengthList[20].right, 0.06F, span79To76, start81By19);
        // Strength 23 rotates every point of a loop about that loop's centre. The left loop's
        // angle is left × -0.1308997 and the right loop's is right × 0.1308997, so equal left and
        // right values give angles of opposite sign. For example, left = 1.0 passes -0.1308997.
        // Points 73 and 79 enter from the original reads, since no earlier stage moved them.
        PointF start70By23 = PointMath.rotate(start70By20, firstLoopCenter, strengthList[23].left * -0.1308997F);
        PointF start71By23 = PointMath.rotate(start71By20, firstLoopCenter, strengthList[23].left * -0.1308997F);
        PointF start72By23 = PointMath.rotate(start72By19, firstLoopCenter, strengthList[23].left * -0.1308997F);
        PointF start73By23 = PointMath.rotate(seg73Start, firstLoopCenter, strengthList[23].left * -0.1308997F);
        PointF start74By23 = PointMath.rotate(start74By19, firstLoopCenter, strengthList[23].left * -0.1308997F);
        PointF start75By23 = PointMath.rotate(start75By20, firstLoopCenter, strengthList[23].left * -0.1308997F);
        PointF start76By23 = PointMath.rotate(start76By20, secondLoopCenter, strengthList[23].right * 0.1308997F);
        PointF start77By23 = PointMath.rotate(start77By20, secondLoopCenter, strengthList[23].right * 0.1308997F);
        PointF start78By23 = PointMath.rotate(start78By19, secondLoopCenter, strengthList[23].right * 0.1308997F);
        PointF start79By23 = PointMath.rotate(seg79Start, secondLoopCenter, strengthList[23].right * 0.1308997F);
        PointF start80By23 = PointMath.rotate(start80By19, secondLoopCenter, strengthList[23].right * 0.1308997F);
        PointF start81By23 = PointMath.rotate(start81By20, secondLoopCenter, 0.1308997F * strengthList[23].right);
        // Strength 24 moves each loop as a whole along centerSpan, by 0.03. The left loop goes
        // through PointShiftForward.shift and the right loop through PointShiftBackward.shift.
        PointF start70By24 = PointShiftForward.shift(strengthList[24].left, 0.03F, centerSpan, start70By23);
        PointF start71By24 = PointShiftForward.shift(strengthList[24].left, 0.03F, centerSpan, start71By23);
        PointF start72By24 = PointShiftForward.shift(strengthList[24].left, 0.03F, centerSpan, start72By23);
        PointF start73By24 = PointShiftForward.shift(strengthList[24].left, 0.03F, centerSpan, start73By23);
        PointF start74By24 = PointShiftForward.shift(strengthList[24].left, 0.03F, centerSpan, start74By23);
        PointF start75By24 = PointShiftForward.shift(strengthList[24].left, 0.03F, centerSpan, start75By23);
        PointF start76By24 = PointShiftBackward.shift(strengthList[24].right, 0.03F, centerSpan, start76By23);
        PointF start77By24 = PointShiftBackward.shift(strengthList[24].right, 0.03F, centerSpan, start77By23);
        PointF start78By24 = PointShiftBackward.shift(strengthList[24].right, 0.03F, centerSpan, start78By23);
        PointF start79By24 = PointShiftBackward.shift(strengthList[24].right, 0.03F, centerSpan, start79By23);
        PointF start80By24 = PointShiftBackward.shift(strengthList[24].right, 0.03F, centerSpan, start80By23);
        PointF start81By24 = PointShiftBackward.shift(strengthList[24].right, 0.03F, centerSpan, start81By23);
        // Strength 21 acts last on all twelve loop points, at 0.02 along verticalAxis through
        // PointShiftBackward.shift on both loops. It uses the left value for 70–75 and the right
        // value for 76–81.
        PointF start70By21 = PointShiftBackward.shift(strengthList[21].left, 0.02F, verticalAxis, start70By24);
        PointF start71By21 = PointShiftBackward.shift(strengthList[21].left, 0.02F, verticalAxis, start71By24);
        PointF start72By21 = PointShiftBackward.shift(strengthList[21].left, 0.02F, verticalAxis, start72By24);
        PointF start73By21 = PointShiftBackward.shift(strengthList[21].left, 0.02F, verticalAxis, start73By24);
        PointF start74By21 = PointShiftBackward.shift(strengthList[21].left, 0.02F, verticalAxis, start74By24);
        PointF start75By21 = PointShiftBackward.shift(strengthList[21].left, 0.02F, verticalAxis, start75By24);
        PointF start76By21 = PointShiftBackward.shift(strengthList[21].right, 0.02F, verticalAxis, start76By24);
        PointF start77By21 = PointShiftBackward.shift(strengthList[21].right, 0.02F, verticalAxis, start77By24);
        PointF start78By21 = PointShiftBackward.shift(strengthList[21].right, 0.02F, verticalAxis, start78By24);
        PointF start79By21 = PointShiftBackward.shift(strengthList[21].right, 0.02F, verticalAxis, start79By24);
        PointF start80By21 = PointShiftBackward.shift(strengthList[21].right, 0.02F, verticalAxis, start80By24);
        PointF start81By21 = PointShiftBackward.shift(strengthList[21].right, 0.02F, verticalAxis, start81By24);
        // Each loop closes on itself: segment 75 ends at point 70 and segment 81 ends at point 76.
        // Both use the strength 21 results.
        segmentList[70] = new Segment(start70By21, start71By21);
        segmentList[71] = new Segment(start71By21, start72By21);
        segmentList[72] = new Segment(start72By21, start73By21);
        segmentList[73] = new Segment(start73By21, start74By21);
        segmentList[74] = new Segment(start74By21, start75By21);
        segmentList[75] = new Segment(start75By21, start70By21);
        segmentList[76] = new Segment(start76By21, start77By21);
        segmentList[77] = new Segment(start77By21, start78By21);
        segmentList[78] = new Segment(start78By21, start79By21);
        segmentList[79] = new Segment(start79By21, start80By21);
        segmentList[80] = new Segment(start80By21, start81By21);
        segmentList[81] = new Segment(start81By21, start76By21);

        // The next group, 52–69, is two chains from a shared start, each with a side branch. Each
        // end point is copied with set into a fresh PointF before any stage runs.
        PointF seg52End = new PointF();
        seg52End.set(segmentList[52].getPoint2());
        PointF seg53End = new PointF();
        seg53End.set(segmentList[53].getPoint2());
        PointF seg54End = new PointF();
        seg54End.set(segmentList[54].getPoint2());
        PointF seg55End = new PointF();
        seg55End.set(segmentList[55].getPoint2());
        PointF seg56End = new PointF();
        seg56End.set(segmentList[56].getPoint2());
        PointF seg57End = new PointF();
        seg57End.set(segmentList[57].getPoint2());
        PointF seg58End = new PointF();
        seg58End.set(segmentList[58].getPoint2());
        PointF seg61End = new PointF();
        seg61End.set(segmentList[61].getPoint2());
        PointF seg62End = new PointF();
        seg62End.set(segmentList[62].getPoint2());
        PointF seg63End = new PointF();
        seg63End.set(segmentList[63].getPoint2());
        PointF seg64End = new PointF();
        seg64End.set(segmentList[64].getPoint2());
        PointF seg65End = new PointF();
        seg65End.set(segmentList[65].getPoint2());
        PointF seg66End = new PointF();
        seg66End.set(segmentList[66].getPoint2());
        PointF seg67End = new PointF();
        seg67End.set(segmentList[67].getPoint2());
        PointF seg52Start = new PointF();
        // Here the chain is one call long: it gives seg52Start, and its return value is
        // overwritten with segment 60's end.
        PointF seg60End = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[52], seg52Start);
        seg60End.set(segmentList[60].getPoint2());
        PointF seg59End = new PointF();
        seg59End.set(segmentList[59].getPoint2());
        // The toAxis vectors are the project result for the line seg52Start–seg59End minus the
        // point. That is the reverse order of the normals in the first group, which subtract the
        // project result from the point.
        PointF toAxis52 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg52End), seg52End);
        PointF toAxis53 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg53End), seg53End);
        PointF toAxis54 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg54End), seg54End);
        PointF toAxis55 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg55End), seg55End);
        PointF toAxis56 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg56End), seg56End);
        PointF toAxis57 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg57End), seg57End);
        PointF toAxis58 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg58End), seg58End);
        PointF toAxis61 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg61End), seg61End);
        PointF toAxis62 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg62End), seg62End);
        PointF toAxis63 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg63End), seg63End);
        PointF toAxis64 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg64End), seg64End);
        PointF toAxis65 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg65End), seg65End);
        PointF toAxis66 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg66End), seg66End);
        PointF toAxis67 = PointMath.subtract(LineIntersection.project(seg52Start, seg59End, seg67End), seg67End);
        // The alongAxis vectors are seg52Start minus each point's project result. None is built
        // for points 52 and 61, which skip every along-axis move.
        PointF alongAxis53 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg53End));
        PointF alongAxis54 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg54End));
        PointF alongAxis55 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg55End));
        PointF alongAxis56 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg56End));
        PointF alongAxis57 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg57End));
        PointF alongAxis58 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg58End));
        PointF alongAxis62 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg62End));
        PointF alongAxis63 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg63End));
        PointF alongAxis64 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg64End));
        PointF alongAxis65 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg65End));
        PointF alongAxis66 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg66End));
        PointF alongAxis67 = PointMath.subtract(seg52Start, LineIntersection.project(seg52Start, seg59End, seg67End));
        // Point 60 uses its direct offset to seg52Start, and point 59 uses span60To59 (point 60
        // minus point 59) instead of a projection. These two points take only the along-axis
        // stages.
        PointF alongAxis60 = PointMath.subtract(seg52Start, seg60End);
        PointF span60To59 = PointMath.subtract(seg60End, seg59End);
        // Strength 25 is applied twice. First it acts at 0.1 along toAxis on all fourteen end
        // points. Then it acts at 0.025 along alongAxis on every one of them except 52 and 61.
        PointF end52By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis52, seg52End);
        PointF end53By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis53, seg53End);
        PointF end54By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis54, seg54End);
        PointF end55By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis55, seg55End);
        PointF end56By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis56, seg56End);
        PointF end57By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis57, seg57End);
        PointF end58By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis58, seg58End);
        PointF end61By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis61, seg61End);
        PointF end62By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis62, seg62End);
        PointF end63By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis63, seg63End);
        PointF end64By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis64, seg64End);
        PointF end65By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis65, seg65End);
        PointF end66By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis66, seg66End);
        PointF end67By25 = PointShiftForward.shift(strengthList[25].value, 0.1F, toAxis67, seg67End);
        PointF end53By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis53, end53By25);
        PointF end54By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis54, end54By25);
        PointF end55By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis55, end55By25);
        PointF end56By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis56, end56By25);
        PointF end57By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis57, end57By25);
        PointF end58By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis58, end58By25);
        PointF end62By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis62, end62By25);
        PointF end63By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis63, end63By25);
        PointF end64By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis64, end64By25);
        PointF end65By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis65, end65By25);
        PointF end66By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis66, end66By25);
        PointF end67By25Axis = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis67, end67By25);
        // Points 59 and 60 get only the 0.025 part of strength 25, each along its own direction.
        PointF end60By25 = PointShiftForward.shift(strengthList[25].value, 0.025F, alongAxis60, seg60End);
        PointF end59By25 = PointShiftForward.shift(strengthList[25].value, 0.025F, span60To59, seg59End);
        // Strength 26 moves each chain with the direction of that chain's first point: toAxis52
        // for points 52, 53, 54, 57 and 58, and toAxis61 for points 61, 62, 63, 66 and 67. Points
        // 55, 56, 64 and 65 skip it.
        PointF end52By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis52, end52By25);
        PointF end53By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis52, end53By25Axis);
        PointF end54By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis52, end54By25Axis);
        PointF end57By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis52, end57By25Axis);
        PointF end58By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis52, end58By25Axis);
        PointF end61By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis61, end61By25);
        PointF end62By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis61, end62By25Axis);
        PointF end63By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis61, end63By25Axis);
        PointF end66By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis61, end66By25Axis);
        PointF end67By26 = PointShiftForward.shift(strengthList[26].value, 0.2F, toAxis61, end67By25Axis);
        // Strength 28 acts at 0.1 on points 54–58 and 63–67, each along its own toAxis vector.
        // Each point's input is the strength 26 output where one exists, and otherwise the
        // strength 25 along-axis output.
        PointF end54By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis54, end54By26);
        PointF end55By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis55, end55By25Axis);
        PointF end56By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis56, end56By25Axis);
        PointF end57By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis57, end57By26);
        PointF end58By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis58, end58By26);
        PointF end63By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis63, end63By26);
        PointF end64By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis64, end64By25Axis);
        PointF end65By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis65, end65By25Axis);
        PointF end66By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis66, end66By26);
        PointF end67By28 = PointShiftForward.shift(strengthList[28].value, 0.1F, toAxis67, end67By26);
        // Strength 29 acts at 0.2 only on points 52, 53, 61 and 62, each along its own toAxis
        // vector, taking the strength 26 results.
        PointF end52By29 = PointShiftForward.shift(strengthList[29].value, 0.2F, toAxis52, end52By26);
        PointF end53By29 = PointShiftForward.shift(strengthList[29].value, 0.2F, toAxis53, end53By26);
        PointF end61By29 = PointShiftForward.shift(strengthList[29].value, 0.2F, toAxis61, end61By26);
        PointF end62By29 = PointShiftForward.shift(strengthList[29].value, 0.2F, toAxis62, end62By26);
        // Strength 30 acts at 0.05 along alongAxis on every point except 52 and 61, and also on
        // points 59 and 60 along their own directions.
        PointF end53By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis53, end53By29);
        PointF end54By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis54, end54By28);
        PointF end55By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis55, end55By28);
        PointF end56By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis56, end56By28);
        PointF end57By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis57, end57By28);
        PointF end58By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis58, end58By28);
        PointF end62By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis62, end62By29);
        PointF end63By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis63, end63By28);
        PointF end64By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis64, end64By28);
        PointF end65By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis65, end65By28);
        PointF end66By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis66, end66By28);
        PointF end67By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis67, end67By28);
        PointF end60By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, alongAxis60, end60By25);
        PointF end59By30 = PointShiftForward.shift(strengthList[30].value, 0.05F, span60To59, end59By25);
        // Strength 27 acts last and only on points 56–58 and 65–67. Points 57 and 66 move at 0.15
        // along toAxis and at 0.02 along alongAxis.
        PointF end57By27 = PointShiftForward.shift(strengthList[27].value, 0.15F, toAxis57, end57By30);
        PointF end66By27 = PointShiftForward.shift(strengthList[27].value, 0.15F, toAxis66, end66By30);
        PointF end57By27Axis = PointShiftForward.shift(strengthList[27].value, 0.02F, alongAxis57, end57By27);
        PointF end66By27Axis = PointShiftForward.shift(strengthList[27].value, 0.02F, alongAxis66, end66By27);
        // Points 56 and 58 reuse the vectors of point 57, and points 65 and 67 reuse those of
        // point 66, with the numbers 0.075 and 0.01.
        PointF end58By27 = PointShiftForward.shift(0.075F, strengthList[27].value, toAxis57, end58By30);
        PointF end67By27 = PointShiftForward.shift(0.075F, strengthList[27].value, toAxis66, end67By30);
        PointF end58By27Axis = PointShiftForward.shift(0.01F, strengthList[27].value, alongAxis57, end58By27);
        PointF end67By27Axis = PointShiftForward.shift(0.01F, strengthList[27].value, alongAxis66, end67By27);
        PointF end56By27 = PointShiftForward.shift(0.075F, strengthList[27].value, toAxis57, end56By30);
        PointF end65By27 = PointShiftForward.shift(0.075F, strengthList[27].value, toAxis66, end65By30);
        PointF end56By27Axis = PointShiftForward.shift(0.01F, strengthList[27].value, alongAxis57, end56By27);
        PointF end65By27Axis = PointShiftForward.shift(0.01F, strengthList[27].value, alongAxis66, end65By27);
        // Segments 52 and 61 both start at seg52Start, which no stage moves, so the two chains
        // keep a common fixed start.
        segmentList[52] = new Segment(seg52Start, end52By29);
        segmentList[53] = new Segment(end52By29, end53By30);
        segmentList[54] = new Segment(end53By30, end54By30);
        segmentList[55] = new Segment(end54By30, end55By30);
        // Each endpoint here is that point's final result: points 56–58 and 65–67 come from
        // strength 27, points 52 and 61 from strength 29, and the rest from strength 30.
        segmentList[56] = new Segment(end55By30, end56By27Axis);
        segmentList[57] = new Segment(end56By27Axis, end57By27Axis);
        segmentList[58] = new Segment(end57By27Axis, end58By27Axis);
        // Segment 59 runs from point 58 to point 59, and segment 60 branches from point 57 to
        // point 60. Segments 68 and 69 do the same on the other chain, so 59 and 68 both end at
        // end59By30, and 60 and 69 both end at end60By30.
        segmentList[59] = new Segment(end58By27Axis, end59By30);
        segmentList[60] = new Segment(end57By27Axis, end60By30);
        segmentList[61] = new Segment(seg52Start, end61By29);
        segmentList[62] = new Segment(end61By29, end62By30);
        segmentList[63] = new Segment(end62By30, end63By30);
        segmentList[64] = new Segment(end63By30, end64By30);
        segmentList[65] = new Segment(end64By30, end65By27Axis);
        segmentList[66] = new Segment(end65By27Axis, end66By27Axis);
        segmentList[67] = new Segment(end66By27Axis, end67By27Axis);
        segmentList[68] = new Segment(end67By27Axis, end59By30);
        segmentList[69] = new Segment(end66By27Axis, end60By30);

        // The last closed group, 82–97, is read the same way. The chain skips segments 90 and 94,
        // which are rebuilt from points 82 and 86.
        PointF seg82Start = new PointF();
        PointF seg83Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[82], seg82Start);
        PointF seg84Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[83], seg83Start);
        PointF seg85Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[84], seg84Start);
        PointF seg86Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[85], seg85Start);
        PointF seg87Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[86], seg86Start);
        PointF seg88Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[87], seg87Start);
        PointF seg89Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[88], seg88Start);
        PointF seg91Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[89], seg89Start);
        PointF seg92Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[91], seg91Start);
        PointF seg93Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[92], seg92Start);
        PointF seg95Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[93], seg93Start);
        PointF seg96Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[95], seg95Start);
        PointF seg97Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[96], seg96Start);
        seg97Start.set(segmentList[97].getPoint1());
        // loopCenter is cornerSum with each coordinate divided by 2. For example, cornerSum (40,
        // 80) gives (20, 40).
        PointF cornerSum = PointMath.add(seg92Start, seg96Start);
        PointF loopCenter = new PointF(cornerSum.x / 2.0F, cornerSum.y / 2.0F);
        // The fromCenter vectors run from loopCenter to each of the fourteen points. Strength 31
        // moves each point along its own vector.
        PointF fromCenter82 = PointMath.subtract(seg82Start, loopCenter);
        PointF fromCenter83 = PointMath.subtract(seg83Start, loopCenter);
        PointF fromCenter84 = PointMath.subtract(seg84Start, loopCenter);
        PointF fromCenter85 = PointMath.subtract(seg85Start, loopCenter);
        PointF fromCenter86 = PointMath.subtract(seg86Start, loopCenter);
        PointF fromCenter87 = PointMath.subtract(seg87Start, loopCenter);
        PointF fromCenter88 = PointMath.subtract(seg88Start, loopCenter);
        PointF fromCenter89 = PointMath.subtract(seg89Start, loopCenter);
        PointF fromCenter91 = PointMath.subtract(seg91Start, loopCenter);
        PointF fromCenter92 = PointMath.subtract(seg92Start, loopCenter);
        PointF fromCenter93 = PointMath.subtract(seg93Start, loopCenter);
        PointF fromCenter95 = PointMath.subtract(seg95Start, loopCenter);
        PointF fromCenter96 = PointMath.subtract(seg96Start, loopCenter);
        PointF fromCenter97 = PointMath.subtract(seg97Start, loopCenter);
        // normal82 to normal97 are measured against the line through points 84 and 88. Points 84,
        // 88, 92 and 96 get no normal and skip strength 33.
        PointF normal82 = PointMath.subtract(seg82Start, LineIntersection.project(seg84Start, seg88Start, seg82Start));
        PointF normal83 = PointMath.subtract(seg83Start, LineIntersection.project(seg84Start, seg88Start, seg83Start));
        PointF normal85 = PointMath.subtract(seg85Start, LineIntersection.project(seg84Start, seg88Start, seg85Start));
        PointF normal86 = PointMath.subtract(seg86Start, LineIntersection.project(seg84Start, seg88Start, seg86Start));
        PointF normal87 = PointMath.subtract(seg87Start, LineIntersection.project(seg84Start, seg88Start, seg87Start));
        PointF normal89 = PointMath.subtract(seg89Start, LineIntersection.project(seg84Start, seg88Start, seg89Start));
        PointF normal91 = PointMath.subtract(seg91Start, LineIntersection.project(seg84Start, seg88Start, seg91Start));
        PointF normal93 = PointMath.subtract(seg93Start, LineIntersection.project(seg84Start, seg88Start, seg93Start));
        PointF normal95 = PointMath.subtract(seg95Start, LineIntersection.project(seg84Start, seg88Start, seg95Start));
        PointF normal97 = PointMath.subtract(seg97Start, LineIntersection.project(seg84Start, seg88Start, seg97Start));
        PointF normal83ToLine91 = PointMath.subtract(seg83Start, LineIntersection.project(seg91Start, seg93Start, seg83Start));
        PointF normal84ToLine91 = PointMath.subtract(seg84Start, LineIntersection.project(seg91Start, seg93Start, seg84Start));
        PointF normal85ToLine91 = PointMath.subtract(seg85Start, LineIntersection.project(seg91Start, seg93Start, seg85Start));
        PointF normal87ToLine95 = PointMath.subtract(seg87Start, LineIntersection.project(seg95Start, seg97Start, seg87Start));
        PointF normal88ToLine95 = PointMath.subtract(seg88Start, LineIntersection.project(seg95Start, seg97Start, seg88Start));
        PointF normal89ToLine95 = PointMath.subtract(seg89Start, LineIntersection.project(seg95Start, seg97Start, seg89Start));
        // span84To88 and span82To86 are the two cross directions strength 36 moves along.
        PointF span84To88 = PointMath.subtract(seg88Start, seg84Start);
        PointF span82To86 = PointMath.subtract(seg86Start, seg82Start);
        // span38To52 reads segment 38's end after the first group replaced it with end38By6, so
        // strengths 0 and 6 change the direction strength 32 uses here.
        PointF span38To52 = PointMath.subtract(segmentList[52].getPoint1(), segmentList[38].getPoint2());
        // Strength 31 acts at 0.1 through PointShiftForward.shift on all fourteen points read,
        // each along its own fromCenter vector.
        PointF start82By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter82, seg82Start);
        PointF start83By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter83, seg83Start);
        PointF start84By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter84, seg84Start);
        PointF start85By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter85, seg85Start);
        PointF start86By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter86, seg86Start);
        PointF start87By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter87, seg87Start);
        PointF start88By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter88, seg88Start);
        PointF start89By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter89, seg89Start);
        PointF start91By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter91, seg91Start);
        PointF start92By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter92, seg92Start);
        PointF start93By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter93, seg93Start);
        PointF start95By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter95, seg95Start);
        PointF start96By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter96, seg96Start);
        PointF start97By31 = PointShiftForward.shift(strengthList[31].value, 0.1F, fromCenter97, seg97Start);
        // Strength 32 is a single shared offset, span38To52 scaled by value × 0.02, added to every
        // point so the group moves as a whole. For example, value 0.5 gives a scale of 0.01.
        PointF shift32 = PointMath.scale(span38To52, strengthList[32].value * 0.02F);
        PointF start82By32 = PointMath.add(start82By31, shift32);
        PointF start83By32 = PointMath.add(start83By31, shift32);
        PointF start84By32 = PointMath.add(start84By31, shift32);
        PointF start85By32 = PointMath.add(start85By31, shift32);
        PointF start86By32 = PointMath.add(start86By31, shift32);
        PointF start87By32 = PointMath.add(start87By31, shift32);
        PointF start88By32 = PointMath.add(start88By31, shift32);
        PointF start89By32 = PointMath.add(start89By31, shift32);
        PointF start91By32 = PointMath.add(start91By31, shift32);
        PointF start92By32 = PointMath.add(start92By31, shift32);
        PointF start93By32 = PointMath.add(start93By31, shift32);
        PointF start95By32 = PointMath.add(start95By31, shift32);
        PointF start96By32 = PointMath.add(start96By31, shift32);
        PointF start97By32 = PointMath.add(start97By31, shift32);
        // Strength 33 acts at 0.14 on the ten points that have a normal. Points 84, 88, 92 and 96
        // keep their strength 32 results.
        PointF start82By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal82, start82By32);
        PointF start83By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal83, start83By32);
        PointF start85By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal85, start85By32);
        PointF start86By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal86, start86By32);
        PointF start87By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal87, start87By32);
        PointF start89By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal89, start89By32);
        PointF start91By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal91, start91By32);
        PointF start93By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal93, start93By32);
        PointF start95By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal95, start95By32);
        PointF start97By33 = PointShiftForward.shift(strengthList[33].value, 0.14F, normal97, start97By32);
        // Strength 34 acts at 0.3 on points 83–85, and strength 35 acts at 0.2 on points 87–89.
        // Points 84 and 88 enter from strength 32 because they skipped strength 33.
        PointF start83By34 = PointShiftForward.shift(strengthList[34].value, 0.3F, normal83ToLine91, start83By33);
        PointF start84By34 = PointShiftForward.shift(strengthList[34].value, 0.3F, normal84ToLine91, start84By32);
        PointF start85By34 = PointShiftForward.shift(strengthList[34].value, 0.3F, normal85ToLine91, start85By33);
        PointF start87By35 = PointShiftForward.shift(strengthList[35].value, 0.2F, normal87ToLine95, start87By33);
        PointF start88By35 = PointShiftForward.shift(strengthList[35].value, 0.2F, normal88ToLine95, start88By32);
        PointF start89By35 = PointShiftForward.shift(strengthList[35].value, 0.2F, normal89ToLine95, start89By33);
        // Points 82 and 86 move by 0.2 along span84To88 and then by 0.03 along span82To86. Point
        // 82 goes through PointShiftBackward.shift for the second move and point 86 through PointShiftForward.shift.
        PointF start82By36 = PointShiftBackward.shift(strengthList[36].value, 0.2F, span84To88, start82By33);
        PointF start82By36Side = PointShiftBackward.shift(strengthList[36].value, 0.03F, span82To86, start82By36);
        PointF start86By36 = PointShiftBackward.shift(strengthList[36].value, 0.2F, span84To88, start86By33);
        PointF start86By36Side = PointShiftForward.shift(strengthList[36].value, 0.03F, span82To86, start86By36);
        // The remaining strength 36 moves use 0.015 across span82To86 and 0.04 along span84To88,
        // with the Forward or Backward variant chosen per point. Points 87 and 89 get both moves.
        PointF start83By36 = PointShiftBackward.shift(0.015F, strengthList[36].value, span82To86, start83By34);
        PointF start85By36 = PointShiftForward.shift(0.015F, strengthList[36].value, span82To86, start85By34);
        PointF start84By36 = PointShiftForward.shift(0.04F, strengthList[36].value, span84To88, start84By34);
        PointF start87By36 = PointShiftBackward.shift(0.04F, strengthList[36].value, span84To88, start87By35);
        PointF start87By36Side = PointShiftForward.shift(0.015F, strengthList[36].value, span82To86, start87By36);
        PointF start89By36 = PointShiftBackward.shift(0.04F, strengthList[36].value, span84To88, start89By35);
        PointF start89By36Side = PointShiftBackward.shift(0.015F, strengthList[36].value, span82To86, start89By36);
        PointF start88By36 = PointShiftBackward.shift(0.04F, strengthList[36].value, span84To88, start88By35);
        // Segments 82–89 form a closed loop back to point 82. Segments 90–97 form a second path
        // from point 82 through 91–93 to point 86, and through 95–97 back to point 82.
        segmentList[82] = new Segment(start82By36Side, start83By36);
        segmentList[83] = new Segment(start83By36, start84By36);
        segmentList[84] = new Segment(start84By36, start85By36);
        segmentList[85] = new Segment(start85By36, start86By36Side);
        segmentList[86] = new Segment(start86By36Side, start87By36Side);
        segmentList[87] = new Segment(start87By36Side, start88By36);
        segmentList[88] = new Segment(start88By36, start89By36Side);
        segmentList[89] = new Segment(start89By36Side, start82By36Side);
        segmentList[90] = new Segment(start82By36Side, start91By33);
        segmentList[91] = new Segment(start91By33, start92By32);
        segmentList[92] = new Segment(start92By32, start93By33);
        segmentList[93] = new Segment(start93By33, start86By36Side);
        segmentList[94] = new Segment(start86By36Side, start95By33);
        segmentList[95] = new Segment(start95By33, start96By32);
        segmentList[96] = new Segment(start96By32, start97By33);
        segmentList[97] = new Segment(start97By33, start82By36Side);
        // shiftRegions runs last, so its branch rebuild and range shifts act on every rewrite made
        // above.
        shiftRegions(segmentList, strengthList);
    }

    /**
     * Rewrites segments 0 to 25. These are two closed loops, 0–11 and 13–24, plus the separate
     * segments 12 and 25. Every strength is looked up through
     * FaceIndexMapper.indexOf, not by direct index. It reads the start of segment
     * 26 and the start of segment 52 for its vertical axis, so it expects deformRegions to have
     * already replaced segment 26.
     */
    public static void deformLeftPart(Segment[] segmentList, StrengthValue[] strengthList) {
        // Two seven-slot arrays hold offsets from seg12Mid that feed the strength 16 orderings.
        // leadingOffsets is filled by the chained assignments further down, and trailingOffsets by
        // explicit slots just before it is sorted.
        PointF[] trailingOffsets = new PointF[7];
        PointF[] leadingOffsets = new PointF[7];
        // Points 0 to 12 are read with the same setAndNext chain. Segment 12's end is then set
        // explicitly, because segment 12 stands apart from the loop.
        PointF seg0Start = new PointF();
        PointF seg1Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[0], seg0Start);
        PointF seg2Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[1], seg1Start);
        PointF seg3Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[2], seg2Start);
        PointF seg4Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[3], seg3Start);
        PointF seg5Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[4], seg4Start);
        PointF seg6Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[5], seg5Start);
        PointF seg7Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[6], seg6Start);
        PointF seg8Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[7], seg7Start);
        PointF seg9Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[8], seg8Start);
        PointF seg10Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[9], seg9Start);
        PointF seg11Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[10], seg10Start);
        PointF seg12Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[11], seg11Start);
        PointF seg12End = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[12], seg12Start);
        seg12End.set(segmentList[12].getPoint2());
        PointF firstCenter = LineIntersection.intersect(seg0Start, seg3Start, seg6Start, seg9Start);
        // seg12Mid is the midpoint of segment 12. The fromMid offsets, and the strength 16
        // rankings built from them, are measured from it.
        PointF seg12Mid = LineIntersection.midpoint(seg12Start, seg12End);
        PointF seg13Start = new PointF();
        PointF seg14Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[13], seg13Start);
        PointF seg15Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[14], seg14Start);
        PointF seg16Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[15], seg15Start);
        PointF seg17Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[16], seg16Start);
        PointF seg18Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[17], seg17Start);
        PointF seg19Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[18], seg18Start);
        PointF seg20Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[19], seg19Start);
        PointF seg21Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[20], seg20Start);
        PointF seg22Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[21], seg21Start);
        PointF seg23Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[22], seg22Start);
        PointF seg24Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[23], seg23Start);
        PointF seg25Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[24], seg24Start);
        PointF seg25End = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[25], seg25Start);
        seg25End.set(segmentList[25].getPoint2());
        // secondCenter and seg25Mid play the same roles for loop 13–24 and segment 25.
        PointF secondCenter = LineIntersection.intersect(seg13Start, seg16Start, seg19Start, seg22Start);
        PointF seg25Mid = LineIntersection.midpoint(seg25Start, seg25End);
        PointF fromCenter0 = PointMath.subtract(seg0Start, firstCenter);
        PointF fromCenter1 = PointMath.subtract(seg1Start, firstCenter);
        PointF fromCenter2 = PointMath.subtract(seg2Start, firstCenter);
        PointF fromCenter3 = PointMath.subtract(seg3Start, firstCenter);
        PointF fromCenter4 = PointMath.subtract(seg4Start, firstCenter);
        PointF fromCenter5 = PointMath.subtract(seg5Start, firstCenter);
        PointF fromCenter6 = PointMath.subtract(seg6Start, firstCenter);
        PointF fromCenter7 = PointMath.subtract(seg7Start, firstCenter);
        PointF fromCenter8 = PointMath.subtract(seg8Start, firstCenter);
        PointF fromCenter9 = PointMath.subtract(seg9Start, firstCenter);
        PointF fromCenter10 = PointMath.subtract(seg10Start, firstCenter);
        PointF fromCenter11 = PointMath.subtract(seg11Start, firstCenter);
        PointF fromCenter12 = PointMath.subtract(seg12Start, firstCenter);
        PointF fromCenter12End = PointMath.subtract(seg12End, firstCenter);
        // The normals for the first loop are measured against the line through points 3 and 9.
        // Points 3 and 9 get none and skip strength 13.
        PointF normal0 = PointMath.subtract(seg0Start, LineIntersection.project(seg3Start, seg9Start, seg0Start));
        PointF normal1 = PointMath.subtract(seg1Start, LineIntersection.project(seg3Start, seg9Start, seg1Start));
        PointF normal2 = PointMath.subtract(seg2Start, LineIntersection.project(seg3Start, seg9Start, seg2Start));
        PointF normal4 = PointMath.subtract(seg4Start, LineIntersection.project(seg3Start, seg9Start, seg4Start));
        PointF normal5 = PointMath.subtract(seg5Start, LineIntersection.project(seg3Start, seg9Start, seg5Start));
        PointF normal6 = PointMath.subtract(seg6Start, LineIntersection.project(seg3Start, seg9Start, seg6Start));
        PointF normal7 = PointMath.subtract(seg7Start, LineIntersection.project(seg3Start, seg9Start, seg7Start));
        PointF normal8 = PointMath.subtract(seg8Start, LineIntersection.project(seg3Start, seg9Start, seg8Start));
        PointF normal10 = PointMath.subtract(seg10Start, LineIntersection.project(seg3Start, seg9Start, seg10Start));
        PointF normal11 = PointMath.subtract(seg11Start, LineIntersection.project(seg3Start, seg9Start, seg11Start));
        PointF normal12 = PointMath.subtract(seg12Start, LineIntersection.project(seg3Start, seg9Start, seg12Start));
        PointF normal12End = PointMath.subtract(seg12End, LineIntersection.project(seg3Start, seg9Start, seg12End));
        // The cross normals are measured against the line through points 0 and 6. Points 0 and 6
        // get none and skip strength 12.
        PointF crossNormal1 = PointMath.subtract(seg1Start, LineIntersection.project(seg0Start, seg6Start, seg1Start));
        PointF crossNormal2 = PointMath.subtract(seg2Start, LineIntersection.project(seg0Start, seg6Start, seg2Start));
        PointF crossNormal3 = PointMath.subtract(seg3Start, LineIntersection.project(seg0Start, seg6Start, seg3Start));
        PointF crossNormal4 = PointMath.subtract(seg4Start, LineIntersection.project(seg0Start, seg6Start, seg4Start));
        PointF crossNormal5 = PointMath.subtract(seg5Start, LineIntersection.project(seg0Start, seg6Start, seg5Start));
        PointF crossNormal7 = PointMath.subtract(seg7Start, LineIntersection.project(seg0Start, seg6Start, seg7Start));
        PointF crossNormal8 = PointMath.subtract(seg8Start, LineIntersection.project(seg0Start, seg6Start, seg8Start));
        PointF crossNormal9 = PointMath.subtract(seg9Start, LineIntersection.project(seg0Start, seg6Start, seg9Start));
        PointF crossNormal10 = PointMath.subtract(seg10Start, LineIntersection.project(seg0Start, seg6Start, seg10Start));
        PointF crossNormal11 = PointMath.subtract(seg11Start, LineIntersection.project(seg0Start, seg6Start, seg11Start));
        PointF crossNormal12 = PointMath.subtract(seg12Start, LineIntersection.project(seg0Start, seg6Start, seg12Start));
        PointF crossNormal12End = PointMath.subtract(seg12End, LineIntersection.project(seg0Start, seg6Start, seg12End));
        // Each chained assignment stores the same offset object in its local and in
        // leadingOffsets. The sorted list below therefore holds the very objects that the contains
        // checks look up.
        PointF fromMid0 = leadingOffsets[0] = PointMath.subtract(seg0Start, seg12Mid);
        PointF fromMid1 = leadingOffsets[1] = PointMath.subtract(seg1Start, seg12Mid);
        PointF fromMid2 = leadingOffsets[2] = PointMath.subtract(seg2Start, seg12Mid);
        PointF fromMid3 = leadingOffsets[3] = PointMath.subtract(seg3Start, seg12Mid);
        PointF fromMid4 = leadingOffsets[4] = PointMath.subtract(seg4Start, seg12Mid);
        PointF fromMid5 = leadingOffsets[5] = PointMath.subtract(seg5Start, seg12Mid);
        PointF fromMid6 = leadingOffsets[6] = PointMath.subtract(seg6Start, seg12Mid);
        PointF fromMid7 = PointMath.subtract(seg7Start, seg12Mid);
        PointF fromMid8 = PointMath.subtract(seg8Start, seg12Mid);
        PointF fromMid9 = PointMath.subtract(seg9Start, seg12Mid);
        PointF fromMid10 = PointMath.subtract(seg10Start, seg12Mid);
        PointF fromMid11 = PointMath.subtract(seg11Start, seg12Mid);
        PointF fromMid12 = PointMath.subtract(seg12Start, seg12Mid);
        PointF fromMid12End = PointMath.subtract(seg12End, seg12Mid);
        // normal11Line0To10 is point 11's offset from the line through points 0 and 10. Strength
        // 19 moves both point 11 and point 10 along it.
        PointF normal11Line0To10 = PointMath.subtract(seg11Start, LineIntersection.project(seg0Start, seg10Start, seg11Start));
        PointF fromCenter13 = PointMath.subtract(seg13Start, secondCenter);
        PointF fromCenter14 = PointMath.subtract(seg14Start, secondCenter);
        PointF fromCenter15 = PointMath.subtract(seg15Start, secondCenter);
        PointF fromCenter16 = PointMath.subtract(seg16Start, secondCenter);
        PointF fromCenter17 = PointMath.subtract(seg17Start, secondCenter);
        PointF fromCenter18 = PointMath.subtract(seg18Start, secondCenter);
        PointF fromCenter19 = PointMath.subtract(seg19Start, secondCenter);
        PointF fromCenter20 = PointMath.subtract(seg20Start, secondCenter);
        PointF fromCenter21 = PointMath.subtract(seg21Start, secondCenter);
        PointF fromCenter22 = PointMath.subtract(seg22Start, secondCenter);
        PointF fromCenter23 = PointMath.subtract(seg23Start, secondCenter);
        PointF fromCenter24 = PointMath.subtract(seg24Start, secondCenter);
        PointF fromCenter25 = PointMath.subtract(seg25Start, secondCenter);
        PointF fromCenter25End = PointMath.subtract(seg25End, secondCenter);
        PointF normal13 = PointMath.subtract(seg13Start, LineIntersection.project(seg16Start, seg22Start, seg13Start));
        PointF normal14 = PointMath.subtract(seg14Start, LineIntersection.project(seg16Start, seg22Start, seg14Start));
        PointF normal15 = PointMath.subtract(seg15Start, LineIntersection.project(seg16Start, seg22Start, seg15Start));
        PointF normal17 = PointMath.subtract(seg17Start, LineIntersection.project(seg16Start, seg22Start, seg17Start));
        PointF normal18 = PointMath.subtract(seg18Start, LineIntersection.project(seg16Start, seg22Start, seg18Start));
        PointF normal19 = PointMath.subtract(seg19Start, LineIntersection.project(seg16Start, seg22Start, seg19Start));
        PointF normal20 = PointMath.subtract(seg20Start, LineIntersection.project(seg16Start, seg22Start, seg20Start));
        PointF normal21 = PointMath.subtract(seg21Start, LineIntersection.project(seg16Start, seg22Start, seg21Start));
        PointF normal23 = PointMath.subtract(seg23Start, LineIntersection.project(seg16Start, seg22Start, seg23Start));
        PointF normal24 = PointMath.subtract(seg24Start, LineIntersection.project(seg16Start, seg22Start, seg24Start));
        PointF normal25 = PointMath.subtract(seg25Start, LineIntersection.project(seg16Start, seg22Start, seg25Start));
        PointF normal25End = PointMath.subtract(seg25End, LineIntersection.project(seg16Start, seg22Start, seg25End));
        PointF crossNormal14 = PointMath.subtract(seg14Start, LineIntersection.project(seg13Start, seg19Start, seg14Start));
        PointF crossNormal15 = PointMath.subtract(seg15Start, LineIntersection.project(seg13Start, seg19Start, seg15Start));
        PointF crossNormal16 = PointMath.subtract(seg16Start, LineIntersection.project(seg13Start, seg19Start, seg16Start));
        PointF crossNormal17 = PointMath.subtract(seg17Start, LineIntersection.project(seg13Start, seg19Start, seg17Start));
        PointF crossNormal18 = PointMath.subtract(seg18Start, LineIntersection.project(seg13Start, seg19Start, seg18Start));
        PointF crossNormal20 = PointMath.subtract(seg20Start, LineIntersection.project(seg13Start, seg19Start, seg20Start));
        PointF crossNormal21 = PointMath.subtract(seg21Start, LineIntersection.project(seg13Start, seg19Start, seg21Start));
        PointF crossNormal22 = PointMath.subtract(seg22Start, LineIntersection.project(seg13Start, seg19Start, seg22Start));
        PointF crossNormal23 = PointMath.subtract(seg23Start, LineIntersection.project(seg13Start, seg19Start, seg23Start));
        PointF crossNormal24 = PointMath.subtract(seg24Start, LineIntersection.project(seg13Start, seg19Start, seg24Start));
        PointF crossNormal25 = PointMath.subtract(seg25Start, LineIntersection.project(seg13Start, seg19Start, seg25Start));
        PointF crossNormal25End = PointMath.subtract(seg25End, LineIntersection.project(seg13Start, seg19Start, seg25End));
        PointF fromMid13 = PointMath.subtract(seg13Start, seg25Mid);
        PointF fromMid14 = PointMath.subtract(seg14Start, seg25Mid);
        PointF fromMid15 = PointMath.subtract(seg15Start, seg25Mid);
        PointF fromMid16 = PointMath.subtract(seg16Start, seg25Mid);
        PointF fromMid17 = PointMath.subtract(seg17Start, seg25Mid);
        PointF fromMid18 = PointMath.subtract(seg18Start, seg25Mid);
        PointF fromMid19 = PointMath.subtract(seg19Start, seg25Mid);
        PointF fromMid20 = PointMath.subtract(seg20Start, seg25Mid);
        PointF fromMid21 = PointMath.subtract(seg21Start, seg25Mid);
        PointF fromMid22 = PointMath.subtract(seg22Start, seg25Mid);
        PointF fromMid23 = PointMath.subtract(seg23Start, seg25Mid);
        PointF fromMid24 = PointMath.subtract(seg24Start, seg25Mid);
        PointF fromMid25 = PointMath.subtract(seg25Start, seg25Mid);
        PointF fromMid25End = PointMath.subtract(seg25End, seg25Mid);
        // normal20Line19To21 plays the same part for points 20 and 21 on the second loop.
        PointF normal20Line19To21 = PointMath.subtract(seg20Start, LineIntersection.project(seg19Start, seg21Start, seg20Start));
        // centerSpan runs from firstCenter to secondCenter and is the direction strength 15 uses
        // for both loops.
        PointF centerSpan = PointMath.subtract(secondCenter, firstCenter);
        PointF verticalAxis = PointMath.subtract(segmentList[52].getPoint1(), segmentList[26].getPoint1());
        // Strength 10 pushes each point along its offset from its loop centre. It passes the whole
        // StrengthValue, with factor 0.09 for points 0, 6, 13 and 19 and 0.105 for the rest. The
        // first loop goes through FragmentUtils.transformPoint and the second through
        // SidePointWarp.transformPoint, and every later transform call in this method keeps that
        // split.
        PointF start0By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.09F, fromCenter0, seg0Start);
        PointF start1By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter1, seg1Start);
        PointF start2By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter2, seg2Start);
        PointF start3By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter3, seg3Start);
        PointF start4By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter4, seg4Start);
        PointF start5By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter5, seg5Start);
        PointF start6By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.09F, fromCenter6, seg6Start);
        PointF start7By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter7, seg7Start);
        PointF start8By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter8, seg8Start);
        PointF start9By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter9, seg9Start);
        PointF start10By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter10, seg10Start);
        PointF start11By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter11, seg11Start);
        PointF start12By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter12, seg12Start);
        PointF end12By10 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter12End, seg12End);
        PointF start13By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.09F, fromCenter13, seg13Start);
        PointF start14By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter14, seg14Start);
        PointF start15By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter15, seg15Start);
        PointF start16By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter16, seg16Start);
        PointF start17By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter17, seg17Start);
        PointF start18By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter18, seg18Start);
        PointF start19By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.09F, fromCenter19, seg19Start);
        PointF start20By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter20, seg20Start);
        PointF start21By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter21, seg21Start);
        PointF start22By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter22, seg22Start);
        PointF start23By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter23, seg23Start);
        PointF start24By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter24, seg24Start);
        PointF start25By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter25, seg25Start);
        PointF end25By10 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(10)], 0.105F, fromCenter25End, seg25End);
        // Strength 11 builds one offset per loop along verticalAxis: getLeft() × 0.02 for points
        // 0–12 and getRight() × 0.02 for points 13–25. For example, getLeft() = 0.5 gives a scale
        // of 0.01. The same vector is added to every point of that loop.
        PointF firstShift11 = PointMath.scale(verticalAxis, strengthList[FaceIndexMapper.indexOf(11)].getLeft() * 0.02F);
        PointF secondShift11 = PointMath.scale(verticalAxis, 0.02F * strengthList[FaceIndexMapper.indexOf(11)].getRight());
        PointF start0By11 = PointMath.add(start0By10, firstShift11);
        PointF start1By11 = PointMath.add(start1By10, firstShift11);
        PointF start2By11 = PointMath.add(start2By10, firstShift11);
        PointF start3By11 = PointMath.add(start3By10, firstShift11);
        PointF start4By11 = PointMath.add(start4By10, firstShift11);
        PointF start5By11 = PointMath.add(start5By10, firstShift11);
        PointF start6By11 = PointMath.add(start6By10, firstShift11);
        PointF start7By11 = PointMath.add(start7By10, firstShift11);
        PointF start8By11 = PointMath.add(start8By10, firstShift11);
        PointF start9By11 = PointMath.add(start9By10, firstShift11);
        PointF start10By11 = PointMath.add(start10By10, firstShift11);
        PointF start11By11 = PointMath.add(start11By10, firstShift11);
        PointF start12By11 = PointMath.add(start12By10, firstShift11);
        PointF end12By11 = PointMath.add(end12By10, firstShift11);
        PointF start13By11 = PointMath.add(start13By10, secondShift11);
        PointF start14By11 = PointMath.add(start14By10, secondShift11);
        PointF start15By11 = PointMath.add(start15By10, secondShift11);
        PointF start16By11 = PointMath.add(start16By10, secondShift11);
        PointF start17By11 = PointMath.add(start17By10, secondShift11);
        PointF start18By11 = PointMath.add(start18By10, secondShift11);
        PointF start19By11 = PointMath.add(start19By10, secondShift11);
        PointF start20By11 = PointMath.add(start20By10, secondShift11);
        PointF start21By11 = PointMath.add(start21By10, secondShift11);
        PointF start22By11 = PointMath.add(start22By10, secondShift11);
        PointF start23By11 = PointMath.add(start23By10, secondShift11);
        PointF start24By11 = PointMath.add(start24By10, secondShift11);
        PointF start25By11 = PointMath.add(start25By10, secondShift11);
        PointF end25By11 = PointMath.add(end25By10, secondShift11);
        // Strength 13 acts at 0.15 along each point's normal and takes the strength 11 output.
        // Points 3, 9, 16 and 22 pass through unchanged.
        PointF start0By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal0, start0By11);
        PointF start1By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal1, start1By11);
        PointF start2By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal2, start2By11);
        PointF start4By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal4, start4By11);
        PointF start5By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal5, start5By11);
        PointF start6By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal6, start6By11);
        PointF start7By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal7, start7By11);
        PointF start8By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal8, start8By11);
        PointF start10By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal10, start10By11);
        PointF start11By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal11, start11By11);
        PointF start12By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal12, start12By11);
        PointF end12By13 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal12End, end12By11);
        PointF start13By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal13, start13By11);
        PointF start14By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal14, start14By11);
        PointF start15By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal15, start15By11);
        PointF start17By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal17, start17By11);
        PointF start18By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal18, start18By11);
        PointF start19By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal19, start19By11);
        PointF start20By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal20, start20By11);
        PointF start21By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal21, start21By11);
        PointF start23By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal23, start23By11);
        PointF start24By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal24, start24By11);
        PointF start25By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal25, start25By11);
        PointF end25By13 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(13)], 0.15F, normal25End, end25By11);
        // Strength 12 acts at 0.1 along the cross normals. Points 3, 9, 16 and 22 enter from
        // strength 11 because they skipped strength 13. Points 0, 6, 13 and 19 are not moved by
        // this stage.
        PointF start1By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal1, start1By13);
        PointF start2By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal2, start2By13);
        PointF start3By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal3, start3By11);
        PointF start4By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal4, start4By13);
        PointF start5By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal5, start5By13);
        PointF start7By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal7, start7By13);
        PointF start8By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal8, start8By13);
        PointF start9By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal9, start9By11);
        PointF start10By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal10, start10By13);
        PointF start11By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal11, start11By13);
        PointF start12By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal12, start12By13);
        PointF end12By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal12End, end12By13);
        PointF start14By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal14, start14By13);
        PointF start15By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal15, start15By13);
        PointF start16By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal16, start16By11);
        PointF start17By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal17, start17By13);
        PointF start18By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal18, start18By13);
        PointF start20By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal20, start20By13);
        PointF start21By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal21, start21By13);
        PointF start22By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal22, start22By11);
        PointF start23By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal23, start23By13);
        PointF start24By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal24, start24By13);
        PointF start25By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal25, start25By13);
        PointF end25By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(12)], 0.1F, crossNormal25End, end25By13);
        // Strength 17 acts at 0.1 on points 5–7, 13, 14 and 24. Strength 18 acts at 0.12 on points
        // 0, 1 and 11 but at 0.1 on points 18, 19 and 20, so its factor differs between the loops.
        PointF start6By17 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(17)], 0.1F, normal6, start6By13);
        PointF start5By17 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(17)], 0.1F, normal5, start5By12);
        PointF start7By17 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(17)], 0.1F, normal7, start7By12);
        PointF start13By17 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(17)], 0.1F, normal13, start13By13);
        PointF start14By17 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(17)], 0.1F, normal14, start14By12);
        PointF start24By17 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(17)], 0.1F, normal24, start24By12);
        PointF start0By18 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(18)], 0.12F, normal0, start0By13);
        PointF start1By18 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(18)], 0.12F, normal1, start1By12);
        PointF start11By18 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(18)], 0.12F, normal11, start11By12);
        PointF start19By18 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(18)], 0.1F, normal19, start19By13);
        PointF start18By18 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(18)], 0.1F, normal18, start18By12);
        PointF start20By18 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(18)], 0.1F, normal20, start20By12);
        // Strength 19 moves point 11 with factor 1.8 and point 10 with factor 0.9, both along the
        // same vector. Points 20 and 21 repeat this on the second loop.
        PointF start11By19 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(19)], 1.8F, normal11Line0To10, start11By18);
        PointF start10By19 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(19)], 0.9F, normal11Line0To10, start10By12);
        PointF start20By19 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(19)], 1.8F, normal20Line19To21, start20By18);
        PointF start21By19 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(19)], 0.9F, normal20Line19To21, start21By12);
        // Strength 20 moves points 0, 11, 10 and 1 along crossNormal3 with factors 0.3, 0.15,
        // 0.060000002 and 0.0375. Points 0 and 11 also get a push along their own normals scaled
        // by the absolute left value, so a negative value pushes the same way as a positive one.
        // For example, left = -0.6 gives 0.6 × 0.05 = 0.03 for point 0.
        PointF start0By20 = PointMath.add(FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.3F, crossNormal3, start0By18),
                PointMath.scale(normal0, Math.abs(strengthList[FaceIndexMapper.indexOf(20)].getLeft()) * 0.05F));
        PointF start11By20 = PointMath.add(FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.15F, crossNormal3, start11By19),
                PointMath.scale(normal11, Math.abs(strengthList[FaceIndexMapper.indexOf(20)].getLeft()) * 0.15F));
        PointF start10By20 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.060000002F, crossNormal3, start10By19);
        PointF start1By20 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.0375F, crossNormal3, start1By18);
        // On the second loop the same strength uses crossNormal16 and getRight(). Point 20's extra
        // push uses 0.025, where point 11 used 0.15.
        PointF start19By20 = PointMath.add(SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.3F, crossNormal16, start19By18),
                PointMath.scale(normal19, Math.abs(strengthList[FaceIndexMapper.indexOf(20)].getRight()) * 0.05F));
        PointF start20By20 = PointMath.add(SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.15F, crossNormal16, start20By19),
                PointMath.scale(normal20, Math.abs(strengthList[FaceIndexMapper.indexOf(20)].getRight()) * 0.025F));
        PointF start21By20 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.060000002F, crossNormal16, start21By19);
        PointF start18By20 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(20)], 0.0375F, crossNormal16, start18By18);
        // The first three offsets of each ordering get an extra move by strength 16.
        List<PointF> firstLeadingSorted = new ArrayList<>();
        Collections.addAll(firstLeadingSorted, leadingOffsets);
        // Sorting a new ArrayList leaves leadingOffsets in its original order. comparingDouble
        // ranks offsets by the double PointNormFunction gives, smallest first. subList(0, 3) is a
        // view of the first three, which needs at least three entries; seven are present.
        Collections.sort(firstLeadingSorted, Comparator.comparingDouble(new PointNormFunction()));
        List<PointF> firstLeadingTop = firstLeadingSorted.subList(0, 3);
        List<PointF> firstTrailingSorted = new ArrayList<>();
        // trailingOffsets wraps around the loop from point 6 to point 11 and back to point 0.
        // Points 0 and 6 therefore appear in both orderings and are checked against both.
        trailingOffsets[0] = fromMid6;
        trailingOffsets[1] = fromMid7;
        trailingOffsets[2] = fromMid8;
        trailingOffsets[3] = fromMid9;
        trailingOffsets[4] = fromMid10;
        trailingOffsets[5] = fromMid11;
        trailingOffsets[6] = fromMid0;
        Collections.addAll(firstTrailingSorted, trailingOffsets);
        Collections.sort(firstTrailingSorted, Comparator.comparingDouble(new PointNormMapper()));
        List<PointF> firstTrailingTop = firstTrailingSorted.subList(0, 3);
        // A point that is in either top three moves at 0.08 along its fromMid offset; otherwise it
        // keeps its earlier result. Some results are overwritten in place, such as start0By20 and
        // start9By12, and others get a new By16 name, so a variable's name does not show whether
        // strength 16 was applied.
        if (firstLeadingTop.contains(fromMid0) || firstTrailingTop.contains(fromMid0)) {
            start0By20 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid0, start0By20);
        }
        if (firstLeadingTop.contains(fromMid1)) {
            start1By20 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid1, start1By20);
        }
        PointF start2By16 = firstLeadingTop.contains(fromMid2) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid2, start2By12) : start2By12;
        PointF start3By16 = firstLeadingTop.contains(fromMid3) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid3, start3By12) : start3By12;
        PointF start4By16 = firstLeadingTop.contains(fromMid4) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid4, start4By12) : start4By12;
        PointF start5By16 = firstLeadingTop.contains(fromMid5) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid5, start5By17) : start5By17;
        PointF start6By16 = !firstLeadingTop.contains(fromMid6) && !firstTrailingTop.contains(fromMid6) ? start6By17 : FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid6, start6By17);
        PointF start7By16 = firstTrailingTop.contains(fromMid7) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid7, start7By17) : start7By17;
        PointF start8By16 = firstTrailingTop.contains(fromMid8) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid8, start8By12) : start8By12;
        if (firstTrailingTop.contains(fromMid9)) {
            start9By12 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid9, start9By12);
        }
        if (firstTrailingTop.contains(fromMid10)) {
            start10By20 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid10, start10By20);
        }
        PointF start11By16 = firstTrailingTop.contains(fromMid11) ? FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid11, start11By20) : start11By20;
        // The start and end of segment 12 always get strength 16, with no ranking check.
        PointF start12By16 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid12, start12By12);
        PointF end12By16 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid12End, end12By12);
        // Arrays.asList gives a fixed-size list backed by a new array. Collections.sort may still
        // reorder it, because sorting only replaces elements.
        List<PointF> secondLeadingSorted = Arrays.asList(new PointF[]{fromMid13, fromMid14, fromMid15, fromMid16, fromMid17, fromMid18, fromMid19});
        // Here PointNormComparator is passed directly as the comparator instead of through
        // comparingDouble.
        Collections.sort(secondLeadingSorted, new PointNormComparator());
        List<PointF> secondLeadingTop = secondLeadingSorted.subList(0, 3);
        PointF[] secondTrailingOffsets = new PointF[7];
        secondTrailingOffsets[0] = fromMid19;
        secondTrailingOffsets[1] = fromMid20;
        secondTrailingOffsets[2] = fromMid21;
        secondTrailingOffsets[3] = fromMid22;
        secondTrailingOffsets[4] = fromMid23;
        secondTrailingOffsets[5] = fromMid24;
        secondTrailingOffsets[6] = fromMid13;
        // Sorting this asList view also reorders secondTrailingOffsets itself. Nothing reads that
        // array afterwards.
        List<PointF> secondTrailingSorted = Arrays.asList(secondTrailingOffsets);
        Collections.sort(secondTrailingSorted, new PointNormOrder());
        List<PointF> secondTrailingTop = secondTrailingSorted.subList(0, 3);
        // The second loop's checks mirror the first: points 13 and 19 look in both top-three
        // lists, points 14–18 only in the leading list, and points 20–24 only in the trailing
        // list.
        if (secondLeadingTop.contains(fromMid13) || secondTrailingTop.contains(fromMid13)) {
            start13By17 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid13, start13By17);
        }
        if (secondLeadingTop.contains(fromMid14)) {
            start14By17 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid14, start14By17);
        }
        if (secondLeadingTop.contains(fromMid15)) {
            start15By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid15, start15By12);
        }
        if (secondLeadingTop.contains(fromMid16)) {
            start16By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid16, start16By12);
        }
        if (secondLeadingTop.contains(fromMid17)) {
            start17By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid17, start17By12);
        }
        if (secondLeadingTop.contains(fromMid18)) {
            start18By20 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid18, start18By20);
        }
        if (secondLeadingTop.contains(fromMid19) || secondTrailingTop.contains(fromMid19)) {
            start19By20 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid19, start19By20);
        }
        if (secondTrailingTop.contains(fromMid20)) {
            start20By20 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid20, start20By20);
        }
        if (secondTrailingTop.contains(fromMid21)) {
            start21By20 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid21, start21By20);
        }
        if (secondTrailingTop.contains(fromMid22)) {
            start22By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid22, start22By12);
        }
        if (secondTrailingTop.contains(fromMid23)) {
            start23By12 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid23, start23By12);
        }
        PointF start24By16 = secondTrailingTop.contains(fromMid24) ? SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid24, start24By17) : start24By17;
        // The start and end of segment 25 always get strength 16.
        PointF start25By16 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid25, start25By12);
        PointF end25By16 = SidePointWarp.transformPoint(strengthList[FaceIndexMapper.indexOf(16)], 0.08F, fromMid25End, end25By12);
        // Strength 14 rotates the first loop about firstCenter by getLeft() × 0.08726646, and the
        // second loop about secondCenter by getRight() × -0.08726646, so the sign flips between
        // loops. For example, getLeft() = 1.0 passes 0.08726646.
        PointF start0By14 = PointMath.rotate(start0By20, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start1By14 = PointMath.rotate(start1By20, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start2By14 = PointMath.rotate(start2By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start3By14 = PointMath.rotate(start3By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start4By14 = PointMath.rotate(start4By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start5By14 = PointMath.rotate(start5By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start6By14 = PointMath.rotate(start6By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start7By14 = PointMath.rotate(start7By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start8By14 = PointMath.rotate(start8By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start9By14 = PointMath.rotate(start9By12, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start10By14 = PointMath.rotate(start10By20, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start11By14 = PointMath.rotate(start11By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start12By14 = PointMath.rotate(start12By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF end12By14 = PointMath.rotate(end12By16, firstCenter, strengthList[FaceIndexMapper.indexOf(14)].getLeft() * 0.08726646F);
        PointF start13By14 = PointMath.rotate(start13By17, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start14By14 = PointMath.rotate(start14By17, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start15By14 = PointMath.rotate(start15By12, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start16By14 = PointMath.rotate(start16By12, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start17By14 = PointMath.rotate(start17By12, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start18By14 = PointMath.rotate(start18By20, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start19By14 = PointMath.rotate(start19By20, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start20By14 = PointMath.rotate(start20By20, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start21By14 = PointMath.rotate(start21By20, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start22By14 = PointMath.rotate(start22By12, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start23By14 = PointMath.rotate(start23By12, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start24By14 = PointMath.rotate(start24By16, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF start25By14 = PointMath.rotate(start25By16, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        PointF end25By14 = PointMath.rotate(end25By16, secondCenter, strengthList[FaceIndexMapper.indexOf(14)].getRight() * -0.08726646F);
        // Strength 15 moves the first loop at 0.03 along centerSpan through
        // FragmentUtils.transformPoint. The second loop instead subtracts centerSpan scaled by
        // getRight() × 0.03 directly. For example, getRight() = 1.0 gives 0.03 of the vector
        // between the centres.
        PointF start0By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start0By14);
        PointF start1By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start1By14);
        PointF start2By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start2By14);
        PointF start3By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start3By14);
        PointF start4By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start4By14);
        PointF start5By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start5By14);
        PointF start6By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start6By14);
        PointF start7By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start7By14);
        PointF start8By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start8By14);
        PointF start9By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start9By14);
        PointF start10By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start10By14);
        PointF start11By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start11By14);
        PointF start12By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, start12By14);
        PointF end12By15 = FragmentUtils.transformPoint(strengthList[FaceIndexMapper.indexOf(15)], 0.03F, centerSpan, end12By14);
        PointF start13By15 = PointMath.subtract(start13By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start14By15 = PointMath.subtract(start14By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start15By15 = PointMath.subtract(start15By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start16By15 = PointMath.subtract(start16By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start17By15 = PointMath.subtract(start17By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start18By15 = PointMath.subtract(start18By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start19By15 = PointMath.subtract(start19By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start20By15 = PointMath.subtract(start20By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start21By15 = PointMath.subtract(start21By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start22By15 = PointMath.subtract(start22By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start23By15 = PointMath.subtract(start23By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start24By15 = PointMath.subtract(start24By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF start25By15 = PointMath.subtract(start25By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        PointF end25By15 = PointMath.subtract(end25By14, PointMath.scale(centerSpan, strengthList[FaceIndexMapper.indexOf(15)].getRight() * 0.03F));
        // Segments 0–11 close back on point 0, and segments 13–24 close back on point 13. Segments
        // 12 and 25 are rebuilt alone from their own two points.
        segmentList[0] = new Segment(start0By15, start1By15);
        segmentList[1] = new Segment(start1By15, start2By15);
        segmentList[2] = new Segment(start2By15, start3By15);
        segmentList[3] = new Segment(start3By15, start4By15);
        segmentList[4] = new Segment(start4By15, start5By15);
        segmentList[5] = new Segment(start5By15, start6By15);
        segmentList[6] = new Segment(start6By15, start7By15);
        segmentList[7] = new Segment(start7By15, start8By15);
        segmentList[8] = new Segment(start8By15, start9By15);
        segmentList[9] = new Segment(start9By15, start10By15);
        segmentList[10] = new Segment(start10By15, start11By15);
        segmentList[11] = new Segment(start11By15, start0By15);
        segmentList[12] = new Segment(start12By15, end12By15);
        segmentList[13] = new Segment(start13By15, start14By15);
        segmentList[14] = new Segment(start14By15, start15By15);
        segmentList[15] = new Segment(start15By15, start16By15);
        segmentList[16] = new Segment(start16By15, start17By15);
        segmentList[17] = new Segment(start17By15, start18By15);
        segmentList[18] = new Segment(start18By15, start19By15);
        segmentList[19] = new Segment(start19By15, start20By15);
        segmentList[20] = new Segment(start20By15, start21By15);
        segmentList[21] = new Segment(start21By15, start22By15);
        segmentList[22] = new Segment(start22By15, start23By15);
        segmentList[23] = new Segment(start23By15, start24By15);
        segmentList[24] = new Segment(start24By15, start13By15);
        segmentList[25] = new Segment(start25By15, end25By15);
    }

    /**
     * Runs after every group has been rewritten and reads the new points. It rebuilds branch
     * 98–101 using strength 37, then applies strengths 38, 39 and 40 as whole-range slides along
     * the axis from segment 26's start to segment 38's end.
     */
    public static void shiftRegions(Segment[] segmentList, StrengthValue[] strengthList) {
        PointF seg26Start = new PointF();
        // This chain reads only the starts needed for reference lines, 26, 27, 29, 32, 40, 42 and
        // 45. Its final return value is overwritten with segment 38's end.
        PointF seg27Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[26], seg26Start);
        PointF seg29Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[27], seg27Start);
        PointF seg32Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[29], seg29Start);
        PointF seg40Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[32], seg32Start);
        PointF seg42Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[40], seg40Start);
        PointF seg45Start = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[42], seg42Start);
        PointF seg38End = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[45], seg45Start);
        seg38End.set(segmentList[38].getPoint2());
        // axis is rebuilt from the deformed outline, so its direction and length can differ from
        // the axis deformRegions used.
        PointF axis = PointMath.subtract(seg38End, seg26Start);
        // Segments 98 to 101 form a forked branch. Only segment 98's start and the ends of 98–101
        // are read, because segment 99 continues from 98's end and segment 101 from 100's end.
        PointF seg98Start = new PointF();
        PointF seg98End = com.applovin.impl.sdk.nativeAd.SegmentStarts.setAndNext(segmentList[98], seg98Start);
        seg98End.set(segmentList[98].getPoint2());
        PointF seg99End = new PointF();
        seg99End.set(segmentList[99].getPoint2());
        PointF seg100End = new PointF();
        seg100End.set(segmentList[100].getPoint2());
        PointF seg101End = new PointF();
        seg101End.set(segmentList[101].getPoint2());
        // Each branch point gets an offset from a line through two outline starts: 98's start
        // against 27–40, 98's end against 26–29, 99's end against 27–32, 100's end against 26–42,
        // and 101's end against 40–45.
        PointF normal98Start = PointMath.subtract(seg98Start, LineIntersection.project(seg27Start, seg40Start, seg98Start));
        PointF normal98End = PointMath.subtract(seg98End, LineIntersection.project(seg26Start, seg29Start, seg98End));
        PointF normal99End = PointMath.subtract(seg99End, LineIntersection.project(seg27Start, seg32Start, seg99End));
        PointF normal100End = PointMath.subtract(seg100End, LineIntersection.project(seg26Start, seg42Start, seg100End));
        PointF normal101End = PointMath.subtract(seg101End, LineIntersection.project(seg40Start, seg45Start, seg101End));
        // Strength 37 moves all five branch points at 0.12 along those offsets, using
        // PointShiftForward.shift.
        PointF start98By37 = PointShiftForward.shift(strengthList[37].value, 0.12F, normal98Start, seg98Start);
        PointF end98By37 = PointShiftForward.shift(strengthList[37].value, 0.12F, normal98End, seg98End);
        PointF end99By37 = PointShiftForward.shift(strengthList[37].value, 0.12F, normal99End, seg99End);
        PointF end100By37 = PointShiftForward.shift(strengthList[37].value, 0.12F, normal100End, seg100End);
        PointF end101By37 = PointShiftForward.shift(strengthList[37].value, 0.12F, normal101End, seg101End);
        // Segments 98 and 100 share start98By37. Segment 99 starts at 98's new end and segment 101
        // at 100's new end, so the branch stays connected.
        segmentList[98] = new Segment(start98By37, end98By37);
        segmentList[99] = new Segment(end98By37, end99By37);
        segmentList[100] = new Segment(start98By37, end100By37);
        segmentList[101] = new Segment(end100By37, end101By37);
        // shift38 is the axis scaled by value × 0.03 × -1, so it points against the axis. For
        // example, value 1.0 gives -0.03 × axis, and the branch receives half of that, -0.015 ×
        // axis.
        PointF shift38 = PointMath.scale(axis, strengthList[38].value * 0.03F * -1.0F);
        // Ranges 26–27 and 39–40 both move their first start, which is the shared start of
        // segments 26 and 39, so that joint moves as one. Each range keeps its last end, so
        // segments 27 and 40 still meet segments 28 and 41, which this strength does not move.
        shiftSegmentRange(segmentList, shift38, 26, 27, true, false);
        shiftSegmentRange(segmentList, shift38, 39, 40, true, false);
        // The branch moves by half of shift38. Range 98–99 moves every point, while range 100–101
        // keeps segment 101's end.
        shiftSegmentRange(segmentList, PointMath.scale(shift38, 0.5F), 98, 99, true, true);
        shiftSegmentRange(segmentList, PointMath.scale(shift38, 0.5F), 100, 101, true, false);
        // shift39 is axis × value × 0.015. For example, value 1.0 gives 0.015 × axis.
        PointF shift39 = PointMath.scale(axis, strengthList[39].value * 0.015F);
        // Ranges 32–38, 45–51, 53–60 and 62–69 keep their first start, so each stays joined to the
        // unmoved segment before it, and they move their last end. Segments 38 and 51 share their
        // end, and both ranges move it by the same vector.
        shiftSegmentRange(segmentList, shift39, 32, 38, false, true);
        shiftSegmentRange(segmentList, shift39, 45, 51, false, true);
        shiftSegmentRange(segmentList, shift39, 53, 60, false, true);
        shiftSegmentRange(segmentList, shift39, 62, 69, false, true);
        // The 82–97 group moves as a whole, since both flags are set.
        shiftSegmentRange(segmentList, shift39, 82, 97, true, true);
        // shift40 is axis × value × 0.02, applied to the same ranges as shift39 except 53–60 and
        // 62–69. Each call re-reads the array, so ranges hit by both strengths end up moved by
        // shift39 plus shift40.
        PointF shift40 = PointMath.scale(axis, strengthList[40].value * 0.02F);
        shiftSegmentRange(segmentList, shift40, 32, 38, false, true);
        shiftSegmentRange(segmentList, shift40, 45, 51, false, true);
        shiftSegmentRange(segmentList, shift40, 82, 97, true, true);
    }

    /**
     * Moves the segments from {@code from} to {@code to} by {@code offset}. The first segment keeps its start
     * unless {@code moveFirstStart} is set, and the last segment keeps its end unless {@code moveLastEnd} is set.
     */
    public static void shiftSegmentRange(Segment[] segmentList, PointF offset, int from, int to, boolean moveFirstStart, boolean moveLastEnd) {
        // The loop stops at to or at the array's end, whichever comes first, so a range running
        // past the array is cut short without error. If from is greater than to, nothing runs. A
        // negative from throws ArrayIndexOutOfBoundsException.
        for (int index = from; index <= to && index < segmentList.length; index++) {
            Segment segment = segmentList[index];
            // Coordinates are copied into new PointF objects. The old segment's point objects are
            // only read, never passed on to the replacement.
            PointF start = new PointF(segment.getPoint1().x, segment.getPoint1().y);
            PointF end = new PointF(segment.getPoint2().x, segment.getPoint2().y);
            PointF movedStart = PointMath.add(start, offset);
            // Only the range's first segment can keep its start; every other segment in the range
            // moves at both ends, so joints inside the range stay together. For example, with from
            // 26 and moveFirstStart false, segment 26 starting at (5, 5) keeps (5, 5) while its
            // end is offset.
            if (!moveFirstStart && index == from) {
                movedStart = new PointF(segment.getPoint1().x, segment.getPoint1().y);
            }
            PointF movedEnd = PointMath.add(end, offset);
            // Likewise, only the last segment can keep its end. When from equals to, both checks
            // apply to the same segment, so with both flags false it is rebuilt at its old
            // position.
            if (!moveLastEnd && index == to) {
                movedEnd = new PointF(segment.getPoint2().x, segment.getPoint2().y);
            }
            // The slot receives a new Segment, and the old Segment object is left as it was.
            segmentList[index] = new Segment(movedStart, movedEnd);
        }
    }
}
