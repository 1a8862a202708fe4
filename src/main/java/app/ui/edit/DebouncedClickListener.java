/*
 * Handles a click for one of two fragments picked by mode, guarded by a 300 ms debounce kept in
 * the static TimingState.startTime that other listeners share. Mode 0 restarts enhancement on an
 * enhance fragment, and any other mode pops the guide fragment off its parent back stack.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.navigation.FragmentNavigator;
import app.ui.GuideFragment;
import com.alnolix.midaza.utils.normal.TimingState;

public final class DebouncedClickListener implements View.OnClickListener {
    private final int mode;

    private final Fragment fragment;

    public DebouncedClickListener(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AIEnhanceFragment fragment = (AIEnhanceFragment) this.fragment;
                // canEnhance is checked before the debounce, so a refused click leaves startTime
                // untouched.
                if (fragment.canEnhance()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Math.abs lets a clock set backwards also count as elapsed. For example, with
                    // startTime 1000 a click at 1200 gives 200 and is dropped, while a click at
                    // 1300 passes and stores 1300.
                    if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                        TimingState.startTime = currentTimeMillis;
                        fragment.getEnhanceViewModel().setProcessing(true);
                        fragment.getEnhanceViewModel().resetEnhance();
                    }
                }
                break;
            }
            default: {
                GuideFragment fragment = (GuideFragment) this.fragment;
                long currentTimeMillis = System.currentTimeMillis();
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    TimingState.startTime = currentTimeMillis;
                    // Here the debounce runs first, so a click while the guide is not ready still
                    // uses up the 300 ms window.
                    if (fragment.isReady()) {
                        FragmentNavigator.pop(fragment.getParentFragmentManager(), GuideFragment.class);
                    }
                }
                break;
            }
        }
    }
}
