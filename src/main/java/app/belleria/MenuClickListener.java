/*
 * Handles a click on the layout operation menu. Unless the command history is busy or the click
 * falls within 300 ms of the last accepted one, it resets the container's focus point and stops
 * the menu's touch control listener. TimingState.startTime is shared with EventClickListener, so
 * an accepted click here also holds off preview clicks there.
 */
package app.belleria;

import android.view.View;

import app.container.ContainerMatrixState;
import app.history.CommandHistoryManager;

import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView;
import com.alnolix.midaza.utils.normal.TimingState;

import ui.listener.TouchListener;

public final class MenuClickListener implements View.OnClickListener {
    public final LayoutOperationMenuView menu;

    public MenuClickListener(LayoutOperationMenuView menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View view) {
        // Checked before the debounce, so a click rejected while busy leaves the shared timestamp
        // unchanged.
        if (CommandHistoryManager.HOLDER.getInstance().getBusy()) {
            return;
        }

        // Ignore clicks within 300 ms of the previous one
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - TimingState.startTime) < 300L) {
            return;
        }

        TimingState.startTime = currentTime;
        ContainerMatrixState.INSTANCE.resetFocusPoint();
        TouchListener controlListener = menu.controlListener;
        // controlListener may be null; then only the focus point is reset.
        if (controlListener != null) {
            controlListener.onStop();
        }
    }
}
