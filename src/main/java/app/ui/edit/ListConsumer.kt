/*
 * Receives the loaded effect list and puts it into the adapter. Only then does it ask the view
 * model to process the mask with show-panel and hide-panel callbacks.
 */
package app.ui.edit

import androidx.core.util.Consumer
import app.resource.RemoteResourceItem
import callback.ResultCallback

class ListConsumer(
    private val owner: CutoutEffectFragment
) : ResultCallback<Any?> {
    override fun accept(data: Any?) {
        val effects = data as List<RemoteResourceItem>
        owner.effectAdapter.items = effects
        owner.effectViewModel.processMask(
            ShowPanelOnAcceptListener(owner) as Consumer<Boolean>,
            HidePanelOnAcceptListener(owner) as Consumer<Boolean>
        )
    }
}
