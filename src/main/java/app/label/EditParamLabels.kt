package app.label

/** Keys for AI muscle results already generated: one per input image and param key. */
object EditParamLabels {
    @JvmStatic
    fun addEditParamBizNumLabel(path: String, paramKey: String): String = "$path|$paramKey"
}
