/*
 * Callback that ignores its Boolean value and leaves cutout editing. It asks the tool view model
 * to hide the coordinator cutout edit page and then sets the background edit state to false.
 */
package app.ui.edit;

import callback.ResultCallback;
import app.coordinator.CoordinatorCutoutEditFragment;
import app.viewmodel3.BooleanStateViewModel;
import app.viewmodel3.CoordinatorViewModel2;

public final class ResetDlConsumer implements ResultCallback {
    public final BackgroundCutoutFragment presenter;

    public /* synthetic */ ResetDlConsumer(BackgroundCutoutFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object p0) {
        ((Boolean) p0).booleanValue();
        BackgroundCutoutFragment cutoutFragment = this.presenter;

        CoordinatorViewModel2 coordinatorViewModel = cutoutFragment.getToolViewModel();
        // The class is cast through a raw Class to fit the Class<Object> parameter; only the class
        // object is passed.
        coordinatorViewModel.hideCoordinatePage((Class<Object>) (Class) CoordinatorCutoutEditFragment.class);

        BooleanStateViewModel stateViewModel = cutoutFragment.getBackgroundEditViewModel();

        Boolean falseFlag = Boolean.FALSE;
        stateViewModel.getResultHolder().getEditState().setValue(falseFlag);
    }
}
