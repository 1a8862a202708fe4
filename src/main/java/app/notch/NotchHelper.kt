package app.notch

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** Tells whether the screen of [context]'s window has a display cutout (notch). */
class NotchHelper private constructor(private val context: Context?) {

    /** False when there is no attached activity window or the window reports no cutout. */
    fun hasNotch(): Boolean {
        var ctx = context
        while (ctx is ContextWrapper && ctx !is Activity) ctx = ctx.baseContext
        val activity = ctx as? Activity ?: return false
        return activity.window?.decorView?.rootWindowInsets?.displayCutout != null
    }

    companion object {
        @JvmStatic
        fun from(context: Context?): NotchHelper = NotchHelper(context)
    }
}
