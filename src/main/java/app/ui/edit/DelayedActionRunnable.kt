/*
 * Runs one of three deferred UI actions, chosen by kind, after casting target to the type that
 * action needs. Kind 0 animates a BrushFragment's operation container in, and kind 1 hides a
 * FaceAdjustFragment's regional adjust list. Any other kind positions a LayerManager's layer view
 * beside its control layer and makes it visible.
 */
package app.ui.edit

import android.view.View
import app.dialog4.LayerManager
import app.coordinator.FaceAdjustFragment
import app.ui.view.hide
import com.alnolix.midaza.utils.normal.ContainerHelper

class DelayedActionRunnable(private val kind: Int, private val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as BrushFragment).animateOperationContainer(true)

            1 -> {
                val recyclerView =
                    (target as FaceAdjustFragment).binding.rvFaceRegionalAdjustList
                recyclerView.hide()
            }

            else -> {
                (target as LayerManager).apply {
                    // The offsets come from measured sizes, which are 0 until the layer view has
                    // been measured.
                    val height: Int = layerView.measuredHeight
                    val view: View = layerView
                    val width: Int = view.measuredWidth
                    val location = IntArray(2)
                    controlLayer.getLocationInWindow(location)
                    // This puts the layer view's bottom edge at the control layer's top in window
                    // coordinates. For example, a control at y=900 and a view height of 200 give
                    // translationY 700.
                    val offsetY = location[1] - height
                    val offsetX = screenWidth - width - dragPaddingPx
                    view.translationY = offsetY.toFloat()
                    // The same horizontal offset is used with a flipped sign when the container is
                    // not in its default state.
                    view.translationX = if (ContainerHelper.isDefaultState()) offsetX.toFloat() else -offsetX.toFloat()
                    view.visibility = View.VISIBLE
                }
            }
        }
    }
}
