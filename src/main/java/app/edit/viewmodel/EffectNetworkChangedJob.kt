/*
 * Reloads the effect list through the view model's configRepository, on whatever thread calls run.
 */
package app.edit.viewmodel

object EffectNetworkChangedJob {

    fun run(viewModel: EffectViewModel) {
        viewModel.configRepository.loadEffects()
    }
}
