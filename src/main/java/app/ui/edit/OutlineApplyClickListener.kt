/*
 * Handles the apply tap on the cutout outline screen. When no colour is picked, it records the
 * latest colour into the colour state, clears both the history selection and the latest-colour
 * selection, and installs a capture listener that wraps a CutoutBitmapCallback on the shared
 * renderer. It then logs an analytics event. When a colour is picked, it restores the latest
 * colour instead.
 */
package app.ui.edit

import android.view.View
import app.util2.AnalyticsLogger
import app.capture2.CaptureHolder
import app.capture2.CaptureListener
import app.events.EventBus as AppEventBus
import com.alnolix.midaza.databinding.FragmentBottomCutoutOutlineBinding
import com.alnolix.midaza.utils.normal.TimingState

internal class OutlineApplyClickListener(private val owner: CutoutOutlineFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment2 = owner
        val now = System.currentTimeMillis()
        val diff = Math.abs(now - TimingState.startTime)
        // Taps within 300 ms of the shared start time are dropped. The stamp is taken before the
        // busy check, so a tap while busy still restarts the window.
        if (diff >= 300L) {
            TimingState.startTime = now
            if (!fragment2.busy) {
                if (fragment2.getPickedColor() == null) {
                    fragment2.latestColorState.updateSelection(fragment2.colorHistory.selectedPosition, (fragment2.binding!! as FragmentBottomCutoutOutlineBinding).latestColor.getColor(), null)
                    val colorHistory = fragment2.colorHistory
                    // Only a real selection, meaning a position of 0 or more, is cleared to -1.
                    if (colorHistory.selectedPosition >= 0) {
                        colorHistory.setSelectedPosition(-1)
                    }
                    (fragment2.binding!! as FragmentBottomCutoutOutlineBinding).latestColor.setSelected(false)
                    val callback = CutoutBitmapCallback(fragment2)
                    // Any failure while installing the listener is caught and ignored, so the
                    // analytics log below still runs.
                    try {
                        val renderer = CaptureHolder.renderer
                        if (renderer != null) {
                            val listener = CaptureListener(callback)
                            // Locking the renderer makes the listener swap exclusive with any
                            // other code that locks the same object.
                            synchronized(renderer) {
                                renderer.captureListener = listener
                            }
                        }
                    } catch (e: Throwable) {
                    }
                    AnalyticsLogger.log(3, AppEventBus.getInstance())
                } else {
                    fragment2.restoreLatestColor()
                }
            }
        }
    }
}
