package app.editor

import app.model2.Scene

/** Reports a page's compare touch: while pressed the scene's layers show the original. */
class EditStateReporter private constructor() {
    fun report(scene: Scene, showOriginal: Boolean) =
        GraphicsItemCompareHelper.getInstance().setGridVisibility(scene, showOriginal)

    companion object {
        @JvmField
        val instance = EditStateReporter()
    }
}
