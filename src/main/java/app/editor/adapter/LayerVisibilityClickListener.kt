/*
 * Handles taps on a layer row's eye button. When clicks are allowed and a layer is selected whose
 * layer manager is neither locked nor processing, it flips item's hidden flag and notifies each
 * registered observer. Unless clicks were disallowed, it then redraws the eye icon from
 * layerItem's hidden flag and refreshes the lock icon, even if the toggle was skipped.
 */
package app.editor.adapter

import android.view.View

import layer.LayerItem

import midaza.bodyeditor.faceapp.R

class LayerVisibilityClickListener(
    val adapter: LayerAdapter,
    val item: LayerItem,
    val layerItem: LayerItem,
    val holder: LayerAdapter.LayerViewHolder
    ) : View.OnClickListener {
    override fun onClick(view: View) {
        if (!LayerAdapter.isClickAllowed()) {
            return
        }
        adapter.selectedLayer?.let {
            val layerManager = it.editorManager.layerManager
            if (!layerManager.isLocked && !layerManager.isProcessing) {
                item.isHidden = !item.isHidden
                // Notify every layer observer about the visibility change
                for (observer in layerManager.layerObservable.observers) {
                    observer.onLayerVisibilityChanged(item)
                }
            }
        }

        val binding = holder.binding
        if (layerItem.isHidden) {
            binding.imageVisible.setImageResource(R.drawable.icon_layers_eyeclose)
        } else {
            binding.imageVisible.setImageResource(R.drawable.icon_layers_eye)
        }
        adapter.updateLockIcon(layerItem, holder)
    }
}
