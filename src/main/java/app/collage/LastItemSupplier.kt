/*
 * Tag-chosen supplier: tag 0 reads an effect item's last-item mark, and other tags clear both
 * reload flags on every scene layer and yield Unit.
 */
package app.collage

import app.model2.Scene
import app.model2.TextureLayer

class LastItemSupplier(private val target: Any, private val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> (target as BottomItemNodeEffect).displayConfig.isLastItem
            else ->
            (target as Scene).layers.forEach { layer: TextureLayer ->
                layer.dirty2 = false
                layer.needsReload = false
            }
        }
    }
}
