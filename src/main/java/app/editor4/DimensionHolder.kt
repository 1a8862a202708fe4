/*
 * An edit controller holding a width and a height, both starting at zero.
 */
package app.editor4

class DimensionHolder : BaseEditController() {
    var width: Int = 0

    var height: Int = 0
}
