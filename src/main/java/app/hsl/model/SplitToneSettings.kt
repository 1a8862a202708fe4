package app.hsl.model

/**
 * One split-tone swatch: id 140150 (highlights) or 140151 (shadows) and its hex colour. The colour
 * string is what the adjust property stores (curve name for highlights, tag for shadows).
 */
class SplitToneSettings {
    var id: Int = 0
    var color: String = ""
}
