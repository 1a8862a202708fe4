/*
 * Describes one brush color choice: a color string, an optional second color, and a thumbnail
 * resource.
 */
package app.curve

data class BrushColorItem(
    val color: String,
    val extraColor: String?,
    val thumbnailIconRes: Int
)
