// Stand-in for Glide's GifOptions: the GIF decode option the code sets; this stand-in decodes GIFs as still images, so animation is always off.
package com.bumptech.glide.load.resource.gif;

import com.bumptech.glide.load.Option;

public final class GifOptions {
    public static final Option<Boolean> DISABLE_ANIMATION = Option.memory("GifOptions.DISABLE_ANIMATION", false);

    private GifOptions() {
    }
}
