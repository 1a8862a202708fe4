package app.ui.edit;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;

import app.config.FeatureConfig;
import app.container.ContainerMatrixState;
import app.core.Analytics;
import app.coroutine.Coroutines;
import app.itemtype.EditLevel;
import app.edit.viewmodel.CaptureMaskJob;
import app.edit.viewmodel.ReshapeApplyCallback;
import app.edit.viewmodel.ReshapeViewModel;
import app.edit2.DoodleStepModel;
import app.events.EventBus;
import app.executor.RequestExecutor;
import app.history.graphics.HistoryController;
import app.util2.AppLogger;
import app.makeup.state.DetectState;
import app.request.ApplyRequest;
import app.request.RequestFactory;
import app.tracker.ApplyTracker;
import com.alnolix.midaza.utils.normal.TimingState;

/**
 * Confirms the reshape edit. What a click does depends on the fragment's edit level, and clicks
 * are ignored while the fragment is not editable.
 */
public final class ReshapeClickListener implements View.OnClickListener {
    public final ReshapeFragment fragment;

    public ReshapeClickListener(ReshapeFragment reshapeFragment) {
        this.fragment = reshapeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReshapeFragment reshapeFragment = this.fragment;
        if (reshapeFragment.isEditable()) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - TimingState.startTime;
            // A negative difference, from the clock being set back, counts as elapsed time so
            // clicks are not blocked until the clock catches up.
            if (elapsed < 0) {
                elapsed = -elapsed;
            }
            // Ignore clicks within 300 ms of the previous one
            if (elapsed >= 300) {
                // TimingState.startTime is a shared static, so an accepted click here also starts
                // the 300 ms window for every other listener that reads it.
                TimingState.startTime = currentTimeMillis;
                // Clicks are dropped while an exit is pending or the fragment is busy or loading.
                if (!reshapeFragment.exitPending) {
                    if (!reshapeFragment.isBusy) {
                        if (!reshapeFragment.isLoading) {
                            EditLevel editLevel = reshapeFragment.editLevel;
                            // Level2 works on the doodle path history and decides between
                            // capturing the mask again and reusing the current result.
                            if (editLevel == EditLevel.Level2) {
                                DoodleStepModel doodleStepModel = reshapeFragment.editStack;
                                HistoryController historyController = doodleStepModel.pathData;
                                Integer lastIndex;
                                // lastIndex is -1 for an empty history and null when there is no
                                // controller; null always forces a new capture.
                                if (historyController != null) {
                                    ArrayList historyList = historyController.historyList;
                                    lastIndex = historyList.isEmpty() ? -1 : historyList.size() - 1;
                                } else {
                                    lastIndex = null;
                                }
                                int index = doodleStepModel.index;
                                // The paths changed since the last capture, so the mask is captured again
                                if (lastIndex == null || lastIndex.intValue() != index
                                        || DoodleStepModel.prePathList(historyController).size() != doodleStepModel.prePathCount) {
                                    // The path list is rebuilt and input locked before the capture
                                    // job starts, so no new paths arrive while it runs.
                                    doodleStepModel.rebuildPathList();
                                    reshapeFragment.setEditLock(true);
                                    ReshapeViewModel reshapeViewModel = reshapeFragment.getReshapeViewModel();
                                    // Progress is set before the job is launched, so the indicator
                                    // is already visible when the job starts.
                                    reshapeViewModel.progressState.setValue(new DetectState(true, false, true));
                                    // The job runs in the view model's scope, so it is cancelled
                                    // with the view model and not with the fragment.
                                    Coroutines.launch(ViewModelKt.getViewModelScope(reshapeViewModel), null, null, new CaptureMaskJob(reshapeViewModel, null), 3);
                                    return;
                                }
                                // Nothing changed since the last capture, so the existing result
                                // is applied and edit mode is left without capturing again.
                                doodleStepModel.rebuildPathList();
                                reshapeFragment.getReshapeViewModel().applyResultToController();
                                reshapeFragment.exitEditMode(false);
                                return;
                            } else if (editLevel == EditLevel.Level1) {
                                // While the toolbar is busy, only an analytics event is logged and
                                // nothing is applied.
                                if (reshapeFragment.getToolbarViewModel().isBusy()) {
                                    Analytics.logEvent("Reshape", EventBus.getInstance());
                                } else if (!reshapeFragment.getReshapeViewModel().applying) {
                                    reshapeFragment.setEditLock(true);
                                    reshapeFragment.getReshapeViewModel().applying = true;
                                    ReshapeViewModel reshapeViewModel = reshapeFragment.getReshapeViewModel();
                                    // Both the remote and the local path call ApplyTracker.begin()
                                    // first.
                                    if (FeatureConfig.Companion.getInstance().settings.isRemoteApplyEnabled()) {
                                        AppLogger.log("ReshapeViewModel", "onApply()");
                                        ApplyTracker.begin();
                                        ApplyRequest request = RequestFactory.create(com.google.android.play.core.integrity.i_2.g, 5);
                                        RequestExecutor.Companion.getInstance().execute(request, new ReshapeApplyCallback(reshapeViewModel));
                                    } else {
                                        ApplyTracker.begin();
                                        reshapeViewModel.applyLocally();
                                    }
                                    // The focus point is reset as soon as the apply starts,
                                    // without waiting for its result.
                                    ContainerMatrixState.resetFocusPoint();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
