/*
 * Filters the hair color view model's action flow down to numbers and hands each one to
 * EditButtonMarginCollector, suspending while collection continues.
 */
package app.coordinator

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance

suspend fun subscribeUiCoroutine(fragment: CoordinatorHairColorEditFragment) {
    // The hair page's bottom menu offset (HairFragment.emitMenuPosition).
    val flow: Flow<Number> = fragment.viewModel.uiState.actionFlow.filterIsInstance<Number>()
    flow.collect(EditButtonMarginCollector(fragment))
}
