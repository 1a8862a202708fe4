/*
 * Click handler for the detach screen: when the fragment isn't busy and the shared 300 ms
 * TimingState debounce allows it, it marks the fragment as processing and disables the detach view
 * model.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ButtonClickListener implements View.OnClickListener {
    public final DetachFragment fragment;

    public ButtonClickListener(DetachFragment detachFragment) {
        this.fragment = detachFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        DetachFragment detachFragment = this.fragment;
        // Busy is checked before the timestamp, so clicks while busy don't restart the debounce
        // window.
        if (!detachFragment.busy) {
            long currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTimeMillis;
                detachFragment.setProcessing(true);
                detachFragment.getDetachViewModel().setEnabled(false);
            }
        }
    }
}
