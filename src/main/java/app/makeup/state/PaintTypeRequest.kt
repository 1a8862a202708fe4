/*
 * Wraps one integer edit type, exposed to Java as a field.
 */
package app.makeup.state

data class PaintTypeRequest(
    @JvmField val editType: Int
)
