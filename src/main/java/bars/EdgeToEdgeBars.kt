package bars

import X5.WindowInsetsCallback
import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.alnolix.midaza.utils.systembars.ISystemBars

/**
 * API 35 and up: content is drawn edge to edge, and the system bar insets are reported so the
 * activity can pad its views.
 */
class EdgeToEdgeBars : ISystemBars {
    override fun applyInsetsListener(activity: Activity, listener: WindowInsetsCallback) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        ViewCompat.setOnApplyWindowInsetsListener(activity.window.decorView) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            listener.onInsets(ISystemBars.InsetsInfo().apply {
                left = bars.left
                top = bars.top
                right = bars.right
                bottom = bars.bottom
            })
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        ViewCompat.requestApplyInsets(activity.window.decorView)
    }
}
