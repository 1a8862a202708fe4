/*
 * Records an AI-enhance edit as a history step and then renders the last item with a dialog
 * callback for the view model. The step type comes from a shared constant and the mode is always
 * 17. The scene is recorded as a copy, with a layer snapshot and the payload stored for that step
 * type. Any throwable is rethrown unchanged.
 */
package app.edit.viewmodel;

import app.data2.StepLayer;
import app.editor.ItemRenderer;
import app.editor3.LayerStateUtil;
import app.history.CommandHistoryManager;
import app.model2.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReportIntegrityTask implements Function0 {
    public final Scene layer;
    public final AIEnhanceViewModel callback;

    public ReportIntegrityTask(Scene layer, AIEnhanceViewModel callback) {
        this.layer = layer;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        try {
            Scene layer = this.layer;
            AIEnhanceViewModel vm = this.callback;
            CommandHistoryManager historyManager = CommandHistoryManager.HOLDER.getInstance();
            // Read before the lock is taken; it serves both as the step's id and as the key for
            // the stored payload.
            int stepType = com.google.android.play.core.integrity.EditStepTypes.n;
            // Locks the shared manager so the payload read and the push form one step relative to
            // other tasks that lock it.
            synchronized (historyManager) {
                StepLayer layer1 = new StepLayer(stepType, 17, layer.copy(), LayerStateUtil.INSTANCE.snapshotLayers(), historyManager.getStepPayload(stepType));
                historyManager.pushCommand(layer1);
            }
            ItemRenderer.INSTANCE.renderLastItem(new EditDialogCallback(vm));
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            // Catches everything and rethrows the same object, so callers see the original
            // exception type.
            throw throwUnchecked(throwable);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
