/*
 * Observer that, on any value, clears the expand view model's removing flag, but only when no
 * AiExpandProcessingFragment is in the host's fragment manager and the fragment is clickable.
 */
package app.ui.edit;

import androidx.lifecycle.Observer;
import app.navigation.FragmentNavigator;
import app.ui.aiprocessing.AiExpandProcessingFragment;

public final class SubscriptionObserver implements Observer {
    private final AiExpandFragment fragment;

    public SubscriptionObserver(AiExpandFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        Boolean proState = (Boolean) value;
        AiExpandFragment fragment = this.fragment;
        // While the processing fragment is present, the removing flag stays as it is.
        if (FragmentNavigator.findFragment(fragment.getHostActivity().getSupportFragmentManager(), AiExpandProcessingFragment.class) == null && fragment.isClickable()) {
            app.edit.viewmodel.ExpandViewModel viewModel = fragment.getExpandViewModel();
            viewModel.setRemoving(false);
        }
    }
}
