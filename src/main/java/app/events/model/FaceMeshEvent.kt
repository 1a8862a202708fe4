package app.events.model

/** The face mesh needs laying out again; values is the current transform. */
class FaceMeshEvent(val animate: Boolean, val values: FloatArray = floatArrayOf(0f, 0f, 1f)) {
    val matrixValues: FloatArray
        get() = values
}
