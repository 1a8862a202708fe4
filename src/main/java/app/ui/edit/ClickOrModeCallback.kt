/*
 * Routes one invoke call to one of three fragment actions, chosen by type. Type 0 is an
 * AIRemoveFragment click that is debounced through TimingState and switches to text mode. Type 1
 * reacts to a coordinator page change for the eye color page and scrolls to the selected color.
 * Any other type resets BottomEditFragment's retouch state, posts enter and reset events, resets
 * the doodle brush and hides the menu, panel and master list. The class the argument must have
 * depends on type, so a mismatch throws at the cast.
 */
package app.ui.edit

import android.view.View
import app.viewmodel3.CoordinatorViewModel2
import app.coordinator.EyeFragment
import app.events.EventBus
import app.events.model.EditEnterEvent
import app.events.model.ResetEvent
import app.makeup.state.MakeupCoordinatorPage
import com.alnolix.midaza.databinding.FragmentBottomEditBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import doodle.BrushMode
import kotlin.math.abs

class ClickOrModeCallback(
    val target: Any,
    val type: Int
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        when (type) {
            // =================================================================
            // Case 0: AIRemoveFragment 的文字模式切换逻辑
            // =================================================================
            0 -> {
                val fragment = target as AIRemoveFragment
                val view = p1 as View

                // The current time is compared with TimingState.startTime, the time of the last
                // accepted click. For example, a click 250 ms later is dropped, while one at 300
                // ms or more is accepted; abs also lets a clock that moved backwards pass the
                // check.
                val lastClickTime = System.currentTimeMillis()

                // 防抖逻辑：300ms
                if (abs(lastClickTime - TimingState.startTime) >= 300L) {
                    // The timestamp is updated before the busy check, so a click while busy still
                    // restarts the 300 ms window.
                    TimingState.startTime = lastClickTime

                    if (!fragment.isBusy()) {
                        fragment.switchMode(AIRemoveFragment.RemoveMode.TEXT)
                    }
                }
                return Unit
            }

            // =================================================================
            // Case 1: EyeColorListFragment 的自动滚动逻辑
            // =================================================================
            1 -> {
                val fragment = target as EyeColorListFragment
                val pageInfo = p1 as MakeupCoordinatorPage

                // Only the "eye color" page reacts; other page IDs leave the fragment untouched.
                if (pageInfo.pageID == "eye color") {
                    // visible is stored before the ready check, so it is kept even when the rest
                    // of the branch is skipped.
                    fragment.visible = pageInfo.visible

                    if (fragment.isReady()) {
                        val shared = fragment.sharedViewModel

                        // The EyeFragment coordinator page is shown through the shared view model
                        // before the list scrolls.
                        CoordinatorViewModel2.launchShowCoordinatePage(
                            shared,
                            EyeFragment::class.java
                        )

                        fragment.scrollToSelectedColor()
                    }
                }
                return Unit
            }

            // =================================================================
            // Case 2: MasterEditFragment 的状态重置逻辑
            // =================================================================
            else -> {
                val fragment = target as BottomEditFragment
                val param = p1 as Boolean?

                fragment.setLoading(true)
                fragment.updateUndoButtons()
                // All refine history is cleared, and then the canvas option is nulled and mode is
                // set to 1.
                fragment.getRetouchViewModel().refineController.historyManager.resetAll()

                fragment.getRetouchViewModel().refineController.canvasOption = null
                fragment.getRetouchViewModel().mode = 1

                // The enter event carrying 1 is posted before the reset event carrying 0, so
                // subscribers receive them in that order.
                EventBus.getInstance().post(EditEnterEvent(1))

                EventBus.getInstance().post(ResetEvent(0))

                // If no doodle callback is registered, the brush reset is skipped.
                val touchHandler = GLTouchManager.getInstance().doodleCallback
                touchHandler?.let { handler ->
                    val touchEvent = ShapeTouchHandler.ShapeParams()
                    val style = touchEvent.style
                    // A new ShapeParams style is set to Normal and passed to the shape handler; a
                    // null shape skips the call.
                    style.style = BrushMode.Normal
                    handler.shape?.onTouch(style)
                }

                fragment.setMenuVisible(false)
                fragment.setPanelVisible(false)

                fragment.hidePanel()
                val rvMasterList = fragment.binding.rvMasterList

                // The master list is hidden through postVisibility before the left callback runs;
                // a null leftCallback is skipped.
                BaseEditFragment4.postVisibility(fragment, rvMasterList, false)
                fragment.leftCallback?.invoke()
                return Unit
            }
        }
    }
}
