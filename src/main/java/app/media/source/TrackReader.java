package app.media.source;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import org.renrerix.codec.AVTimeRange;

/**
 * Reads the encoded samples of one track of a media file, in order, within its cut range (the
 * whole track when no range is set). Times handed out are relative to the start of the range.
 */
public final class TrackReader implements TrackSource {
    /** The track read (track and trackInfo are the same track). */
    public final MediaTrackInfo track;
    public final MediaTrackInfo trackInfo;
    /** Null when the file can't be read as media. */
    public MediaExtractor extractor;
    /** No sample is left in the range. */
    public boolean endOfStream;
    /** The source time a seek went to; samples before it are not shown. 0 when none. */
    public long seekTimeUs;
    private AVTimeRange mCutTimeRange;

    public TrackReader(MediaTrackInfo track) {
        this.track = track;
        this.trackInfo = track;
        extractor = track.asset.createExtractor();
        if (extractor != null) {
            extractor.selectTrack(track.trackId);
        }
    }

    /** Reads only [range] of the track (null: all of it) and starts over at its start. */
    public void setCutTimeRange(AVTimeRange range) {
        mCutTimeRange = range;
        reset();
    }

    /** The part of the track read, in source time. */
    public AVTimeRange getRange() {
        if (mCutTimeRange != null) {
            return mCutTimeRange;
        }
        return new AVTimeRange(0, track.getDurationUs());
    }

    /** Length of the part read. */
    public long durationUs() {
        AVTimeRange range = getRange();
        return range.endUs() - range.startUs();
    }

    /** A source time as a time from the start of the range. */
    public long convertTime(long sourceTimeUs) {
        return sourceTimeUs - getRange().startUs();
    }

    /**
     * The sample at the read position (it stays there until advance()), or null at the end of the
     * track or the range.
     */
    public EncodedSample readSample() {
        if (extractor == null || endOfStream) {
            return null;
        }
        long timeUs = extractor.getSampleTime();
        if (timeUs < 0 || (mCutTimeRange != null && timeUs >= mCutTimeRange.endUs())) {
            endOfStream = true;
            return null;
        }
        MediaFormat format = track.format.format;
        int capacity = format != null && format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
        ByteBuffer data = ByteBuffer.allocate(capacity);
        int size = extractor.readSampleData(data, 0);
        if (size < 0) {
            endOfStream = true;
            return null;
        }
        data.position(0);
        data.limit(size);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        info.set(0, size, timeUs, flags);
        return new EncodedSample(data, info, track.format, 1);
    }

    /** Moves to the next sample; at the last one endOfStream is set. */
    public void advance() {
        if (extractor != null && !extractor.advance()) {
            endOfStream = true;
        }
    }

    /** Back to the start of the range. */
    public void reset() {
        endOfStream = false;
        seekTimeUs = 0;
        if (extractor != null) {
            extractor.seekTo(getRange().startUs(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
    }

    public void release() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
