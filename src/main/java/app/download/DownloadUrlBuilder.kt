package app.download

import app.aitask.model.DownloadRequest
import java.io.Serializable

/**
 * 下载 URL 构造器
 *
 * 根据下载信息拼接远程资源的完整下载链接。
 * 支持相对路径和绝对路径的处理，以及自定义域名前缀（下载信息中的 "domainPrefix"）的应用。
 *
 * Case 1: 相对路径 + 自定义域名前缀
 * [url] = "press/images/color-1.jpg"  (相对路径)
 * [domainPrefix] = "https://cdn.example/"  (自定义完整域名)
 * ↓ 使用自定义的 domainPrefix  ↓
 * 最终URL: "https://cdn.example/press/images/color-1.jpg"
 *
 * Case 2: 相对路径 + 无自定义域名前缀
 * [url] = "press/images/color-1.jpg"  (相对路径)
 * [domainPrefix] = null
 * [baseUrl] = "https://cdn.example/v1/"  (基础路径)
 * ↓ 使用 baseUrl 作为域名，并自动补全协议  ↓
 * 最终URL: "https://cdn.example/v1/press/images/color-1.jpg"
 *
 * Case 3: 绝对路径 + 自定义域名前缀
 * [url] = "https://cdn1.example/v1/press/images/color-1.jpg"  (绝对路径)
 * [domainPrefix] = "https://cdn2.example/v1/"  (自定义域名)
 * [baseUrl] = "https://cdn1.example/v1/"  (基础路径)
 * ↓ 将 url 中的 baseUrl 替换为 domainPrefix  ↓
 * 最终URL: "https://cdn2.example/v1/press/images/color-1.jpg"
 *
 * Case 4: 绝对路径 + 无自定义域名前缀
 * [url] = "https://cdn.example/v1/press/images/color-1.jpg"  (绝对路径)
 * [domainPrefix] = null
 * ↓ 绝对路径，直接使用无需拼接  ↓
 * 最终URL: "https://cdn.example/v1/press/images/color-1.jpg"
 *
 * 使用示例：
 * <pre>
 * val builder = DownloadUrlBuilder(baseUrl)
 * val fullUrl = builder.buildUrl(downloadInfo)
 * </pre>
 */
class DownloadUrlBuilder {

    /**
     * 基础路径；无参构造时为空列表
     */
    private val baseUrl: Serializable

    /**
     * buildUrl casts baseUrl to String, so an instance made here cannot build URLs.
     */
    constructor() {
        this.baseUrl = ArrayList<Any?>()
    }

    /**
     * 构造器
     *
     * @param baseUrl 基础路径，例如 "https://cdn.example/v1/"
     */
    constructor(baseUrl: String) {
        this.baseUrl = baseUrl
    }

    /**
     * 根据下载信息构建完整的下载 URL
     *
     * Step1. 获取自定义域名前缀（"domainPrefix"）
     * ├─ 如果有：使用它（相对路径补全或绝对路径替换）
     * └─ 如果没有：使用 [baseUrl] 作为域名，自动补全协议
     *
     * Step2. 获取原始 URL 路径
     * 路径可为相对路径或绝对路径
     *
     * Step3. 判断是否为绝对路径，按规则拼接：
     * ├─ 绝对路径（http/https 开头）
     * │  └─ 将 url 中的 baseUrl 替换为 domainPrefix
     * │
     * └─ 相对路径（无协议前缀）
     *    └─ 补全后的域名前缀 + 相对路径
     *
     * @param info 下载信息对象，必须非空
     * @return 完整的可下载 URL
     */
    fun buildUrl(info: DownloadRequest): String {
        val domainPrefix = baseUrl as String
        // A null url throws NullPointerException.
        val url = info.cloudId
        val customDomainPrefix = info.extras.get("domainPrefix") as String?

        // 判断是否为绝对路径（以 http:// 或 https:// 开头）
        val isAbsoluteUrl = url.startsWith("http://") || url.startsWith("https://")

        // Step2. 根据是否有自定义域名前缀采取不同的拼接策略
        return if (customDomainPrefix != null) {
            if (isAbsoluteUrl) {
                // Step3-1: 绝对路径 + 自定义域名前缀
                // 将 url 中的 baseUrl 替换为自定义域名前缀
                url.replace(domainPrefix, customDomainPrefix)
            } else {
                // Step3-2: 相对路径 + 自定义域名前缀
                // 补全后的自定义域名前缀 + 相对路径
                normalizeBaseUrl(customDomainPrefix) + url
            }
        } else {
            if (isAbsoluteUrl) {
                // Step3-3: 绝对路径 + 无自定义域名前缀
                // 直接使用绝对URL，无需拼接
                url
            } else {
                // Step3-4: 相对路径 + 无自定义域名前缀
                // 使用 baseUrl + 相对路径，需要补全协议
                normalizeBaseUrl(domainPrefix) + url
            }
        }
    }

    companion object {
        /**
         * 补全末尾的 "/"，缺少协议时补上 "https://"；空字符串原样返回
         */
        fun normalizeBaseUrl(domainPrefix: String): String {
            if (domainPrefix.isEmpty()) return ""
            val withTrailingSlash = if (domainPrefix.endsWith("/")) domainPrefix else "$domainPrefix/"
            val hasScheme = withTrailingSlash.startsWith("http://") ||
                    withTrailingSlash.startsWith("https://")
            return if (hasScheme) withTrailingSlash else "https://" + withTrailingSlash
        }
    }
}
