/*
 * Click handler that dismisses its FupFailureDialog with dismissAllowingStateLoss, so dismissal
 * does not fail after the fragment state has been saved.
 */
package app.dialog4;

import android.view.View;

public final class DismissFragmentClickListener implements View.OnClickListener {
    public final FupFailureDialog dialog;

    public DismissFragmentClickListener(FupFailureDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismissAllowingStateLoss();
    }
}
