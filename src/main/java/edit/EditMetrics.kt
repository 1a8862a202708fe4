package edit

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Device-rating thresholds of the edit tools, compared with DeviceConfigUtils.getDeviceConfigType.
 */
class EditMetrics private constructor(val ioDispatcher: CoroutineDispatcher) {

    /**
     * Lowest device rating that runs the GLES3 tools. computeDeviceConfigType gives 1920 or more
     * only to devices with GLES3, so a rating at or above this value means GLES3 is there.
     */
    fun getMacMinConfig(): Int = 1920

    companion object {
        @Volatile
        private var instance: EditMetrics? = null

        fun getInstance(ioDispatcher: CoroutineDispatcher): EditMetrics {
            return instance ?: synchronized(this) {
                instance ?: EditMetrics(ioDispatcher).also { instance = it }
            }
        }
    }
}
