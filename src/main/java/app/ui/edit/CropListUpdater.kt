/*
 * Receives a list of crop menu items and a requested index, and puts them into the crop fragment's
 * adapter with a chosen selection. While the adapter still holds an empty list, it first adds edge
 * spacing so that a short row sits centered. If the host is an ImageEditActivity whose current
 * route has primary node 16, the route's resolved value replaces the requested index with the
 * position of the item whose minWidth matches it. The chosen item then goes to the crop view
 * model's updateDefaultItemNode, with a 500 ms delay until the fragment reports initialized.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomCropBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.menu.BaseMenuItem
import app.menu.MenuItem2
import app.collage.IntensityMenuItem
import app.route.ActivityExtras
import app.spacing.EdgeSpacingDecoration
import midaza.bodyeditor.faceapp.R
import app.image.DisplayUtils

class CropListUpdater(private val fragment: BottomCropFragment) : Function2<Any?,Any?,Unit> {
    override fun invoke(o: Any?, o1: Any?) {
        val list = o as List<IntensityMenuItem>
        var intValue = o1 as Int
        // Nothing is updated while the crop state is saving.
        if (fragment.getCropStateViewModel().saving) return
        val currentAdapter = fragment.adapter
        if (currentAdapter != null) run {
            val items = currentAdapter.items
            // Spacing is added only when the adapter holds a non-null, empty list, so later
            // updates of a filled list don't stack more decorations.
            if (items == null || !items.isEmpty()) {
                return@run
            }
            // Center the list horizontally when its items don't fill the screen
            var edgePadding = fragment.resources.getDimension(R.dimen.dp_11).toInt()
            if (!list.isEmpty()) {
                val itemWidth = fragment.resources.getDimension(R.dimen.dp_65).toInt()
                val remaining = DisplayUtils.getScreenWidth(fragment.context) - list.size * itemWidth
                // Example: a 1080 px screen with 4 items 195 px wide leaves 300 px; with a 33 px
                // padding, 300 > 66, so each side gets 150 px.
                if (remaining > edgePadding * 2) {
                    edgePadding = (remaining / 2f).toInt()
                }
            }
            val binding = fragment.binding
            binding.rvMinorList.addItemDecoration(EdgeSpacingDecoration(0, edgePadding))
        }
        val hostActivity = fragment.getHostActivity()

        val activity = if (hostActivity is ImageEditActivity) hostActivity else null
        val routeState = activity?.routeState
        var routeToMenuIndex: Int? = null
        if (routeState != null) {
            val current = routeState.currentRoute()
            if (current != null) {
                val routeBase = current.primaryNodeId
                if (routeBase != null && routeBase == 16) {
                    val tab16 = ActivityExtras.resolveValue(current.detailSegments, ActivityExtras.cropRouteMap)
                    val iterator = list.iterator()
                    var index = 0
                    // Linear search for the first item whose minWidth equals the route value;
                    // index ends at -1 when nothing matches or the value is null.
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        val item = iterator.next()
                        // Every item must be a MenuItem2 here, or the cast throws.
                        val tab = (item as MenuItem2).minWidth
                        if (tab16 != null && tab == tab16) {
                            break
                        }
                        index++
                    }
                    routeToMenuIndex = if (index < 0) null else index
                }
            }
        }

        val mappedIndex = routeToMenuIndex
        if (mappedIndex != null) {
            intValue = mappedIndex
        }
        // getOrNull keeps an out-of-range index from throwing at this point and leaves minWidth
        // null.
        val menuItem = list.getOrNull(intValue)
        var minWidth: Int? = null
        if (menuItem != null) {
            minWidth = menuItem.minWidth
        }

        // Items 16006 and 16007 are never shown as selected
        val selectedPosition = if (minWidth != null && minWidth == 16006) {
            -1
        } else if (minWidth != null && minWidth == 16007) {
            -1
        } else {
            intValue
        }

        val resAdapter = fragment.adapter
        if (resAdapter != null) {
            resAdapter.selectedPosition = selectedPosition
            resAdapter.items = list
            resAdapter.notifyDataSetChanged()
        }
        // Only a route-derived index scrolls the list to the item.
        if (mappedIndex != null) {
            fragment.scrollToItem(mappedIndex)
        }
        // Before the fragment is initialized, the default node update is delayed by 500 ms; after
        // that it is applied with no delay.
        if (fragment.initialized) {
            fragment.getCropStateViewModel().updateDefaultItemNode(intValue, list[intValue] as BaseMenuItem, 0L)
        } else {
            fragment.getCropStateViewModel().updateDefaultItemNode(intValue, list[intValue] as BaseMenuItem, 500L)
        }
    }
}
