/*
 * Click listener that requests exit from the curves fragment once it has been shown. It is
 * throttled by the shared 300 ms TimingState window and skipped while the view model is
 * processing.
 */
package app.ui.edit;

import android.view.View;
import app.container.ContainerMatrixState;
import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledClickListener implements View.OnClickListener {
    private final CurvesFragment fragment;

    public ThrottledClickListener(CurvesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        CurvesFragment fragment = this.fragment;
        if (fragment.wasShown) {
            long currentTimeMillis = System.currentTimeMillis();
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTimeMillis;
                if (!fragment.fetchCurvesViewModel().processing) {
                    fragment.setExitRequested(true);
                    // processing is set true before cancelProperty, so a later click that passes
                    // the debounce finds it busy and does nothing.
                    fragment.fetchCurvesViewModel().processing = true;
                    fragment.fetchCurvesViewModel().cancelProperty();
                    ContainerMatrixState.INSTANCE.resetFocusPoint();
                }
            }
        }
    }
}
