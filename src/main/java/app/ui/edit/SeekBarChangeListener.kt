/*
 * Turns BubbleSeekBar progress from 0 to 100 into an intensity from 0 to 1, rounded to two places,
 * and feeds it to the AI touch fragment's applyIntensity. Drag events send isCompleted false.
 * Tracking stop saves the raw value for the selected option under the current revision, then sends
 * isCompleted true.
 */
package app.ui.edit

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import java.math.BigDecimal

class SeekBarChangeListener(
    val presenter: AiTouchFragment
) : BubbleSeekBar.ProgressChangeListener {

    override fun onTrackingStart(userInteraction: Boolean) {
        // 跟踪开始时的处理（当前为空）
    }

    override fun onProgressChanged(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
    ) {
        presenter.hideBubble()
        // setScale(2, 4) uses BigDecimal's half-up mode 4. For example, progress 57 gives 0.57f,
        // which widens to 0.569999992847… and rounds back to 0.57.
        presenter.applyIntensity(
            BigDecimal((progress / 100.0f + 0.0f).toDouble()).setScale(2, 4).toFloat(),
            isCompleted = false,
            isChanged = true
        )
    }

    override fun onTrackingStop(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
    ) {
        val stateModel = presenter.aiTouchState
        val sizeKey = stateModel.revision

        val formula = presenter.adapter.getSelectedItem()
        if (formula != null) {
            val optionKey = formula.minWidth
            // 1009 不记录进度
            if (optionKey != 1009) {
                val store = stateModel.valueMap
                // The value is saved only into an existing map for the current revision. A missing
                // revision entry is never created, so in that case the value is dropped.
                if (store.isNotEmpty() && store.containsKey(sizeKey)) {
                    val optionsMap = store[sizeKey]
                    if (optionsMap != null) {
                        val existingProgress = optionsMap[optionKey]
                        if (existingProgress == null || existingProgress != progressFloat) {
                            // The raw progressFloat, for example 42.5, is stored rather than the
                            // scaled intensity.
                            optionsMap[optionKey] = progressFloat
                        }
                    }
                }
            }
        }

        // This uses progressFloat instead of the int progress, so 42.5 becomes 0.425 and rounds
        // half up to 0.43.
        presenter.applyIntensity(
            BigDecimal((progressFloat / 100.0f + 0.0f).toDouble()).setScale(2, 4).toFloat(),
            isCompleted = true,
            isChanged = true
        )
    }

    override fun onProgressUpdated(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        userInteraction: Boolean
    ) {
        val percentage = BigDecimal((progress / 100.0f + 0.0f).toDouble()).setScale(2, 4).toFloat()
        // isChanged follows userInteraction, so updates made by code pass isChanged false.
        presenter.applyIntensity(
            percentage,
            isCompleted = false,
            isChanged = userInteraction
        )
    }
}
