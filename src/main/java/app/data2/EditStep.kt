package app.data2

abstract class EditStep(val type: Int) {
    /** Bitmap a step holds in memory; none unless a subclass keeps one. */
    open val bitmap: android.graphics.Bitmap? get() = null

    /**
     * Returns null unless a subclass overrides it, so callers must handle a null copy.
     */
    open fun copy(): EditStep? = null
}
