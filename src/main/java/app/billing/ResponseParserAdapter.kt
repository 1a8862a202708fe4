package app.billing

class ResponseParserAdapter(
    private val parser: FunctionSearchResponseParser2
) : jo.d_2<Any, Any> {
    /**
     * value must be a vq.f0_2. Any other type throws ClassCastException.
     */
    override fun apply(value: Any): Any {
        return parser.invoke(value as vq.f0_2)
    }
}
