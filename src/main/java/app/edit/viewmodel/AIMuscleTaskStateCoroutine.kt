/*
 * Pushes the mState of one AI task response into the view model's resultLiveData through a
 * suspending emit.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class AIMuscleTaskStateCoroutine(private val viewModel: AIMuscleViewModel, private val response: AITaskResponse) {
    suspend operator fun invoke() {
        viewModel.resultLiveData.emit(response.mState)
    }
}
