/*
 * Commits a crop as one undoable step. It marks the crop module as edited and turns off touch and
 * draw modes. It refreshes texture sizes, then pushes a history step built from the id, a copy of
 * the scene, a layer snapshot and the id's stored payload. The last item is then rendered, with a
 * dialog listener for the view model. Any throwable is rethrown unchanged.
 */
package app.edit.viewmodel;

import app.analytics2.EditedModulesEventHelper;
import app.data2.StepLayer;
import app.editor.ItemRenderer;
import app.editor3.LayerItemUtil;
import app.editor3.LayerStateUtil;
import app.history.CommandHistoryManager;
import app.model2.Scene;
import app.ui.edit.ExecutorProvider;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import touchmode.DrawMode;
import touchmode.TouchMode;

public final class CropTask implements Function0<Unit> {
    public final int id;
    public final EditViewModel model;
    public final Scene layer;

    public CropTask(EditViewModel viewModel, int id, Scene layer) {
        this.model = viewModel;
        this.id = id;
        this.layer = layer;
    }

    @Override
    public final Unit invoke() {
        try {
            EditViewModel vm = this.model;
            int targetId = this.id;
            Scene layer = this.layer;
            // Recorded before any other work, so the module counts as edited even if a later step
            // throws.
            EditedModulesEventHelper.INSTANCE.getEditedModules().add("Crop");
            TouchMode mode = TouchMode.None;
            ExecutorProvider.applyTouch(GLTouchManager.getInstance(), mode).setMode(DrawMode.None);
            // Refreshed before the snapshot below, so the recorded step is built after the texture
            // sizes are updated.
            LayerItemUtil.INSTANCE.refreshTextureSizes();
            CommandHistoryManager historyManager = CommandHistoryManager.HOLDER.getInstance();
            // Holds the manager's lock from reading the payload to pushing the step, so other
            // tasks that lock the same manager cannot push between the two.
            synchronized (historyManager) {
                // The scene is recorded through layer.copy() rather than as the live object.
                StepLayer layer1 = new StepLayer(targetId, 16, layer.copy(), LayerStateUtil.INSTANCE.snapshotLayers(), historyManager.getStepPayload(targetId));
                historyManager.pushCommand(layer1);
            }
            ItemRenderer.INSTANCE.renderLastItem(new DialogListener(vm));
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Catches every Throwable, checked exceptions included, and sends it on unchanged;
            // nothing is wrapped.
            throw throwUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        // The cast to the type variable does no check at run time, so the caught throwable is
        // thrown as it is; the RuntimeException return type lets callers write "throw" so their
        // catch block ends in a throw.
        throw (T) throwable;
    }
}
