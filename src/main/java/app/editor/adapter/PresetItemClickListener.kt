/*
 * Handles a tap on a preset row. It drops taps within 300 ms of the last accepted one, using a
 * time stored in TimingState, which every instance of this listener reads. It then closes the
 * row's swipe menu and, when the adapter has a stateHolder, posts a PresetListPoster to its
 * fragment's handler with a 250 ms delay.
 */
package app.editor.adapter

import android.view.View
import app.ui.PresetListPoster
import com.alnolix.midaza.ui.edit_bottom.data.preset.MakeupPresetEntity
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.EasySwipeMenuLayout
import kotlin.math.abs

class PresetItemClickListener(
    val swipeMenuLayout: EasySwipeMenuLayout,
    val owner: MakeupPresetAdapter,
    val position: Int,
    val item: MakeupPresetEntity,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // ignore clicks within 300 ms of the last accepted one
        if (TimingState.startTime.let { it ->
                val currentTimeMillis = System.currentTimeMillis()
                // Because of abs, a clock set back by at least 300 ms still counts as elapsed time
                // and lets the tap through.
                if (abs(currentTimeMillis.minus(it)) >= 300) {
                    TimingState.startTime = currentTimeMillis
                    return@let false
                } else true

            }) return
        swipeMenuLayout.closeMenu()
        owner.stateHolder?.let { it ->
            it.fragment.handler.postDelayed(PresetListPoster(it.fragment, item, position), 250)
        }
    }
}
