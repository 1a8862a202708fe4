/*
 * Supplies a value on demand by discriminator: 0 returns the preset fragment's parent, and any
 * other value resets the skin view model, posts true to its error state and returns Unit.
 */
package app.ui.edit

import app.edit.viewmodel.AiSkinViewModel

internal class FragmentParentProvider(
    private val target: Any,
    private val discriminator: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (discriminator) {
            0 -> {
                val fragment = target as MakeupPresetFragment
                // requireParentFragment throws IllegalStateException when there is no parent
                // fragment.
                fragment.requireParentFragment()
            }
            else -> {
                val viewModel = target as AiSkinViewModel
                viewModel.resourceManager.cancelAll()
                viewModel.resetState()
                viewModel.errorState.postValue(true)
                Unit
            }
        }
}
