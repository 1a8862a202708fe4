/*
 * Immutable load result; the factory builds a SUCCESS string result with no cache flag, error or
 * tag.
 */
package app.result

data class ResultData<out T>(
    val requestStatus: LoadState,
    val data: T?,
    val isCache: Boolean = false,
    val error: Throwable? = null,
    val tag: Any? = null,
) {

    object ResultDataFactory {
        fun success(data: String): ResultData<String> {
            return ResultData(LoadState.SUCCESS, data)
        }

    }
}
