package app.media.source;

/**
 * Where a decoder takes its encoded samples from (TrackReader reads them from a media file).
 */
public interface TrackSource {
}
