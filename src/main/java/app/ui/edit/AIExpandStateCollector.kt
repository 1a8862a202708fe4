package app.ui.edit

import android.os.Bundle
import app.ui.edit.FragmentUtils
import kotlinx.coroutines.flow.FlowCollector
import app.filter3.LogHelper as Trace
import app.ui.aiprocessing.AiExpandProcessingFragment as TaskProcessingFragment

/**
 *AIExpandFragment
 */
class AIExpandStateCollector(private val fragment: AiExpandFragment) : FlowCollector<Int> {
    override suspend fun emit(state: Int) {
        Trace.log(state, "state = ", "subscribeAiProcessingState")
        fragment.run {
            // State 1 adds the processing dialog only if none exists, then resets the stored state
            // to -1.
            if (state == 1) {
                val fragmentExt =
                    FragmentUtils.findFragment(getHostActivity(), TaskProcessingFragment::class.java)
                if (fragmentExt == null) {
                    val args = Bundle()
                    (FragmentUtils.addFragment(
                        getHostActivity(),
                        TaskProcessingFragment::class.java,
                        args,
                        false
                    ) as? TaskProcessingFragment)?.cancelCallback = cancelCallback
                }
                expandViewModel.responseFlow.tryEmit(-1)
            }
            // Looked up again so that a dialog added just above also receives state 1.
            val taskProcessingFragment =
                FragmentUtils.findFragment(getHostActivity(), TaskProcessingFragment::class.java)
            (taskProcessingFragment as? TaskProcessingFragment)?.updateState(state)
            postLoadingState(false)
        }
    }
}
