/*
 * Selects eyelash entry eyeIndex in the adapter and scrolls the materials list so that entry sits
 * a fixed distance from the list's start edge.
 */
package app.coordinator

import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import app.editor.adapter.EyelashAdapter
import app.ui.view.DimensionUtils

class EyelashesScrollRunnable(
    private val eyesAdapter: EyelashAdapter,
    private val eyeIndex: Int,
    private val fragment: EyelashesFragment
) : Runnable {

    override fun run() {
        val materials: List<EyeMaterialItem> = EyelashesFragment.eyelashMaterials

        val position = eyeIndex

        eyesAdapter.setSelectedPosition(position)

        val lm = fragment.binding.materialsList.layoutManager

        // Other layout managers still get the new selection but no scroll.
        if (lm is LinearLayoutManager) {
            val pandingLeft = 60
            val pandingRight = 25

            // 60 dp + 25 dp = 85 dp of offset; at density 2 that is 170 px between the list's
            // padded start and the item's start edge.
            val offset = DimensionUtils.dpToPixels(pandingLeft) + DimensionUtils.dpToPixels(pandingRight)
            lm.scrollToPositionWithOffset(position, offset.toInt())
        }
    }
}
