package app.imageedit

import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.ui.activity.base.BaseActivity
import com.alnolix.midaza.utils.systembars.ISystemBars
import ui.insets.WindowInsetsProvider

/**
 * Base of the editor screens: the activity base plus window insets handed on as the editor's
 * InsetsInfo through applyWindowInsets.
 */
abstract class BaseEditActivity<T : ViewBinding> : BaseActivity<T>() {

    override fun onInsetsChanged(insetsInfo: ISystemBars.InsetsInfo) {
        super.onInsetsChanged(insetsInfo)
        val insets = WindowInsetsProvider.InsetsInfo()
        insets.left = insetsInfo.left
        insets.setTop(insetsInfo.top)
        insets.right = insetsInfo.right
        insets.bottom = insetsInfo.bottom
        applyWindowInsets(insets)
    }

    /**
     * Called with each new set of system bar insets.
     */
    open fun applyWindowInsets(insets: WindowInsetsProvider.InsetsInfo) {
    }
}
