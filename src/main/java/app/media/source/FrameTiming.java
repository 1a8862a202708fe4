/*
 * Plain mutable holder for one frame's timestamp, duration and sync flag.
 */
package app.media.source;

public final class FrameTiming {
    public long timestampUs;
    public long durationUs;
    public boolean syncFrame;
}
