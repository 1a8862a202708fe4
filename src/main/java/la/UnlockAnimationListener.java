package la;

import android.animation.Animator;
import android.view.View;

import com.alnolix.midaza.widget.unlock.ProUnlockView;

/**
 * Shows the Pro unlock button and makes it tappable once its background animation starts (and
 * again when it ends); the button stays hidden until then.
 */
public final class UnlockAnimationListener implements Animator.AnimatorListener {
    private final ProUnlockView view;

    public UnlockAnimationListener(ProUnlockView view) {
        this.view = view;
    }

    private void showButton() {
        View button = view.btnProUnlock;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setClickable(true);
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        showButton();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        showButton();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
