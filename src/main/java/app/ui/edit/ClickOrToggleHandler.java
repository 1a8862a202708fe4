/*
 * Function1 callback serving two fragments, chosen by type. For type 0 it handles a click in
 * AIRemoveFragment by disabling the panel and clearing the active state, subject to a 300 ms
 * debounce and a busy check. For any other type it hides the bubble layout of a
 * CoordinatorBgBlurFragment when passed TRUE.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.coordinator.CoordinatorBgBlurFragment;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ClickOrToggleHandler implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final Fragment fragment;

    public ClickOrToggleHandler(Fragment fragment, int type) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (type) {
            case 0:
                AIRemoveFragment removeFragment = (AIRemoveFragment) this.fragment;
                View view = (View) obj;
                long currentTimeMillis = System.currentTimeMillis();
                // TimingState.startTime is one static timestamp shared by the click handlers in
                // this package, so a click within 300 ms of any of them is ignored. Math.abs also
                // rejects a stored time that lies ahead of now. Example: last click at 10000 ms
                // and this one at 10250 ms gives 250 < 300, so nothing happens.
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                    // The timestamp is recorded before the busy check, so a click that arrives
                    // while busy still starts a new 300 ms window.
                    TimingState.startTime = currentTimeMillis;
                    if (!removeFragment.isBusy()) {
                        removeFragment.getPanel().setEnabled(false);
                        removeFragment.setActive(false);
                        break;
                    }
                }
                break;
            default:
                CoordinatorBgBlurFragment bgBlurFragment = (CoordinatorBgBlurFragment) this.fragment;
                Boolean bool = (Boolean) obj;
                // Null and FALSE both leave the bubble layout as it is.
                if (bool != null && bool.booleanValue()) {
                    bgBlurFragment.hideBubbleLayout();
                    break;
                }
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
