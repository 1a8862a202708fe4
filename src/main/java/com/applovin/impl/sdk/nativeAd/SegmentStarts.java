package com.applovin.impl.sdk.nativeAd;

import android.graphics.PointF;

import com.taltenia.libshottools.entity.Segment;

/** The program's own outline step under this name (not AppLovin's). */
public final class SegmentStarts {
    /** Sets start to the segment's first point and returns a new point for the next segment. */
    public static PointF setAndNext(Segment segment, PointF start) {
        start.set(segment.getPoint1());
        return new PointF();
    }
}
