package app.edit.viewmodel

/** Tells the body manual page whether a capture is running (CaptureViewModel.captureState). */
class CaptureStateListener(private val viewModel: CaptureViewModel) : (Boolean) -> Unit {
    override fun invoke(capturing: Boolean) {
        viewModel.captureState.postValue(CaptureViewModel.CaptureUIState(capturing))
    }
}
