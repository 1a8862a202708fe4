package app.edit.viewmodel

import app.edit2.InsertHslItemCoroutine
import app.hsl.model.HslItem
import kotlinx.coroutines.withContext

internal class InsertCustomHslItemJob(
    private val ownerViewModel: HslViewModel,
    private val hslItem: HslItem
) {

    suspend fun run() {
        // The insert runs on the repository's own dispatcher, and the caller suspends until it
        // completes.
        withContext(ownerViewModel.repository.dispatcher) {
            InsertHslItemCoroutine(ownerViewModel.repository, hslItem).run()
        }
    }
}
