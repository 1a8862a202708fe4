/*
 * Callback for a loaded bitmap that shows the bitmap through the shared AnimatorController2
 * listener at alpha 0. It then runs a one-second animation from 0 to 1. The update and end
 * listeners carry the same target id, and the updater also carries the key, so their work is tied
 * to this request.
 */
package app.ui.edit;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;

/**
 * Fades in a loaded bitmap while it still belongs to the current generation.
 */
public final class BitmapFadeInAction implements kotlin.jvm.functions.Function1 {
    public final String key;
    public final AnimatorController2 state;
    public final int targetId;

    public BitmapFadeInAction(int targetId, AnimatorController2 state, String key) {
        this.targetId = targetId;
        this.state = state;
        this.key = key;
    }

    @Override
    public final Object invoke(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        AnimatorController2 state = this.state;
        int generation = state.getGeneration();
        int targetId = this.targetId;
        // A request made for an older generation is dropped, and so is a load that gave null. For
        // example, with targetId 3 while the state is at generation 4, nothing is drawn and no
        // animator starts.
        if (targetId != generation || bitmap == null) {
            return kotlin.Unit.INSTANCE;
        }
        state.setRunning(true);
        state.setStartTime(0L);
        // The first frame is pushed at alpha 0.0 before the animator starts, so the bitmap is
        // handed over even before any update fires.
        state.getListener().invoke(this.key, bitmap, 0.0f);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setDuration(1000L);
        animator.addUpdateListener(new ThrottledAnimationUpdater(targetId, state, this.key));
        animator.addListener(new GenerationCheckAnimatorListener(targetId, state));
        animator.start();
        // The started animator is stored on the state, so the state holds the animation that is
        // currently running.
        state.setAnimator(animator);
        return kotlin.Unit.INSTANCE;
    }
}
