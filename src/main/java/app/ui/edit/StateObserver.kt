/*
 * Callback that acts on an owner picked by kind. It dismisses the AI expand progress dialog,
 * restarts hair editing from a clean state, reacts to relight reward state changes, or formats a
 * serial descriptor element. Only the descriptor branch returns a value; the rest return Unit,
 * early exits included.
 */
package app.ui.edit

import android.view.View
import app.events.EventBus
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.ui.aiprocessing.RelightProcessingFragment
import app.events.model.ResetEvent
import kotlinx.serialization.descriptors.SerialDescriptor
import logging.Logger
import app.makeup.state.RewardState

class StateObserver(private val owner: Any, private val kind: Int) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        when (kind) {
            0 -> {
                val fragment = owner as AiExpandFragment
                fragment.progressDialog?.dismiss()
            }
            1 -> {
                val fragment = owner as HairFragment
                // Order of the hair restart: show loading, clear then stop the undo session, post
                // ResetEvent(0), reset retouch and GL touch, re-enter edit mode, then run
                // leftCallback if set.
                fragment.setLoading(true)
                val undoManager = fragment.undoManager
                undoManager.clearSession()
                undoManager.stopSession()
                EventBus.getInstance().post(ResetEvent(0))
                fragment.getHairViewModel().resetRetouch()
                GLTouchManager.getInstance().reset()
                fragment.enterHairEdit()
                fragment.leftCallback?.invoke()
            }
            2 -> {
                // A null state ends the call at once; a non-null value that is not a RewardState
                // throws ClassCastException.
                val state = value as RewardState? ?: return Unit
                val success = !state.loading
                val fragment = owner as RelightFragment
                if (!fragment.isActive) return Unit

                Logger.d("RelightFragment", "observeRewardState state=$state")
                if (success) {
                    // Every GL touch callback gets onStart once loading has ended and onStop while
                    // it is still loading; null entries are skipped.
                    val iter = GLTouchManager.getInstance().callbackMap.values.iterator()
                    while (iter.hasNext()) {
                        val listener = iter.next()
                        listener?.onStart()
                    }
                    fragment.showAdjustSheet()
                } else {
                    val iter = GLTouchManager.getInstance().callbackMap.values.iterator()
                    while (iter.hasNext()) {
                        val listener = iter.next()
                        listener?.onStop()
                    }
                }

                val activity = fragment.getHostActivity()
                val dialogClass = RelightProcessingFragment::class.java
                // Looked up by class in the host activity, so this block does nothing when no
                // RelightProcessingFragment is found.
                val dialog = FragmentUtils.findFragment(activity, dialogClass)
                if (dialog is RelightProcessingFragment) {
                    // Only while the processing dialog is found does a settled result that still
                    // requires a reward cancel the edit.
                    if (success && (fragment.getRelightViewModel().relightParamState.requireReward)) {
                        fragment.getEditViewModel().hideAll()
                    }
                    if (dialog.view != null) {
                        val dialogBinding = dialog.binding
                        // The guide page is hidden while the reward loads.
                        dialogBinding.guidePageContainer.visibility = if (success) View.VISIBLE else View.GONE
                    }
                }
            }
            else -> {
                // Here value is an element index and owner a SerialDescriptor. For example, index
                // 0 named "face" whose element serialName is "Face" gives "face: Face".
                val index = value as Int
                val descriptor = owner as SerialDescriptor
                val groupName = descriptor.getElementName(index)
                val features = descriptor.getElementDescriptor(index).serialName
                return "$groupName: $features"
            }
        }
        return Unit
    }
}
