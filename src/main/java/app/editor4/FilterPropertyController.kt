/*
 * Gives the current layer's lift property, or a new LiftProperty tied to no layer when there is no
 * layer or lut.
 */
package app.editor4

import beauty.filter.LiftProperty

/**
 * 滤镜属性控制器
 */
class FilterPropertyController : BaseEditController() {

    var index : Int = 0

    /**
     * 获取滤镜属性
     */
    fun getFilterProperty(): LiftProperty {
        val layerItem = getCurrentItem()
        return layerItem?.lut?.liftProperty ?: LiftProperty()
    }
}
