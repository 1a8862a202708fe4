/*
 * Records a reshape point-array step in the shared reshape history cache, then posts a reset event
 * and, depending on a flag, turns off the view model's loading state. The history manager comes
 * from a process-wide holder, so every instance of this action writes to the same cache.
 */
package app.edit.viewmodel;

import app.events.EventBus;
import app.events.model.ResetEvent;
import app.history.ReshapeHistoryManager;
import app.data2.EditStep;
import app.data2.PointArrayStep;
import logging.Logger2;
import db.OperationStepHistory;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AddOperationStepAction implements Function0 {
    /**
     * Step written to the history. It is a point-array step, so after it is stored the cache's
     * first element is a point-array step, and the next action of this kind appends instead of
     * clearing.
     */
    public final PointArrayStep step;
    public final boolean notifyFinish;
    public final ReshapeViewModel viewModel;

    public AddOperationStepAction(PointArrayStep pointArrayStep, boolean notifyFinish, ReshapeViewModel reshapeViewModel) {
        this.step = pointArrayStep;
        this.notifyFinish = notifyFinish;
        this.viewModel = reshapeViewModel;
    }

    @Override
    public final Object invoke() {
        ReshapeHistoryManager reshapeHistoryManager = ReshapeHistoryManager.Companion.getINSTANCE_HOLDER().getInstance();
        EditStep editStep = this.step;
        Logger2.log(4, "ReshapeHistoricalManager", "addOperationStep 添加了一条 OperationStep 历史 type：" + editStep.getType() + "}");
        OperationStepHistory stepHistory = reshapeHistoryManager.getStepCache();
        // Steps are only stacked onto an existing point-array step; otherwise the history starts over.
        if (stepHistory.get(0) instanceof PointArrayStep) {
            stepHistory.add(editStep);
        } else {
            stepHistory.clear();
            stepHistory.add(editStep);
        }
        EventBus.getInstance().post(new ResetEvent(com.google.android.play.core.integrity.EditStepTypes.g));
        // Loading is switched off only when notifyFinish is false. When it is true, the loading
        // state is left unchanged here.
        if (!this.notifyFinish) {
            Logger2.log(4, "ReshapeViewModel", " notifyMeshComputeFinish ");
            this.viewModel.loadingState.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
