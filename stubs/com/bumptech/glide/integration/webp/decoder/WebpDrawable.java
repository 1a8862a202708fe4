// Stand-in for Glide's WebP integration WebpDrawable: animated WebP is not decoded by this stand-in, so no instance is ever made; only the type the code checks for.
package com.bumptech.glide.integration.webp.decoder;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class WebpDrawable extends Drawable implements Animatable {
    public abstract void startFromFirstFrame();
}
