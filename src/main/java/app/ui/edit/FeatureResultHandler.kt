/*
 * Routes a result to AIMuscleFragment for kind 0 or to HairEditFragment for any other kind. For
 * kind 0, an UnlockResponse resolves the muscle view model's pending request with its reward flag.
 * A denied reward removes the processing screen, abandons the edit, deletes the cached result for
 * the current params and refreshes the editor. A granted reward refreshes the result and, for the
 * one-time free feature, submits the edit. For other kinds, a non-negative Float becomes the hair
 * opacity, and the hair effect is applied again.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.data2.BeautyLayer
import app.edit.viewmodel.HairViewModel
import app.makeup.state.UnlockResponse
import app.ui.aiprocessing.AiMuscleProcessingFragment
import logging.Logger2
import app.navigation.FragmentNavigator

internal class FeatureResultHandler(
    private val kind: Int,
    private val fragment: BaseEditFragment4<*>
) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val imagePath = fragment as AIMuscleFragment
                val value = value as UnlockResponse?
                if (value != null) {
                    val isUnlocked = value.reward
                    Logger2.log(
                        "AIMuscleFragment",
                        "subscribeUnlockResult = " + value)
                    // The pending request is resolved with the reward flag before either branch
                    // runs; the free-feature path below may resolve it a second time with true.
                    imagePath.aiMuscleViewModel.resolvePending(isUnlocked)
                    if (!isUnlocked) {
                        val muscleFragment = FragmentNavigator.findFragment(
                            imagePath.hostActivity,
                            AiMuscleProcessingFragment::class.java
                        )
                        if (muscleFragment is AiMuscleProcessingFragment) {
                            muscleFragment.removeSelf()
                        }

                        imagePath.aiMuscleViewModel.abandonEdit(false)
                        val viewModel = imagePath.aiMuscleViewModel
                        // The cached result is deleted only when the params are valid; any
                        // Throwable from the session or the processor is caught and printed, so
                        // the rest of the denial handling still runs.
                        if (viewModel.hasValidParams()) {
                            val editorState2 = viewModel.editState
                            val cacheParams = editorState2.params.copy()
                            try {
                                val sessionState = viewModel.sessionState
                                val bitmap = sessionState.bitmap
                                val processor = sessionState.processor
                                val imagePath2 = sessionState.path
                                processor.deleteCachedResult(
                                    cacheParams,
                                    bitmap,
                                    imagePath2 ?: ""
                                )
                            }
                            // 捕获所有异常并打印堆栈跟踪
                            catch (e: Throwable) {
                                e.printStackTrace()
                            }
                        }

                        imagePath.refreshEditResult(false)
                        val pendingTask = imagePath.pendingTask
                        // If the pending dialog is showing, it is dismissed and cleared and the
                        // handler returns; otherwise control falls through to the isUnlocked
                        // check, which is false here, so nothing more happens.
                        if (pendingTask != null && pendingTask.isShowing) {
                            val task = imagePath.pendingTask
                            task?.dismiss()
                            imagePath.pendingTask = null
                            return
                        }
                    }

                    if (isUnlocked) {
                        val task = imagePath.pendingTask
                        // A granted reward refreshes the result only while the pending dialog is
                        // showing; the dialog is not dismissed on this path.
                        if (task != null && task.isShowing) {
                            imagePath.refreshEditResult(true)
                        }

                        // Only the one-time free feature submits the edit here; if
                        // submitMuscleEdit(true) returns false, the AI fragment is closed instead.
                        if (value.unlockFeature == "body_muscle_once_for_free") {
                            if (imagePath.aiMuscleViewModel.submitMuscleEdit(true)) {
                                imagePath.aiMuscleViewModel.resolvePending(true)
                            } else {
                                imagePath.closeAiFragment()
                            }
                        }
                    }
                }
            }

            else -> {
                val fragment2 = fragment as HairEditFragment
                val floatValue = value as Float?
                if (floatValue != null && !(floatValue < 0.0f)) {
                    val viewModel = fragment2.hairViewModel
                    val intensity = floatValue
                    val hairMaskState = HairViewModel.getHairMaskState()
                    // With no hair mask state, the view model's opacity is also left unchanged,
                    // but the current layer and applyHairEffect are still updated.
                    if (hairMaskState != null) {
                        hairMaskState.scale = intensity
                        viewModel.opacity = intensity
                    }

                    val operationHistory = viewModel.operationHistory

                    val item = operationHistory.getCurrentStep()
                    if (item is BeautyLayer) {
                        // Only a BeautyLayer at the current history step that is a hair part takes
                        // the new opacity.
                        if (item.isHairPart) {
                            item.opacity = intensity
                        }
                    }

                    viewModel.applyHairEffect(true)
                }
            }
        }
    }
}
