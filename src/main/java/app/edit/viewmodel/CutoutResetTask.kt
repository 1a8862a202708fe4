package app.edit.viewmodel

/**
 * Queued when the detach edit stops on a type-1 cutout: gives the touch handler the current
 * step's mask back.
 */
class CutoutResetTask(private val viewModel: CutoutViewModel) : Runnable {
    override fun run() {
        viewModel.resetHistory()
    }
}
