package app.viewmodel3

import com.alnolix.midaza.data.itembean.parse.GalleryItem

/**
 * The Pro page's picture gallery: rows of images, each row scrolling its own way.
 */
sealed class GalleryState {

    /** One row; scrollDirection 0 scrolls one way, any other value the other. */
    class Item(val scrollDirection: Int, val images: List<GalleryItem>)

    class Loaded(val items: List<Item>) : GalleryState()
}
