/*
 * Paged list result; invokeIfLoaded passes the list and count only when status is SUCCESS or
 * COMPLETE and list is not null.
 */
package app.result

class ListResult<T>(
    @JvmField val status: LoadState,
    @JvmField val list: List<T>?,
    @JvmField val count: Int,
    val hasMore: Boolean
){

    fun invokeIfLoaded(action: (List<T>, Int) -> Unit) {
        if ((status == LoadState.SUCCESS || status == LoadState.COMPLETE) && list != null) {
            action(list, count)
        }
    }
}
