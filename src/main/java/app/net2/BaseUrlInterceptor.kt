package app.net2

import android.text.TextUtils
import vq.e_2
import vq.t_2
import vq.x_2
import vq.z_2

internal abstract class BaseUrlInterceptor(val chain: x_2) : e_2.a_2 {

    abstract fun getBuilder(): ApiClientBuilder

    /**
     * Only requests with a non-empty "BaseUrlName" header are rewritten. Any other request goes
     * through unchanged.
     */
    final override fun c(request: z_2): e_2 {
        val baseUrlName = request.c.a("BaseUrlName")
        if (baseUrlName != null) {
            val newUrl = newHttpUrl(baseUrlName, request.a)

            if (newUrl != null) {
                return chain.c(request.a().apply { this.a = newUrl }.b())
            }
        }
        return chain.c(request)
    }

    private fun newHttpUrl(baseUrlName: String, oldUrl: t_2): t_2? {
        if (!TextUtils.isEmpty(baseUrlName)) {
            val baseUrl = oldUrl.i
            val newBaseUrl = getBuilder().getBaseUrl()
            var destUrl: String? = null
            var interceptors = getBuilder().getInterceptors()
            // The first interceptor map that holds the name wins. Later maps are not checked.
            for (i in interceptors) {
                if (i.containsKey(baseUrlName)) {
                    destUrl = i[baseUrlName]
                    break
                }
            }
            // A plain string replace swaps every occurrence of the builder's base URL in the old
            // URL, not just a leading one.
            val newUrl = baseUrl.replace(newBaseUrl, destUrl!!)
            return t_2.a_2().apply { this.d(newUrl, null) }.b()
        }
        return null
    }
}
