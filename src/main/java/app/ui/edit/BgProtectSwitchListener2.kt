/*
 * Intercepts taps on the background-protect switch. If protection is ready, it turns the switch
 * on. Otherwise it requests protection and shows a progress dialog on the first request when the
 * device is online.
 */
package app.ui.edit

import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.switchbutton.SwitchButton
import app.image.ColorUtils

class BgProtectSwitchListener2(val fragment: ReshapeFragment) : SwitchButton.OnInterceptListener {
    override fun onIntercept() {
        val now = System.currentTimeMillis()
        // A tap within 300 ms of the last accepted one is dropped.
        if (Math.abs(now - TimingState.startTime) < 300L) {
            return
        } else {
            TimingState.startTime = now
        }
        if (fragment.getReshapeViewModel().protectState.isReady()) {
            fragment.progressDialog?.dismiss()
            val bind = fragment.binding
            bind.sbBgProtect.setInterceptCheckedChange(false)
            bind.sbBgProtect.setChecked(true)
        } else {
            if (!fragment.hasRequestedProtect && ColorUtils.isNetworkConnected(fragment.context)) {
                val value = fragment.progress
                fragment.showProgressDialog(value, value)
            }
            // The flag is set after the check, so the dialog appears only once, but every tap
            // repeats the request.
            fragment.hasRequestedProtect = true
            fragment.getReshapeViewModel().requestBgProtect()
        }
    }
}
