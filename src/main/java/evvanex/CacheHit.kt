/*
 * Holds a cached result path and a fallback path; resolvePath returns the fallback whenever the
 * cached path is null or empty.
 */
package evvanex

class CacheHit {
    /**
     * 缓存路径。
     */
    var cachedPath: String? = null

    /**
     * 备用路径。
     */
    var fallbackPath: String? = null

    /**
     * 图片类型。
     */
    var type: String = "normal"

    /**
     * 获取最终结果路径。
     *
     * @return 最终结果路径
     */
    fun resolvePath(): String? = if (cachedPath.isNullOrEmpty()) fallbackPath else cachedPath
}
