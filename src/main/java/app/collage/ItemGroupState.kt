/*
 * Group state keyed by groupId. Its items list starts empty and is replaced whole.
 */
package app.collage

class ItemGroupState(
    val groupId: String,
    groupName: String
) {
    var items: List<Any> = emptyList()
}
