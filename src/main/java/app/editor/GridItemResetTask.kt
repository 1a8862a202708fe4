/*
 * Clears dirty2 on every layer of the given scene when invoked.
 */
package app.editor

import app.model2.Scene

internal class GridItemResetTask(private val containerItem: Scene) : () -> Unit {
    override fun invoke() {
        for (layer in containerItem.layers) {
            layer.dirty2 = false
        }
    }
}
