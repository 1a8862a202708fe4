/*
 * Handles clicks on two tool lists, chosen by kind: 0 is the plump fragment's bottom tool list,
 * and any other value is the refine fragment's list. Both paths share the debounce timestamp in
 * TimingState, so a click within 300 ms of the last accepted one on either list is ignored. On the
 * plump list, the item whose minWidth is 1001 toggles automatic touch-up: it builds per-node
 * flags, applies them through the body view model, and updates the menu adapter and event tracker.
 * Other items just become selected.
 */
package app.ui.edit

import android.graphics.RectF
import android.view.View
import app.billing2.SubscriptionManager
import app.collage.PlainResourceItem
import app.edit2.BeautyNodeLists
import app.edit2.SharedInstance
import app.editor.adapter.BottomToolAdapter
import app.editor.adapter.RefineAdapter
import reshape.ReshapeMode
import logging.Logger
import app.curve.RefineItemList
import app.viewmodel3.CropScopeViewModel
import com.alnolix.midaza.utils.normal.TimingState
import com.chad.library.adapter4.BaseQuickAdapter

class ItemClickListener8(
    val kind: Int,
    val owner: Any,
    val adapter: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(listAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val toolAdapter = adapter as BottomToolAdapter
                val plumpFragment = owner as PlumpFragment
                val currentTimeMillis = System.currentTimeMillis()
                // Example: with startTime 1000, a click at 1250 is dropped, and one at 1300 is
                // accepted and stored.
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTimeMillis
                    // The timestamp is already updated, so a repeat click on the selected item
                    // still restarts the 300 ms window.
                    if (toolAdapter.selectedPosition == position) return
                    val item =
                        listAdapter.items.getOrNull(position) as PlainResourceItem? ?: return
                    when (item.minWidth) {
                        -1 -> return
                        1001 -> { // TouchUp 自动调节
                            val menuAdapter = plumpFragment.menuAdapter
                            val isPro = SubscriptionManager.getInstance(plumpFragment.activity).isPro
                            val isAutoOn = menuAdapter.isAiTouchAuto()
                            // isToggleOn is the state being switched to, the opposite of the
                            // current auto flag.
                            val isToggleOn = !isAutoOn
                            Logger.log("PlumpFragment", "TouchUp 自动调节 isAutoOn $isAutoOn isToggleOn: ${isToggleOn}")
                            SharedInstance.initialize()

                            // Example: for a non-pro user, a node with value 2 maps to false and
                            // the others map to true; pro users get true for every node.
                            val adjustStates = BeautyNodeLists.touchUpNodes
                                .filterNot { it.minWidth == 1001 || it.minWidth == -1 }
                                .associate { it.minWidth to (isPro || it.value != 2) } as MutableMap<Int, Boolean>
                            plumpFragment.bodyViewModel
                                .applyAdjustment(ReshapeMode.TOUCH_UP, adjustStates, isToggleOn)

                            menuAdapter.setAiTouchAuto(!isAutoOn)
                            // Switching on publishes the preview rect as the scope to the parent,
                            // which must be a BeautyFilterFragment, and shows the per-node states.
                            // Switching off clears them.
                            if (!isAutoOn) {
                                val beautyFilterFragment = plumpFragment.parentFragment as BeautyFilterFragment
                                val scopeRect: RectF = plumpFragment.bodyViewModel.previewRect
                                beautyFilterFragment.stickerViewModel.scopeLiveData.value =
                                    CropScopeViewModel.CropScopeWrapper(
                                        scopeRect,
                                        true
                                    )
                                menuAdapter.setItemStates(adjustStates)
                            } else {
                                menuAdapter.clearStates()
                            }
                            val eventHandler = plumpFragment.touchUpViewModel.eventTracker
                            // This runs in both directions; ids 0 to 6 record their region when
                            // enabled, and other ids are skipped.
                            adjustStates.forEach { (nodeId, isEnabled) ->
                                when (nodeId) {
                                    0 -> if (isEnabled) eventHandler.addEvent("Forehead")
                                    1 -> if (isEnabled) eventHandler.addEvent("Eyebrows")
                                    2 -> if (isEnabled) eventHandler.addEvent("Eyes")
                                    3 -> if (isEnabled) eventHandler.addEvent("Cheeks")
                                    4 -> if (isEnabled) eventHandler.addEvent("Nose")
                                    5 -> if (isEnabled) eventHandler.addEvent("Mouth")
                                    6 -> if (isEnabled) eventHandler.addEvent("Chin")
                                }
                            }
                            // Auto is recorded when switching on and removed from the pending
                            // events when switching off.
                            if (!isAutoOn) {
                                eventHandler.addEvent("Auto")
                            } else {
                                eventHandler.pendingEvents.remove("Auto")
                            }
                            val bodyViewModel = plumpFragment.bodyViewModel
                            val featureType = ReshapeMode.PLUMP
                            plumpFragment.reportEvent("touch_up", bodyViewModel.getAvailableItems("touch_up", isPro))
                            val selectedItem = toolAdapter.selectedItem
                            // With no selected tool, the slider is not re-applied.
                            if (selectedItem != null) {
                                plumpFragment.applySliderValue(selectedItem, true)
                            }
                        }
                        else -> {
                            toolAdapter.selectedPosition = position
                            plumpFragment.updateProperty(item, position)
                            plumpFragment.applySliderValue(item, true)
                        }
                    }
                }
            }
            else -> {
                val refineAdapter = adapter as RefineAdapter
                val refineFragment = owner as RefineFragment
                val currentTimeMillis = System.currentTimeMillis()
                if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300L) {
                    TimingState.startTime = currentTimeMillis
                    if (refineAdapter.selectedIndex == position) return
                    // Items come from the static RefineItemList, not from the clicked adapter; an
                    // out-of-range position ends the click.
                    val refineItem = RefineItemList.refineItems
                        .getOrNull(position) ?: return
                    // onItemClicked asks for the upload notice or the network before it applies.
                    refineFragment.onItemClicked(position, refineItem)
                }
            }
        }

    }

}
