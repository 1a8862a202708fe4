package adjust;

import android.content.Context;

import factory.EffectFilter;

/**
 * Two-input filter of the hair part blend: the caller gives the fragment shader; the sharpened
 * image is the second texture.
 */
public final class EdgeFilter extends EffectFilter {

    public EdgeFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }
}
