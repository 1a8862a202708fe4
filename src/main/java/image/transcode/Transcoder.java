package image.transcode;

import app.transform.Options;

import resource.Resource;

/**
 * Interface for transcoding one type of {@link Resource} to another.
 */
public interface Transcoder<Z, R> {
  /**
   * Returns a new {@link Resource} containing the transcoded resource.
   */
  Resource<R> transcode(Resource<Z> toTranscode, Options options);
}
