/*
 * Saves a filter's favourite flag through the view model's cloud storage manager.
 * UpdateFavoriteContinuation runs on that manager's own IO dispatcher, and the caller suspends
 * until the update finishes.
 */
package app.edit.viewmodel

import app.edit2.UpdateFavoriteContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

class FilterFavoriteUpdater(
    private val viewModel: FilterViewModel,
    private val favoriteKey: String,
    private val favorite: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        val cloudStorageManager = viewModel.cloudStorageManager
        withContext(cloudStorageManager.ioDispatcher) {
            UpdateFavoriteContinuation(favorite, cloudStorageManager, favoriteKey).invokeSuspend()
        }
    }
}
