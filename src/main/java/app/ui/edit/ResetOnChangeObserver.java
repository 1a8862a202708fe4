/*
 * Observer that returns the hair edit screen to its starting state on every change, ignoring the
 * Boolean it carries. It sets the level to Level0, selects the first adapter item and resets
 * retouch. It also clears loading and success, sets the progress slider to 0 and sets the angle
 * slider to -1.
 */
package app.ui.edit;

import androidx.lifecycle.Observer;

import app.edit.viewmodel.HairViewModel;
import app.itemtype.EditLevel;

public final class ResetOnChangeObserver implements Observer {
    public final HairEditFragment fragment;

    public ResetOnChangeObserver(HairEditFragment hairEditFragment) {
        this.fragment = hairEditFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        Boolean bool = (Boolean) obj;
        HairEditFragment hairEditFragment = this.fragment;
        hairEditFragment.getHairViewModel().setLevel(EditLevel.Level0);
        hairEditFragment.getAdapter().setSelectedPosition(0);
        hairEditFragment.getHairViewModel().resetRetouch();
        hairEditFragment.getControlsViewModel().setLoading(false);
        hairEditFragment.getControlsViewModel().setSuccess(false);
        hairEditFragment.getControlsViewModel().sliders.progress.setValue(Float.valueOf(0.0f));
        hairEditFragment.getControlsViewModel().sliders.angle.setValue(Float.valueOf(-1.0f));
    }
}
