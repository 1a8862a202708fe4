package X5

import com.alnolix.midaza.utils.systembars.ISystemBars

/**
 * Receives the system bar insets of a window.
 */
fun interface WindowInsetsCallback {
    fun onInsets(insetsInfo: ISystemBars.InsetsInfo)
}
