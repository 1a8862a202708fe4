/*
 * Selects the first eyelash entry and scrolls the materials list so that entry lines up with the
 * list's start.
 */
package app.coordinator

import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import app.editor.adapter.EyelashAdapter

class EyelashesScrollTopTask(
    private val eyesAdapter: EyelashAdapter,
    private val fragment: EyelashesFragment
) : Runnable {
    override fun run() {
        val materials: List<EyeMaterialItem> = EyelashesFragment.eyelashMaterials


        val position = 0

        eyesAdapter.setSelectedPosition(position)

        val lm = fragment.binding.materialsList.layoutManager

        if (lm is LinearLayoutManager) {
            // An offset of 0 puts the item's start edge on the list's padded start; other layout
            // managers are not scrolled.
            lm.scrollToPositionWithOffset(position, 0)
        }
    }
}
