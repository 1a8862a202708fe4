/*
 * Collects the body view model's load state flow for the fragment, saving each detect state. While
 * one of two menu items is selected, the state drives the loading indicator, the mask event and
 * reselection of that item. The call suspends for as long as the flow keeps emitting.
 */
package app.ui.edit

import kotlinx.coroutines.flow.collect
import logging.Logger2
import midaza.bodyeditor.faceapp.R

suspend fun BodyEditFragment.subscribeDetectState() {
    bodyViewModel.loadStateFlow.collect { uiState ->
        if (uiState == null) return@collect
        val state = uiState.detectState

        if (bodyViewModel.isLoading) return@collect
        if (!isAdded) return@collect
        // Stored before the menu check, so the state is kept even when no item is selected.
        this.loadState = state
        Logger2.log("BodyAdjustFragment", "subscribeDetectState: detectingState  $state")

        if (selectedMenuItem == null) return@collect
        if (selectedMenuItem!!.id == 6002 || selectedMenuItem!!.id == 6003) {
            when (state.ordinal) {
                1 -> {
                    setLoading(false)
                    postMaskEvent(false)
                    onMenuItemSelected(selectedMenuItem!!)
                }
                2 -> {
                    setLoading(true)
                    postMaskEvent(true)
                }
                // no body was found in the image
                3 -> {
                    setLoading(false)
                    postMaskEvent(false)
                    showErrorDialog(getString(R.string.no_body))
                }
            }
        }
    }
}
