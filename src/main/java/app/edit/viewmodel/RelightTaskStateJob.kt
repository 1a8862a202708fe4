/*
 * Emits the AI task response's mState on the view model's errorChannel from inside a coroutine.
 */
package app.edit.viewmodel

import com.alnolix.midaza.net.could_ai.bean.AITaskResponse

class RelightTaskStateJob(private val viewModel: RelightViewModel, private val response: AITaskResponse) {
    suspend operator fun invoke() {
        viewModel.errorChannel.emit(response.mState)
    }
}
