package app.ui.edit

import app.events.model.FaceSelectedEvent
import kotlinx.coroutines.CoroutineScope

/** Level-2 face tap on the makeup page: the tapped face becomes current and its makeup is switched in. */
class FaceSelectedTask(
    private val fragment: MakeupFragment,
    private val event: FaceSelectedEvent,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.makeupViewModel
        // The face info stored for that face becomes the current one, as FaceSwitchCoroutine reads it.
        viewModel.stateStore.faceInfos[event.faceId]?.let { viewModel.cacheInfo = it.copy() }
        if (fragment.currentTab == event.faceId) {
            // Same face: nothing to switch, so the controls come back now.
            fragment.setControlsEnabled(true)
        } else {
            // The switch posts intLiveData when done; ProgressHandler then enables the controls.
            fragment.setCurrentTab(event.faceId)
        }
    }
}
