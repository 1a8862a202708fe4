package app.edit.viewmodel

import app.editor4.CloudStickerController
import app.model2.SpacerItem
import kotlinx.coroutines.CoroutineScope
import lookup.property.LookupProperty

/**
 * Selects again the newest filter layer that uses the filter named itemName and scrolls the panel
 * to it. Nothing happens when no layer uses that filter.
 */
class SelectFilterItemCoroutine(
    private val viewModel: FilterViewModel,
    private val itemName: String,
    private val addToHistory: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val item = CloudStickerController.getLayerItemManager2().textItems
            .lastOrNull { it is SpacerItem && (it.effect as? LookupProperty)?.feature == itemName } as SpacerItem?
            ?: return
        viewModel.applyFilter(item, addToHistory, true)
        viewModel.scrollToItem(item)
    }
}
