/*
 * Runs deferred work picked by mode. In mode 0 it wires a filter fragment's doodle canvas, brush
 * listener and selected tool to the view model. It then ends loading, turns GL drawing and touch
 * back on, marks the fragment initialized, opens an undo session on a new history and posts a
 * reset event.
 */
package app.ui.edit;

import app.collections.ListUtils2;
import android.graphics.Bitmap;

import app.edit.viewmodel.DoodleViewModel;
import app.edit2.MakeupToolCatalog;
import app.editor.adapter.BottomResTextAdapter;
import app.editor4.DoodleController;
import app.events.EventBus;
import app.events.model.ResetEvent;
import app.history.UndoRedoController;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import app.history.graphics.HistoryController;
import lookup.property.LookupProperty;

/**
 * Mode 0 finishes the filter doodle setup. Any other mode passes false to target, which must be an
 * androidx.core.util.Consumer.
 */
public final class DeferredActionTask implements Runnable {
    private final int mode;

    private final Object target;

    public DeferredActionTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                FilterEditFragment2 fragment = (FilterEditFragment2) target;
                DoodleViewModel doodleViewModel = fragment.getFilterViewModel();
                UndoRedoController undoRedoController = fragment.undoRedoController;
                DoodleController controller = doodleViewModel.getCanvasController();

                // The current doodle item is static state on DoodleController, and when there is
                // none the layer and source bitmap are not set.
                LookupProperty property = DoodleController.getCurrentDoodleItem();
                if (property != null) {
                    controller.setLayerItem(property);
                    Bitmap bitmap = property.bitmap;
                    doodleViewModel.setSourceBitmap(bitmap);
                }

                // The consumer and brush listener are hooked up whether or not a doodle item
                // existed.
                controller.setDoodleConsumer(doodleViewModel);
                UndoRedoController brushToolController = doodleViewModel.getBrushTool();
                brushToolController.setListener(doodleViewModel);
                BottomResTextAdapter adapter = fragment.filterAdapter;
                int pos = adapter.selectedPosition;
                // getOrNull gives null for a position outside the list, such as -1, and then no
                // tool is selected.
                Object selectedItem = ListUtils2.getOrNull(pos, adapter.getItems());

                edit.EditPosition updater;

                DoodleViewModel filterViewModel;

                if (selectedItem != null) {
                    MakeupToolCatalog.MakeupTool menuItem = (MakeupToolCatalog.MakeupTool) selectedItem;
                    filterViewModel = fragment.getFilterViewModel();
                    updater = menuItem.tool;
                    filterViewModel.selectTool(updater);
                }

                // Loading ends and drawing and touch come back only after the canvas, brush and
                // tool are wired above.
                fragment.setLoading(false);
                GLTouchManager.getInstance().setDrawableEnabled(true);
                GLTouchManager.getInstance().setTouchEnabled(true);
                fragment.initialized = true;

                // The new HistoryController is set before startSession, so the session starts on a
                // newly created history.
                undoRedoController.setEditSession(new HistoryController());
                undoRedoController.startSession();

                EventBus.getInstance().post(new ResetEvent(23));
                break;
            }
            default: {
                ((callback.ResultCallback) target).accept(Boolean.FALSE);
                break;
            }
        }
    }
}
