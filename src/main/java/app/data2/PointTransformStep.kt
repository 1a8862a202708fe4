/*
 * Edit step that stores a scale, a point and a kind.
 */
package app.data2

import app.geom.FloatSize

class PointTransformStep : EditStep {
    var scale: Float = 0.0f
    var point: FloatSize? = null
    var kind: Int = 0

    /**
     * Defaults are assigned first and then overwritten, so the stored values are exactly the
     * arguments.
     */
    constructor(scale: Float, pointX: Float, pointY: Float, kind: Int) : super(com.google.android.play.core.integrity.EditStepTypes.h) {
        this.scale = 1.0f
        this.point = FloatSize(0.0f, 0.0f)
        this.kind = kind
        this.scale = scale
        this.point = FloatSize(pointX, pointY)
    }

    constructor(type: Int) : super(type)
}
