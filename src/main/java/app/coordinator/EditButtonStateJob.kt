/*
 * Keeps the edit button in step with a view-model flow. Invoking the job in a coroutine collects
 * editButtonState until that coroutine ends. Each non-null state sets the container's visibility
 * and enabled flag and passes the same flag to the button itself. Null emissions leave the views
 * as they are.
 */
package app.coordinator

import android.view.View
import app.makeup.state.EditButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

// 订阅编辑按钮的显示与可用状态
class EditButtonStateJob(
    private val fragment: CoordinatorExpandFragment2
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.editButtonState.collect(EditButtonStateCollector(fragment))
    }
    private class EditButtonStateCollector(
        private val fragment: CoordinatorExpandFragment2
    ) : FlowCollector<EditButtonState?> {
        override suspend fun emit(value: EditButtonState?) {
            value?.let { state ->
                val prevEnable = state.enable
                fragment.binding.editBtnContainer.visibility =
                    if (state.visible) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                fragment.binding.editBtnContainer.isEnabled = prevEnable
                fragment.binding.editBtn.applyEnabledState(prevEnable)
            }
        }
    }
}
