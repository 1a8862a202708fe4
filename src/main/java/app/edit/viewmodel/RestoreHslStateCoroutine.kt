/*
 * Restores the HSL sliders from the editor's first item by emitting an HslProperty into the view
 * model's hslStateFlow. The outer coroutine emits a default property when the editor has no items.
 * Otherwise it launches RestoreLayerCoroutine in viewModelScope, so invokeSuspend returns without
 * waiting for that emit.
 */
package app.edit.viewmodel

import androidx.lifecycle.viewModelScope
import app.adjust2.AdjustProperty
import app.adjust2.HslProperty
import graphics.item.BaseItem
import app.editor2.EditorManager
import logging.Logger2
import app.model2.ShapeItem
import com.alnolix.midaza.AppApplication
import kotlinx.coroutines.launch

class RestoreHslStateCoroutine(private val viewModel: HslAdjustViewModel) {

    suspend fun invokeSuspend() {
        val layerItem: List<BaseItem> = EditorManager.getInstance(AppApplication.mContext)
            .getItems()
        val empty: Boolean = layerItem.isEmpty()
        if (empty) {
            Logger2.log("HSLViewModel", "restoreHslState: layerItem is null")
            viewModel.hslStateFlow.emit(HslProperty())
            return
        }
        // Only the first item is read, whatever else the editor holds.
        val selectedItem: BaseItem = layerItem.first()

        viewModel.viewModelScope.launch {
            RestoreLayerCoroutine(selectedItem, viewModel).invokeSuspend()
        }

    }

    class RestoreLayerCoroutine(
        private val label: BaseItem,
        private val viewModel: HslAdjustViewModel
    )

    {

        suspend fun invokeSuspend() {


            val stateFlow = viewModel.hslStateFlow
            // Items that are not a ShapeItem reset the sliders to a default HslProperty.
            if (label !is ShapeItem) {
                Logger2.log("HSLViewModel", "restoreHslState: layerItem is not AdjustItem")
                stateFlow.emit(HslProperty())
                return
            }
            label.adjust?.also { adjust ->
                if (adjust is AdjustProperty) {
                    val hslProperty = adjust.hslProperty
                    // A shape whose AdjustProperty has no HSL values yet emits a fresh default
                    // HslProperty instead.
                    val imageProperty = hslProperty ?: HslProperty()
                    stateFlow.emit(imageProperty)
                    return
                }
            }
        }
    }
}
