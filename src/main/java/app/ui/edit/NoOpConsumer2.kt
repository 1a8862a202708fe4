package app.ui.edit

import event.EventPayload

/**
 * Accepts every payload and does nothing with it.
 */
class NoOpConsumer2 : Function1<EventPayload, Unit> {
    override fun invoke(it: EventPayload) {
    }
}
