/*
 * Supplies the current item's plump property, or a new PlumpProperty when the item or its lut has
 * none.
 */
package app.editor4

import beauty.filter.PlumpProperty

class BlendInfoProvider : BaseEditController() {

    var blendKey = 0

    fun getBlendConfig(): PlumpProperty {
        val item = getCurrentItem()
        return item?.lut?.plumpProperty ?: PlumpProperty()
    }
}
