/*
 * Confirm click for the reshape fragment. After the editable check, the shared 300 ms debounce and
 * three busy flags, it branches on the edit level. At Level2 it compares the doodle history with
 * the step model and either captures the mask again in a view-model coroutine or applies the
 * existing result and leaves edit mode. At Level1 it locks editing and applies the reshape locally
 * unless the toolbar is busy or an apply is already running.
 */
package app.ui.edit;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;

import app.analytics2.ModulesEventHelper;
import app.container.ContainerMatrixState;
import app.core.Analytics;
import app.itemtype.EditLevel;
import app.edit.viewmodel.CaptureMaskJob;
import app.edit.viewmodel.ReshapeViewModel;
import app.edit2.DoodleStepModel;
import app.events.EventBus;
import app.history.graphics.HistoryController;
import app.makeup.state.DetectState;
import com.alnolix.midaza.utils.normal.TimingState;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ReshapeClickListener implements View.OnClickListener {
    public final ReshapeFragment fragment;

    public ReshapeClickListener(ReshapeFragment reshapeFragment) {
        this.fragment = reshapeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ReshapeFragment reshapeFragment = this.fragment;
        // A non-editable fragment rejects the click without touching the shared timestamp.
        if (reshapeFragment.isEditable()) {
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - TimingState.startTime;
            if (elapsed < 0) {
                elapsed = -elapsed;
            }
            // Ignore clicks within 300 ms of the previous one
            if (elapsed >= 300) {
                TimingState.startTime = currentTimeMillis;
                // exitPending, isBusy and isLoading each block the click after the debounce
                // timestamp has already been reset.
                if (!reshapeFragment.exitPending) {
                    if (!reshapeFragment.isBusy) {
                        if (!reshapeFragment.isLoading) {
                            EditLevel editLevel = reshapeFragment.editLevel;
                            if (editLevel == EditLevel.Level2) {
                                DoodleStepModel doodleStepModel = reshapeFragment.editStack;
                                HistoryController historyController = doodleStepModel.getPathData();
                                Integer lastIndex;
                                if (historyController != null) {
                                    ArrayList historyList = historyController.historyList;
                                    // lastIndex is the last history position, -1 for an empty list
                                    // and null with no history controller; e.g. three entries give
                                    // 2.
                                    lastIndex = historyList.isEmpty() ? -1 : historyList.size() - 1;
                                } else {
                                    lastIndex = null;
                                }
                                int index = doodleStepModel.getIndex();
                                // The paths changed since the last capture, so the mask is captured again
                                if (lastIndex == null || lastIndex.intValue() != index
                                        || DoodleStepModel.Companion.prePathList(historyController).size() != doodleStepModel.getPrePathCount()) {
                                    // The path list is rebuilt on both branches, before the
                                    // capture here and before the apply below.
                                    doodleStepModel.rebuildPathList();
                                    // Editing is locked and the progress state updated before the
                                    // coroutine starts, so the UI reflects the job at once.
                                    reshapeFragment.setEditLock(true);
                                    ReshapeViewModel reshapeViewModel = reshapeFragment.getReshapeViewModel();
                                    reshapeViewModel.progressState.setValue(new DetectState(true, false, true));
                                    // The job runs in the view model's scope, so it is cancelled
                                    // with the view model, not with the fragment.
                                    BuildersKt.launch(ViewModelKt.getViewModelScope(reshapeViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CaptureMaskJob(reshapeViewModel));
                                    return;
                                }
                                // Nothing changed since the last capture, so the existing result
                                // is applied and edit mode exits without a new capture.
                                doodleStepModel.rebuildPathList();
                                reshapeFragment.getReshapeViewModel().applyResultToController();
                                reshapeFragment.exitEditMode(false);
                                return;
                            } else if (editLevel == EditLevel.Level1) {
                                if (reshapeFragment.getToolbarViewModel().isBusy()) {
                                    // While the toolbar is busy the click is only logged.
                                    Analytics.logEvent("Reshape", EventBus.getInstance());
                                } else if (!reshapeFragment.getReshapeViewModel().applying) {
                                    reshapeFragment.setEditLock(true);
                                    // applying is set before the work starts, so a second click
                                    // during the apply fails the check above and is ignored.
                                    reshapeFragment.getReshapeViewModel().applying = true;
                                    ReshapeViewModel reshapeViewModel = reshapeFragment.getReshapeViewModel();
                                    // The reshape events the drags queued are sent first (as the
                                    // other pages' ✓). The remote apply (a request of kind g, 5 with
                                    // the view model's callback) is this tree's applyLocally
                                    // (BitmapProcessor, VersionFactory, ReshapeViewModelCallback), so
                                    // the remote-apply switch, held by no file, chose between the same
                                    // work and is gone.
                                    ModulesEventHelper.INSTANCE.flushEvents();
                                    reshapeViewModel.applyLocally();
                                    ContainerMatrixState.INSTANCE.resetFocusPoint();
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
