package app.edit.viewmodel

/**
 * Applies the cutout session's current step to the editor (renders its scene) on the editor's
 * background queue, while applyCurrentLayer updates the layers on the caller's thread.
 */
class ApplyLayerTask(private val viewModel: MainEditViewModel) : Runnable {
    override fun run() {
        viewModel.undoRedoController.applyOperation()
    }
}
