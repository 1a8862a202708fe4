/*
 * Resource encoder that chooses an EncodeStrategy from the given Options.
 */
package app.transform;

import resource.Resource;

public interface EncoderProvider<T> extends ResourceEncoder<Resource<T>> {
    EncodeStrategy getEncoder(Options options);
}
