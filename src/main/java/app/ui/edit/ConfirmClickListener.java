/*
 * Click listener for the filter screen's confirm button. It starts applying the filtered bitmap
 * only after three checks: a 300 ms debounce, that no apply is already running, and that the
 * fragment is still added and neither removing nor detached.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ConfirmClickListener implements View.OnClickListener {
    public final FilterEditFragment fragment;

    public ConfirmClickListener(FilterEditFragment filterEditFragment) {
        this.fragment = filterEditFragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) {
            return;
        }
        // The shared timestamp is updated before the later guards, so a click rejected by them
        // still blocks taps for 300 ms.
        TimingState.startTime = currentTimeMillis;
        FilterEditFragment filterEditFragment = this.fragment;
        if (filterEditFragment.getViewModel().isApplying()) {
            return;
        }
        if (!filterEditFragment.isAdded() || filterEditFragment.isRemoving() || filterEditFragment.isDetached()) {
            return;
        }
        // The applying flag is set before applyBitmap, so a second tap during the apply returns at
        // the isApplying check.
        filterEditFragment.getViewModel().setApplying(true);
        filterEditFragment.getViewModel().applyBitmap();
    }
}
