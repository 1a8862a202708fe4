/*
 * Decoder contract: handles tests whether a source fits, and decode builds a sized resource.
 */
package app.transform;

import java.io.IOException;

import resource.Resource;

public interface ResourceDecoder<T, Z> {
    boolean handles(T t, Options options) throws IOException;
    Resource<Z> decode(T t, int width, int height, Options options) throws IOException;
}
