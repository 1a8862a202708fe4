/*
 * Counts down from the given milliseconds in one-second ticks and writes the remaining days, hours
 * and minutes into three text views through DiscountRetainDialog's companion. When the timer
 * finishes, it writes zero and clears the owner's countDownTimer reference, so the owner can tell
 * that no timer is running.
 */
package app.dialog4

import android.os.CountDownTimer
import android.widget.TextView

class CountdownTickTimer(
    millis: Long,
    val daysText: TextView,
    val hoursText: TextView,
    val minutesText: TextView,
    val owner: DiscountRetainDialog
) :
    CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        DiscountRetainDialog.Companion.updateCountdownViews(
            millisUntilFinished,
            daysText,
            hoursText,
            minutesText
        )
    }

    /**
     * The last onTick can report a value above zero, so zero is written explicitly here.
     */
    override fun onFinish() {
        DiscountRetainDialog.Companion.updateCountdownViews(
            0, daysText, hoursText,
            minutesText
        )
        owner.countDownTimer = null
    }
}
