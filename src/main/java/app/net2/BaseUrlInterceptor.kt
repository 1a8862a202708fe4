/*
 * Wraps an OkHttpClient as a Call.Factory that can redirect a request by its BaseUrlName header.
 * The subclass's ApiClientBuilder supplies the default base URL and a list of name-to-URL maps. A
 * found mapping rewrites the URL; otherwise the request goes out unchanged.
 */
package app.net2

import android.text.TextUtils
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

internal abstract class BaseUrlInterceptor(val chain: OkHttpClient) : Call.Factory {

    abstract fun getBuilder(): ApiClientBuilder

    final override fun newCall(request: Request): Call {
        val baseUrlName = request.header("BaseUrlName")
        if (baseUrlName != null) {
            val newUrl = newHttpUrl(baseUrlName, request.url)

            if (newUrl != null) {
                return chain.newCall(request.newBuilder().url(newUrl).build())
            }
        }
        return chain.newCall(request)
    }

    private fun newHttpUrl(baseUrlName: String, oldUrl: HttpUrl): HttpUrl? {
        if (!TextUtils.isEmpty(baseUrlName)) {
            val baseUrl = oldUrl.toString()
            val newBaseUrl = getBuilder().baseUrl
            var destUrl: String? = null
            @Suppress("UNCHECKED_CAST")
            var interceptors = getBuilder().interceptors as List<Map<String, String>>
            for (i in interceptors) {
                if (i.containsKey(baseUrlName)) {
                    destUrl = i[baseUrlName]
                    break
                }
            }
            // The first map holding the name wins, and every occurrence of the default base is
            // replaced, so base "A/" mapped to "B/" turns "A/v1/x" into "B/v1/x". An unknown name
            // returns null, and toHttpUrl throws if the result is not a valid URL.
            val newUrl = baseUrl.replace(newBaseUrl, destUrl ?: return null)
            return newUrl.toHttpUrl()
        }
        return null
    }
}
