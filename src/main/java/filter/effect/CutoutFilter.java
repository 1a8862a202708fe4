package filter.effect;

import android.content.Context;

import factory.EffectFilter;

/**
 * The cutout stage of the cutout group: the caller gives the fragment shader (gpu_cutout_filter)
 * and binds the cutout mask as the second texture.
 */
public final class CutoutFilter extends EffectFilter {

    public CutoutFilter(Context context, String fragmentShader) {
        super(context, fragmentShader);
    }
}
