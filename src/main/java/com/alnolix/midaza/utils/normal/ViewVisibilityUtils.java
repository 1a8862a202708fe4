/*
 * Null-safe helpers that show or hide a view, either at once or with an alpha fade. The fade
 * methods clear any running view animation first. Fading in makes a non-visible view visible at
 * alpha 0 and animates it to 1. Fading out starts only when the view is VISIBLE and leaves the
 * final state to an end-action runnable.
 */
package com.alnolix.midaza.utils.normal;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;

import com.applovin.impl.FadeInEndRunnable;

public final class ViewVisibilityUtils {
    /**
     * visible is a View visibility constant such as View.VISIBLE, View.INVISIBLE or View.GONE, and
     * nothing is set when it already matches.
     */
    public static void setVisibilityIfChanged(int visible, View view) {
        if (view != null) {
            if (view.getVisibility() != visible) {
                view.setVisibility(visible);
            }
        }
    }


    /**
     * Hiding uses GONE, so the view also gives up its layout space.
     */
    public static void setViewVisible(View view, boolean isVisible) {
        if (view == null) {
            return;
        }

        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public static void fadeView(View view, boolean isVisible) {
        if (view != null) {
            view.clearAnimation();
            if (isVisible) {
                // An already visible view keeps its current alpha. For example, a fade-in started
                // halfway through a fade-out at alpha 0.4 rises from 0.4 to 1 over the full 200
                // ms.
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(0);
                }
                ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(1).setDuration(200);
                viewPropertyAnimator.withEndAction(new FadeInEndRunnable(view, 1));
                viewPropertyAnimator.start();
            } else {
                // INVISIBLE and GONE views are left as they are, with no animation.
                if (view.getVisibility() == View.VISIBLE) {
                    ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(0).setDuration(200);
                    viewPropertyAnimator.withEndAction(new EditorRunnable(view, 0));
                    viewPropertyAnimator.start();
                }
            }
        }
    }

    /**
     * Same as fadeView, but with a caller-chosen duration in milliseconds and an accelerating
     * curve on fade-in. ShowViewRunnable then makes sure the view ends visible and opaque.
     */
    public static void fadeViewWithDuration(View view, boolean isVisible, long duration) {
        if (view != null) {
            view.clearAnimation();
            if (isVisible) {
                if (view.getVisibility() != View.VISIBLE) {
                    view.setVisibility(View.VISIBLE);
                    view.setAlpha(0);
                }

                ViewPropertyAnimator viewPropertyAnimator = view.animate()
                        .alpha(1)
                        .setDuration(duration)
                        .setInterpolator(new AccelerateInterpolator());
                viewPropertyAnimator.withEndAction(new ShowViewRunnable(view));
                viewPropertyAnimator.start();
            } else {
                if (view.getVisibility() == View.VISIBLE) {
                    ViewPropertyAnimator viewPropertyAnimator = view.animate().alpha(0).setDuration(duration);
                    viewPropertyAnimator.withEndAction(new ViewHideRunnable(view, 0));
                    viewPropertyAnimator.start();
                }
            }
        }
    }
}
