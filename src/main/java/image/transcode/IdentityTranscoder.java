package image.transcode;

import app.transform.Options;

import resource.Resource;

/**
 * A transcoder that does nothing and returns the input {@link Resource}.
 */
public final class IdentityTranscoder<Z> implements Transcoder<Z, Z> {
  /**
   * One shared instance serves every type, because the transcoder keeps no state.
   */
  public static final IdentityTranscoder<?> IDENTITY = new IdentityTranscoder<>();

  /**
   * Returns the given resource unchanged.
   */
  @Override
  public Resource<Z> transcode(Resource<Z> toTranscode, Options options) {
    return toTranscode;
  }
}
