package sollelia

import graphics.item.BaseItem
import listener.DispatchListener

/** The listeners of a mask layer, called last-added first; null entries are skipped. */
class MaskListenerList<T : DispatchListener> {
    val target = ArrayList<T?>()

    /** The item was deleted: every listener is released. */
    fun destroyListeners(item: BaseItem?) {
        for (index in target.size - 1 downTo 0) target[index]?.release()
    }

    fun dispatchEvent(item: BaseItem?, isLimitReached: Boolean) {
        for (index in target.size - 1 downTo 0) target[index]?.onEvent(item, isLimitReached)
    }
}
