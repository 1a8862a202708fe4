package app.edit.viewmodel

import app.curve.BottomItemData
import app.result.ListResult
import app.result.LoadState

/**
 * Publishes the completed cutout menu list to the UI.
 */
class CutoutMenuLoadCoroutine(private val viewModel: ReshapeViewModel2) {

    operator fun invoke() {
        // Setting value directly must happen on the main thread, and observers are notified at
        // once.
        viewModel.resultLiveData.value =
            ListResult(LoadState.COMPLETE, BottomItemData.filterChoices, 0, false)
    }

}
