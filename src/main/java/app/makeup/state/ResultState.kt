/*
 * Closed set of result states, each fixing an integer code: 1 loading, 2 success, 3 error, 4
 * network unavailable.
 */
package app.makeup.state

sealed class ResultState(
    val state: Int,
    val progress: Float = 0f,
    val message: String = ""
) {

    /**
     * Loading(42f, "x") gives progress 42 and message "x", so the model type travels in message.
     */
    data class Loading(
        val _progress: Float,
        val _modelType: String
    ) : ResultState(state = 1, progress = _progress, message = _modelType)

    data class Success(val _message: String = "") : ResultState(2, 100f, "")

    data class Error(val exception: Exception) : ResultState(3, 0f, "")

    data class NetworkUnavailable(val _message: String = "") : ResultState(state = 4, progress = 0f, message = "")

}
