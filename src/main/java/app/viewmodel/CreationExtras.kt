package app.viewmodel

/**
 * Holds extras that a factory can use to create a view model.
 */
public abstract class CreationExtras internal constructor() {
    internal val extras: MutableMap<Any?, Any?> = mutableMapOf()

    /**
     * [CreationExtras] without any elements.
     */
    public object Empty : CreationExtras()

    /**
     * Equality and hash depend only on the map contents, so Empty equals a MutableCreationExtras
     * with no entries.
     */
    final override fun equals(other: Any?): Boolean {
        if (other !is CreationExtras) {
            return false
        }
        return extras == other.extras
    }

    final override fun hashCode(): Int = extras.hashCode()

    final override fun toString(): String =
        "CreationExtras(extras=$extras)"
}
