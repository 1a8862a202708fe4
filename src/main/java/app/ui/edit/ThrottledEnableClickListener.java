/*
 * Throttled click for an HslFragment that starts a save and refresh. Clicks made while the view
 * model reports saving are ignored. Otherwise the picker state is reset, and if the fragment is
 * still attached the saving flag is set before requestRefresh, so later clicks are ignored while
 * the flag stays set.
 */
package app.ui.edit;

import android.view.View;

import com.alnolix.midaza.utils.normal.TimingState;

public final class ThrottledEnableClickListener implements View.OnClickListener {
    public final HslFragment owner;

    public ThrottledEnableClickListener(HslFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        long _now = System.currentTimeMillis();
        if (Math.abs(_now - TimingState.startTime) >= 300L) {
            TimingState.startTime = _now;
            HslFragment owner = this.owner;
            if (!owner.getHslViewModel().getSaving()) {
                owner.resetPickerState();
                if (owner.isAdded() && !owner.isRemoving() && !owner.isDetached()) {
                    owner.getHslViewModel().setSaving(true);
                    owner.getHslViewModel().requestRefresh();
                }
            }
        }
    }
}
