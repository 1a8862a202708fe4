package app.result

class ListResult<T>(
    val status: LoadState,
    val list: List<T>?,
    val count: Int,
    val hasMore: Boolean
){

    fun invokeIfLoaded(action: (List<T>, Int) -> Unit) {
        // The action runs for SUCCESS or COMPLETE with a non-null list, including an empty one.
        if ((status == LoadState.SUCCESS || status == LoadState.COMPLETE) && list != null) {
            action(list, count)
        }
    }
}
