/*
 * Countdown timer that ticks every second and writes the remaining time into the fragment's hour,
 * minute and second views. When it finishes, it clears the fragment's timer reference and resets
 * the countdown.
 */
package app.purchase.ui

import android.os.CountDownTimer

internal class ProDiscountCountdownTimer(
    millis: Long,
    private val fragment: ProDiscountFragment
) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        // Example: 3,725,000 ms gives 3725 s, which splits into 1 h, 2 min and 5 s.
        val totalSeconds = millisUntilFinished / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        fragment.binding.layoutUnpurchased.tvCountdownHours.setText(fragment.formatTwoDigits(hours))
        fragment.binding.layoutUnpurchased.tvCountdownMinutes.setText(fragment.formatTwoDigits(minutes))
        fragment.binding.layoutUnpurchased.tvCountdownSeconds.setText(fragment.formatTwoDigits(seconds))
    }

    override fun onFinish() {
        fragment.countDownTimer = null
        fragment.resetCountdown()
    }
}
