/*
 * Routes one Function1 callback by the tag fixed at construction, casting the held fragment to a
 * different type per tag, so a mismatched tag and fragment throws ClassCastException. Tag 0
 * switches an AIRemoveFragment to mode 2, tag 1 forwards a clicked eye material to the eyelid view
 * model, and any other tag restores the eyebrow selection in CoordinatorEyeFragment4's material
 * list. For that last case it selects an item, scrolls it into view and writes its material back
 * to the store for the current face.
 */
package app.ui.edit

import app.ui.view.dpToPixels
import app.coordinator.CoordinatorEyeFragment4
import app.adjust.AdjustType
import app.ui.view.DimensionUtils
import logging.Logger2
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.databinding.FragmentCoordinatorEyeBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class EyeFragmentCallback(
    private val mFrag: Fragment,
    private val mTag: Int
) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?) {
        when (mTag) {
            0 -> {
                val fragment = mFrag as AIRemoveFragment
                val view = arg as View
                fragment.switchMode(2)

            }

            1 -> {
                val fragment = mFrag as EyelidListFragment
                // A null item or a fragment that is not ready drops the click.
                val view = arg as EyeMaterialItem?
                if (fragment.isReady() && view != null) {
                    fragment.eyelidViewModel.performEyeMaterialItemClick(
                        view.materialRes, AdjustType.EYELID
                    )
                }
            }

            else -> {
                val fragment = mFrag as CoordinatorEyeFragment4
                val arg = arg as Boolean?
                val scrollOffset = 25
                // Each offset is converted separately and summed, so the selected item lands about
                // 85 dp worth of pixels from the list start.
                val leftOffset = 60

                val selectedId = fragment.preferences.getCurrentFaceIndex()
                val adapter = fragment.materialAdapter

                val typeName = fragment.materialStore.typeNameString(selectedId, AdjustType.EYEBROW)

                // With no stored name for the current face, position 2 is selected and, if the
                // adapter has an item there, its material is saved, so the next call finds a name
                // and takes the other branch.
                if (typeName.isEmpty()) {
                    Logger2.log("CoordinatorEyebrowFragment", "requestInvalidateLiveData itemInfo == null setSelectedIndex 2")
                    adapter?.let {
                        it.setSelectedPosition(2)
                        val recyclerView = fragment.binding.materialsList
                        // This branch scrolls only for a LinearLayoutManager, while the other
                        // branch checks for CenterLayoutManager.
                        if (recyclerView.layoutManager is LinearLayoutManager) {
                            val offset = dpToPixels(leftOffset) + dpToPixels(scrollOffset)
                            (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(2, offset)
                        }
                        (it.items.getOrNull(2) as EyeMaterialItem?)?.let { item ->
                            fragment.materialStore
                                .putTypeStrings(fragment.preferences.getCurrentFaceIndex(), item.materialRes, AdjustType.EYEBROW)
                        }
                    }
                } else {
                    val index = CoordinatorEyeFragment4.EyeMaterialLookup.indexOfMaterial(typeName)
                    Logger2.log("CoordinatorEyebrowFragment", "requestInvalidateLiveData itemInfo != null setSelectedIndex $index")
                    // Here a null adapter throws NullPointerException, whereas the empty-name
                    // branch skips all work when the adapter is null.
                    adapter!!.setSelectedPosition(index)
                    val layoutManager = fragment.binding.materialsList.layoutManager
                    if (layoutManager is CenterLayoutManager) {
                        val offset = dpToPixels(leftOffset) + dpToPixels(scrollOffset)
                        layoutManager.scrollToPositionWithOffset(index, offset)
                    }
                    // getOrNull keeps an index outside the adapter's items from throwing; the
                    // found material is stored again for the current face.
                    val selectedItem = adapter.items.getOrNull(index) as EyeMaterialItem?
                    selectedItem?.let {
                        fragment.materialStore
                            .putTypeStrings(fragment.preferences.getCurrentFaceIndex(), it.materialRes, AdjustType.EYEBROW)
                    }
                }
            }

        }

    }
}
