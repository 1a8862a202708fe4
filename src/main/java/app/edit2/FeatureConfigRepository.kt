package app.edit2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** The AI Touch page's feature config store; its work runs on the dispatcher it is made with. */
class FeatureConfigRepository(ioDispatcher: CoroutineDispatcher) {
    val scope = CoroutineScope(SupervisorJob() + ioDispatcher)

    class Factory {
        fun create(ioDispatcher: CoroutineDispatcher): FeatureConfigRepository = FeatureConfigRepository(ioDispatcher)
    }

    companion object {
        val factory = Factory()
    }
}
