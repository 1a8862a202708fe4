package app.data2

import app.model2.Scene

open class ItemState(var itemId: Int, val count: Int, var containerItem: Scene) : Cloneable {

    /**
     * Captured once from the constructor argument, so it keeps the first id even after itemId is
     * reassigned.
     */
    var originalId: Int = itemId
        private set

    public override fun clone(): ItemState = try {
        (super.clone() as ItemState).also {
            it.containerItem = containerItem.copy()
            it.originalId = it.itemId
        }
    } catch (e: CloneNotSupportedException) {
        throw RuntimeException("Clone not supported", e)
    }

    /**
     * Same as clone() but with a new itemId; the copy's originalId becomes that new id.
     */
    fun copyWithId(id: Int): ItemState = try {
        (super.clone() as ItemState).also {
            it.itemId = id
            it.containerItem = containerItem.copy()
            it.originalId = id
        }
    } catch (e: CloneNotSupportedException) {
        throw RuntimeException("Clone not supported", e)
    }

    /** The ready step's name for copyWithId (EditFragmentReadyCallback: the step copied for the retouch history). */
    fun cloneWith(id: Int): ItemState = copyWithId(id)

    /** The image layer of this step's scene. */
    val item: StepItem get() = StepItem(containerItem)
}
