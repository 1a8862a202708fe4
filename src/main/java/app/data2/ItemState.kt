package app.data2

import app.model2.Scene

open class ItemState(var itemId: Int, val count: Int, var containerItem: Scene) : Cloneable {

    /**
     * Captured once from the constructor argument, so it keeps the first id even after itemId is
     * reassigned.
     */
    val originalId: Int = itemId

    /** The scene this step holds; callers' other name for containerItem. */
    var container: Scene
        get() = containerItem
        set(value) { containerItem = value }

    public final override fun clone(): ItemState = try {
        ItemState(itemId, count, containerItem.copy())
    } catch (e: CloneNotSupportedException) {
        throw RuntimeException("Clone not supported", e)
    }

    /**
     * Same as clone() but with a new itemId; the copy's originalId becomes that new id.
     */
    final fun copyWithId(id: Int): ItemState = try {
        ItemState(id, count, containerItem.copy())
    } catch (e: CloneNotSupportedException) {
        throw RuntimeException("Clone not supported", e)
    }

    /** The ready step's name for copyWithId (EditFragmentReadyCallback: the step copied for the retouch history). */
    fun cloneWith(id: Int): ItemState = copyWithId(id)

    /** The image layer of this step's scene. */
    val item: StepItem get() = StepItem(containerItem)
}
