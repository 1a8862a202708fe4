package bars

import X5.WindowInsetsCallback
import android.app.Activity
import com.alnolix.midaza.utils.systembars.ISystemBars

/**
 * Below API 35 the window fits the system bars itself, so the content has no insets to pad.
 */
class LegacyBars : ISystemBars {
    override fun applyInsetsListener(activity: Activity, listener: WindowInsetsCallback) {
        listener.onInsets(ISystemBars.InsetsInfo())
    }
}
