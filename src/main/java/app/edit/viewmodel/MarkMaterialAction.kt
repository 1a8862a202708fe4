package app.edit.viewmodel

import app.editor4.BaseEditController

/**
 * Queued mark material change. Kind 1 (MakeupMarkViewModel, the only caller): the current layer's
 * mole takes the material as its colour, as the store entry does.
 */
class MarkMaterialAction(
    private val kind: Int,
    private val controller: BaseEditController,
    private val material: String
) : () -> Unit {
    override fun invoke() {
        controller.getCurrentItem()?.mirror?.adjustProperty?.mole?.setColor(material)
    }
}
