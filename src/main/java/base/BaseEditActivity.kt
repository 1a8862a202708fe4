package base

import android.graphics.RectF
import android.view.View
import androidx.viewbinding.ViewBinding
import app.geom.IntSize
import app.imageedit.BaseImageEditActivity
import app.model2.Scene
import com.smarx.notchlib.INotchScreen
import midaza.bodyeditor.faceapp.R
import ui.insets.WindowInsetsProvider

/**
 * Base of the AI edit screen: the image-edit base (edit module from "Key.Edit.From", insets,
 * container transform) plus the layout sizes and busy flags the screen keeps.
 */
abstract class BaseEditActivity<T : ViewBinding> : BaseImageEditActivity<T>() {

    @JvmField
    val TAG: String = javaClass.simpleName

    var statusBarHeight = 0f
    var toolBarHeight = 0f
    var bottomMenuHeight = 0f
    var bannerHeight = 0f
    var extraBottomHeight = 0f

    /** Space above the canvas: toolbar plus status bar. */
    var topOffset = 0f

    var isLoadingImage = false
    var isDiscarding = false
    var isAnimating = false
    var isControlVisible = false

    /** Shows or hides the screen's loading view and blocks touches while it shows. */
    fun showLoading(show: Boolean) {
        findViewById<View>(R.id.loading_progress)?.visibility = if (show) View.VISIBLE else View.GONE
        setInterceptEvent(show)
    }

    /** Removes every fragment shown in the function container (pro page, guides, dialogs). */
    fun closeFunctionFragments() {
        val manager = supportFragmentManager
        val fragments = manager.fragments.filter { it.id == R.id.function_fragment_container }
        if (fragments.isEmpty()) return
        val transaction = manager.beginTransaction()
        fragments.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    override fun onNotchInfo(info: INotchScreen.NotchScreenInfo) {
        super.onNotchInfo(info)
        onNotchResult(info)
    }

    /** The notch measured for this window. */
    open fun onNotchResult(info: INotchScreen.NotchScreenInfo) {
    }

    override fun applyWindowInsets(insets: WindowInsetsProvider.InsetsInfo) {
        super.applyWindowInsets(insets)
        onInsetsInfo(insets)
    }

    /** The system bar insets, after the base has padded the content. */
    open fun onInsetsInfo(insetsInfo: WindowInsetsProvider.InsetsInfo) {
    }

    companion object {
        /** Fits the container's transform to rect inside the canvas size. */
        @JvmStatic
        fun updateContainerLayout(rect: RectF, canvasSize: IntSize, scene: Scene) {
            BaseImageEditActivity.applyRectTransform(rect, canvasSize, scene)
        }
    }
}
