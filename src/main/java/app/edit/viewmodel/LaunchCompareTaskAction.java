/*
 * Adds a history item wrapping the given scene to the shared undo/redo controller, then applies an
 * operation whose outcome goes to a listener built from the view model. The add comes first, so
 * the entry is already in the history when applyOperation is called.
 */
package app.edit.viewmodel;

import app.data2.ItemState;
import app.history.UndoRedoController;
import app.model2.Scene;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LaunchCompareTaskAction implements Function0<Unit> {
    public final Scene scene;
    public final SaveStateViewModel viewModel;

    public LaunchCompareTaskAction(Scene scene, SaveStateViewModel viewModel) {
        this.scene = scene;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        UndoRedoController.UndoRedoHolder undoRedoHolder = UndoRedoController.Companion.getHOLDER();
        undoRedoHolder.getInstance().getHistory().add(new ItemState(com.google.android.play.core.integrity.EditStepTypes.f, 4, this.scene));
        // The first argument is null, so the view model is reached only through the listener.
        undoRedoHolder.getInstance().applyOperation(null, new DialogResultListener(this.viewModel));
        return Unit.INSTANCE;
    }
}
