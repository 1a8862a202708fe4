// Stand-in for Glide's ResourceEncoder: an Encoder of a loaded resource that says what it encodes.
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    EncodeStrategy getEncodeStrategy(Options options);
}
