/*
 * Click handler created per layer row. It ignores clicks rejected by the throttle and shows a
 * toast for any layer that is not a MaskStickerItem. Otherwise it flips the lock, but only when
 * the selected layer's manager is neither locked nor rendering, and then notifies each of that
 * manager's listeners. The lock icon for targetLayer is refreshed at the end even when the toggle
 * was skipped.
 */
package app.editor.adapter

import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.ToastHelper
import app.sticker.item.MaskStickerItem
import graphics.item.BaseItem
import midaza.bodyeditor.faceapp.R

/**
 * 锁定点击监听器
 * 处理图层锁定/解锁状态的切换
 */
class LayerLockClickListener(
    val panel: LayerAdapter,
    val layer: BaseItem,
    val targetLayer: BaseItem,
    val holder: LayerAdapter.LayerViewHolder
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val adapter = panel
        val item = layer
        val target = targetLayer
        val vh = holder

        // This check runs first, so a rejected click shows no toast and leaves the icon untouched.
        if (!LayerAdapter.isClickAllowed()) return

        if (item !is MaskStickerItem) {
            ToastHelper.showToast(AppApplication.appContext!!.getString(R.string.layers_locking_disabled_tip_temp))
            return
        }

        val selectedLayer = adapter.selectedLayer
        // With no selected layer the flag stays unchanged, but the icon below is still refreshed.
        if (selectedLayer != null) {
            val photoView = selectedLayer.host

            val layerManager = photoView.layerHolder.layerManager
            // The lock state only changes while layers are neither locked nor rendering
            if (!layerManager.isLocked && !layerManager.isRendering) {
                item.setLocked(!item.getLocked())

                val listeners = layerManager.listeners
                val listenerList = listeners.getListeners()
                for (listener in listenerList) {
                    // Each listener receives the toggled item; a null entry in the list throws
                    // here.
                    listener!!.onLayerChanged(item)
                }
            }
        }
        LayerAdapter.updateLockIcon(target, vh)
    }
}
