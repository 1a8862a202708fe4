/*
 * Describes a title area: a guide flag, a title, a mode id and an id. Equality and hashing cover
 * all four, though both start from modeId rather than declaration order.
 */
package app.makeup.state

class TitleContentRequest(
    val hasGuide: Boolean,
    val title: String,
    val modeId: Int,
    val id: Int
) {

    /**
     * Default instance: no guide, an empty title, and both ids 0.
     */
    constructor() : this(
        false,
        "",
        0,
        0
    )

    /**
     * Compares the ints first, then the title by string equality, then the guide flag.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TitleContentRequest) return false

        if (modeId != other.modeId) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (hasGuide != other.hasGuide) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modeId
        result = 31 * result + id
        result = 31 * result + title.hashCode()
        result = 31 * result + hasGuide.hashCode()
        return result
    }

    override fun toString(): String {
        return "TitleContentRequest(modeId=$modeId, id=$id, title=$title, hasGuide=$hasGuide)"
    }
}
