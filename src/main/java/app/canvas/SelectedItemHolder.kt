/*
 * Mutable holder for one optional selected brush point.
 */
package app.canvas

import brush.BrushPoint

class SelectedItemHolder {
    var selectedItem: BrushPoint? = null
}
