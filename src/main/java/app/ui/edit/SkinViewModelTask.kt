package app.ui.edit

import app.edit.viewmodel.AiSkinViewModel

/** GL-thread task of the skin detail page. Kind 1 (leaving the page): the beautifier is released. */
class SkinViewModelTask(private val viewModel: AiSkinViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) viewModel.release()
    }
}
