/*
 * Click listener that discards the bottom edit screen's changes. It stops pending debounced work
 * and GL touch handling, marks the retouch view model as saving, calls restoreOriginal and resets
 * the shared focus point on ContainerMatrixState.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;

import app.container.ContainerMatrixState;

public final class EditClickListener implements View.OnClickListener {
    public final BottomEditFragment fragment;

    public EditClickListener(BottomEditFragment bottomEditFragment) {
        this.fragment = bottomEditFragment;
    }

    @Override
    public final void onClick(View view) {
        BottomEditFragment bottomEditFragment = this.fragment;
        // The interactive check comes before the debounce, so a tap on an inactive screen does not
        // start a 300 ms window for the other listeners sharing TimingState.startTime.
        if (!bottomEditFragment.isInteractive2()) return;
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) return;
        TimingState.startTime = currentTimeMillis;
        // Pending debounced work and touch handling are stopped before the changes are discarded, so
        // no late edit lands while discarding.
        bottomEditFragment.getDebouncer().stopCountdown();
        GLTouchManager.getInstance().stopOperation();
        // Saving is flagged on the view model before restoreOriginal runs.
        bottomEditFragment.getRetouchViewModel().setSaving(true);
        bottomEditFragment.getRetouchViewModel().restoreOriginal();
        ContainerMatrixState.INSTANCE.resetFocusPoint();
    }
}
