/*
 * Runs one of two deferred UI jobs chosen by taskId, casting target to the type that job needs, so
 * each id must be paired with the matching object. For 0 it derives the fragment's item count from
 * screen proportions and card width. Any other id ends the ImageEditActivity preset overlay by
 * hiding its two views and re-enabling GL touch and drawing.
 */
package app.purchase.ui

import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlin.math.ceil

class DelayedUiTask(
    private val target: Any,
    private val taskId: Int
) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val fragment = target as ProFreeTrailFragment
                // Returns before any resources access when the fragment is not added.
                if (!fragment.isAdded) return
                // A zero card width falls back to 143dp, so the division below never uses a zero
                // divisor.
                if (fragment.cardWidthPx == 0f) {
                    fragment.cardWidthPx = DimensionUtils.dpToPixels(143f)
                }
                // 根据屏幕宽高比计算可见的卡片数量
                val screenWidth = fragment.resources.displayMetrics.widthPixels
                val screenHeight = fragment.resources.displayMetrics.heightPixels.toFloat()
                val aspectRatio = 1.0f * screenWidth / screenHeight
                // Example: 1080x1920 gives ratio 0.5625, which is not below the cut, so the result
                // is ceil(0.6) = 1.0; any wider screen also rounds up to at least 1.
                val heightRatio = if (aspectRatio < 0.5625f) 0.6f else ceil((0.6f * aspectRatio / 0.5625f).toDouble()).toFloat()
                // Example: height 1920, factor 1.0 and card width 429px give 1920 / 429 + 2 ≈
                // 6.48, which toInt truncates to 6.
                val spanCount = screenHeight * heightRatio / fragment.cardWidthPx + 2.0f
                // Screens denser than densityThreshold get one extra item.
                if (fragment.resources.displayMetrics.densityDpi > fragment.densityThreshold) {
                    fragment.proViewModel.setItemCount(spanCount.toInt() + 1)
                } else {
                    fragment.proViewModel.setItemCount(spanCount.toInt())
                }
            }
            else -> {
                val activity = target as ImageEditActivity
                ViewVisibilityUtils.hide(activity.binding.presettingBackground)
                ViewVisibilityUtils.hide(activity.binding.presettingForeground)
                GLTouchManager.getInstance().setTouchEnabled(true)
                GLTouchManager.getInstance().setDrawableEnabled(true)
                // Cleared last, after touch and drawing are back on.
                activity.interceptEvent = false
            }
        }
    }
}
