/*
 * Implements double-back-to-exit on the main screen. Fragments get the press first. Otherwise the
 * shared RxPreconditions fields are reset, and a press within three seconds of the previous one
 * finishes all activities and kills the process. Any other press only posts a quit tip.
 */
package app.activity.callbacks

import android.os.Process
import androidx.activity.OnBackPressedCallback
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.normal.BottomToastRunnable
import app.backpress.BackHandlerHelper
import app.state.RxPreconditions
import app.image.EventBus
import midaza.bodyeditor.faceapp.R

class MainExitBackCallback(private val activity: MainActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val d = activity

        if (BackHandlerHelper.handleBackPress(d.supportFragmentManager)) {
            // Zeroing lastActionTime makes the next unconsumed press start a fresh confirmation
            // window.
            d.lastActionTime = 0
            return
        }

        RxPreconditions.mode = 1
        RxPreconditions.label = ""
        RxPreconditions.startIndex = -1
        RxPreconditions.endIndex = -1
        RxPreconditions.count = 0
        RxPreconditions.position = -1
        RxPreconditions.offset = 0
        RxPreconditions.flags = 0

        val currentTime = System.currentTimeMillis()
        // For example, presses at 10000 and 12500 ms are 2500 apart, so the app exits. Presses at
        // 10000 and 13500 are 3500 apart and only show the tip again. A gap of exactly 3000 also
        // exits.
        if (d.lastActionTime == 0L || currentTime - d.lastActionTime > 3000) {
            EventBus.post(BottomToastRunnable(d.resources.getDimension(R.dimen.dp_30).toInt(), d.getString(R.string.tip_quit_confirm)))
        } else {
            d.finishAffinity()
            Process.killProcess(Process.myPid())
        }
        // Stored on both branches, so every tip press restarts the three-second window.
        d.lastActionTime = currentTime
    }
}
