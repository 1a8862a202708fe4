package app.ui.edit;

import androidx.lifecycle.Observer;

import event.AdjustEvent;
import logutil.ValueLogger;
import model.HairProperty;
import app.navigation.FragmentNavigator;
import app.ui.aiprocessing.AiExpandProcessingFragment;
import snapshot.AdjustSnapshot;
import snapshot.Snapshot;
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
                // The observed value is ignored. Expand is disabled only while no
                // AiExpandProcessingFragment is shown and the fragment is clickable.
                if (FragmentNavigator.findFragment(aIEditExpandFragment.getHostActivity().getSupportFragmentManager(), AiExpandProcessingFragment.class) == null && aIEditExpandFragment.isClickable()) {
                    aIEditExpandFragment.getExpandViewModel().performCloudExpand(false);
                }
                return;
            }
            default: {
                HairColorFragment hairColorFragment = (HairColorFragment)this.host;
                AdjustEvent.ValueState valueState = (AdjustEvent.ValueState)object;
                // Null states and disabled states are ignored. Without a selected colour the value
                // is logged but not applied.
                if (valueState != null) {
                    float f = valueState.value;
                    if (valueState.enabled) {
                        ValueLogger.log("brightness = ", hairColorFragment.tag, f);
                        if (hairColorFragment.hairColorAdapter.getSelectedItem() != null) {
                            HairViewModel hairViewModel = hairColorFragment.getHairViewModel();
                            HairProperty hairProperty = hairViewModel.hairState.current();
                            // Brightness goes to the current property if one exists and always to
                            // the view model. The top snapshot gets it only when it is an
                            // AdjustSnapshot that is still adjusting.
                            if (hairProperty != null) {
                                hairProperty.adjust.brightness = f;
                            }
                            hairViewModel.brightness = f;
                            Snapshot snapshot = hairViewModel.snapshotStack.peek();
                            if (snapshot instanceof AdjustSnapshot) {
                                AdjustSnapshot adjustSnapshot = (AdjustSnapshot)snapshot;
                                if (adjustSnapshot.isAdjusting()) {
                                    adjustSnapshot.value = f;
                                }
                            }
                            // Render is requested only after all three places hold the new value.
                            hairViewModel.requestRender(true);
                        }
                    }
                }
                return;
            }
        }
    }
}
