/*
 * Holds the title and description for one language. It is compared by value, so the textMap maps
 * in CartoonInfo and EffectItem compare by content.
 */
package explore.config

class TextBean(var title: String = "", var description: String = "") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextBean) return false

        if (title != other.title) return false
        if (description != other.description) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        return result
    }

    override fun toString(): String {
        return "TextBean(mTitle=$title, mDesc=$description)"
    }
}
