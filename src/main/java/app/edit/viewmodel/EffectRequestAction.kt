/*
 * Coroutine body that asks the view model's config repository to load its effects.
 */
package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

class EffectRequestAction(
    private val viewModel: EffectViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.configRepository.loadEffects()
    }
}
