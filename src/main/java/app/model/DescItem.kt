/*
 * Copyable description entry: a text resource, optional image URL and placeholder resource.
 */
package app.model

public class DescItem
(
        val descRes: Int = -1,
        public val imageUrl: String? = null,
        val imagePlaceholderRes: Int = -1
) : Cloneable {

    public override fun clone(): DescItem {
        return try {
            super.clone() as DescItem
        } catch (ignore: CloneNotSupportedException) {
            // Fallback rebuilds an item with the same three values.
            DescItem(descRes, imageUrl, imagePlaceholderRes)
        }
    }

}
