package app.tips

import android.widget.PopupWindow

/** The tip popup on show over the editor, if any; pages close it when they change level or open. */
object TipsHelper {
    var current: PopupWindow? = null

    @JvmStatic
    fun dismiss() {
        current?.takeIf { it.isShowing }?.dismiss()
        current = null
    }
}
