/*
 * Suspends while processingState is collected, passing each value to HairProcessingStateCollector.
 */
package app.ui.edit

suspend fun HairFragment.hairProcessingStateCoroutine() {
    getHairViewModel().resultHolder.processingState.collect(
        HairProcessingStateCollector(
            this
        )
    )
}
