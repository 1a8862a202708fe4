package app.editor.adapter

import android.view.View
import com.alnolix.midaza.data.itembean.face.PresetEntity
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.EasySwipeMenuLayout
import kotlin.math.abs

/**
 * Closes the row's swipe menu and asks the adapter's callback for operation 2 (copies the preset), for the
 * position and preset captured at bind time. Clicks within 300 ms of the last one are ignored.
 */
class PresetCopyClickListener(
    private val swipeMenuLayout: EasySwipeMenuLayout,
    private val adapter: PresetAdapter,
    private val position: Int,
    private val preset: PresetEntity,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (abs(now - TimingState.startTime) < 300) return
        TimingState.startTime = now
        swipeMenuLayout.closeMenu()
        adapter.callback?.onOperationItemClick(position, preset, 2)
    }
}
