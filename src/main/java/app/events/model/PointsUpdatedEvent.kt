package app.events.model

/** The face points moved; transform is the new transform. */
class PointsUpdatedEvent(val transform: FloatArray, val isSameFace: Boolean) {
    val values: FloatArray
        get() = transform
    val matrixValues: FloatArray
        get() = transform
    val matrix: FloatArray
        get() = transform
}
