/*
 * Callback whose type picks the handler. Type 0 re-enables editing on a filter fragment: it
 * records history operation 22, posts ResetEvent(0), shows apply, refreshes, and calls
 * postVisibility with false on the edit layout. Any other type fades the eye-color coordinator
 * container in or out, following the Boolean passed in.
 */
package app.ui.edit

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.coordinator.EyeColorFragment
import app.events.EventBus
import app.events.model.ResetEvent
import app.history.CommandHistoryManager
import com.alnolix.midaza.databinding.FragmentCoordinatorMarkBinding
import com.alnolix.midaza.databinding.FragmentFilterEditBinding

class FragmentToggleHandler(val fragment: Fragment, val type: Int) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val filterFragment = fragment as FilterEditFragment2
                CommandHistoryManager.HOLDER.instance.addOperation(22)
                EventBus.getInstance()
                EventBus.post(ResetEvent(0))
                filterFragment.setEditEnabled(true)
                filterFragment.setApplyVisible(true)
                filterFragment.refreshLayout()
                // binding!! throws if the fragment's view binding has already been cleared.
                val layoutEdit = filterFragment.binding!!.layoutEdit
                BaseEditFragment4.postVisibility(filterFragment, layoutEdit, false)
                filterFragment.editCallback?.onChanged()
            }

            else -> {
                val eyeFragment = fragment as EyeColorFragment
                // A null value does nothing; a non-null value that is not a Boolean throws
                // ClassCastException here.
                val visible = value as Boolean?
                if (visible != null) {
                    val coordinatorContainer: ConstraintLayout =
                        eyeFragment.binding!!.coordinatorContainer
                    // The current alpha is taken as the start point, so a fade interrupted at 0.4
                    // resumes from 0.4 rather than jumping to the other end.
                    val alpha = coordinatorContainer.alpha
                    eyeFragment.isContainerShown = visible
                    // Animate from the current alpha with no delay
                    if (visible) {
                        eyeFragment.fadeIn(coordinatorContainer, alpha, 0L)
                    } else {
                        eyeFragment.fadeOut(coordinatorContainer, alpha, 0L)
                    }
                }
            }
        }
    }
}
