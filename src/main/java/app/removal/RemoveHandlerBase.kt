/*
 * Shared state for removal handlers: mask property, result listener, busy flag.
 */
package app.removal

import app.callback.ItemCallback
import app.edit.MaskProperty

abstract class RemoveHandlerBase {
    lateinit var removeProperty: MaskProperty
    var listener: ItemCallback? = null
    var busy = false
}
