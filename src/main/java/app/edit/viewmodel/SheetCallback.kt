package app.edit.viewmodel

import app.callback.RenderCallback

/**
 * Told when the editor has opened the brush page's exported scene: saving ends and the page
 * finishes, the same end as the brush page's no-step path (ParentFragmentProvider6 kind 1).
 */
class SheetCallback(private val viewModel: BrushViewModel) : RenderCallback {
    override fun onStateChanged(isChanged: Boolean, empty: Boolean) {
        viewModel.saveState.postValue(BaseEditViewModel.SaveUIState(false, false))
        viewModel.finished.postValue(true)
    }

    override fun onFinished() {}
}
