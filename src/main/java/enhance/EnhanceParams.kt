package enhance

import com.alnolix.midaza.net.could_ai.bean.EnhanceEditParams
import com.alnolix.midaza.net.could_ai.bean.UltraEditParams

class EnhanceParams {

    companion object {
        /**
         * Maps a process type to its export event name; unknown types give an empty string.
         */
        @JvmStatic
        fun getExportEventName(processType: String): String {
            return when (processType) {
                "gfpgan" -> "ExportEnhance_PhotoEnhance"
                "gfpgan-ultra" -> "ExportEnhance_UltraHD"
                else -> ""
            }
        }
    }

    val enhanceParams = EnhanceEditParams()
    val ultraParams = UltraEditParams()

    var lastProcessType: String = ""
    var dirty: Boolean = false

    /** True while an export enhance task runs; cancelling or leaving the page clears it. */
    var isRunning: Boolean = false
}
