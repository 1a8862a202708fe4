/*
 * Wraps a function as an RxJava Function; any result that is not a non-null Pair fails the cast.
 */
package app.ui.edit

/**
 * 将 ResultTransform 的结果转换为 dp.o_2 返回。
 */
class ResultMapper(
    val function: (Any) -> Any?
) : io.reactivex.functions.Function<Any, Any> {
    override fun apply(p0: Any): Any {
        val result = function.invoke(p0)
        return result as Pair<*, *>
    }
}
