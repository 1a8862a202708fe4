package evvanex

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class UploadFunctionAdapter(
    private val function: PathUploadFunction
) : Function<Any, Any> {

    /**
     * If the result is not a stream, this cast throws ClassCastException.
     */
    override fun apply(t: Any): Any = function.invoke(t) as ObservableSource<*>
}
