package app.insetsprovider

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import ui.insets.InsetsObserver
import ui.insets.WindowInsetsProvider

/**
 * API 35 and up draws edge to edge: the system bar insets of the window are passed on so the
 * screen can pad its content.
 */
class WindowInsetsProvider35 : WindowInsetsProvider {
    override fun requestInsets(activity: AppCompatActivity, observer: InsetsObserver) {
        val decorView = activity.window.decorView
        ViewCompat.setOnApplyWindowInsetsListener(decorView) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            observer.accept(WindowInsetsProvider.InsetsInfo().apply {
                left = bars.left
                setTop(bars.top)
                right = bars.right
                bottom = bars.bottom
            })
            ViewCompat.onApplyWindowInsets(view, insets)
        }
        ViewCompat.requestApplyInsets(decorView)
    }
}
