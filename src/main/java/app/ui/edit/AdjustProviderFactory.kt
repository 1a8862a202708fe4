package app.ui.edit

import app.edit.viewmodel.SelectiveAdjustViewModel2 as SelectiveAdjustViewModel

/**
 * Builds the view model around the menu view model's own adjustItemProvider.
 */
class AdjustProviderFactory(private val owner: SelectiveAdjustFragment) : () -> SelectiveAdjustViewModel {
    override fun invoke(): SelectiveAdjustViewModel {
        val adjustItemProvider = owner.getMenuViewModel().adjustItemProvider
        return SelectiveAdjustViewModel(adjustItemProvider)
    }
}
