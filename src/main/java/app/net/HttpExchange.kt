/*
 * The operations on one HTTP exchange, in the order a call runs them: write headers, optionally
 * stream and flush a body, finish the request, read the response headers, then open the response
 * body.
 */
package app.net

import java.io.IOException
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source

/**
 * Writes the request and reads the response of a single HTTP exchange.
 */
interface HttpExchange {
    @Throws(IOException::class)
    fun writeRequestHeaders(
        request: Request,
    )

    @Throws(IOException::class)
    fun createRequestBody(request: Request, contentLength: Long): Sink

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    /**
     * When expectContinue is true, a null result means the server asked for the body to be sent.
     */
    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    @Throws(IOException::class)
    fun reportedContentLength(response: Response): Long

    @Throws(IOException::class)
    fun openResponseBody(response: Response): Source

    fun cancel()

    fun connection(): RealConnection
}
