/*
 * Completion callback for an AI removal run; it ignores its result value. It first clears the busy
 * markers and re-enables GL drawing and touch, then takes one of three paths. A cancelled run
 * leaves remove mode, refreshes state and posts a ResetEvent. At Level2 it shows the stored level
 * value. Otherwise it cancels pending history, posts another ResetEvent, stops the touch
 * operation, marks the view model cancelled, resets the UI and starts any pending task.
 */
package app.ui.edit;

import app.events.EventBus;
import com.alnolix.midaza.widget.gl_touch.GLTouchManager;
import app.edit.viewmodel.AIRemoveViewModel;
import app.events.model.ResetEvent;
import app.history.RemoveHistoryManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.itemtype.EditLevel;
import app.locale.LevelState;

public final class ResultHandler4 implements Function1 {
    public final AIRemoveFragment fragment;

    public ResultHandler4(AIRemoveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object result) {
        AIRemoveFragment owner = this.fragment;
        owner.setBusy(false);
        GLTouchManager touchManager = GLTouchManager.getInstance();
        touchManager.setDrawableEnabled(true);
        touchManager = GLTouchManager.getInstance();
        touchManager.setTouchEnabled(true);
        // The running and history busy flags are cleared before any branch, so each path leaves
        // both idle.
        owner.isRunning = false;
        RemoveHistoryManager historyManager = owner.historyManager;
        historyManager.busy = false;
        if (owner.cancelled) {
            AIRemoveFragment.applyRemoveMode(owner, false);
            owner.refreshState();
            EventBus bus = EventBus.getInstance();
            ResetEvent event = new ResetEvent(com.google.android.play.core.integrity.EditStepTypes.m);
            bus.getClass();
            EventBus.post(event);
        } else {
            LevelState levelState = owner.levelState;
            if (levelState.level == EditLevel.Level2) {
                owner.showLevel(levelState.value);
            } else {
                historyManager.cancelPending();
                historyManager.currentStack.isDone();
                EventBus bus2 = EventBus.getInstance();
                ResetEvent event = new ResetEvent(com.google.android.play.core.integrity.EditStepTypes.b);
                bus2.getClass();
                EventBus.post(event);
                GLTouchManager touchManager2 = GLTouchManager.getInstance();

                touchManager2.stopOperation();
                AIRemoveViewModel viewModel = owner.getViewModel();
                viewModel.cancelled = true;
                owner.resetUi();
                // The pending task starts only after the UI is reset. A null task is skipped.
                ActionHandler handler = owner.pendingTask;
                if (handler != null) {
                    handler.start();
                }
            }

        }

        return Unit.INSTANCE;
    }
}
