/*
 * Copyable guide entry with feature, icon, title, description, video, frame and height values plus
 * nested description items.
 */
package app.model

public class GuideItem
(
        val featureId: Int = -1,
        val iconRes: Int = -1,
        val titleRes: Int = -1,
        val descRes: Int = -1,
        val videoUrl: String? = null,
        val frameRes: Int = -1,
        val imageHeight: Int = -1,
        val descItems: List<DescItem> = emptyList()
) : Cloneable {

    public override fun clone(): GuideItem {
        return try {
            val itemList = descItems.map {
                it.clone()
            }
            // Object.clone copies fields shallowly, so the copy shares this item's descItems list.
            super.clone() as GuideItem
        } catch (ignore: CloneNotSupportedException) {
            GuideItem()
        }
    }

}
