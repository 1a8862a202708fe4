/*
 * Wraps one of two fixed reactions as a (Any?) -> Unit callback; kind, set at construction, picks
 * the branch and the casts, and a mismatched fragment or value type throws ClassCastException.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.events.EventBus
import app.coordinator.EyeColorFragment
import app.events.model.ResetEvent
import app.viewmodel3.CoordinatorViewModel3

/**
 * Kind 0 finishes a filter edit, any other kind updates the coordinator panel visibility.
 */
class EditFragmentCallback2(private val fragment: Fragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val filterFragment = fragment as FilterEditFragment2
                // The reset event is posted before the fragment's own state is restored, and this
                // branch ignores the value argument.
                EventBus.getInstance().post(ResetEvent(0))
                filterFragment.setEditEnabled(true)
                filterFragment.setApplyVisible(true)
                filterFragment.refreshLayout()
                val layoutEdit = filterFragment.binding!!.layoutEdit
                BaseEditFragment4.postVisibility(filterFragment, layoutEdit, false)
                filterFragment.editCallback?.onChanged()
            }
            else -> {
                val coordinatorFragment = fragment as EyeColorFragment
                val state = value as CoordinatorViewModel3.CoordinatorAlpha
                coordinatorFragment.binding!!.coordinatorContainer?.let { container ->
                    if (coordinatorFragment.animating) {
                        val alpha = container.alpha
                        val enter = state.animateIn
                        val duration = state.delay
                        when {
                            // Fade-in always starts from 0 whatever the current alpha is, while
                            // fade-out starts from it; animateIn wins if both flags are set.
                            enter -> coordinatorFragment.fadeIn(container, 0f, duration)
                            state.animateOut -> coordinatorFragment.fadeOut(container, alpha, duration)
                            else -> Unit
                        }
                    }
                }
            }
        }
    }
}
