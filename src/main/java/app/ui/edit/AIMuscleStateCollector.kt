package app.ui.edit

import muscle.AIMuscleFragment
import kotlinx.coroutines.flow.FlowCollector

/**
 * AIMuscleFragment
 */
class AIMuscleStateCollector(private val fragment: AIMuscleFragment) :
    FlowCollector<Long?> {
    override suspend fun emit(value: Long?) {
        if (value == null) return
        fragment.run {
            // Null values and already-handled requests never start generation.
            if (aiMuscleViewModel.sessionState.request.isHandled) return
            startGeneration()
        }
    }
}
