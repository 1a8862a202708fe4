/*
 * Forwards each frame of a ValueAnimator to SwitchButton.updateAnimatedValue for the button given
 * at construction, passing the frame's value unboxed from a Float.
 */
package com.alnolix.midaza.widget.switchbutton;

import android.animation.ValueAnimator;

public final class SwitchAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SwitchButton button;

    public SwitchAnimatorUpdateListener(SwitchButton switchButton) {
        this.button = switchButton;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The cast requires an animator that yields Float values, as ValueAnimator.ofFloat does;
        // any other value type throws ClassCastException on the first frame.
        SwitchButton.updateAnimatedValue(this.button, ((Float) valueAnimator.getAnimatedValue()).floatValue());
    }
}
