/*
 * Handles item clicks for two lists, chosen by kind: 0 for the area-adjust menu, any other value
 * for the lipstick list. Both branches share the 300 ms debounce on TimingState.startTime. The
 * menu branch selects the item, scrolls to it and updates the fragment's property and seek bar.
 * The lipstick branch writes the color through the makeup view model and registers an undo task.
 * For non-original items it also applies the material and intensity, then it moves the selection
 * and scrolls.
 */
package app.ui.edit

import app.editor.adapter.EditBottomAdapter3
import app.editor.adapter.LipstickAdapter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.data.itembean.lipstick.LipstickMaterialItem
import com.alnolix.midaza.databinding.FragmentBottomAreaBinding
import com.alnolix.midaza.databinding.FragmentBottomLipstickBinding
import com.alnolix.midaza.utils.normal.TimingState
import app.editor4.SetLipstickColorTask
import app.events.EventBus
import app.collage.LipStickItem
import app.collage.ModeMenuItem
import debug.DebugLogger
import store.LipstickFaceState
import app.edit2.LipstickMaterials
import app.editor.EventLogger
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * owner and context are cast according to kind, so they must be EditBottomAdapter3 and
 * AreaAdjustFragment for 0, and MakeupLipstickFragment and LipstickAdapter otherwise.
 */
internal class AdapterItemClickListener(
    private val kind: Int,
    private val owner: Any,
    private val context: Any,
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        when (kind) {
            0 -> {
                val adapter3 = owner as EditBottomAdapter3
                val fragment = context as AreaAdjustFragment
            val now = System.currentTimeMillis()
            // abs keeps the check working if the clock moves backwards; e.g. startTime 1000 and a
            // click at 1250 gives 250 < 300, so the click is dropped and startTime stays 1000.
            if (Math.abs(now - TimingState.startTime) < 300L) return
                TimingState.startTime = now
                // Re-clicking the selected entry does nothing, and disabled entries are ignored
                // before the selection changes.
                if (adapter3.selectedIndex == position) return
            val item = adapter.items.getOrNull(position) as ModeMenuItem? ?: return
                if (!adapter3.isItemEnabled(item)) return
                adapter3.setSelectedPosition(position)
                val rvMenuList = fragment.binding!!.rvMenuList
                // The scroll is posted to the list, so it runs on a later pass of the message loop
                // rather than inside this click callback.
                rvMenuList?.post(MenuScrollRunnable3(fragment, position))
                fragment.updateProperty(item, position)
                fragment.updateSeekBarForType(item)
            }
            else -> {
                val fragment = owner as MakeupLipstickFragment
                val listAdapter = context as LipstickAdapter
            val now = System.currentTimeMillis()
            if (Math.abs(now - TimingState.startTime) < 300L) return
                TimingState.startTime = now
                // Clicks are dropped while the fragment has an update pending, after the debounce
                // has already moved startTime.
                if (fragment.hasPendingUpdate) return
                val descriptionStore = fragment.descriptionStore
                val layerIdProvider = fragment.layerIdProvider
                val item = adapter.items.getOrNull(position) as LipStickItem? ?: return
                descriptionStore.setStringValue(layerIdProvider.nextId(), item.text)
                fragment.applyLipstick(item, position, true)
                val layerId = layerIdProvider.nextId()
                val viewModel = fragment.makeupViewModel
                val feature = item.text
                val color = item.color
                val renderType = item.strength
                DebugLogger.log(
                    position,
                    "MakeupLipstickViewModel",
                    StringBuilder("setLipstickColor color:").append(color).append(" renderType:")
                        .append(renderType).append(" position:"),
                )
                // Intensity is set to -1 before the color is applied; for non-original items,
                // setIntensity below replaces it with the stored value.
                viewModel.intensity = -1f
                val faceId = viewModel.lipstickSession.faceId
                LipstickFaceState.instance.select(faceId)
                viewModel.styleRepository.setFeatureColor(faceId, renderType, feature, color)
                val presenter = viewModel.presenter
                // The presenter's undoCallback receives a SetLipstickColorTask built from the same
                // color, render type and feature just written to styleRepository.
                presenter.undoCallback.invoke(SetLipstickColorTask(color, renderType, presenter, feature) as () -> Unit)
                EventLogger.record(true, EventBus.getInstance())
                val primitive = item.displayConfig.isOriginal
                // Only non-original items get a material and intensity; the intensity is the float
                // stored for item.text under layerId, or item.size when none is stored.
                if (!primitive) {
                    val defaultValue = descriptionStore.getFloatValue(
                        layerId = layerId,
                        key = item.text,
                        default = item.size,
                    )
                    val materialId = fragment.makeupViewModel.colorRepository
                        .getLabel(fragment.makeupViewModel.lipstickSession.faceId)
                    // The material is found by the label that colorRepository holds for the
                    // current face and, when present, is applied to both styleRepository and the
                    // presenter.
                    val material = LipstickMaterials.getInstance().findIndexById(materialId)
                    val materialItem: LipstickMaterialItem? = LipstickMaterials.getInstance().lipsticks[material]
                    materialItem?.let {
                        fragment.makeupViewModel.styleRepository.setMaterial(
                            fragment.makeupViewModel.lipstickSession.faceId,
                            it.id,
                            it.materialRes,
                            it.materialClosedMouthRes,
                            it.materialOverlayRes,
                            it.materialOverlayClosedRes,
                            it.materialOverlayBlendType,
                            0,
                        )
                        fragment.makeupViewModel.presenter.setMaterialResource(
                            it.id,
                            it.materialRes,
                            it.materialClosedMouthRes,
                            it.materialOverlayRes,
                            it.materialOverlayClosedRes,
                            it.materialOverlayBlendType,
                        )
                    }
                    fragment.makeupViewModel.setIntensity(
                        value = defaultValue,
                        persist = true,
                        commit = true,
                    )
                }
                // Both the new and the previous row are redrawn; e.g. selection 2 and a click on 5
                // sets selectedPosition to 5, then notifies rows 5 and 2.
                val selectedPosition = listAdapter.selectedPosition
                if (selectedPosition != position) {
                    listAdapter.selectedPosition = position
                    if (position >= 0) listAdapter.notifyItemChanged(position)
                    listAdapter.notifyItemChanged(selectedPosition)
                }
                fragment.layoutManager?.smoothScrollToPosition(
                    (fragment.binding!! as FragmentBottomLipstickBinding).rvLipstickList,
                    RecyclerView.State(),
                    position,
                )
            }
        }
    }
}
