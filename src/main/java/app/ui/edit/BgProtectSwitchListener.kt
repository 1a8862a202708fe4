/*
 * Handles clicks on the background-protect switch of the body auto-adjust screen. If the body
 * detection model is ready, the click turns the switch on. Otherwise it may show download progress
 * and asks the view model to start auto adjustment.
 */
package app.ui.edit

import app.image.ColorUtils
import logging.Logger2
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.switchbutton.SwitchButton

class BgProtectSwitchListener(val fragment: BodyAutoAdjustFragment) : SwitchButton.OnSwitchClickListener {
    override fun onSwitchClick() {
        val currentTime = System.currentTimeMillis()
        // TimingState.startTime is shared, so a click less than 300 ms from the last accepted one,
        // in either direction, is dropped; for example, clicks at 1000 and 1200 ms keep only the
        // first.
        if (kotlin.math.abs(currentTime - TimingState.startTime) >= 300L) {
            TimingState.startTime = currentTime
            // Nothing happens unless the fragment has a pending cancel.
            if (fragment.pendingCancel) {
                if (fragment.adjustViewModel.bodyDetector.isModelReady()) {
                    fragment.binding.sbBgProtect.apply {
                        setInterceptCheckedChange(false)
                        isChecked = true
                    }
                } else {
                    Logger2.log("BodyAutoAdjustFragment", "sbBgProtect click")
                    // Progress is shown only while no sheet is showing and the network is
                    // connected, but sheetShowing is set to true either way.
                    if (!fragment.sheetShowing && ColorUtils.isNetworkConnected(fragment.context)) {
                        Logger2.log("BodyAutoAdjustFragment", "sbBgProtect click 111")
                        fragment.showDownloadProgress(fragment.lastProgress, fragment.lastProgress)
                    }
                    fragment.sheetShowing = true
                    Logger2.log("BodyAutoAdjustFragment", "sbBgProtect click 222")
                    fragment.adjustViewModel.startAutoAdjust()
                }
            }
        }
    }
}
