/*
 * Pushes an AI touch edit onto the shared command history as a step layer holding a scene copy, a
 * layer snapshot and the stored payload for its step type. It then renders the last item with a
 * listener wrapping the AI touch view model.
 */
package app.edit.viewmodel;

import app.editor.ItemRenderer;
import app.data2.StepLayer;
import app.history.CommandHistoryManager;
import app.model2.Scene;
import app.editor3.LayerStateUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubmitIntegrityTaskAction implements Function0<Unit> {
    /**
     * Holds the scene whose copy goes into the pushed step. callback holds the view model handed
     * to the render listener.
     */
    public final Scene viewModel;
    public final AiTouchViewModel callback;

    public SubmitIntegrityTaskAction(Scene scene, AiTouchViewModel cropView) {
        this.viewModel = scene;
        this.callback = cropView;
    }

    @Override
    public final Unit invoke() {
        Scene scene = this.viewModel;
        AiTouchViewModel cropView = this.callback;
        CommandHistoryManager commandHistoryManager = CommandHistoryManager.HOLDER.getInstance();
        // The lock keeps the payload read and the push together against other code synchronized on
        // the manager. Java also releases the lock if the copy throws.
        synchronized (commandHistoryManager) {
            try {
            commandHistoryManager.pushCommand(new StepLayer(com.google.android.play.core.integrity.EditStepTypes.c, 1, scene.copy(), LayerStateUtil.INSTANCE.snapshotLayers(), commandHistoryManager.getStepPayload(com.google.android.play.core.integrity.EditStepTypes.c)));
            } catch (CloneNotSupportedException e) {
                // Copying the scene or the layers failed: thrown on as in the Kotlin callers.
                throw new IllegalStateException(e);
            }
        }
        // If copying failed, the IllegalStateException leaves invoke before this point, so nothing
        // is rendered.
        ItemRenderer itemRenderer = ItemRenderer.INSTANCE;
        itemRenderer.renderLastItem(new BottomPanelListener(cropView));
        return Unit.INSTANCE;
    }
}
