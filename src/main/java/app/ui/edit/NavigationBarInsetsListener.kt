package app.ui.edit

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/**
 * Sizes the given background view to the navigation bar's height, so it fills the area behind it.
 */
class NavigationBarInsetsListener(private val background: View) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val params = background.layoutParams
        if (params != null && params.height != bottom) {
            params.height = bottom
            background.layoutParams = params
        }
        return insets
    }
}
