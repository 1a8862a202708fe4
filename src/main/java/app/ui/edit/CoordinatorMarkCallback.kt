/*
 * Handles two unrelated callbacks chosen by type. Type 0 takes a texture info for the cartoon
 * editor, marks it loading, stamps the load time and pushes an operation onto the cartoon state.
 * Any other type takes a Boolean for the eye color screen and re-syncs the material list with the
 * string stored for the current eye. An empty stored string selects item 0 and writes that item's
 * resource back; otherwise the string is mapped to an index, which is selected and scrolled into
 * view.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import app.collections.ListUtils2
import app.coordinator.EyeColorFragment
import app.filter3.LogHelper
import app.gl2.GlTextureInfo
import app.ui.view.DimensionUtils
import com.alnolix.midaza.data.itembean.eye.EyeMaterialItem
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import logging.Logger2
import app.adjust.AdjustType
/** Callback shared by several fragments; [type] tells which kind [fragment] is. */
class CoordinatorMarkCallback(private val fragment: Any, private val type: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val fragment = fragment as AiCartoonEditFragment
                // The value must be non-null: a null only skips the log, then reaches the non-null
                // assertion passed to pushOperation and throws.
                val info = value as GlTextureInfo?
                info?.let {
                    LogHelper.log(it.texId, " init  originalTextureInfo compare: ", "AIEditCartoonFragment")
                }
                fragment.loading = true
                // nanoTime is a monotonic stamp, meaningful only when compared with other nanoTime
                // readings.
                fragment.getExpandViewModel._aigcCartoonManager.lastLoadTime = System.nanoTime()
                fragment.cartoonState.pushOperation(15, 19, info!!)
            }
            else -> {
                val fragment = fragment as EyeColorFragment
                val showSlider = value as Boolean
                // The scroll offset is one item height plus the end margin in pixels; if
                // dpToPixels maps 1 dp to 2 px, that is 50 + 120 = 170 px.
                val endMarginDp = 60
                val itemHeightDp = 25
                val eye = fragment.repository
                val adapter = fragment.materialAdapter
                val eyeIndex = eye.currentIndex()
                val state = fragment.materialStore
                val key = AdjustType.MOLE
                val itemInfo = state.getIndexedString(eyeIndex)
                if (itemInfo.isEmpty()) {
                    Logger2.log("CoordinatorMarkFragment", "requestInvalidateLiveData itemInfo == null setSelectedIndex 0")
                    adapter.setSelectedPosition(0)
                    // Scrolling happens only for a LinearLayoutManager here, while the else branch
                    // instead requires a CenterLayoutManager; any other manager skips the scroll
                    // silently.
                    val layoutManager = fragment.binding.materialsList.layoutManager
                    (layoutManager as? LinearLayoutManager)?.let { linearLayoutManager ->
                        val bottomMarginPxInt = DimensionUtils.dpToPixels(endMarginDp).toInt()
                        val itemHeightPxInt = DimensionUtils.dpToPixels(itemHeightDp).toInt()
                        // Each part is truncated to Int before adding, while the else branch adds
                        // floats and truncates once, so results can differ by one pixel: 33.25 and
                        // 79.8 px give 112 here but 113 below.
                        val offset = itemHeightPxInt + bottomMarginPxInt
                        linearLayoutManager.scrollToPositionWithOffset(0, offset)
                    }
                    (ListUtils2.getOrNull(0, adapter.items) as EyeMaterialItem?)?.let { material ->
                        state.putIndexedString(eye.currentIndex(), material.materialRes, key)
                    }
                } else {
                    // The looked-up index feeds selection and scrolling directly; only the item
                    // fetch below is guarded by getOrNull.
                    val index = EyeColorFragment.MaterialLookup.indexOfMaterial(itemInfo)
                    Logger2.log("CoordinatorMarkFragment", "requestInvalidateLiveData itemInfo != null setSelectedIndex $index")
                    adapter.setSelectedPosition(index)
                    val layoutManager = fragment.binding.materialsList.layoutManager
                    (layoutManager as? CenterLayoutManager)?.let { centerLayoutManager ->
                        val endMargin = DimensionUtils.dpToPixels(endMarginDp)
                        val itemHeight = DimensionUtils.dpToPixels(itemHeightDp)
                        val offset = (itemHeight + endMargin).toInt()
                        centerLayoutManager.scrollToPositionWithOffset(index, offset)
                    }
                    (ListUtils2.getOrNull(index, adapter.items) as EyeMaterialItem?)?.let { material ->
                        state.putIndexedString(eye.currentIndex(), material.materialRes, key)
                    }
                }
            }
        }
    }
}
