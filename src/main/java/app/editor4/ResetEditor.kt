/*
 * Marks the container item not ready, then passes two actions to undoCallback in order.
 */
package app.editor4

class ResetEditor : BaseEditController() {
    fun reset() {
        getContainerItem4().ready = false
        undoCallback.invoke(DisableFlagMAlt(this))
        undoCallback.invoke(ClearUiCallback())
    }

}
