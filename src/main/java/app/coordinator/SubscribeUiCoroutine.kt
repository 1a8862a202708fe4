package app.coordinator

import kotlinx.coroutines.flow.Flow

/**
 * Suspends for as long as margin updates are collected.
 */
suspend fun subscribeUiCoroutine(fragment: CoordinatorHairColorEditFragment) {
    val flow: Flow<Int> = fragment.viewModel.layoutState.marginFlow
    flow.collect(EditButtonMarginCollector(fragment))
}
