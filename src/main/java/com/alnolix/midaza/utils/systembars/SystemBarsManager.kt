package com.alnolix.midaza.utils.systembars

import X5.WindowInsetsCallback
import android.app.Activity

/**
 * Applies the system bar handling of [impl] to an activity and reports its insets.
 */
class SystemBarsManager {
    var impl: ISystemBars? = null

    fun attach(activity: Activity, listener: ISystemBars.InsetsListener) {
        impl?.applyInsetsListener(activity, WindowInsetsCallback { listener.onInsetsChanged(it) })
    }

    companion object {
        @JvmField
        var instance: SystemBarsManager? = null
    }
}
