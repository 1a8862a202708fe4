/*
 * Guards track registration and sample writes on an Android MediaMuxer. Both muxer and tracks must
 * be set before use, and a null muxer makes each call log and return. addTrack allows at most two
 * tracks and only one per media type, stores the index the muxer assigns in the track itself and
 * keeps the track. writeSampleData forwards samples only for registered tracks with non-negative
 * timestamps.
 */
package app.media.source;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.util.ArrayList;
import java.util.Iterator;

import org.renrerix.utils.LLog;

public final class MediaMuxerWrapper {
    public MediaMuxer muxer;
    /**
     * Tracks already registered with the muxer; each trackId holds the muxer's index.
     */
    public ArrayList<AVMediaTrack> tracks;

    public final void addTrack(AVMediaTrack track) {
        if (muxer == null) {
            LLog.i("Please call prepare to initialize.");
            return;
        }
        // A third track is refused outright, even before its type is checked.
        if (tracks.size() == 2) {
            LLog.e("You cannot add tracks because you can only support two tracks.");
            return;
        }
        AVMediaFormat newFormat = track.format;
        if (newFormat == null) {
            LLog.e("The track format cannot be NULL.");
            return;
        }
        @SuppressWarnings("ForLoopReplaceableByForEach") Iterator<AVMediaTrack> iterator = tracks.iterator();
        while (iterator.hasNext()) {
            AVMediaTrack track1 = iterator.next();
            MediaFormat oldFormat = track1.format.format;
            String mime = oldFormat.getString(MediaFormat.KEY_MIME);
            String newMime = newFormat.getMediaType().mimePrefix;
            // Compares an existing track's full MIME with the new type's prefix: an existing
            // "video/avc" contains "video/", so a second video track is refused.
            if (mime.contains(newMime)) {
                LLog.e("Tracks of the same mine type (%s) cannot be added repeatedly.", newFormat.getMediaType().mimePrefix);
                return;
            }
        }
        MediaFormat format = newFormat.format;
        int trackID = muxer.addTrack(format);
        // Replaces any placeholder index, such as the -1 set by MediaEncoder, with the muxer's
        // index.
        track.trackId = trackID;
        tracks.add(track);
    }

    public final void writeSampleData(AVMediaTrack track, EncodedSample sample) {
        if (muxer == null) {
            LLog.e("Please call prepare to initialize.");
            return;
        }
        // AVMediaTrack does not override equals, so this checks for the very same track object.
        if (!tracks.contains(track)) {
            LLog.e("The specified track does not exist.");
            return;
        }
        MediaCodec.BufferInfo info = sample.info;
        // Samples with a negative presentation time are dropped silently.
        if (info.presentationTimeUs < 0) {
            return;
        }
        muxer.writeSampleData(track.trackId, sample.data, info);
    }
}
