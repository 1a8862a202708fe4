package app.ui

import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * Close button of the remove guide: within 300 ms of the last shared click nothing happens,
 * otherwise the guide is dismissed.
 */
class ThrottledPanelClickListener(private val fragment: RemoveGuideFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = System.currentTimeMillis()
        if (abs(now - TimingState.startTime) < 300L) return
        TimingState.startTime = now
        fragment.dismissGuide()
    }
}
