package app.edit.viewmodel

/**
 * Main-thread task queued when the cutout is applied: the session's textures are released, the
 * apply ends and the page is told it finished.
 */
class CutoutApplyTask(private val viewModel: CutoutViewModel) : () -> Unit {
    override fun invoke() {
        CutoutUiTask(viewModel, 0).invoke()
        viewModel.isApplying = false
        viewModel.finished.postValue(true)
    }
}
