/*
 * Inserts a custom HSL item through the view model's repository, switching to the repository's own
 * dispatcher for the insert.
 */
package app.edit.viewmodel

import app.edit2.insertHslItem
import app.hsl.model.HslItem
import kotlinx.coroutines.withContext

internal class InsertCustomHslItemJob(
    private val ownerViewModel: HslAdjustViewModel,
    private val hslItem: HslItem
) {

    suspend fun run() {
        withContext(ownerViewModel.repository.dispatcher) {
            ownerViewModel.repository.insertHslItem(hslItem)
        }
    }
}
