/*
 * Fades the preset guide screen out over 200 ms on a click, with FaceIntroAnimListener receiving
 * the animation events. Clicks arriving within 300 ms of the last accepted click, recorded in the
 * shared TimingState.startTime, are dropped.
 */
package app.ui

import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * Fragment click listener
 */
class PresetGuideClickListener constructor(private val fragment: PresetGuideFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        val now = System.currentTimeMillis()
        if (abs(now - TimingState.startTime) < 300) {
            return
        } else {
            TimingState.startTime = now
            fragment.binding.root.animate()
                .alpha(0F)
                .setDuration(200)
                .setListener(FaceIntroAnimListener())
                .start()
        }
    }
}
