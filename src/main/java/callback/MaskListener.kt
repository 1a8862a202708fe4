package callback

import app.sticker.item.BoundItem
import listener.DispatchListener

/** Listens to the mask item layer (GLSolleLiaItem): handle taps, selection changes and transforms. */
interface MaskListener : DispatchListener {
    fun onEditClick()

    fun onItemChanged(item: BoundItem)

    /** Once per gesture that moved, scaled or rotated the selected item. */
    fun onItemTransformed(item: BoundItem?)
}
