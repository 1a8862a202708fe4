package animation;

import android.view.animation.AnimationUtils;

import functions.Producer;

/**
 * Supplies the current animation clock in milliseconds, boxed as a Long.
 */
public final class AnimationTimeSupplier implements Producer {
    @Override
    public final Object invoke() {
        return AnimationUtils.currentAnimationTimeMillis();
    }
}
