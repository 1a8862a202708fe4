/*
 * Suspends while collecting aiMuscleViewModel.pendingFlow, handing each value to an
 * AIMuscleStateCollector.
 */
package app.ui.edit

import muscle.AIMuscleFragment

/**
 * 美体
 * AIMuscleFragment
 */
suspend fun AIMuscleFragment.subscribeAiProcessingState(): Unit =
    run {
        aiMuscleViewModel.pendingFlow.collect(AIMuscleStateCollector(this))
    }
