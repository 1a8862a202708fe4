/*
 * Kotlin Function0 that returns the current animation clock in milliseconds, boxed as a Long.
 */
package animation;

import android.view.animation.AnimationUtils;

import kotlin.jvm.functions.Function0;

public final class AnimationTimeSupplier implements Function0 {
    @Override
    public final Object invoke() {
        return AnimationUtils.currentAnimationTimeMillis();
    }
}
