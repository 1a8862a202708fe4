/*
 * LiveData observer on the AI remove screen that starts a cloud removal each time the observed
 * value changes. It does nothing while an AiProcessingDialogFragment is found in the host's
 * fragment manager.
 */
package app.ui.edit;

import androidx.lifecycle.Observer;

import app.removal.CloudConfig;
import app.navigation.FragmentNavigator;
import app.ui.aiprocessing.AiProcessingDialogFragment;
import app.edit.viewmodel.AIRemoveViewModel;

public final class PanelObserver implements Observer {
    public final AIRemoveFragment owner;

    public PanelObserver(AIRemoveFragment aIRemoveFragment) {
        this.owner = aIRemoveFragment;
    }

    @Override
    public final void onChanged(Object object) {
        AIRemoveFragment aIRemoveFragment = this.owner;
        if (FragmentNavigator.findFragment(aIRemoveFragment.getHostActivity().getSupportFragmentManager(), AiProcessingDialogFragment.class) != null) {
            return;
        }
        // The observed value itself is never read; only the change triggers the call.
        AIRemoveViewModel aIRemoveViewModel = aIRemoveFragment.getRemoveViewModel();
        boolean autoMode = aIRemoveFragment.getRemoveViewModel().autoMode;
        // The view model's cloudConfig is used when it is set; when it is null, the fragment's
        // default config is used instead.
        CloudConfig cloudConfig = aIRemoveFragment.getRemoveViewModel().cloudConfig;
        aIRemoveViewModel.performCloudRemove(false, autoMode, cloudConfig == null ? aIRemoveFragment.defaultCloudConfig() : cloudConfig, aIRemoveFragment.buildCloudRequest(), AIRemoveFragment.buildRemoveParams(aIRemoveFragment.getRemoveType()));
    }
}
