/*
 * Tag-chosen supplier: tag 0 reads an effect item's marked-favourite flag, tag 1 a fragment's
 * parent, and other tags build a seek bar listener.
 */
package app.collage

import app.coordinator.CoordinatorAdjustFragment
import app.coordinator.SeekBarListener
import app.ui.edit.PlumpFragment

class FavoriteSupplier(private val target: Any, private val tag: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (tag) {
            0 -> (target as BottomItemNodeEffect).favoritesConfig.isMarkedFavoritesItem
            1 -> (target as PlumpFragment).requireParentFragment()
            else -> SeekBarListener(target as CoordinatorAdjustFragment)
        }
    }
}
