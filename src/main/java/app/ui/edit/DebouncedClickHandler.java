/*
 * Handles a click either on the split-tone menu or, in other modes, by forwarding it to a
 * coordinator fragment's pro action. The split-tone path is debounced against a shared timestamp
 * in TimingState. It is also guarded by the saving flag and by the fragment's attachment state. It
 * then either resets the split tone or records a history step and clears the saved curve.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.alnolix.midaza.utils.normal.TimingState;

import app.coordinator.CoordinatorFragment;
import app.history.CommandHistoryManager;
import app.adjust2.AdjustProperty;
import app.adjust2.KeyPoint;
import app.editor4.CurveController2;
import app.edit.viewmodel.SplitToneViewModel;

/**
 * Click listener whose behaviour is chosen by mode. Mode 0 expects the owner to be an
 * SplitToneFragment, and any other mode casts it to CoordinatorFragment, so a mismatched
 * owner throws ClassCastException.
 */
public final class DebouncedClickHandler implements View.OnClickListener {
    public final int mode;
    public final Fragment owner;

    public DebouncedClickHandler(Fragment fragment, int n) {
        this.mode = n;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                SplitToneFragment adjustToneMenuFragment = (SplitToneFragment)this.owner;
                long l = System.currentTimeMillis();
                // Ignore clicks that follow the previous one within 300 ms
                if (Math.abs(l - TimingState.startTime) >= 300L) {
                    // TimingState.startTime is a static field that other listeners also read and
                    // write. A click here therefore also blocks their clicks for 300 ms. Math.abs
                    // means a clock moved back by less than 300 ms also blocks the click.
                    TimingState.startTime = l;
                    // The fragment must be added, not removing and not detached. Saving is set to
                    // true straight after this check, so later clicks skip the work until
                    // something else clears the flag.
                    if (!adjustToneMenuFragment.getMainViewModel().getSaving() && adjustToneMenuFragment.isAdded() && !adjustToneMenuFragment.isRemoving() && !adjustToneMenuFragment.isDetached()) {
                        adjustToneMenuFragment.getMainViewModel().setSaving(true);
                        adjustToneMenuFragment.getSplitToneViewModel().clear();
                        SplitToneViewModel splitToneViewModel = adjustToneMenuFragment.getMainViewModel();
                        CurveController2 curveController2 = splitToneViewModel.getSplitToneState();
                        AdjustProperty adjustProperty = curveController2.getAdjustProperty();
                        // A null adjust property gives a null key point, which sends the flow to
                        // the reset branch below.
                        KeyPoint keyPoint = adjustProperty != null ? adjustProperty.curveProperty : null;
                        KeyPoint savedProperty = curveController2.getCurveProperty();
                        // Reset runs when either curve is missing or the live curve equals the
                        // saved one. For example, equal curves lead to resetSplitTone with no
                        // history step. Only a real difference records operation 21, drops the
                        // saved curve, sets the channel to -1 and posts TRUE to the status
                        // LiveData.
                        if (keyPoint == null || savedProperty == null || keyPoint.equals(savedProperty)) {
                            splitToneViewModel.resetSplitTone();
                        } else {
                            CommandHistoryManager.HOLDER.getInstance().addOperation(21);
                            curveController2.setCurveProperty(null);
                            curveController2.setChannelIndex(-1);
                            splitToneViewModel.getStatusLiveData().setValue(Boolean.TRUE);
                        }
                    }
                }
                return;
            }
            default: {
                ((CoordinatorFragment)this.owner).onProClick();
                return;
            }
        }
    }
}
