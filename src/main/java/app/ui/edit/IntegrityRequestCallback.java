/*
 * Boolean consumer that, whatever the value, posts a reset event with EditStepTypes.h and then
 * resets the model's graphics. When the history manager is active, it re-adds the first graphics
 * step with its transform reset, clears the current graphics, sets type 1 and sets loading to
 * true. Otherwise it restarts the model.
 */
package app.ui.edit;

import app.data2.ItemState;
import app.edit.viewmodel.RalriZaViewModel;
import app.events.EventBus;
import app.events.model.ResetEvent;
import app.history.RalriZaHistoricalManager;

public final class IntegrityRequestCallback implements androidx.core.util.Consumer {
    private final RalriZaFragment host;

    public IntegrityRequestCallback(RalriZaFragment host) {
        this.host = host;
    }

    @Override
    public final void accept(Object value) {
        ((Boolean) value).booleanValue();

        EventBus.getInstance().post(new ResetEvent(com.google.android.play.core.integrity.EditStepTypes.h));
        RalriZaViewModel viewModel = host.getEditViewModel();

        RalriZaHistoricalManager modelManager = viewModel.getModelManager();
        if (modelManager.isActive()) {
            ItemState firstGraphicsStep = modelManager.getFirstGraphicsStep();
            // With no first step, only the clear, the type change and the loading flag happen.
            if (firstGraphicsStep != null) {
                firstGraphicsStep.getContainerItem().resetTransform();
                modelManager.addGraphicsStep(1, firstGraphicsStep);
            }
            modelManager.clearCurrentGraphics();
            modelManager.setCurrentType(1);
            viewModel.isLoading().setValue(Boolean.TRUE);
        } else {
            viewModel.restartModel();
        }
    }
}
