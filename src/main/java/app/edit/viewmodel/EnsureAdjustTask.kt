package app.edit.viewmodel

/** Makes sure the current step carries the body adjust state (queued when the body menu shows). */
class EnsureAdjustTask(private val viewModel: BodyAdjustViewModel) : Runnable {
    override fun run() {
        viewModel.applyBodyConfig()
    }
}
