package app.edit2

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** Settings of the on-device beauty models: the dispatcher their work runs on and the model level. */
object ModelRuntime {
    @Volatile
    private var workDispatcher: CoroutineDispatcher = Dispatchers.Default

    @JvmStatic
    fun setDispatcher(dispatcher: CoroutineDispatcher) {
        workDispatcher = dispatcher
    }

    /**
     * The model level for a DeviceConfigUtils config type (1440 low ... 4096 high): 0 up to 1920,
     * 1 for 2048, 2 above.
     */
    @JvmStatic
    fun getDeviceLevel(configType: Int): Int = when {
        configType <= 1920 -> 0
        configType <= 2048 -> 1
        else -> 2
    }
}
