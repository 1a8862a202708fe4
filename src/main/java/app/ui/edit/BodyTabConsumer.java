/*
 * Reacts to the body tab being confirmed. When the model manager is active, it records module
 * analytics and inserts at index 0 the first graphics step and a rebuilt copy of the latest point
 * transform step, then posts loading as true. Otherwise the view model only checks and saves.
 */
package app.ui.edit;

import app.geom.FloatSize;
import app.history.BodyHistoricalManager;
import app.history.RalriZaHistoricalManager;
import app.analytics2.EditedModulesEventHelper;
import app.analytics2.ModulesEventHelper;
import app.data2.EditStep;
import app.data2.ItemState;
import app.data2.PointTransformStep;
import app.edit.viewmodel.RalriZaViewModel;

public final class BodyTabConsumer implements androidx.core.util.Consumer {
    public final RalriZaFragment host;
    public BodyTabConsumer(RalriZaFragment host) { this.host = host; }
    @Override public void accept(Object obj) {
        final RalriZaViewModel viewModel = host.getEditViewModel();
        final BodyHistoricalManager manager = viewModel.getTaskManager();
        final RalriZaHistoricalManager manager2 = viewModel.getModelManager();
        if (manager2.isActive()) {
            String currentModule = ModulesEventHelper.INSTANCE.getCurrentModule();
            ModulesEventHelper.INSTANCE.addEvent(viewModel.getCategory());
            ModulesEventHelper.INSTANCE.flushEvents();
            EditedModulesEventHelper.INSTANCE.getEditedModules().add("Body");
            ItemState ItemState = manager2.getFirstGraphicsStep();
            EditStep EditStep = manager.peekOperationStep();
            if (EditStep != null) {
                // The new step is built from the stored point's width and height, their ratio and
                // key 6002; for example, 1080 by 1920 gives a ratio of 0.5625.
                if (EditStep instanceof PointTransformStep) {
                    FloatSize fs = ((PointTransformStep)EditStep).getPoint();
                    float w = fs.width;
                    float h = fs.height;
                    EditStep point = (EditStep)new PointTransformStep(w / h, w, h, 6002);
                    manager.addOperationStep(0, point);
                }
            }
            // This step is skipped when the model manager has no first graphics step.
            if (ItemState != null) { manager.addGraphicsStep(0, ItemState); }
            viewModel.isLoading().postValue(true);
        } else {
            viewModel.checkAndSave();
        }
    }
}
