package app.ui.edit

import callback.ResultCallback

class ListConsumer(
    private val owner: CutoutEffectFragment
) : ResultCallback<Any?> {
    override fun accept(data: Any?) {
        val effects = data as List<EffectResItem>
        // The adapter is filled before the panel state is requested.
        owner.effectAdapter.items = effects
        owner.effectViewModel.processMask(
            ShowPanelOnAcceptListener(owner),
            HidePanelOnAcceptListener(owner)
        )
    }
}
