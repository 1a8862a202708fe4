/*
 * Plain holder for the curve page's channel index, starting at 0, with its property, item and key
 * point.
 */
package app.editor4

import app.adjust2.AdjustProperty
import app.adjust2.KeyPoint
import app.model2.ShapeItem

class CurveController2 : BaseEditController() {
    var channelIndex: Int = 0
    var adjustProperty: AdjustProperty? = null
    var item: ShapeItem? = null
    var curveProperty: KeyPoint? = null
}
