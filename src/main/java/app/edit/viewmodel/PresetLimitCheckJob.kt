/*
 * Sets the owner's loadingLiveData to whether the preset limit is reached; on failure the value
 * stays unchanged.
 */
package app.edit.viewmodel

class PresetLimitCheckJob(private val owner: FaceAdjustViewModel) {
    suspend fun run() {
        val s = owner.loadingLiveData
        owner.presetRepository.checkPresetLimitReached().onSuccess {
            if (it) {
                s.setValue(true)
            } else {
                s.setValue(false)
            }
        }
    }
}
