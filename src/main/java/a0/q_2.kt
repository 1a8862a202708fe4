package a0

import androidx.core.util.Consumer
import androidx.core.app.MultiWindowModeChangedInfo as g_2

/**
 * Both methods take a listener of the same Consumer<g_2> type.
 */
interface q_2 {
    fun e(listener: Consumer<g_2>)

    fun m(listener: Consumer<g_2>)
}
