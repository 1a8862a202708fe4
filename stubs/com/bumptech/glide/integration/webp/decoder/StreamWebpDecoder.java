// Stand-in for the Glide WebP integration's StreamWebpDecoder: only its option the code sets; this stand-in decodes WebP as still images, so animation is always off.
package com.bumptech.glide.integration.webp.decoder;

import com.bumptech.glide.load.Option;

public final class StreamWebpDecoder {
    public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("StreamWebpDecoder.DISABLE_ANIMATION", false);

    private StreamWebpDecoder() {
    }
}
