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
            // Null values and requests arriving while a result is applied never start generation.
            if (aiMuscleViewModel.isApplying) return
            startProcess()
        }
    }
}
