/*
 * Ties drag availability to the swipe menu state. A closed menu posts PresetsDragTask kind 0 to
 * the fragment's handler to re-enable dragging after 500 ms. Any other state clears the drag
 * listener and disables dragging at once.
 */
package app.ui

import android.util.Log
import logging.Logger2
import com.alnolix.midaza.widget.EasySwipeMenuLayout

class SwipeMenuStateListener(private val fragment: PresetsManageFragment) : EasySwipeMenuLayout.OnSwipeStateListener {

    override fun onStateChanged(swipeState: EasySwipeMenuLayout.SwipeState) {
        with(fragment.pagerConfig) {
            when (swipeState) {
                EasySwipeMenuLayout.SwipeState.CLOSE -> {
                    fragment.handler.postDelayed(PresetsDragTask(fragment,0), 500)
                }
                else -> {
                    // 当侧滑菜单仍未关闭，移除拖动监听
                    dragListener = null
                    Logger2.log(Log.DEBUG,fragment.tag,"disableDrag")
                    dragEnabled = false
                }
            }
        }
    }
}
