/*
 * Runnable for the filter menu. When the filter view model consumes its selected item with
 * argument 1, it records a history operation. If the host is an ImageEditActivity, it also
 * refreshes that activity's edit toolbar.
 */
package app.ui.edit;

import com.alnolix.midaza.ui.activity.ImageEditActivity;

import app.history.CommandHistoryManager;
import app.edit.viewmodel.FilterViewModel;

public final class DeferredFlagRunnable implements Runnable {
    public final FilterMenuFragment owner;

    public DeferredFlagRunnable(FilterMenuFragment filterMenuFragment) {
        this.owner = filterMenuFragment;
    }

    @Override
    public final void run() {
        FilterMenuFragment filterMenuFragment = this.owner;
        if (FilterViewModel.consumeSelectedItem(filterMenuFragment.getFilterViewModel(), 1)) {
            CommandHistoryManager.HOLDER.getInstance().addOperation(com.google.android.play.core.integrity.EditStepTypes.t);
            // A host of another activity type still gets the history step, but its toolbar is not
            // refreshed.
            if (filterMenuFragment.getHostActivity() instanceof ImageEditActivity) {
                ImageEditActivity imageEditActivity = (ImageEditActivity)filterMenuFragment.getHostActivity();
                imageEditActivity.refreshEditToolbar(false);
            }
        }
    }
}
