/*
 * Handles taps on the area-type list of an AreaAdjustFragment. After a 300 ms debounce it rejects
 * labels the adapter has not checked, hides the tip bubble and moves the selection. If the gesture
 * handler already holds an area for the label, it re-adds the mask, re-sends the area and syncs
 * the matching layer's center and rotation. Otherwise it shows the loader and launches
 * AreaMaskLoadTask, at most one per label while that label stays in loadingTypes. A missing
 * gesture handler only resets the selection.
 */
package app.ui.edit

import android.graphics.PointF
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.editor.adapter.AreaTypeAdapter
import selective.NormalizedPoint
import app.gesture.AreaGestureHandler
import app.hsl.model.HslLabel
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class ItemClickListener7(adapter: AreaTypeAdapter, fragment: AreaAdjustFragment) : BaseQuickAdapter.OnItemClickListener<Any> {
    private val adjustAdapter = adapter
    private val fragment = fragment

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val clickTime = System.currentTimeMillis()
        if (Math.abs(clickTime - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = clickTime
            // An out-of-range position ends the click here, after the debounce time has already
            // been recorded.
            val item = adapter.items.getOrNull(position) as HslLabel? ?: return
            val itemType = item.label

            // A label missing from checkedStates counts as unchecked, the same as false, and only
            // shows the limit toast.
            if (adjustAdapter.checkedStates[itemType] != true) {
                val fragment = fragment;
                val to2 = fragment.resources.getString(R.string.adjust_limite_tip)
                ToastHelper.showToast(to2)
                return
            }

            val statePara = fragment.getTipHelper()
            statePara.isShowing = false
            statePara.popup?.let{
                it.binding.bubbleLayoutArea.visibility = View.GONE
            }
            adjustAdapter.setSelectedPosition(position)
            val mask = fragment.getMaskProvider().getMaskInfo(itemType)
            // Both the mask bitmap and the mask info must exist; if either is missing the click
            // stops after the list selection has already moved and the tip is hidden.
            val maskBitmap = fragment.getMaskProvider().getMaskBitmap(itemType) ?: return
            if (mask == null) return
            val controller = AreaAdjustFragment.getGestureHandler()
            if (controller == null) {
                fragment.resetSelection()
            } else {
                val temp = controller.findArea(itemType)
                if (temp != null) {
                    val curPara = controller.findArea(itemType) ?: return

                    val staticUrl = fragment.getAdjustViewModel()
                    staticUrl.addMask(itemType, mask)

                    val staticBitmap = curPara.shape

                    // The area is re-sent with its own shape id and center, and any result other
                    // than Success resets the selection and ends the click.
                    val pointInfo = controller.updateArea(itemType, staticBitmap.id, curPara.center,
                        NormalizedPoint.fromPoint(curPara.center)
                    ) as? AreaGestureHandler.UpdateResult.Success ?: run {
                        fragment.resetSelection()
                        return
                    }

                    val mPointInfo = pointInfo.area
                    val faceIndex = mPointInfo.shape
                    val areaViewModel = fragment.getAdjustViewModel()
                    val center = mPointInfo.center
                    val endSf = PointF(center.x, center.y)
                    val angle = mPointInfo.rotation
                    val layerController = areaViewModel.controller
                    // The layer is found by the shape id of the updated area; if none matches,
                    // only selectArea and refreshViews run.
                    val fRepairOptParam = layerController.getLayerManager().findLayer(faceIndex.id)
                    fRepairOptParam?.let {
                        it.center.set(endSf.x, endSf.y)
                        it.rotation = angle
                    }
                    fragment.getAdjustViewModel().selectArea(faceIndex.id)
                    fragment.refreshViews()

                } else {
                    // The loader is shown on every such tap, even when a load for this label is
                    // already running.
                    fragment.loadingHelper.show()
                    // add returns false when the label is already in loadingTypes, so repeated
                    // taps launch no second load task.
                    if (fragment.loadingTypes.add(itemType)) {
                        val viewLifecycleOwner = fragment.viewLifecycleOwner;
                        viewLifecycleOwner.lifecycleScope.launch(
                            block = AreaMaskLoadTask(fragment, itemType, mask, maskBitmap)
                        )
                    }
                }
            }
        }
    }
}
