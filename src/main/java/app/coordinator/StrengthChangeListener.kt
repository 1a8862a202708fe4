/*
 * Connects the retouch strength seek bar to CoordinatorRetouchFragment. Every callback divides
 * progressFloat by 100 to get a strength fraction. Pressing shows the percentage popup and sends
 * an update. User drags only refresh the popup, so parameters change only on press and on release.
 * Release sends a second update and dismisses the popups.
 */
package app.coordinator

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import app.ui.edit.ParamUpdater
import logging.Logger2
import java.text.NumberFormat

class StrengthChangeListener(val fragment: CoordinatorRetouchFragment) :
    BubbleSeekBar.OnProgressChangedListener {
    override fun onProgressChanged(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        Logger2.print(
            4, "CoordinatorRetouchFragment",
            " StrengthChangedListener onProgressChanged  fromUser $fromUser progressFloat $progressFloat"
        )
        // Changes made in code are only logged and do not pop up the bubble.
        if (!fromUser) return

        // The popup may be null, in which case nothing is shown. Example: progressFloat 37.6 gives
        // 0.376, which a percent format with no fraction digits shows as "38%", with
        // locale-dependent spacing and sign.
        CoordinatorRetouchFragment.getOrCreatePopup(fragment)?.showTopPopup(
            NumberFormat.getPercentInstance().apply {
                maximumFractionDigits = 0
            }.format(progressFloat / 100 + 0f),
            (progressFloat / 100 + 0f)
        )
    }

    override fun onProgressOnActionDown(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
    ) {
        Logger2.print(
            4, "CoordinatorRetouchFragment",
            " StrengthChangedListener getProgressOnActionDown "
        )
        val strength = progressFloat / 100 + 0f
        val strengthString = NumberFormat.getPercentInstance().apply {
            maximumFractionDigits = 0
        }.format(strength)
        CoordinatorRetouchFragment.getOrCreatePopup(fragment)?.showTopPopup(
            strengthString, strength
        )
        fragment.viewModel.apply {
            // Sends the strength at the moment of pressing; the release call differs only in its
            // third argument, which is false here and true there.
            ParamUpdater.update(
                fragment.requestId,
                strength,
                false,
                true,
                layerLiveData
            )
        }
    }

    override fun onProgressOnActionUp(
        seekBar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
    ) {
        Logger2.print(
            4, "CoordinatorRetouchFragment",
            " StrengthChangedListener getProgressOnActionUp "
        )
        fragment.viewModel.apply {
            ParamUpdater.update(
                fragment.requestId,
                progressFloat / 100 + 0f,
                true,
                true,
                layerLiveData
            )
        }
        // Popups are dismissed only after the final update; a null retouchPopup skips this.
        fragment.retouchPopup?.dismissPopups()
    }

    /**
     * Touch state changes are ignored; press and release are handled by the two callbacks above.
     */
    override fun onTouchStateChanged(isTouching: Boolean) {}
}
