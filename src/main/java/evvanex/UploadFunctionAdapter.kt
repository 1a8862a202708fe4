package evvanex

import reactive.ObservableSource
import reactive.functions.ResultMapper

class UploadFunctionAdapter(
    private val function: PathUploadFunction
) : ResultMapper {

    /**
     * If the result is not a stream, this cast throws ClassCastException.
     */
    override fun apply(t: Any): Any = function.invoke(t) as ObservableSource<*>
}
