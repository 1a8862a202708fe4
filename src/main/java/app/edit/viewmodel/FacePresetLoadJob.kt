/*
 * Suspends while the face view model's repository retrieves presets, passing false.
 */
package app.edit.viewmodel

class FacePresetLoadJob(private val viewModel: FaceAdjustViewModel) {
    suspend fun run() {
        viewModel.presetRepository.retrievePresetList(false)
    }
}
