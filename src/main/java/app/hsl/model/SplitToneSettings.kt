package app.hsl.model

/**
 * One split-tone swatch: id 140150 (highlights) or 140151 (shadows) and its hex colour. The colour
 * string is what the adjust property stores (curve name for highlights, tag for shadows).
 */
class SplitToneSettings {
    var id: Int = 0
    var color: String = ""

    // The callers' other names for the same two fields.
    val type: Int get() = id
    val value: String get() = color
    val name: String get() = color
    val colorHex: String get() = color
}
