/*
 * Implements double-back-to-quit on the splash screen. Fragments get the press first. Then the
 * shared RxPreconditions state is reset, and a second press within 3000 ms kills the process while
 * a single press shows a bottom toast.
 */
package app.activity.callbacks

import android.os.Process
import app.backpress.BackHandlerHelper
import app.backpress.BackPressHandler
import app.image.UiThreadRunner
import app.state.RxPreconditions
import com.alnolix.midaza.ui.activity.SplashActivity
import com.alnolix.midaza.utils.normal.BottomToastRunnable
import midaza.bodyeditor.faceapp.R

class SplashBackPressCallback(private val activity: SplashActivity) : BackPressHandler(true) {

    override fun handleBackPressed() {
        if (BackHandlerHelper.handleBackPress(activity.supportFragmentManager)) return

        // This reset runs on every press the fragments do not consume, whether or not the app then
        // exits.
        RxPreconditions.mode = 1
        RxPreconditions.label = ""
        RxPreconditions.startIndex = -1
        RxPreconditions.endIndex = -1
        RxPreconditions.count = 0
        RxPreconditions.position = -1
        RxPreconditions.offset = 0
        RxPreconditions.flags = 0

        val currentTimeMillis = System.currentTimeMillis()
        // A start time of 0 means there was no earlier press. For example, presses at 10 000 and
        // 12 500 ms exit, while presses at 10 000 and 14 000 ms only show the toast.
        if (activity.startTimeMillis != 0L &&
            currentTimeMillis - activity.startTimeMillis <= 3000L
        ) {
            activity.finishAffinity()
            Process.killProcess(Process.myPid())
        } else {
            val message = activity.getString(R.string.tip_quit_confirm)
            val bottomMargin = activity.resources.getDimension(R.dimen.dp_30).toInt()
            UiThreadRunner.post(BottomToastRunnable(bottomMargin, message))
        }

        // The time is updated on both branches, so a press that shows the toast arms the next
        // press.
        activity.startTimeMillis = currentTimeMillis
    }
}
