package app.edit.viewmodel

/** Queued after the tone page's reset: reports the finished edit, so the page closes (applyFinished). */
class HistoryController(private val viewModel: SkinToneViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.accept(true)
    }
}
