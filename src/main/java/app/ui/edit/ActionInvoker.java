package app.ui.edit;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.ui.activity.ImageEditActivity;

import java.util.ArrayList;

import app.edit2.HslRepositoryHolder;
import db.HistoryStack;
import editor.BaseEditCoordinator;
import app.makeup.state.BackOperationEvent;
import app.makeup.state.MakeupCoordinatorPage;
import app.facedetect.FaceDetectProcessorWrapper;
import history.HistoryManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.activity.callbacks.SharedObjectWrapper;
import message.SnapshotMessage;
import render.RenderState;
import session.EditSession;
import snapshot.Snapshot;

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
                String pageId = makeupCoordinatorPage.pageId;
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
                    EditSession editSession = EditSession.INSTANCE;
                    SharedObjectWrapper sharedObjectWrapper = new SharedObjectWrapper(imageEditActivity);
                    // The history trim and snapshot reload happen under the EditSession lock, with
                    // rendering paused.
                    synchronized (editSession) {
                        RenderState.pause();
                        HistoryManager historyManager = EditSession.historyManager;
                        HistoryStack historyStack = historyManager.stack;
                        ArrayList items = historyStack.items;
                        // Keep only the first history entry
                        if (items.size() > 1) {
                            // Keeps entry 0 and points index at it, so current() returns the first
                            // snapshot. Lists with zero or one entry are left alone.
                            Snapshot first = (Snapshot)items.get(0);
                            items.clear();
                            items.add(first);
                            historyStack.index = 0;
                        }
                        Snapshot current = historyManager.stack.current();
                        // With no current snapshot, nothing is restored, reloaded or posted.
                        if (current != null) {
                            current.content.restore();
                            EditSession.loader.load(AppApplication.appContext, current.content, sharedObjectWrapper);
                            SnapshotMessage snapshotMessage = new SnapshotMessage(current.content.getRecord(), 6);
                            app.events.EventBus.getInstance().post(snapshotMessage);
                        }
                    }
                    // Everything from here on runs outside the lock.
                    imageEditActivity.bottomLayoutTransaction.clear();
                    FaceDetectProcessorWrapper.Companion companion = FaceDetectProcessorWrapper.companion;
                    companion.getInstance().markDirty();
                    HslRepositoryHolder.clearHslData();
                    BaseEditCoordinator.getEditor(imageEditActivity).host.resetAll();
                    // A second trim after resetAll, this time on the HOLDER instance's stack.
                    HistoryStack historyStack = HistoryManager.HOLDER.getInstance().stack;
                    ArrayList items = historyStack.items;
                    if (items.size() > 1) {
                        Snapshot first = (Snapshot)items.get(0);
                        items.clear();
                        items.add(first);
                        historyStack.index = 0;
                    }
                    companion.getInstance().markDirty();
                    // Pairs with RenderState.pause() above. Any new exit between the two must
                    // still resume rendering.
                    RenderState.resume();
                    imageEditActivity.getEditViewModel().reset();
                    imageEditActivity.getEditViewModel().cancel();
                    imageEditActivity.refreshEditToolbar(false);
                    imageEditActivity.bottomLayoutTransaction.showTab(0);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
