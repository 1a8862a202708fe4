package app.ui.edit

import app.events.model.FaceSelectedEvent

/**
 * Queued when the user taps a face on the beauty filter page: checks the pretreatment of that face
 * (runs it when no result is cached).
 */
class BaseFragment2Task(
    private val fragment: BeautyFilterFragment,
    private val event: FaceSelectedEvent,
) : () -> Unit {
    override fun invoke() {
        fragment.checkPretreatment(event.faceId)
    }
}
