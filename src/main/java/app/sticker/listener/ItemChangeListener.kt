package app.sticker.listener

import app.sticker.item.BoundItem
import callback.MaskListener
import graphics.item.BaseItem

/**
 * A mask layer listener (GLSolleLiaItem's list) that only hears selection changes and the end:
 * the other callbacks do nothing.
 */
interface ItemChangeListener : MaskListener {
    /** The item listened for is gone: listening ends. */
    fun onFinished()

    fun onItemChanged(layer: BaseItem?)

    override fun onItemChanged(item: BoundItem) = onItemChanged(item as BaseItem?)

    override fun release() = onFinished()

    override fun onEditClick() {}

    override fun onItemTransformed(item: BoundItem?) {}

    override fun onEvent(item: BaseItem?, flag: Boolean) {}
}
