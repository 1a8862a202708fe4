package app.model

public class GuideItem
(
        val marginLeft: Int = -1,
        val marginTop: Int = -1,
        val width: Int = -1,
        val height: Int = -1,
        val title: String? = null,
        val gravity: Int = -1,
        val descriptions: List<DescItem> = emptyList()
) : Cloneable {

    // Shallow copy: the clone shares the same descriptions list; on failure an all-default
    // GuideItem is returned.
    public override fun clone(): GuideItem {
        return try {
            val itemList = descriptions.map {
                it.clone()
            }
            super.clone() as GuideItem
        } catch (ignore: CloneNotSupportedException) {
            GuideItem()
        }
    }

}
