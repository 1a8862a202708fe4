/*
 * Records a refine edit as a history step, then renders the last item and hands the view model and
 * the scene to a callback. The step holds the id and mode, a copy of the scene, a layer snapshot
 * and the id's stored payload. It is pushed under the history manager's lock. Any throwable is
 * rethrown unchanged.
 */
package app.edit.viewmodel;

import app.data2.StepLayer;
import app.editor.ItemRenderer;
import app.editor3.LayerStateUtil;
import app.history.CommandHistoryManager;
import app.model2.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import refine.SceneAppliedCallback;

public final class ReportAndStartTask implements Function0 {
    public final int taskId;
    public final int mode;
    public final RefineViewModel viewModel;
    public final Scene layer;

    public ReportAndStartTask(int taskId, int mode, Scene layer, RefineViewModel viewModel) {
        this.taskId = taskId;
        this.mode = mode;
        this.layer = layer;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        try {
            int taskId = this.taskId;
            int mode = this.mode;
            Scene layer = this.layer;
            RefineViewModel vm = this.viewModel;
            CommandHistoryManager historyManager = CommandHistoryManager.HOLDER.getInstance();
            // The payload is read and the step pushed under one lock, so no other task locking
            // this manager can slip a step in between.
            synchronized (historyManager) {
                StepLayer layer1 = new StepLayer(taskId, mode, layer.copy(), LayerStateUtil.snapshotLayers(), historyManager.getStepPayload(taskId));
                historyManager.pushCommand(layer1);
            }
            // The callback gets the live scene field, while the history step above holds
            // layer.copy().
            ItemRenderer.instance.renderLastItem(new SceneAppliedCallback(vm, layer));
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Checked exceptions pass through as they are; no wrapping exception is added.
            throw throwUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        // The cast is not checked at run time, so the caught throwable itself is thrown.
        throw (T) throwable;
    }
}
