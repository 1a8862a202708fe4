/*
 * Restores the brush menu selection when the menu list arrives. It takes the item list and a
 * default index. When the host ImageEditActivity holds a deep link whose primary node is 25 with a
 * single detail segment, it selects the item whose key matches that segment's brush name. It then
 * pushes the index and list into the fragment's adapter and queues MenuScrollRunnable4 on the menu
 * view, so the scroll runs after this call returns.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomBrushBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.route.ActivityExtras
import app.collage.NamedMenuItem

class BrushMenuUpdater(private val owner: BrushFragment) : (Any?, Any?) -> Any? {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val list = o as List<NamedMenuItem>
        var intValue = o1 as Int

        val fragment = owner
        val hostActivity = fragment.getHostActivity()
        val deepLink = ((if (hostActivity is ImageEditActivity) hostActivity else null))?.let { it.deepLinkState.current() }
        if (deepLink != null) {
            val menuId = deepLink.primaryNodeId
            if (menuId != null && menuId == 25) {
                val params = deepLink.detailSegments
                // Any segment count but one leaves the name null; a single segment is normalized
                // before the map lookup.
                val name2 = if (params.size != 1) null else ActivityExtras.brushNameMap[ActivityExtras.normalizeSegment(
                    params.first()
                )]
                val it = list.iterator()
                var i = 0
                while (true) {
                    if (!it.hasNext()) {
                        // -1 marks no match; for example, keys [pen, glow] with the name glow stop
                        // the loop with i = 1.
                        i = -1
                        break
                    }
                    if (it.next().itemKey == name2) {
                        break
                    }
                    i++
                }
                val valueOf = i
                // A miss keeps the caller's default, since null ?: intValue is just intValue.
                intValue = if (valueOf >= 0) valueOf else null ?: intValue
            }
        }
        val menuAdapter = fragment.menuAdapter

        if (menuAdapter.selectedPosition != intValue) {
            menuAdapter.selectedPosition = intValue
        }

        menuAdapter.submitList(list)

        fragment.binding.menuList.post(
            MenuScrollRunnable4(fragment, intValue, list)
        )
        return Unit
    }
}
