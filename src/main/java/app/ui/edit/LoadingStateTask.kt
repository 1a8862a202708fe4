package app.ui.edit

import app.events.EventBus
import app.events.model.LoadingStateEvent

/** Posts the loading state on the event bus from the main thread. */
class LoadingStateTask(private val loading: Boolean) : Runnable {
    override fun run() {
        EventBus.getInstance().post(LoadingStateEvent(loading))
    }
}
