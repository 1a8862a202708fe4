/*
 * Serves as one callback for two fragments, with type choosing the behaviour. Type 0 handles apply
 * or cancel requests for a ProcessOptionFragment; any other type shows or hides the regional
 * adjust list of a FaceAdjustFragment. The fragment and value are cast to what the type expects,
 * so a mismatched pairing throws a ClassCastException. On apply, a skin foundation with content
 * starts an asynchronous tone task instead of confirming directly. The hide path fades the list
 * out and schedules a follow-up runnable after the same 200 ms as the fade.
 */
package app.ui.edit

import android.animation.ValueAnimator
import android.content.Context
import androidx.fragment.app.Fragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorFaceAdjustBinding
import app.animation2.AlphaUpdateListener
import app.coordinator.AnimatorCallback
import app.coordinator.FaceAdjustFragment
import app.itemtype.EditLevel
import app.makeup.state.CancelApplyRequest
import scheduler.TaskScheduler
import task.Tasks
import app.ai.task.TaskCallback
import tone.ToneUiEvent
import app.ui.view.show
import app.edit.viewmodel.PanelCallbackImpl
import viewmodel.ToneViewModel

class FaceAdjustCallback(
    val fragment: Fragment,
    val type: Int
) : (kotlin.Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val processOptionFragment = fragment as ProcessOptionFragment
                val it = value as CancelApplyRequest
                // An inactive fragment ignores the whole request, including a cancel.
                if (!processOptionFragment.isActive) {
                    return
                }
                // Apply is skipped while capturing or animating, but the cancel check below still
                // runs for the same request.
                if (it.apply && !processOptionFragment.isCapturing() && !processOptionFragment.isAnimating) {
                    if (processOptionFragment.editLevel == EditLevel.Level1) {
                        processOptionFragment.getToneViewModel()
                        val maskHolder = ToneViewModel.currentSkinFoundation()
                        // Confirms at once when there is nothing to apply: no foundation, an alpha
                        // within 1e-5 of zero, no entries, or no name. For example, an alpha of
                        // 0.000005 counts as zero.
                        if (maskHolder == null ||
                            kotlin.math.abs(
                                (maskHolder.alpha - 0.0f).toDouble()
                            ) <= 1.0E-5 || maskHolder.entries.isEmpty() || maskHolder.name == null
                        ) {
                            processOptionFragment.handleConfirm()
                        } else {
                            // Shows loading, marks the tone view model as applying and hides the
                            // current tone state before the task starts; the task's result reaches
                            // PanelCallbackImpl through TaskCallback.
                            processOptionFragment.setLoading(true)
                            processOptionFragment.getToneViewModel().isApplying = true
                            val toneViewModel = processOptionFragment.getToneViewModel()
                            val toneState = toneViewModel.toneState
                            toneState.currentState().isVisible = false
                            toneState.onEvent.invoke(ToneUiEvent())
                            val context: Context = AppApplication.mContext
                            val panelCallback = PanelCallbackImpl(toneViewModel)
                            val task = Tasks.create(7, 10)
                            TaskScheduler.getInstance().execute(task, TaskCallback(panelCallback, context, task))
                        }
                    }
                    // This is checked after the Level1 branch, so at Level2 an apply only switches
                    // back to Level1.
                    if (processOptionFragment.editLevel == EditLevel.Level2) {
                        processOptionFragment.showLevel1()
                    }
                }
                // If both apply and cancel are set, handleConfirm can run twice: once in the
                // Level1 branch and once here.
                if (it.cancel) {
                    processOptionFragment.handleConfirm()
                }
            }
            else -> {
                val seekBar = value as Boolean
                val faceFragment = fragment as FaceAdjustFragment

                // Re-syncs the adapter's selection with the position stored for this face, and
                // redraws the whole list only when the two differ.
                val remember = faceFragment.repository.getRegionalAdjust(faceFragment.faceId)
                val regionalAdapter = faceFragment.regionalAdapter
                if (regionalAdapter != null && regionalAdapter.selectedPosition != remember) {
                    regionalAdapter.selectedPosition = remember
                    regionalAdapter.notifyDataSetChanged()
                }
                if (seekBar) {
                    val recyclerView =
                        (faceFragment.binding as FragmentCoordinatorFaceAdjustBinding).rvFaceRegionalAdjustList
                    // The tag records the requested visibility as a Boolean: true here, false on
                    // the hide path.
                    recyclerView.tag = true
                    recyclerView.show()
                    val recyclerView2 =
                        (faceFragment.binding as FragmentCoordinatorFaceAdjustBinding).rvFaceRegionalAdjustList
                    // Fades in only when the list is not already fully opaque; the list is made
                    // visible before the fade starts.
                    if (recyclerView2.alpha != 1.0f) {
                        ValueAnimator.ofFloat(0.0f, 1.0f).apply {
                            addUpdateListener(AlphaUpdateListener(recyclerView2))
                            addListener(AnimatorCallback(null, 1))
                            duration = 200
                            startDelay = 0
                        }.start()
                    }
                } else {
                    val recyclerView3 =
                        (faceFragment.binding as FragmentCoordinatorFaceAdjustBinding).rvFaceRegionalAdjustList
                    recyclerView3.tag = false
                    // The list is not hidden here; only its alpha fades, and the delayed runnable
                    // runs once the 200 ms fade has had time to finish.
                    if (recyclerView3.alpha != 0.0f) {
                        ValueAnimator.ofFloat(1.0f, 0.0f).apply {
                            addUpdateListener(AlphaUpdateListener(recyclerView3))
                            addListener(AnimatorCallback(null, 1))
                            duration = 200
                            startDelay = 0
                        }.start()
                    }
                    faceFragment.handler.postDelayed(DelayedActionRunnable(faceFragment, 1), 200)
                }
            }
        }
    }
}
