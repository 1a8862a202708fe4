/*
 * Records a hair edit as a command in the shared command history. The command stores a copy of the
 * scene, a snapshot of the layers and the payload kept for that step type. The action then asks
 * the item renderer to render the last item, reporting to a listener built from the hair view
 * model.
 */
package app.edit.viewmodel;

import app.editor.ItemRenderer;
import app.data2.StepLayer;
import app.history.CommandHistoryManager;
import app.editor3.LayerStateUtil;
import app.model2.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitCompareTaskAction implements Function0 {
    public final Scene scene;
    public final HairViewModel viewModel;

    public SubmitCompareTaskAction(Scene scene, HairViewModel hairViewModel) {
        this.scene = scene;
        this.viewModel = hairViewModel;
    }

    @Override
    public final Object invoke() {
        Scene scene = this.scene;
        HairViewModel hairViewModel = this.viewModel;
        CommandHistoryManager commandHistoryManager = CommandHistoryManager.HOLDER.getInstance();
        int integrityCodeJ = com.google.android.play.core.integrity.EditStepTypes.j;
        // The payload read and the push both happen under the manager's lock, so other code
        // synchronized on the same manager cannot push between them.
        synchronized (commandHistoryManager) {
            commandHistoryManager.pushCommand(new StepLayer(integrityCodeJ, 9, scene.copy(), LayerStateUtil.snapshotLayers(), commandHistoryManager.getStepPayload(integrityCodeJ)));
        }
        ItemRenderer itemRenderer = ItemRenderer.instance;
        // Rendering starts only after the lock is released and the command is in the history.
        itemRenderer.renderLastItem(new PanelStateListener(hairViewModel));
        return Unit.INSTANCE;
    }
}
