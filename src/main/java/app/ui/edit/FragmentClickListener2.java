/*
 * Click handler shared by three fragment types picked by mode. Mode 0 starts or applies
 * enhancement, mode 1 closes the cutout menu, and any other mode cancels an AI processing dialog
 * and rolls back the remove view model's pending work. Modes 0 and 1 are throttled by the static
 * TimingState.startTime, the same 300 ms window other listeners use, so a click on one can block
 * the next click on another.
 */
package app.ui.edit;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.edit.viewmodel.AIEnhanceOnApplyCoroutine;
import app.edit.viewmodel.AIEnhanceViewModel;
import app.edit.viewmodel.AIRemoveViewModel;
import app.imagefilter.LogUtil;
import app.removal.CloudRemoveHandler;
import app.removal.MaskRenderer;
import app.ui.aiprocessing.AiProcessingDialogFragment;
import com.alnolix.midaza.utils.normal.TimingState;

public final class FragmentClickListener2 implements View.OnClickListener {
    private final int mode;

    private final Fragment fragment;

    public FragmentClickListener2(Fragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                AIEnhanceFragment fragment = (AIEnhanceFragment) this.fragment;
                if (fragment.canEnhance()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                        TimingState.startTime = currentTimeMillis;
                        // Both flags are set before the branch, so either path starts in the
                        // processing state.
                        fragment.setEnhancing(true);
                        fragment.getEnhanceViewModel().setProcessing(true);
                        AIEnhanceViewModel enhanceViewModel = fragment.getEnhanceViewModel();
                        // With an existing result, the cache and session states are cleared and
                        // the apply coroutine body is invoked directly. Without one, enhancement
                        // is reset.
                        if (enhanceViewModel.hasEnhanceResult()) {
                            enhanceViewModel.clearCache();
                            app.billing.SessionState.Companion.getInstance().clearStates();
                            new AIEnhanceOnApplyCoroutine(enhanceViewModel).invokeSuspend();
                        } else {
                            enhanceViewModel.resetEnhance();
                        }
                    }
                }
                break;
            }
            case 1: {
                CutoutFragment fragment = (CutoutFragment) this.fragment;
                long currentTimeMillis = System.currentTimeMillis();
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    TimingState.startTime = currentTimeMillis;
                    // The menu closes only when no hide is pending and the view model is not
                    // pending, yet the debounce window is used up either way.
                    if (!fragment.isPendingHide && !fragment.getCutoutViewModel().getPending()) {
                        fragment.dismissCutoutMenu();
                    }
                }
                break;
            }
            default: {
                AiProcessingDialogFragment fragment = (AiProcessingDialogFragment) this.fragment;
                // Without a dismiss listener no state is touched, but removeSelf still runs at the
                // end.
                AIRemoveFragment.ProcessFragmentCancelListener listener = fragment.getDismissListener();
                if (listener != null) {
                    boolean detectMode = fragment.getDetectMode();
                    AIRemoveFragment owner = listener.owner;
                    LogUtil.logFlag("onCancel = ", "processFragmentCancelListener", detectMode);
                    // Because of &&, confirmCancel(false) is only called in detect mode, and if it
                    // returns true the fragment exits without the rollback below.
                    if (detectMode && owner.confirmCancel(false)) {
                        owner.exitFragment();
                    } else {
                        boolean autoMode = owner.getRemoveViewModel().autoMode;
                        boolean shouldRestore;
                        // shouldRestore is true only outside detect mode, and then only when cloud
                        // is off or a cloud result is still awaited. For example, detectMode
                        // false, cloudEnabled true and awaitingCloud false gives false.
                        if (!detectMode && (owner.getRemoveViewModel().removeState.cloudEnabled ? owner.getRemoveViewModel().awaitingCloud : true)) {
                            shouldRestore = true;
                        } else {
                            shouldRestore = false;
                        }
                        AIRemoveViewModel viewModel = owner.getRemoveViewModel();
                        // autoMode was read before this reset, which may clear it. keepAuto keeps
                        // auto mode and the cloud config only when masks will be restored.
                        boolean keepAuto = shouldRestore && autoMode;
                        viewModel.maskStore.setPendingSubmission(null);
                        viewModel.pendingResult = null;
                        viewModel.awaitingCloud = false;
                        if (!keepAuto) {
                            viewModel.autoMode = false;
                            viewModel.cloudConfig = null;
                        }
                        viewModel.lastFailed = false;
                        MaskRenderer removeState = viewModel.removeState;
                        // The cloud and local tasks are cancelled only for a direct renderer,
                        // while cloudEnabled is cleared in every case.
                        if (removeState.isDirect) {
                            CloudRemoveHandler cloudRenderer = removeState.cloudRenderer;
                            cloudRenderer.cloudTask.cancelTask();
                            cloudRenderer.localTask.cancelTask();
                        }
                        removeState.cloudEnabled = false;
                        // Detect mode exits the fragment, and otherwise masks for the resolved id
                        // are restored, with shouldRestore passed along.
                        if (detectMode) {
                            owner.exitFragment();
                        } else {
                            owner.restoreMasks(owner.resolveMaskId(), shouldRestore);
                        }
                    }
                }
                fragment.removeSelf();
                break;
            }
        }
    }

}
