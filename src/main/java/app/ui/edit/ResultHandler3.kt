/*
 * Handles three callbacks, chosen by kind. Kind 0 takes a muscle seekbar change. If the view model
 * has no step result yet, it starts processing. Once a result exists, it records that result into
 * the multi-step history, saves the result, posts ResetEvent(6), refreshes state and ends with
 * finishApply. Kind 1 hides CutoutOutlineFragment's progress once loading stops. Any other kind
 * syncs HairEditFragment's adapter selection and seekbar with its view model.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.history.MultiStepEditHandler
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import app.makeup.state.SeekbarControlInfo
import app.edit.viewmodel.MuscleViewModel
import app.edit.viewmodel.OutlineViewModel
import app.graphics.overlay.BitmapUtils
import app.image.ColorUtils
import app.billing2.SubscriptionManager
import app.locale.LocaleUtils
import midaza.bodyeditor.faceapp.R
import app.events.model.ResetEvent
import app.data2.MuscleStep
import app.data2.MuscleStepResult
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class ResultHandler3(
    private val target: BaseFragment<*>,
    private val kind: Int
) : kotlin.jvm.functions.Function1<Any?, Any?> {

    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                target as AIMuscleFragment
                val info = arg as SeekbarControlInfo? ?: return Unit
                // Only user changes that go to history, pass shouldApply and arrive while the
                // client is idle continue. Everything else is dropped without calling finishApply.
                if (!info.fromUser || !info.needPushHistory || !target.getMuscleViewModel().shouldApply(info.process) || target.getMuscleViewModel().muscleEditor.client.isProcessing) return Unit
                if (target.getMuscleViewModel().getLastStepResult() == null) {
                    val viewModel = target.getMuscleViewModel()
                    // started is true only when canProcess holds, the bitmap is valid, and
                    // client.process reports success. An invalid bitmap is sent to onFailure as
                    // FAILED_CUSTOM_FILE_INVALID, and a thrown exception is printed. Both count as
                    // not started.
                    val started = if (viewModel.canProcess()) {
                        viewModel.pendingResult = null
                        viewModel.isCanceled = false
                        // The client receives a copy of the params rather than the view model's
                        // object itself.
                        val params = viewModel.muscleEditViewModel.params.copy()
                        val editor = viewModel.muscleEditor
                        try {
                            val bitmap = editor.getBitmap()
                            val client = editor.client
                            // A missing image path is passed to the client as an empty string.
                            val imagePath = editor.imagePath ?: ""
                            val editParams = client.editParams
                            editParams.setEditParams(params)
                            if (!BitmapUtils.isValid(bitmap)) {
                                client.onFailure(AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID)
                                false
                            } else {
                                client.setSource(imagePath, bitmap)
                                client.process(editParams)
                            }
                        } catch (e: Throwable) {
                            e.printStackTrace()
                            false
                        }
                    } else {
                        false
                    }
                    if (!started) {
                        // Non-pro users and cases where canProcess fails end with
                        // finishApply(false). No network shows a toast and ends with
                        // finishApply(true). Otherwise the call falls back to startProcess, and
                        // finishApply only runs if that fails.
                        if (SubscriptionManager.getInstance(target.requireContext()).isPro()) {
                            if (!target.getMuscleViewModel().canProcess()) {
                                target.finishApply(false)
                            } else if (!ColorUtils.isNetworkConnected(AppApplication.mContext)) {
                                ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                                target.finishApply(true)
                            } else {
                                val now = System.currentTimeMillis()
                                // This only refreshes the shared debounce time when 300 ms have
                                // passed. It never cancels the call, so startProcess runs either
                                // way.
                                if (kotlin.math.abs(now - TimingState.startTime) >= 300) {
                                    TimingState.startTime = now
                                }
                                if (!target.getMuscleViewModel().startProcess(false)) {
                                    target.finishApply(false)
                                }
                            }
                        } else {
                            target.finishApply(false)
                        }
                    }
                    return Unit
                }
                val result = target.getMuscleViewModel().getLastStepResult()
                    ?: Result.failure(Throwable("No step found"))
                if (result.isSuccess) {
                    val step = result.getOrThrow() as MuscleStepResult
                    val nextImgPath = step.key
                    val muscleVM = target.getMuscleViewModel()
                    val multiStepMuscleEditHandler1 = muscleVM.multiStepHandler
                    val muscleEditViewModel = muscleVM.muscleEditViewModel
                    val muscleEditParams = muscleEditViewModel.params
                    // At zero intensity, a result that matches the current step undoes that step.
                    // The step is popped, with isLastStep true when neither step 0 nor step -1
                    // exists, and the listener from the weak reference is told. The last history
                    // entry is dropped if more than one remain, and the result takes over the path
                    // of the step now current.
                    if (muscleEditParams.isZeroIntensity()) {
                        val multiStepMuscleEditHandler = multiStepMuscleEditHandler1
                        val file = multiStepMuscleEditHandler.getCurrentStep()
                        val history = multiStepMuscleEditHandler.history
                        if (MuscleViewModel.isSameStep(file, step)) {
                            val isLastStep = history.getStep(0) == null && history.getStep(-1) == null
                            val stepListener = history.popStep(isLastStep)
                            (multiStepMuscleEditHandler.listenerRef?.get() as MultiStepEditHandler.StepListener?)
                                ?.onStepChanged(stepListener)
                            if (history.steps.size > 1) {
                                history.steps.removeAt(history.steps.size - 1)
                            }
                            val previous = multiStepMuscleEditHandler.getCurrentStep()
                            if (previous is MuscleStep) {
                                step.path = previous.path
                            }
                        }
                    } else {
                        // At non-zero intensity, a matching MuscleStep is updated in place with
                        // the new path and params. A different step adds a new MuscleStep keyed by
                        // the result key. When the current step is not a MuscleStep, nothing is
                        // recorded.
                        val previous = multiStepMuscleEditHandler1.getCurrentStep()
                        if (previous is MuscleStep) {
                            if (MuscleViewModel.isSameStep(previous, step)) {
                                previous.path = step.path
                                previous.setParams(muscleEditParams)
                            } else {
                                muscleEditViewModel.currentKey = nextImgPath
                                val newStep = MuscleStep(nextImgPath, step.path)
                                newStep.setParams(muscleEditParams)
                                multiStepMuscleEditHandler1.addStep(newStep)
                            }
                        }
                    }
                    // muscle success
                    val muscleEditViewModel1 = target.getMuscleViewModel()
                    // The result is only cached when both its path and its key are non-empty.
                    if (step.path.isNotEmpty() && nextImgPath.isNotEmpty()) {
                        muscleEditViewModel1.resultCache.saveResult(step.path)
                    }
                    app.events.EventBus.getInstance()
                    app.events.EventBus.post(ResetEvent(6))
                    target.getMuscleViewModel().refreshState()
                }
                // A failed result only refreshes state, and both outcomes end in
                // finishApply(false).
                if (result.exceptionOrNull() != null) {
                    target.getMuscleViewModel().refreshState()
                }
                target.finishApply(false)
                return Unit
            }
            1 -> {
                target as CutoutOutlineFragment
                arg as OutlineViewModel.UiState
                // Progress is hidden only when loading stops. A loading state does not show it
                // here.
                if (!arg.loading) {
                    target.showProgress(false, null)
                }
                return Unit
            }
            else -> {
                target as HairEditFragment
                arg as Boolean?
                if (arg == true) {
                    val currentState = target.hairViewModel
                    target.hairAdapter.let {
                        val currentIndex = currentState.hairEditType
                        val selectedIndex = it.indexOf(currentIndex)
                        // The hairline style is on only when the current edit type is "hairline".
                        // Intensity runs from 0 to 1 and is scaled to the seekbar, so 0.35 sets
                        // progress to 35.
                        target.getSeekBarController().setHairlineStyle("hairline" == currentIndex)
                        target.getSeekBarController().view.seekBar.setProgress(target.hairViewModel.intensity * 100f)
                        it.setSelectedPosition(selectedIndex)
                    }
                }
                return Unit
            }
        }
    }
}
