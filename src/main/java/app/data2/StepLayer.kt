/*
 * Item state that pairs a scene with its LayerInfo and an optional step.
 */
package app.data2

import app.image.request.LayerInfo
import app.model2.Scene

class StepLayer(id: Int, count: Int, container: Scene, val config: LayerInfo, val step: EditStep?) :
    ItemState(id, count, container)
