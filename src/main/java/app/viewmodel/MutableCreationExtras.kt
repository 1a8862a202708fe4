package app.viewmodel

/**
 * A [CreationExtras] implementation that stores its extras in a `mutableMapOf()`.
 *
 * @param[initialExtras] The initial extras to store in the map. The default is an
 * empty map.
 */
public class MutableCreationExtras(
    initialExtras: CreationExtras = Empty
) : CreationExtras() {
    init {
        // Entries are copied into this instance's own map, so keys added later leave initialExtras
        // unchanged.
        extras.putAll(initialExtras.extras)
    }
}
