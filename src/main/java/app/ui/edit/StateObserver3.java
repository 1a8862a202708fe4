/*
 * Observer with two roles chosen by mode: mode 0 starts a cloud expand on any change, and other
 * modes apply a hair brightness value. The expand runs only while no AiExpandProcessingFragment is
 * found and the fragment is clickable. The brightness path writes the value into the current
 * texture layer, the view model field and, when it has an overlay, the current history step. It
 * then reapplies the hair effect.
 */
package app.ui.edit;

import androidx.lifecycle.Observer;

import app.makeup.state.ControlsViewModel;
import logging.Logger2;
import app.model2.TextureLayer;
import app.navigation.FragmentNavigator;
import app.ui.aiprocessing.AiExpandProcessingFragment;
import app.data2.BeautyLayer;
import app.data2.ItemState;
import app.edit.viewmodel.HairViewModel;

public final class StateObserver3 implements Observer {
    public final int mode;
    public final BaseFragment host;

    public StateObserver3(BaseFragment baseFragment, int n) {
        this.mode = n;
        this.host = baseFragment;
    }

    @Override
    public final void onChanged(Object object) {
        switch (this.mode) {
            case 0: {
                AIEditExpandFragment aIEditExpandFragment = (AIEditExpandFragment)this.host;
                if (FragmentNavigator.findFragment(aIEditExpandFragment.getHostActivity().getSupportFragmentManager(), AiExpandProcessingFragment.class) == null && aIEditExpandFragment.isClickable()) {
                    aIEditExpandFragment.getExpandViewModel().performCloudExpand(false);
                }
                return;
            }
            default: {
                HairColorFragment hairColorFragment = (HairColorFragment)this.host;
                ControlsViewModel.ValueState valueState = (ControlsViewModel.ValueState)object;
                // Null states, states with enabled false, and the case with no selected hair
                // colour all leave everything unchanged.
                if (valueState != null) {
                    float f = valueState.value;
                    if (valueState.enabled) {
                        Logger2.log("brightness = ", hairColorFragment.getLogTag(), f);
                        if (hairColorFragment.hairColorAdapter.getSelectedItem() != null) {
                            HairViewModel hairViewModel = hairColorFragment.getHairViewModel();
                            TextureLayer hairProperty = hairViewModel.hairState.current();
                            if (hairProperty != null) {
                                // The value goes into opacity.offsetX of the current layer. A
                                // missing layer is skipped, but the view model field and the
                                // history step are still updated.
                                hairProperty.opacity.offsetX = f;
                            }
                            hairViewModel.brightness = f;
                            ItemState snapshot = hairViewModel.operationHistory.getCurrentStep();
                            // Only a BeautyLayer step that has an overlay receives the value;
                            // other step types keep theirs.
                            if (snapshot instanceof BeautyLayer) {
                                BeautyLayer adjustSnapshot = (BeautyLayer)snapshot;
                                if (adjustSnapshot.hasOverlay()) {
                                    adjustSnapshot.setOffsetX(f);
                                }
                            }
                            // applyHairEffect runs last, after the layer, the field and the step
                            // hold the new value.
                            hairViewModel.applyHairEffect(true);
                        }
                    }
                }
                return;
            }
        }
    }
}
