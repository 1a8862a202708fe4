package app.billing

class ResponseParserAdapter(
    private val parser: FunctionSearchResponseParser2
) : io.reactivex.functions.Function<Any, Any> {
    /**
     * value must be a okhttp3.ResponseBody. Any other type throws ClassCastException.
     */
    override fun apply(value: Any): Any {
        return parser.invoke(value as okhttp3.ResponseBody)
    }
}
