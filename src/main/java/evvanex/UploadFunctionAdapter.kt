/*
 * Adapts PathUploadFunction to RxJava's Function by casting its untyped result to the
 * ObservableSource that UploadManager.upload returns.
 */
package evvanex

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class UploadFunctionAdapter(
    private val function: PathUploadFunction
) : Function<Any, ObservableSource<CacheHit>> {

    override fun apply(t: Any): ObservableSource<CacheHit> = function.invoke(t) as ObservableSource<CacheHit>
}
