/*
 * Places the eraser hint bubble just above the eraser button, using the button's window
 * coordinates, and records in shared preferences that the hint was shown. It reads measured widths
 * and heights, so it must run after layout; before layout they are 0 and the bubble would sit off
 * the button.
 */
package app.ui.edit

import android.view.ViewGroup
import app.billing2.SharedPrefsWriter
import app.ui.view.dpToPixels
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.widget.bubble.BubbleLayout

class EraserBubblePositioner(
    val bubble: BubbleLayout,
    val fragment: CutoutEffectFragment,
    val container: ViewGroup
) : Runnable {

    override fun run() {
        val targetBubble = bubble
        val targetFragment = fragment
        val parentContainer = container

        targetBubble.show()

        // Window coordinates of the eraser button
        val coordinates = IntArray(2)

        val eraserButton = targetFragment.binding.layoutEraser
        eraserButton.getLocationInWindow(coordinates)

        // Arrow position based on bubble width
        targetBubble.setLookPosition((targetBubble.getWidth() / 2f - dpToPixels(6f)).toInt())

        // Horizontal offset depends on the container state
        val translationX: Float = if (ContainerHelper.isDefaultState()) {
            val binding = targetFragment.binding
            // Centers the bubble on the button: with x 300, a bubble 200 wide and a button 60
            // wide, translationX is 300 - 70 = 230.
            coordinates[0] - (targetBubble.getWidth() - binding.layoutEraser.width) / 2f
        } else {
            val binding = targetFragment.binding
            // Here the offset is measured from the container's right edge: container 1080, x 300,
            // bubble 200 and button 60 give -780 + 130 = -650.
            val screenWidth = -parentContainer.width + coordinates[0]
            screenWidth + (targetBubble.getWidth() + binding.layoutEraser.width) / 2f
        }

        targetBubble.setTranslationX(translationX)

        // Place the bubble above the eraser button
        val translationY = coordinates[1] - targetBubble.height
        targetBubble.setTranslationY(translationY.toFloat())

        SharedPrefsWriter.savePreferenceBoolean(
            AppApplication.appContext!!,
            "AppData",
            "getInstance(...)",
            "hasShownCutoutBackgroundEraser",
            true
        )
        targetBubble.invalidate()
    }
}
