package a0

import androidx.core.util.Consumer
import androidx.core.app.MultiWindowModeChangedInfo

/**
 * Both methods take a listener of the same Consumer<MultiWindowModeChangedInfo> type.
 */
interface OnMultiWindowModeChangedProvider {
    fun e(listener: Consumer<MultiWindowModeChangedInfo>)

    fun m(listener: Consumer<MultiWindowModeChangedInfo>)
}
