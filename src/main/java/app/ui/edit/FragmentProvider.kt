package app.ui.edit

import app.coordinator.CoordinatorAiEnhanceFragment
import com.alnolix.midaza.server.EmptyBubbleSeekBarListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/**
 * Builds a page's listener when it is first needed; kind 1 is the AI enhance strength bar's, which
 * records the released value for the selected menu item as the page's switch does.
 */
class FragmentProvider(private val target: Any, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        else -> object : EmptyBubbleSeekBarListener() {
            override fun onStopTrackingTouch(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
                val fragment = target as CoordinatorAiEnhanceFragment
                fragment.valueStore.updateValueWithHistory(progressFloat, fragment.lastProgress)
            }
        }
    }
}
