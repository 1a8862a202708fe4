/*
 * Callback contract for start, cancel, failure, action and layer-change events.
 */
package app.callback4

import app.format.EditItem
interface ActionListener {
    fun onStart()
    fun onCancel()
    fun onFailure()
    fun onAction()
    fun onLayerChanged(item: EditItem, force: Boolean)
}
