/*
 * Click listener for the cutout effect screen that removes the effect view and then updates the
 * tool colours with true. Taps closer than 300 ms to any tap tracked through the shared
 * TimingState.startTime are ignored.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledFragmentClickListener2 implements View.OnClickListener {
    public final CutoutEffectFragment fragment;

    public ThrottledFragmentClickListener2(CutoutEffectFragment cutoutEffectFragment) {
        this.fragment = cutoutEffectFragment;
    }

    @Override
    public final void onClick(View view) {
        long currentTimeMillis = System.currentTimeMillis();
        if (Math.abs(currentTimeMillis - TimingState.startTime) < 300L) {
            return;
        }
        TimingState.startTime = currentTimeMillis;
        this.fragment.removeEffectView();
        this.fragment.updateToolColors(true);
    }
}
