/*
 * An immutable pair of microsecond bounds with value equality: ranges with the same start and end
 * are equal and hash alike.
 */
package org.renrerix.codec;

/**
 * A span of media time in microseconds, [startUs, endUs).
 */
public class AVTimeRange {
    private final long mStartUs;
    private final long mEndUs;

    public AVTimeRange(long startUs, long endUs) {
        mStartUs = startUs;
        mEndUs = endUs;
    }

    public long startUs() {
        return mStartUs;
    }

    public long endUs() {
        return mEndUs;
    }

    /** [timeUs] lies in [startUs, endUs). */
    public boolean containsTimeUs(long timeUs) {
        // With start 0 and end 1000, 999 is inside and 1000 is not; a range whose end is not past
        // its start contains nothing.
        return timeUs >= mStartUs && timeUs < mEndUs;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AVTimeRange)) return false;
        AVTimeRange r = (AVTimeRange) o;
        return r.mStartUs == mStartUs && r.mEndUs == mEndUs;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mStartUs) * 31 + Long.hashCode(mEndUs);
    }
}
