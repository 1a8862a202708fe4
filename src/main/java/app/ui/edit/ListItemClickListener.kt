/*
 * Handles taps for two adapter and fragment pairs, picked by kind. For kind 0, the plump tool list
 * is debounced through the shared TimingState.startTime and ignores re-taps and items whose
 * minWidth is -1. Item 1001 toggles automatic adjustment by building a per-area enable map; any
 * other item is selected, has its property updated and gets its seek bar. Any other kind drives
 * the portrait navigation menu: it records a recommendation click when the tapped index holds the
 * active recommendation key and sends NavigationNode items to handleMenuClick.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.server.AdjustType
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import app.billing2.SubscriptionManager
import app.editor.adapter.BottomNavAdapter
import app.editor.adapter.BottomToolAdapter
import logging.Logger2
import app.menu.MenuItem2
import app.collage.NavigationNode
import app.collage.PlainResourceItem
import app.edit2.BeautyNodeLists
import app.edit2.SharedInstance
import app.edit.viewmodel.RetouchViewModel2
import kotlin.math.abs

class ListItemClickListener(
    private val target: BaseMultiItemAdapter<*>,
    private val host: BaseFragment<*>,
    private val kind: Int,
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, i: Int) {
        when (kind) {
            0 -> {
                val itemAdapter = target as BottomToolAdapter
                val fragment = host as BottomPlumpFragment
                // Taps within 300 ms of the previous one are ignored
                val time = System.currentTimeMillis()
                // Rejected taps do not move startTime; with taps at 1000, 1200 and 1400 ms, the
                // first and third pass.
                if (abs(time - TimingState.startTime) < 300) {
                    return
                }
                TimingState.startTime = time

                if (itemAdapter.selectedPosition == i) {
                    return
                }
                // An index past the end of the items returns quietly.
                val item = adapter.items.getOrNull(i) as PlainResourceItem? ?: return
                if (item.minWidth == -1) {
                    return
                }
                // Item 1001 toggles the automatic adjustment
                if (item.minWidth == 1001) {
                    val isPro = SubscriptionManager.getInstance(fragment.activity).isPro()
                    val isAutoOn = fragment.menuAdapter.isAiTouchAuto()
                    // isToggleOn is the state being switched to, the opposite of the current one.
                    val isToggleOn = !isAutoOn

                    Logger2.log("PlumpFragment", "Plump 自动调节 isAutoOn $isAutoOn isToggleOn: ${isToggleOn}")

                    SharedInstance.initialize()

                    // Each plump node apart from -1 and 1001 maps its minWidth to true when the
                    // user is pro or the node's value is not 2. For a non-pro user, a node with
                    // value 2 maps to false, and duplicate minWidth keys keep the last node.
                    val value = BeautyNodeLists.plumpNodes
                        .filter { (it.minWidth != 1001) && (it.minWidth != -1) }
                        .associate {PlainResourceItem2 -> Pair(PlainResourceItem2.minWidth, (if ((isPro || (PlainResourceItem2.value != 2))) true else false)) } as MutableMap<Int, Boolean>

                    fragment.getPlumpViewModel().applyAdjustment(reshape.ReshapeMode.PLUMP, value, isToggleOn)
                    fragment.menuAdapter.setAiTouchAuto(isToggleOn)

                    // Switching on publishes the preview rect to the parent BeautyFilterFragment
                    // and marks item states from the map; switching off clears them.
                    if (!isAutoOn) {
                        (fragment.parentFragment as BeautyFilterFragment).stickerViewModel.scopeLiveData.value = app.viewmodel3.CropScopeViewModel.CropScopeWrapper(fragment.getPlumpViewModel().previewRect, true)
                        fragment.menuAdapter.setItemStates(value)
                    } else {
                        fragment.menuAdapter.clearStates()
                    }

                    val tracker = fragment.getMakeupViewModel().eventHandler
                    // Only enabled keys 5 to 14 add an event; other keys add nothing.
                    value.forEach {
                        if (it.value) {
                            when (it.key) {
                                5 -> tracker.addEvent("Forehead")
                                6 -> tracker.addEvent("Tear Trough")
                                7 -> tracker.addEvent("Cheeks")
                                8 -> tracker.addEvent("Nose Base")
                                9 -> tracker.addEvent("Chin")
                                10 -> tracker.addEvent("Mouth Corners")
                                11 -> tracker.addEvent("Aegyo-sal")
                                12 -> tracker.addEvent("Eye Socket")
                                13 -> tracker.addEvent("Brow Arch")
                                14 -> tracker.addEvent("Apple Cheeks")
                            }
                        }

                    }
                    // The Auto event follows the new toggle state: it is added when switching on
                    // and dropped from pending events when switching off.
                    if (!isAutoOn)   tracker.addEvent("Auto") else tracker.pendingEvents.remove("Auto")

                    fragment.reportEvent("plump", fragment.getPlumpViewModel().getAvailableItems("plump", isPro))

                    // This branch never calls setSelectedPosition, so the seek bar shown belongs
                    // to the previously selected item, if there is one.
                    val currentMenu = itemAdapter.selectedItem
                    currentMenu?.let { it1 ->
                        fragment.showSeekBar(it1, true)
                    }
                    return
                }
                itemAdapter.setSelectedPosition(i)
                fragment.updateProperty(item, i)
                fragment.showSeekBar(item, true)
            }

            else -> {
                val navAdapter = target as BottomNavAdapter
                val fragment = host as PortraitMenuFragment
                // Re-tapping the current tab does nothing, not even recommendation tracking.
                if (navAdapter.selectedPosition == i) {
                    return
                }
                val hostActivity = fragment.getHostActivity()
                val menuAdapter = fragment.adapter
                if (hostActivity is ImageEditActivity) {
                    val recommendKey = hostActivity.activeRecommendationKey
                    // The click is tracked before the item lookup, so it counts even if no item is
                    // found at that index.
                    if (recommendKey != null && !recommendKey.isBlank() && i == menuAdapter.indexOfKey(recommendKey)) {
                        hostActivity.trackRecommendationClick(recommendKey)
                    }
                }
                val item = menuAdapter.items.getOrNull(i) as MenuItem2? ?: return
                // Menu items that are not NavigationNode fall through with no action.
                when (item) {
                    is NavigationNode -> fragment.handleMenuClick(item, ConditionalApplyCallback(fragment, item, i))
                }
            }
        }
    }


}
