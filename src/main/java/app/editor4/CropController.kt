package app.editor4

import app.edit.ToolsProperty

class CropController: BaseEditController() {

    /**
     * One ToolsProperty per controller, never replaced.
     */
    val cropItem = ToolsProperty()
}
