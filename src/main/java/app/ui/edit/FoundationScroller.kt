/*
 * Runs one posted action chosen by mode. Mode 0 selects the foundation whose feature matches
 * extra, applies it, and scrolls the list to that item. Any other mode forwards target and extra
 * to com.inmobi.media.x2_2.a.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomFoundationBinding

class FoundationScroller(val mode: Int, val target: Any, val extra: Any) :
    Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val foundationFragment = target as FoundationFragment
                val feature = extra as String
                val foundationAdapter = foundationFragment.foundationAdapter

                // Falls back to the first item when no entry matches the feature
                var index = 0
                val items = foundationAdapter.items
                if (items.isNotEmpty()) {
                    var i1 = 0
                    var found = -1
                    for (item in items) {
                        if (item.feature == feature) {
                            found = i1
                            break
                        } else {
                            i1++
                        }
                    }
                    // Example: for features ["a", "b", "c"], "b" gives index 1 and "z" gives 0. An
                    // empty list leaves index at 0, and getOrNull then turns that into an early
                    // return.
                    index = if (found != -1) found else 0
                }
                val entity = foundationAdapter.items.getOrNull(
                    index
                )
                if (entity == null) {
                    return
                }

                // Both the new and the previous rows are redrawn so the highlight moves; for
                // example, a change from selection 3 to 1 refreshes rows 1 and 3. If the index is
                // unchanged nothing is redrawn, but applyFoundation still runs.
                if (foundationAdapter.selectedPosition != index) {
                    val old = foundationAdapter.selectedPosition
                    foundationAdapter.selectedPosition = index
                    if (index >= 0) {
                        foundationAdapter.notifyItemChanged(index)
                    }
                    foundationAdapter.notifyItemChanged(old)
                }
                foundationFragment.applyFoundation(entity)

                val safeBinding = foundationFragment.binding!!
                val layoutManager =
                    safeBinding.foundationList
                        .getLayoutManager()
                if (layoutManager is LinearLayoutManager) {
                    // The offset is half of the screen width minus 75dp, which centers an item
                    // 75dp wide. For example, a 1080 px width with 225 px for 75dp gives 427 px.
                    layoutManager.scrollToPositionWithOffset(
                        index, (DisplayUtils.getScreenWidth(
                            foundationFragment.getAppContext()
                        ) - DimensionUtils.dpToPxInt(75.0f)) / 2
                    )
                }
                return
            }
            else -> {
                com.inmobi.media.x2_2.a(
                    target as com.inmobi.media.l2_2,
                    extra as com.inmobi.media.z5_2
                )
                return
            }
        }
    }
}
