/*
 * Coroutine body that asks the view model's resource repository to load the eye groups. The scope
 * argument is unused.
 */
package app.edit.viewmodel

import kotlinx.coroutines.CoroutineScope

class RetrieveEyebrowConfigJob(
    private val viewModel: MakeupEyebrowViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.resourceRepository.loadEyeGroups()
    }
}
