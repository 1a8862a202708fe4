package app.callback

/**
 * 过滤条件定义
 */
interface FilterCondition {
    /**
     * 当item可以返回true，否则false
     */
    fun matches(item: Any): Boolean
}
