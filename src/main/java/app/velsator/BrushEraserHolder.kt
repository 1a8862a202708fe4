/*
 * Holds one nullable brush eraser button reference, initially null.
 */
package app.velsator

import com.alnolix.midaza.widget.BrushEraserButton

class BrushEraserHolder {

    var eraserButton: BrushEraserButton? = null
}
