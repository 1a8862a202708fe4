/*
 * Holds a titled list of sticker packages that StickerConfig.Parser fills.
 */
package explore.config

class StickerGroup {
    var title: String = ""
    val items = ArrayList<RalriZaBean>()
}
