package media.chunk;

import app.listener3.TrackFormat;

import java.util.Objects;

import upstream.ByteSource;
import upstream.LoadSpec;

/**
 * A chunk that carries a {@link #length} value and reports whether it has been loaded.
 */
@Deprecated
public abstract class BaseChunk extends LoadableChunk {

  /**
   * Stored as given. -1 means unset, and getDataLength passes -1 through unchanged.
   */
  public final long length;

  /**
   * Base constructor.
   *
   * @param dataSource A {@link ByteSource} used to load the data.
   * @param dataSpec Defines the data to be loaded.
   * @param startTimeUs The start time of the media contained by the chunk, in microseconds.
   * @param endTimeUs The end time of the media contained by the chunk, in microseconds.
   * @param length The value stored in {@link #length}, or -1 if not set.
   */
  public BaseChunk(
      ByteSource dataSource,
      LoadSpec dataSpec,
      TrackFormat trackFormat,
      int trackSelectionReason,
      Object trackSelectionData,
      long startTimeUs,
      long endTimeUs,
      long length) {
    super(
        dataSource,
        dataSpec,
        1,
        trackFormat,
        trackSelectionReason,
        trackSelectionData,
        startTimeUs,
        endTimeUs);
    Objects.requireNonNull(trackFormat);
    this.length = length;
  }

  /** Returns {@link #length} plus one, or -1 if {@link #length} is -1. */
  public long getDataLength() {
    // -1 stays -1 so that an unset length never turns into 0. Any other value gains one, so 99
    // gives 100.
    return length != -1L ? (length + 1) : -1L;
  }

  /**
   * Returns whether the chunk has been fully loaded.
   */
  public abstract boolean isLoaded();

}
