/*
 * Pairs a media format with the muxer track index that was assigned to it. The trackId field stays
 * mutable so that the muxer wrapper can overwrite it after registration. The format's duration and
 * frame rate are read on demand, and a missing key yields a fallback value.
 */
package app.media.source;

import android.media.MediaFormat;

public class AVMediaTrack {

    public final AVMediaFormat format;
    public int trackId;

    public AVMediaTrack(AVMediaFormat f, int id) {
        format = f;
        trackId = id;
    }

    /**
     * Returns 0 when the format has no duration key.
     */
    public final long getDurationUs() {
        long value = 0L;
        MediaFormat f = format.format;
        if (f != null && f.containsKey(MediaFormat.KEY_DURATION)) {
            value = f.getLong(MediaFormat.KEY_DURATION);
        }
        return value;
    }

    @Override
    public final String toString() {
        AVMediaFormat format = this.format;
        int trackId = this.trackId;
        int frameRate = AVMediaFormat.getIntOrDefault(format.format, MediaFormat.KEY_FRAME_RATE, 0);
        // 16 ms is used when the format gives no positive frame rate.
        long duration = 16;
        if (frameRate > 0) {
            // Frame duration in whole milliseconds, truncated, so 30 fps gives 1000/30 = 33.
            duration = (long) ((1 / (float) frameRate) * 1000);
        }
        return "AVMediaTrack{" +
                "mFormat=" + format +
                ", mTrackID=" + trackId +
                " minFrameDuration = " + duration +
                '}';
    }
}
