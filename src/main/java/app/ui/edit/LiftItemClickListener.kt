/*
 * Handles taps on the lift tool list. Every tap is debounced through the shared TimingState
 * timestamp and ignored if it hits the already selected position. The item whose minWidth is 1001
 * toggles automatic lift: it rebuilds a per-node enable map, applies it to the body view model,
 * updates adapter states and logged events, then reapplies the selected item. Any other item
 * becomes the selection and its value is applied.
 */
package app.ui.edit

import app.editor.adapter.BottomToolAdapter
import android.view.View
import app.billing2.SubscriptionManager
import com.alnolix.midaza.utils.normal.TimingState
import reshape.ReshapeMode
import app.collage.PlainResourceItem
import logging.Logger2
import com.chad.library.adapter4.BaseQuickAdapter
import app.viewmodel3.CropScopeViewModel
import app.edit2.BeautyNodeLists
import app.edit2.SharedInstance

class LiftItemClickListener(
    private val adapter: BottomToolAdapter,
    private val fragment: LiftFragment
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(p0: BaseQuickAdapter<Any, *>, item: View, position: Int) {
        val now = System.currentTimeMillis()
        // Uses the same shared timestamp as other debounced handlers, so a tap within 300 ms of
        // any of them is dropped.
        if (Math.abs(now - TimingState.startTime) < 300) return
        TimingState.startTime = now
        // Checked after the timestamp update, so tapping the current item still restarts the
        // debounce window.
        if (adapter.selectedPosition == position) return

        // A position outside the list, or an item that is not a PlainResourceItem, ends the click.
        val data = p0.items.getOrNull(position) as PlainResourceItem? ?: return
        // Items with minWidth -1 ignore taps.
        if (data.minWidth == -1) return

        val pf = fragment
        if (data.minWidth == 1001) {
            val toolAdapter = pf.menuAdapter
            val isPro = SubscriptionManager.getInstance12(pf.activity).isPro()
            // The auto state before this tap; enableState is its opposite, the state being
            // switched to.
            val autoEnabled = toolAdapter.isAiTouchAuto()
            val enableState = !autoEnabled

            Logger2.log("LiftFragment", "Lift \u81ea\u52a8\u8c03\u8282 isAutoOn $autoEnabled isToggleOn: $enableState")
            SharedInstance.initialize()

            val proActive = SubscriptionManager.getInstance12(pf.activity).isPro()
            // The auto toggle itself and the -1 items are removed, so only real lift nodes get an
            // entry in the map.
            val nodes = BeautyNodeLists.liftNodes.filterNot { it.minWidth == 1001 || it.minWidth == -1 }

            // Maps each node's minWidth to whether it may be enabled: every node for pro users,
            // otherwise only nodes whose value is not 2. Example: a non-pro user with node
            // minWidth 3 and value 2 gets 3 to false. With duplicate keys, the last node wins;
            // entries keep the nodes' order.
            val srcMap = nodes.associate { node ->
                node.minWidth to (proActive || node.value != 2)
            } as MutableMap<Int, Boolean>

            pf.getBodyViewModel().applyAdjustment(ReshapeMode.LIFT, srcMap, enableState)
            toolAdapter.setAiTouchAuto(enableState)

            // Switching auto on publishes the new preview rect to the parent's scope and marks
            // each node's state; switching it off clears all item states.
            if (!autoEnabled) {
                val parent = pf.parentFragment as BeautyFilterFragment
                val newSize = pf.getBodyViewModel().previewRect
                parent.stickerViewModel.scopeLiveData.value = CropScopeViewModel.CropScopeWrapper(newSize, true)
                toolAdapter.setItemStates(srcMap)
            } else {
                toolAdapter.clearStates()
            }

            val appBridge = pf.getLiftViewModel().logger
            // Keys 0 to 4 each add one named event when enabled; other keys and disabled nodes log
            // nothing.
            for ((k, v) in srcMap) {
                if (k == 0) {
                    if (v) appBridge.addEvent("Eyes")
                    continue
                }
                if (k == 1) {
                    if (v) appBridge.addEvent("Midface")
                    continue
                }
                if (k == 2) {
                    if (v) appBridge.addEvent("Forehead")
                    continue
                }
                if (k == 3) {
                    if (v) appBridge.addEvent("Contour")
                    continue
                }
                if (k == 4) {
                    if (v) appBridge.addEvent("Mouth")
                    continue
                }
            }
            // The Auto event is added when auto turns on and dropped from the pending events when
            // it turns off.
            if (!autoEnabled) appBridge.addEvent("Auto")
            else appBridge.pendingEvents.remove("Auto")
            val fnInst = pf.getBodyViewModel()
            // Uses isPro read at the top of the branch, not the later proActive value.
            val feature = fnInst.getAvailableItems("lift", isPro)
            pf.reportEvent("lift", feature)

            // After the toggle, the current selection is reapplied so the preview reflects the new
            // auto state; the branch then returns without changing the selection.
            adapter.selectedItem?.let {
                pf.applyEditValue(it, true)
            }
            return
        }

        // Normal item: the selection moves first, then the property panel and the edit value
        // follow the new item.
        adapter.setSelectedPosition(position)
        pf.updateProperty(data, position)
        pf.applyEditValue(data, true)
    }
}
