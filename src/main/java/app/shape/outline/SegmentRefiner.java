/*
 * Reshapes a body outline held as Segment entries in one array keyed by EnumOrdinals.ordinalOf: an
 * outer chain of nine segments on each side, A and B, an inner chain of four segments on each
 * side, and a crotch point shared by both inner chains. refineSegments reads the chain points out
 * once and then runs five passes over them, each scaled by one field of BodyAutoAdjustProperty.
 * After each pass it rebuilds only the segments whose end points that pass could have moved,
 * writing new Segment objects into the same array, so the caller sees the result in place.
 */
package app.shape.outline;

import android.graphics.PointF;

import androidx.datastore.preferences.protobuf.EnumOrdinals;
import androidx.transition.PointShiftForward;
import androidx.transition.PointShiftBackward;

import app.body.BodyAutoAdjustProperty;
import com.taltenia.libshottools.entity.Segment;
import in.LineIntersection;
import io.PointMath;

/**
 * Stateless; its single static method works in place on the caller's array and returns nothing.
 */
public final class SegmentRefiner {
    /**
     * Passes run in fixed order (waist, hip, pelvis, legs, straightening), each reading points
     * already moved by earlier passes, so reordering changes the result. The array and every entry
     * under the EnumOrdinals.ordinalOf keys used here must be non-null. A point whose x turns negative after a move
     * counts as missing in every later check, so its segments keep their last written value.
     */
    public static void refineSegments(BodyAutoAdjustProperty bodyAutoAdjustProperty, Segment[] segmentArray) {
        // A negative x marks a missing point; it then falls back to the start of the following segment
        PointF outerA0 = segmentArray[EnumOrdinals.ordinalOf(30)].getPoint1();
        // Side A's outer chain runs through segments 30, 31, 32, 33, 34, 40, 41, 42, 43 in that
        // order, so outerA5's fallback jumps from 34 to 40; outerA0 is read with no fallback, and
        // a fallback point that is itself negative leaves the point missing.
        PointF outerA1 = segmentArray[EnumOrdinals.ordinalOf(30)].getPoint2();
        if (outerA1.x < 0.0f) {
            outerA1 = segmentArray[EnumOrdinals.ordinalOf(31)].getPoint1();
        }
        PointF outerA2 = segmentArray[EnumOrdinals.ordinalOf(31)].getPoint2();
        if (outerA2.x < 0.0f) {
            outerA2 = segmentArray[EnumOrdinals.ordinalOf(32)].getPoint1();
        }
        PointF outerA3 = segmentArray[EnumOrdinals.ordinalOf(32)].getPoint2();
        if (outerA3.x < 0.0f) {
            outerA3 = segmentArray[EnumOrdinals.ordinalOf(33)].getPoint1();
        }
        PointF outerA4 = segmentArray[EnumOrdinals.ordinalOf(33)].getPoint2();
        if (outerA4.x < 0.0f) {
            outerA4 = segmentArray[EnumOrdinals.ordinalOf(34)].getPoint1();
        }
        PointF outerA5 = segmentArray[EnumOrdinals.ordinalOf(34)].getPoint2();
        if (outerA5.x < 0.0f) {
            outerA5 = segmentArray[EnumOrdinals.ordinalOf(40)].getPoint1();
        }
        PointF outerA6 = segmentArray[EnumOrdinals.ordinalOf(40)].getPoint2();
        if (outerA6.x < 0.0f) {
            outerA6 = segmentArray[EnumOrdinals.ordinalOf(41)].getPoint1();
        }
        PointF outerA7 = segmentArray[EnumOrdinals.ordinalOf(41)].getPoint2();
        if (outerA7.x < 0.0f) {
            outerA7 = segmentArray[EnumOrdinals.ordinalOf(42)].getPoint1();
        }
        PointF outerA8 = segmentArray[EnumOrdinals.ordinalOf(42)].getPoint2();
        if (outerA8.x < 0.0f) {
            outerA8 = segmentArray[EnumOrdinals.ordinalOf(43)].getPoint1();
        }
        // outerA9 ends the outer chain and innerA4 the inner one, so neither has a following
        // segment to fall back on.
        PointF outerA9 = segmentArray[EnumOrdinals.ordinalOf(43)].getPoint2();
        // Side A's inner chain is segments 44 to 47; its first point1 is the crotch, read
        // separately below, so innerA1 is taken as 44's point2.
        PointF innerA1 = segmentArray[EnumOrdinals.ordinalOf(44)].getPoint2();
        if (innerA1.x < 0.0f) {
            innerA1 = segmentArray[EnumOrdinals.ordinalOf(45)].getPoint1();
        }
        PointF innerA2 = segmentArray[EnumOrdinals.ordinalOf(45)].getPoint2();
        if (innerA2.x < 0.0f) {
            innerA2 = segmentArray[EnumOrdinals.ordinalOf(46)].getPoint1();
        }
        PointF innerA3 = segmentArray[EnumOrdinals.ordinalOf(46)].getPoint2();
        if (innerA3.x < 0.0f) {
            innerA3 = segmentArray[EnumOrdinals.ordinalOf(47)].getPoint1();
        }
        PointF innerA4 = segmentArray[EnumOrdinals.ordinalOf(47)].getPoint2();
        // Side B mirrors side A, with an outer chain of 35 to 39 and then 48 to 51, and an inner
        // chain of 52 to 55.
        PointF outerB0 = segmentArray[EnumOrdinals.ordinalOf(35)].getPoint1();
        PointF outerB1 = segmentArray[EnumOrdinals.ordinalOf(35)].getPoint2();
        if (outerB1.x < 0.0f) {
            outerB1 = segmentArray[EnumOrdinals.ordinalOf(36)].getPoint1();
        }
        PointF outerB2 = segmentArray[EnumOrdinals.ordinalOf(36)].getPoint2();
        if (outerB2.x < 0.0f) {
            outerB2 = segmentArray[EnumOrdinals.ordinalOf(37)].getPoint1();
        }
        PointF outerB3 = segmentArray[EnumOrdinals.ordinalOf(37)].getPoint2();
        if (outerB3.x < 0.0f) {
            outerB3 = segmentArray[EnumOrdinals.ordinalOf(38)].getPoint1();
        }
        PointF outerB4 = segmentArray[EnumOrdinals.ordinalOf(38)].getPoint2();
        if (outerB4.x < 0.0f) {
            outerB4 = segmentArray[EnumOrdinals.ordinalOf(39)].getPoint1();
        }
        PointF outerB5 = segmentArray[EnumOrdinals.ordinalOf(39)].getPoint2();
        if (outerB5.x < 0.0f) {
            outerB5 = segmentArray[EnumOrdinals.ordinalOf(48)].getPoint1();
        }
        PointF outerB6 = segmentArray[EnumOrdinals.ordinalOf(48)].getPoint2();
        if (outerB6.x < 0.0f) {
            outerB6 = segmentArray[EnumOrdinals.ordinalOf(49)].getPoint1();
        }
        PointF outerB7 = segmentArray[EnumOrdinals.ordinalOf(49)].getPoint2();
        if (outerB7.x < 0.0f) {
            outerB7 = segmentArray[EnumOrdinals.ordinalOf(50)].getPoint1();
        }
        PointF outerB8 = segmentArray[EnumOrdinals.ordinalOf(50)].getPoint2();
        if (outerB8.x < 0.0f) {
            outerB8 = segmentArray[EnumOrdinals.ordinalOf(51)].getPoint1();
        }
        PointF outerB9 = segmentArray[EnumOrdinals.ordinalOf(51)].getPoint2();
        PointF innerB1 = segmentArray[EnumOrdinals.ordinalOf(52)].getPoint2();
        if (innerB1.x < 0.0f) {
            innerB1 = segmentArray[EnumOrdinals.ordinalOf(53)].getPoint1();
        }
        PointF innerB2 = segmentArray[EnumOrdinals.ordinalOf(53)].getPoint2();
        if (innerB2.x < 0.0f) {
            innerB2 = segmentArray[EnumOrdinals.ordinalOf(54)].getPoint1();
        }
        PointF innerB3 = segmentArray[EnumOrdinals.ordinalOf(54)].getPoint2();
        if (innerB3.x < 0.0f) {
            innerB3 = segmentArray[EnumOrdinals.ordinalOf(55)].getPoint1();
        }
        PointF innerB4 = segmentArray[EnumOrdinals.ordinalOf(55)].getPoint2();
        // The crotch is taken from 44 and, when missing there, from 52's point1; the pelvis pass
        // writes it back into both 44 and 52.
        PointF crotch = segmentArray[EnumOrdinals.ordinalOf(44)].getPoint1();
        if (crotch.x < 0.0f) {
            crotch = segmentArray[EnumOrdinals.ordinalOf(52)].getPoint1();
        }

        // Waist
        PointF waistDirection1 = PointMath.subtract(outerB1, outerA1);
        // All three waist directions run from side A to side B at the same level and are taken
        // before any point moves, so each pair shifts along its own original span.
        PointF waistDirection2 = PointMath.subtract(outerB2, outerA2);
        PointF waistDirection3 = PointMath.subtract(outerB3, outerA3);
        // A pair moves only when both sides are present: A goes along the A-to-B vector by
        // autoWaist*0.06*0.5 of it and B by the negated amount, so a positive autoWaist shrinks
        // the gap by autoWaist*0.06 of its width. For example, autoWaist 1 with A at (100,200) and
        // B at (300,200) gives a factor of 0.03, so A moves to (106,200), B moves to (294,200),
        // and the width drops from 200 to 188.
        if (outerA1.x >= 0.0f && outerB1.x >= 0.0f) {
            outerA1 = PointMath.add(outerA1, PointMath.scale(waistDirection1, bodyAutoAdjustProperty.autoWaist * 0.06f * 0.5f));
            outerB1 = PointMath.add(outerB1, PointMath.scale(waistDirection1, -bodyAutoAdjustProperty.autoWaist * 0.06f * 0.5f));
        }
        if (outerA2.x >= 0.0f && outerB2.x >= 0.0f) {
            // The middle pair goes through PointShiftForward.shift with the same strength and
            // factor, with B's strength negated, instead of the inline add and scale used for
            // pairs 1 and 3.
            outerA2 = PointShiftForward.shift(bodyAutoAdjustProperty.autoWaist, 0.06f, waistDirection2, outerA2);
            outerB2 = PointShiftForward.shift(-bodyAutoAdjustProperty.autoWaist, 0.06f, waistDirection2, outerB2);
        }
        if (outerA3.x >= 0.0f && outerB3.x >= 0.0f) {
            outerA3 = PointMath.add(outerA3, PointMath.scale(waistDirection3, bodyAutoAdjustProperty.autoWaist * 0.06f * 0.5f));
            outerB3 = PointMath.add(outerB3, PointMath.scale(waistDirection3, -bodyAutoAdjustProperty.autoWaist * 0.06f * 0.5f));
        }
        // Segments 30 to 33 and 35 to 38 are rebuilt because each has a waist point at one or both
        // ends. A pair skipped above is written back unmoved, and a fallback point lands in the
        // segment that was missing it; 33 and 38 are rebuilt again once outerA4 and outerB4 move.
        if (outerA0.x >= 0.0f && outerA1.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(30)] = new Segment(outerA0, outerA1);
        }
        if (outerA1.x >= 0.0f && outerA2.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(31)] = new Segment(outerA1, outerA2);
        }
        if (outerA2.x >= 0.0f && outerA3.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(32)] = new Segment(outerA2, outerA3);
        }
        if (outerA3.x >= 0.0f && outerA4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(33)] = new Segment(outerA3, outerA4);
        }
        if (outerB0.x >= 0.0f && outerB1.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(35)] = new Segment(outerB0, outerB1);
        }
        if (outerB1.x >= 0.0f && outerB2.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(36)] = new Segment(outerB1, outerB2);
        }
        if (outerB2.x >= 0.0f && outerB3.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(37)] = new Segment(outerB2, outerB3);
        }
        if (outerB3.x >= 0.0f && outerB4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(38)] = new Segment(outerB3, outerB4);
        }

        // Hip
        PointF hipDirection1 = PointMath.subtract(outerB4, outerA4);
        // The hip directions again span A to B, now at levels 4 to 6; the waist pass left these
        // points untouched, so they match the values first read.
        PointF hipDirection2 = PointMath.subtract(outerB5, outerA5);
        PointF hipDirection3 = PointMath.subtract(outerB6, outerA6);
        // Unlike the waist, the scaled vector is subtracted from A and its negation from B, so a
        // positive autoHip pushes both sides apart. For example, autoHip 1 on a pair 200 apart
        // gives a factor of 0.02, moves each side out by 4 and widens the pair to 208.
        if (outerA4.x >= 0.0f && outerB4.x >= 0.0f) {
            outerA4 = PointMath.subtract(outerA4, PointMath.scale(hipDirection1, bodyAutoAdjustProperty.autoHip * 0.04f * 0.5f));
            outerB4 = PointMath.subtract(outerB4, PointMath.scale(hipDirection1, -bodyAutoAdjustProperty.autoHip * 0.04f * 0.5f));
        }
        if (outerA5.x >= 0.0f && outerB5.x >= 0.0f) {
            // The middle hip pair uses PointShiftBackward.shift with autoHip and 0.04, with B's
            // strength negated.
            outerA5 = PointShiftBackward.shift(bodyAutoAdjustProperty.autoHip, 0.04f, hipDirection2, outerA5);
            outerB5 = PointShiftBackward.shift(-bodyAutoAdjustProperty.autoHip, 0.04f, hipDirection2, outerB5);
        }
        if (outerA6.x >= 0.0f && outerB6.x >= 0.0f) {
            outerA6 = PointMath.subtract(outerA6, PointMath.scale(hipDirection3, bodyAutoAdjustProperty.autoHip * 0.04f * 0.5f));
            outerB6 = PointMath.subtract(outerB6, PointMath.scale(hipDirection3, -bodyAutoAdjustProperty.autoHip * 0.04f * 0.5f));
        }
        // Segments touching levels 4 to 6 are rebuilt: 33, 34, 40 and 41 on side A, and 38, 39, 48
        // and 49 on side B; 33 and 38 now join the waist-shifted point 3 to the hip-shifted point
        // 4.
        if (outerA3.x >= 0.0f && outerA4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(33)] = new Segment(outerA3, outerA4);
        }
        if (outerA4.x >= 0.0f && outerA5.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(34)] = new Segment(outerA4, outerA5);
        }
        if (outerA5.x >= 0.0f && outerA6.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(40)] = new Segment(outerA5, outerA6);
        }
        if (outerA6.x >= 0.0f && outerA7.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(41)] = new Segment(outerA6, outerA7);
        }
        if (outerB3.x >= 0.0f && outerB4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(38)] = new Segment(outerB3, outerB4);
        }
        if (outerB4.x >= 0.0f && outerB5.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(39)] = new Segment(outerB4, outerB5);
        }
        if (outerB5.x >= 0.0f && outerB6.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(48)] = new Segment(outerB5, outerB6);
        }
        if (outerB6.x >= 0.0f && outerB7.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(49)] = new Segment(outerB6, outerB7);
        }

        // Pelvis: moves the hip points along their segments and the crotch away from the hip midpoint
        PointF lowerDirectionA4 = PointMath.subtract(outerA3, outerA4);
        // Each lower direction runs from a hip point to the point before it in the chain, read
        // after the hip pass; since all four are taken first, lowerDirectionA5 uses outerA4 as it
        // stood before this pass moves it.
        PointF lowerDirectionA5 = PointMath.subtract(outerA4, outerA5);
        PointF lowerDirectionB4 = PointMath.subtract(outerB3, outerB4);
        PointF lowerDirectionB5 = PointMath.subtract(outerB4, outerB5);
        // The crotch direction runs from the crotch to the midpoint of outerA4 and outerB4 before
        // either is shifted; it is computed even when a point is missing but is used only under
        // the guard below.
        PointF crotchDirection = PointMath.subtract(LineIntersection.midpoint(outerA4, outerB4), crotch);
        // Every pelvis shift uses autoHipLift and factor 0.2, and the guards read points already
        // shifted in this pass, so a negative outerA4 after its shift also stops outerA5 and the
        // crotch from moving.
        if (outerA3.x >= 0.0f && outerA4.x >= 0.0f) {
            outerA4 = PointShiftForward.shift(bodyAutoAdjustProperty.autoHipLift, 0.2f, lowerDirectionA4, outerA4);
        }
        if (outerA4.x >= 0.0f && outerA5.x >= 0.0f) {
            outerA5 = PointShiftForward.shift(bodyAutoAdjustProperty.autoHipLift, 0.2f, lowerDirectionA5, outerA5);
        }
        if (outerB3.x >= 0.0f && outerB4.x >= 0.0f) {
            outerB4 = PointShiftForward.shift(bodyAutoAdjustProperty.autoHipLift, 0.2f, lowerDirectionB4, outerB4);
        }
        if (outerB4.x >= 0.0f && outerB5.x >= 0.0f) {
            outerB5 = PointShiftForward.shift(bodyAutoAdjustProperty.autoHipLift, 0.2f, lowerDirectionB5, outerB5);
        }
        // The crotch moves only when both hip points and the crotch itself are present.
        if (outerA4.x >= 0.0f && outerB4.x >= 0.0f && crotch.x >= 0.0f) {
            crotch = PointShiftForward.shift(bodyAutoAdjustProperty.autoHipLift, 0.2f, crotchDirection, crotch);
        }
        // Segments 33, 34, 40, 38, 39 and 48 take the shifted hip points, and 44 and 52 are
        // rebuilt with the crotch as point1 so both inner chains start from the same moved point.
        if (outerA3.x >= 0.0f && outerA4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(33)] = new Segment(outerA3, outerA4);
        }
        if (outerA4.x >= 0.0f && outerA5.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(34)] = new Segment(outerA4, outerA5);
        }
        if (outerA5.x >= 0.0f && outerA6.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(40)] = new Segment(outerA5, outerA6);
        }
        if (crotch.x >= 0.0f && innerA1.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(44)] = new Segment(crotch, innerA1);
        }
        if (outerB3.x >= 0.0f && outerB4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(38)] = new Segment(outerB3, outerB4);
        }
        if (outerB4.x >= 0.0f && outerB5.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(39)] = new Segment(outerB4, outerB5);
        }
        if (outerB5.x >= 0.0f && outerB6.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(48)] = new Segment(outerB5, outerB6);
        }
        if (crotch.x >= 0.0f && innerB1.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(52)] = new Segment(crotch, innerB1);
        }

        // Legs: outer leg points move towards the matching inner leg points
        PointF legDirectionA6 = PointMath.subtract(innerA1, outerA6);
        // Each outer point from level 6 to 9 is paired with inner point 1 to 4 on the same side;
        // every direction runs outer to inner and is taken before any move, and no inner point
        // moves in this pass.
        PointF legDirectionA7 = PointMath.subtract(innerA2, outerA7);
        PointF legDirectionA8 = PointMath.subtract(innerA3, outerA8);
        PointF legDirectionA9 = PointMath.subtract(innerA4, outerA9);
        PointF legDirectionB6 = PointMath.subtract(innerB1, outerB6);
        PointF legDirectionB7 = PointMath.subtract(innerB2, outerB7);
        PointF legDirectionB8 = PointMath.subtract(innerB3, outerB8);
        PointF legDirectionB9 = PointMath.subtract(innerB4, outerB9);
        // Each outer point shifts through PointShiftForward.shift with autoLegs and 0.07 along its
        // own direction, and only when both points of its pair are present.
        if (outerA6.x >= 0.0f && innerA1.x >= 0.0f) {
            outerA6 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionA6, outerA6);
        }
        if (outerA7.x >= 0.0f && innerA2.x >= 0.0f) {
            outerA7 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionA7, outerA7);
        }
        if (outerA8.x >= 0.0f && innerA3.x >= 0.0f) {
            outerA8 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionA8, outerA8);
        }
        if (outerA9.x >= 0.0f && innerA4.x >= 0.0f) {
            outerA9 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionA9, outerA9);
        }
        if (outerB6.x >= 0.0f && innerB1.x >= 0.0f) {
            outerB6 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionB6, outerB6);
        }
        if (outerB7.x >= 0.0f && innerB2.x >= 0.0f) {
            outerB7 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionB7, outerB7);
        }
        if (outerB8.x >= 0.0f && innerB3.x >= 0.0f) {
            outerB8 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionB8, outerB8);
        }
        if (outerB9.x >= 0.0f && innerB4.x >= 0.0f) {
            outerB9 = PointShiftForward.shift(bodyAutoAdjustProperty.autoLegs, 0.07f, legDirectionB9, outerB9);
        }
        // Segments 40 to 43 and 48 to 51 are rebuilt, with 40 and 48 joining the pelvis-shifted
        // point 5 to the leg-shifted point 6; the inner segments keep their values, since no inner
        // point moved.
        if (outerA5.x >= 0.0f && outerA6.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(40)] = new Segment(outerA5, outerA6);
        }
        if (outerA6.x >= 0.0f && outerA7.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(41)] = new Segment(outerA6, outerA7);
        }
        if (outerA7.x >= 0.0f && outerA8.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(42)] = new Segment(outerA7, outerA8);
        }
        if (outerA8.x >= 0.0f && outerA9.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(43)] = new Segment(outerA8, outerA9);
        }
        if (outerB5.x >= 0.0f && outerB6.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(48)] = new Segment(outerB5, outerB6);
        }
        if (outerB6.x >= 0.0f && outerB7.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(49)] = new Segment(outerB6, outerB7);
        }
        if (outerB7.x >= 0.0f && outerB8.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(50)] = new Segment(outerB7, outerB8);
        }
        if (outerB8.x >= 0.0f && outerB9.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(51)] = new Segment(outerB8, outerB9);
        }

        // Straightening: middle leg points move towards the line through the chain's end points
        PointF straightOffsetA7 = PointMath.subtract(LineIntersection.projectOntoLine(outerA6, outerA9, outerA7), outerA7);
        // Each offset runs from a middle point to LineIntersection.projectOntoLine of it onto the
        // line through its chain's end points, and all eight are taken before any point moves; the
        // end points do not move in this pass, so each line stays fixed.
        PointF straightOffsetA8 = PointMath.subtract(LineIntersection.projectOntoLine(outerA6, outerA9, outerA8), outerA8);
        PointF straightOffsetInnerA2 = PointMath.subtract(LineIntersection.projectOntoLine(innerA1, innerA4, innerA2), innerA2);
        PointF straightOffsetInnerA3 = PointMath.subtract(LineIntersection.projectOntoLine(innerA1, innerA4, innerA3), innerA3);
        PointF straightOffsetB7 = PointMath.subtract(LineIntersection.projectOntoLine(outerB6, outerB9, outerB7), outerB7);
        PointF straightOffsetB8 = PointMath.subtract(LineIntersection.projectOntoLine(outerB6, outerB9, outerB8), outerB8);
        PointF straightOffsetInnerB2 = PointMath.subtract(LineIntersection.projectOntoLine(innerB1, innerB4, innerB2), innerB2);
        PointF straightOffsetInnerB3 = PointMath.subtract(LineIntersection.projectOntoLine(innerB1, innerB4, innerB3), innerB3);
        // A point moves by autoStraight times its offset, and only when it and both chain ends are
        // present, so 0 leaves it in place, 1 puts it on the projection and 0.5 goes halfway. For
        // example, with ends (0,0) and (0,300), outerA7 at (10,100) and a projection of (0,100),
        // the offset is (-10,0) and autoStraight 0.5 gives (5,100).
        if (outerA6.x >= 0.0f && outerA9.x >= 0.0f && outerA7.x >= 0.0f) {
            outerA7 = PointMath.add(outerA7, PointMath.scale(straightOffsetA7, bodyAutoAdjustProperty.autoStraight));
        }
        if (outerA6.x >= 0.0f && outerA9.x >= 0.0f && outerA8.x >= 0.0f) {
            outerA8 = PointMath.add(outerA8, PointMath.scale(straightOffsetA8, bodyAutoAdjustProperty.autoStraight));
        }
        // The inner chains move here for the first time, straightened between innerA1 and innerA4
        // rather than between the outer ends.
        if (innerA1.x >= 0.0f && innerA4.x >= 0.0f && innerA2.x >= 0.0f) {
            innerA2 = PointMath.add(innerA2, PointMath.scale(straightOffsetInnerA2, bodyAutoAdjustProperty.autoStraight));
        }
        if (innerA1.x >= 0.0f && innerA4.x >= 0.0f && innerA3.x >= 0.0f) {
            innerA3 = PointMath.add(innerA3, PointMath.scale(straightOffsetInnerA3, bodyAutoAdjustProperty.autoStraight));
        }
        if (outerB6.x >= 0.0f && outerB9.x >= 0.0f && outerB7.x >= 0.0f) {
            outerB7 = PointMath.add(outerB7, PointMath.scale(straightOffsetB7, bodyAutoAdjustProperty.autoStraight));
        }
        if (outerB6.x >= 0.0f && outerB9.x >= 0.0f && outerB8.x >= 0.0f) {
            outerB8 = PointMath.add(outerB8, PointMath.scale(straightOffsetB8, bodyAutoAdjustProperty.autoStraight));
        }
        if (innerB1.x >= 0.0f && innerB4.x >= 0.0f && innerB2.x >= 0.0f) {
            innerB2 = PointMath.add(innerB2, PointMath.scale(straightOffsetInnerB2, bodyAutoAdjustProperty.autoStraight));
        }
        if (innerB1.x >= 0.0f && innerB4.x >= 0.0f && innerB3.x >= 0.0f) {
            innerB3 = PointMath.add(innerB3, PointMath.scale(straightOffsetInnerB3, bodyAutoAdjustProperty.autoStraight));
        }
        // Only segments with a straightened end are rebuilt: 41 to 43, 45 to 47, 49 to 51 and 53
        // to 55, while 40, 44, 48 and 52 keep what earlier passes wrote.
        if (outerA6.x >= 0.0f && outerA7.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(41)] = new Segment(outerA6, outerA7);
        }
        if (outerA7.x >= 0.0f && outerA8.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(42)] = new Segment(outerA7, outerA8);
        }
        if (outerA8.x >= 0.0f && outerA9.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(43)] = new Segment(outerA8, outerA9);
        }
        if (innerA1.x >= 0.0f && innerA2.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(45)] = new Segment(innerA1, innerA2);
        }
        if (innerA2.x >= 0.0f && innerA3.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(46)] = new Segment(innerA2, innerA3);
        }
        if (innerA3.x >= 0.0f && innerA4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(47)] = new Segment(innerA3, innerA4);
        }
        if (outerB6.x >= 0.0f && outerB7.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(49)] = new Segment(outerB6, outerB7);
        }
        if (outerB7.x >= 0.0f && outerB8.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(50)] = new Segment(outerB7, outerB8);
        }
        if (outerB8.x >= 0.0f && outerB9.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(51)] = new Segment(outerB8, outerB9);
        }
        if (innerB1.x >= 0.0f && innerB2.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(53)] = new Segment(innerB1, innerB2);
        }
        if (innerB2.x >= 0.0f && innerB3.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(54)] = new Segment(innerB2, innerB3);
        }
        if (innerB3.x >= 0.0f && innerB4.x >= 0.0f) {
            segmentArray[EnumOrdinals.ordinalOf(55)] = new Segment(innerB3, innerB4);
        }
    }
}
