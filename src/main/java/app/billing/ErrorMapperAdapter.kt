/*
 * Adapts FunctionSearchErrorMapper to an RxJava Function by casting each input to Throwable.
 */
package app.billing

class ErrorMapperAdapter(
    private val errorMapper: FunctionSearchErrorMapper
) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(value: Any): Any {
        return errorMapper.invoke(value as Throwable)
    }
}
