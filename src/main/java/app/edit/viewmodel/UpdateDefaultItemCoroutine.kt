/*
 * Publishes new split-tone settings to selectedItemLiveData after a 200 ms pause taken on an IO
 * thread; postValue hands the value to main-thread observers from there.
 */
package app.edit.viewmodel

import app.hsl.model.SplitToneSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateDefaultItemCoroutine(
    private val viewModel: SplitToneViewModel,
    private val settings: SplitToneSettings
) {

    suspend fun invokeSuspend() {
        withContext(Dispatchers.IO) {
            UpdateDefaultItemInnerCoroutine(viewModel, settings).invokeSuspend()
        }

    }

    class UpdateDefaultItemInnerCoroutine(private val viewModel: SplitToneViewModel, private val settings: SplitToneSettings
    ) {

        fun invokeSuspend() {
            Thread.sleep(200L)
            viewModel.selectedItemLiveData.postValue(settings)
        }
    }
}
