package media.chunk;

import java.util.NoSuchElementException;

/**
 * Iterates through a sequence of media chunks.
 */
@Deprecated
public interface ChunkIterator {

  /** An empty iterator. */
  // The empty iterator throws when trying to access the current or next time, since there is
  // never a chunk to access (see next()).
  ChunkIterator EMPTY =
      new ChunkIterator() {

        // Always reports no chunk. Callers that check next() first therefore never reach the two
        // getters below, which throw.
        @Override
        public final boolean next() {
          return false;
        }

        @Override
        public final long getCurrentTimeUs() {
          // No chunk is ever current, so there is no time to return.
          throw new NoSuchElementException();
        }

        @Override
        public final long getNextTimeUs() {
          throw new NoSuchElementException();
        }
      };

  /**
   * Moves to the next chunk.
   *
   * @return Whether a new current chunk is available.
   */
  boolean next();

  /** Returns the start time of the current chunk, in microseconds. */
  long getCurrentTimeUs();

  /** Returns the start time of the next chunk, in microseconds. */
  long getNextTimeUs();

}
