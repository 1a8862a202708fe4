/*
 * One callback class handles four kinds of observed value, chosen by kind. Kind 0 sets waiting on
 * a bottom face fragment, 1 starts or ends a pending lipstick update, 2 resets and closes a
 * sticker editor, and any other kind sets a hair color editor's hairline seekbar. The target must
 * be the fragment type that matches kind, or the cast throws ClassCastException.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.compare.CompareMode
import app.coordinator.CoordinatorHairColorEditFragment
import app.events.EventBus
import app.events.model.ResetEvent
import app.viewmodel3.LipstickViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorHairColorEditBinding
import com.alnolix.midaza.databinding.FragmentStickerEditBinding

class FaceBoundsObserver(val target: Fragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val fragment = target as BottomFaceFragment
                // Waiting is set only while the fragment isn't ready for input, and then the value
                // must be non-null.
                val waiting = value as Boolean?
                if (!fragment.isReadyForInput) fragment.setWaiting(waiting!!)
            }
            1 -> {
                val fragment = target as MakeupLipstickFragment
                val waiting = value as Boolean?
                if (waiting != null && fragment.isReady()) {
                    fragment.hasPendingUpdate = waiting
                    // When true, the fragment enters the pending state, the menu switches to
                    // compare-and-undo/redo, and the alpha state becomes (false, true, 0).
                    if (waiting) {
                        fragment.onPendingStart()
                        fragment.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                        fragment.lipstickStateViewModel.alphaState.setValue(LipstickViewModel.CoordinatorAlpha(false, true, 0L))
                    } else {
                        val adapter = fragment.lipstickAdapter
                        val position = adapter.selectedPosition
                        // When false, the selected item, if there is one, is reapplied at its
                        // position, then the alpha state becomes (true, false, 200) and the
                        // pending state ends.
                        val item = if (position >= 0 && position <= adapter.itemCount) {
                            adapter.items.getOrNull(position)
                        } else {
                            null
                        }
                        item?.let {
                            fragment.applyLipstick(it, position, false)
                            fragment.onItemRestored()
                        }
                        fragment.lipstickStateViewModel.alphaState.setValue(LipstickViewModel.CoordinatorAlpha(true, false, 200L))
                        fragment.onPendingEnd()
                    }
                }
            }
            2 -> {
                val fragment = target as StickerEditFragment
                // A reset event is posted first, then editing is re-enabled, the selection is
                // cleared, the edit layout is hidden and the close callback is notified.
                EventBus.getInstance().post(ResetEvent(0))
                fragment.setEditEnabled(true)
                fragment.clearSelection()
                fragment.refreshViews()
                val binding = fragment.binding
                BaseEditFragment4.postVisibility(fragment, binding.layoutEdit, false)
                fragment.closeCallback?.onClose()
            }
            else -> {
                val fragment = target as CoordinatorHairColorEditFragment
                val floatValue = value as Float?
                if (floatValue != null) {
                    // 0 is replaced by 60, so 0f shows 60 and 35f shows 35. A null value leaves
                    // the seekbar unchanged.
                    if (floatValue == 0f) {
                        val binding = fragment.binding
                        binding.hairlineSeekbar.setProgress(60f)
                    } else {
                        val binding = fragment.binding
                        binding.hairlineSeekbar.setProgress(floatValue)
                    }
                }
            }
        }
    }
}
