package app.data2

abstract class EditStep(val type: Int) {
    /**
     * Returns null unless a subclass overrides it, so callers must handle a null copy.
     */
    open fun copy(): EditStep? = null
}
