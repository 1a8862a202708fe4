package app.ui.edit;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.ui.activity.ImageEditActivity;

import java.util.ArrayList;

import app.data2.ItemState;
import app.edit2.HslRepositoryHolder;
import app.editor.ItemRenderer;
import app.editor2.EditorManager;
import app.history.BodyHistoricalManager;
import app.history.CommandHistoryManager;
import app.history.ReshapeHistoryManager;
import app.history.RetouchHistoryManager;
import app.history.UndoRedoController;
import app.makeup.state.BackOperationEvent;
import app.makeup.state.MakeupCoordinatorPage;
import app.facedetect.FaceDetectProcessorWrapper;
import app.message.AspectRatioEvent;
import db.GraphicsStepHistory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.activity.callbacks.SharedObjectWrapper;

/**
 * Mode 0 takes a SubFragment host and a MakeupCoordinatorPage argument. Any other mode
 * takes an ImageEditActivity host and a BackOperationEvent. Every path returns Unit.INSTANCE.
 */
public final class ActionInvoker implements Function1 {
    public final int mode;
    public final Object host;

    public ActionInvoker(Object object, int n) {
        this.mode = n;
        this.host = object;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.mode) {
            case 0: {
                SubFragment makeupMoleFragment = (SubFragment)this.host;
                MakeupCoordinatorPage makeupCoordinatorPage = (MakeupCoordinatorPage)object;
                String pageId = makeupCoordinatorPage.getPageID();
                // pageId must be non-null. Pages other than "mole" are ignored.
                if (pageId.equals("mole")) {
                    makeupMoleFragment.moleVisible = makeupCoordinatorPage.getVisible();
                    // Visibility is stored even when the fragment isn't ready. The selected mark
                    // is restored only once it is ready.
                    if (makeupMoleFragment.isReady()) {
                        makeupMoleFragment.restoreSelectedMark();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ImageEditActivity imageEditActivity = (ImageEditActivity)this.host;
                BackOperationEvent backOperationEvent = (BackOperationEvent)object;
                // discard and restart are independent flags. When both are set, discard runs
                // first.
                if (backOperationEvent.discard) {
                    imageEditActivity.discard(true);
                }
                if (backOperationEvent.restart) {
                    SharedObjectWrapper sharedObjectWrapper = new SharedObjectWrapper(imageEditActivity);
                    GraphicsStepHistory historyStack = CommandHistoryManager.HOLDER.getInstance().getHistory();
                    // The history trim and scene reload happen under the renderer's lock, so no
                    // render interleaves.
                    synchronized (ItemRenderer.INSTANCE) {
                        ArrayList<ItemState> items = historyStack.getSteps();
                        // Keep only the first history entry
                        if (items.size() > 1) {
                            // Keeps entry 0 and points index at it, so the current step is the
                            // first one. Lists with zero or one entry are left alone.
                            ItemState first = items.get(0);
                            items.clear();
                            items.add(first);
                            historyStack.setIndex(0);
                        }
                        ItemState current = historyStack.getStep(0);
                        // With no current step, nothing is restored, reloaded or posted.
                        if (current != null) {
                            current.getContainerItem().resetTransform();
                            EditorManager.getInstance(AppApplication.appContext).render(AppApplication.appContext, current.getContainerItem(), sharedObjectWrapper);
                            app.events.EventBus.getInstance().post(new AspectRatioEvent(current.getContainerItem().getAspect(), 6));
                        }
                    }
                    // Everything from here on runs outside the lock.
                    imageEditActivity.bottomLayoutTransaction.clearOperations();
                    FaceDetectProcessorWrapper.Companion.getInstance().markDirty();
                    HslRepositoryHolder.INSTANCE.clearHslData();
                    // The tools' own histories start over too; the command history keeps its first step.
                    RetouchHistoryManager.Companion.getINSTANCE_HOLDER().getInstance().resetAll();
                    ReshapeHistoryManager.Companion.getINSTANCE_HOLDER().getInstance().clearSteps();
                    BodyHistoricalManager.Companion.getInstanceProvider().getInstance().clear();
                    UndoRedoController.obtain().clearSession();
                    FaceDetectProcessorWrapper.Companion.getInstance().markDirty();
                    imageEditActivity.getEditViewModel().resetPanel();
                    imageEditActivity.getEditViewModel().hideLayer();
                    imageEditActivity.refreshEditToolbar(false);
                    imageEditActivity.bottomLayoutTransaction.selectOperationItem(0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
