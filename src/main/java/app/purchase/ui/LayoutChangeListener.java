/*
 * Asks the discount fragment to reschedule its layout work whenever the observed view's bounds
 * actually change.
 */
package app.purchase.ui;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    public final ProDiscountFragment owner;

    public LayoutChangeListener(ProDiscountFragment fragment) {
        this.owner = fragment;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(
            View view,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // A layout pass with unchanged bounds is ignored. This keeps the fragment's own relayout
        // from triggering another update in a loop.
        if (left != oldLeft
                || top != oldTop
                || right != oldRight
                || bottom != oldBottom) {
            ProDiscountFragment fragment = this.owner;
            fragment.scheduleLayoutUpdate();
        }
    }
}
