/*
 * Makes the eyelash materials list fully opaque, then scrolls it so the adapter's selected item
 * sits a fixed distance in from the start edge.
 */
package app.coordinator

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentCoordinatorEyelashesBinding

internal class EyelashesScrollTask(
    private val fragment: EyelashesFragment,
) : Runnable {
    override fun run() {
        val materialsList: View? = fragment.binding!!.materialsList
        materialsList?.alpha = 1f

        val layoutManager = fragment.binding!!.materialsList.layoutManager
        if (layoutManager is LinearLayoutManager) {
            // The offset is 60 dp plus 25 dp, so 85 dp converted to pixels; any other layout
            // manager skips the scroll and only gets the alpha reset.
            val offsetX =
                DimensionUtils.dpToPixels(HEADER_WIDTH_DP) +
                    DimensionUtils.dpToPixels(ADD_OFFSET_X_DP)
            layoutManager.scrollToPositionWithOffset(
                fragment.materialAdapter.selectedPosition,
                offsetX.toInt(),
            )
        }
    }

    private companion object {
        const val HEADER_WIDTH_DP = 60
        const val ADD_OFFSET_X_DP = 25
    }
}
