/*
 * Ticks every second into SettingFragment.showCountdown. When it finishes, it clears the
 * fragment's countDownTimer reference and shows zero.
 */
package app.settings2

import android.os.CountDownTimer

class DiscountCountDownTimer(
    millis: Long,
    private val fragment: SettingFragment,
) : CountDownTimer(millis, 1000L) {
    override fun onTick(millisUntilFinished: Long) {
        fragment.showCountdown(millisUntilFinished)
    }

    override fun onFinish() {
        fragment.countDownTimer = null
        fragment.showCountdown(0)
    }
}
