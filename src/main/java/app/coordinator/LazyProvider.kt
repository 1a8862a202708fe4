/*
 * A single function object whose result depends on kind. Kind 0 returns the parent fragment of a
 * CoordinatorBgBlurFragment; any other kind builds an OkHttpClient from a ChunkUploader's
 * httpConfig. target must have the type that kind expects, otherwise the cast throws
 * ClassCastException.
 */
package app.coordinator

import app.upload.ChunkUploader
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class LazyProvider(val target: Any, val kind: Int) : () -> Any {

    override fun invoke(): Any {
        when (kind) {

            0 -> {

                // Throws IllegalStateException if the fragment is not hosted by a parent fragment.
                val requireParentFragment = (target as CoordinatorBgBlurFragment).requireParentFragment()

                return requireParentFragment
            }
            else -> {

                val uploader = target as ChunkUploader
                val builder = OkHttpClient.Builder()
                val httpConfig = uploader.httpConfig

                val connectTimeout = httpConfig.connectTimeout
                // Every httpConfig duration, including pool keep-alive, is read as seconds; a
                // connectTimeout of 30 means 30 s.
                val timeUnit = TimeUnit.SECONDS

                builder.connectTimeout(connectTimeout, timeUnit)
                builder.readTimeout(httpConfig.readTimeout, timeUnit)
                builder.retryOnConnectionFailure(httpConfig.retryOnConnectionFailure)
                // Every invocation builds a new client with its own connection pool; nothing is
                // cached here.
                builder.connectionPool(okhttp3.ConnectionPool(httpConfig.connectionPoolSize, httpConfig.connectionPoolKeepAliveDuration, timeUnit))

                return builder.build()
            }
        }
    }
}
