/*
 * Lottie failure listener for the function search sheet's loading animation. When the animation
 * cannot be loaded, it turns off the sheet's loading-animation flag, hides the animation view and
 * logs the error with its throwable.
 */
package app.ui.edit;

import android.view.View;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import logging.Logger2;

public final class LottieErrorHandler implements LottieListener<Throwable> {
    public final FunctionSearchSheet owner;
    public final LottieAnimationView animationView;

    public /* synthetic */ LottieErrorHandler(FunctionSearchSheet owner, LottieAnimationView animationView) {
        this.owner = owner;
        this.animationView = animationView;
    }

    @Override
    public final void onResult(Throwable p0) {
        FunctionSearchSheet functionSearchFragment = this.owner;
        LottieAnimationView animationView = this.animationView;
        Throwable e = p0;

        // The flag is cleared first, so the sheet no longer treats the animation as showing.
        functionSearchFragment.setShowLoadingAnim(false);
        // GONE, so the hidden view takes no layout space.
        animationView.setVisibility(View.GONE);
        Logger2.error("FunctionSearchFragment", "function search loading animation parse failed", e);
    }
}
