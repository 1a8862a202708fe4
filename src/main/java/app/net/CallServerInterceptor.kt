/*
 * Carries one HTTP call over the exchange held by the interceptor chain and builds its response.
 * It writes the request headers, then, for methods that carry a body, either sends the body, hands
 * a duplex sink to the body, or skips the body when an Expect: 100-continue request is answered
 * early. Afterwards it reads the response headers, skips one informational reply, attaches the
 * response body, and checks Connection: close and the 204/205 body rule. A send failure that
 * streams has recorded does not stop the response from being read; the send error is rethrown only
 * if reading also fails.
 */
package app.net

import java.io.IOException
import java.net.ProtocolException
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http2.ConnectionShutdownException
import okio.buffer

class CallServerInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var responseBuilder: Response.Builder? = null
        // The cast throws if the chain is not a RealInterceptorChain, and the !! throws if no
        // exchange has been attached yet.
        val realChain = chain as RealInterceptorChain
        val streams = realChain.exchange!!
        val exchange = streams.call
        val httpExchange = streams.codec
        val connection = streams.connection
        val request = realChain.request
        val requestBody = request.body
        // Taken before the headers are written; it becomes sentRequestAtMillis on the response.
        val sentRequestMillis = System.currentTimeMillis()
        var sendRequestException: IOException? = null

        try {
            // Each write step records its IOException on streams before rethrowing, and the outer
            // catch below decides by streams.hasFailure whether to stop or still read a response.
            try {
                httpExchange.writeRequestHeaders(request)
            } catch (e: IOException) {
                streams.trackFailure(e)
                throw e
            }

            // Only methods other than GET and HEAD that actually have a body take this path; the
            // method check is an exact, case-sensitive match.
            if (requiresRequestBody(request.method) && requestBody != null) {
                if ("100-continue".equals(request.headers["Expect"], ignoreCase = true)) {
                    try {
                        httpExchange.flushRequest()
                    } catch (e: IOException) {
                        streams.trackFailure(e)
                        throw e
                    }
                    // With 100-continue the headers are flushed and the interim reply is read at
                    // once; a non-null builder means the server already sent a final response, so
                    // the body is never sent.
                    responseBuilder = streams.readResponseHeaders(true)
                }

                if (responseBuilder == null) {
                    if (requestBody.isDuplex()) {
                        // Prepare a duplex body so that the application can send a request body later.
                        try {
                            httpExchange.flushRequest()
                        } catch (e: IOException) {
                            streams.trackFailure(e)
                            throw e
                        }
                        // The sink is not closed here, and finishRequest is skipped below for
                        // duplex bodies, so the request side stays open after this returns.
                        requestBody.writeTo(
                            streams.createRequestBody(request, true).buffer()
                        )
                    } else {
                        // Write the request body if the "Expect: 100-continue" expectation was met.
                        val bufferedRequestBody = streams.createRequestBody(request, false).buffer()
                        requestBody.writeTo(bufferedRequestBody)
                        bufferedRequestBody.close()
                    }
                } else {
                    // The expectation failed, so the request side is marked done without a body.
                    // On an HTTP/1 connection the promised body was never sent, so the connection
                    // is kept from further exchanges; an HTTP/2 connection only loses this stream.
                    exchange.messageDone(streams, true, false, null)

                    if (connection.http2Connection == null) {
                        httpExchange.connection().noNewExchanges()
                    }
                }
            } else {
                exchange.messageDone(streams, true, false, null)
            }

            if (requestBody == null || !requestBody.isDuplex()) {
                try {
                    httpExchange.finishRequest()
                } catch (e: IOException) {
                    streams.trackFailure(e)
                    throw e
                }
            }
        } catch (e: IOException) {
            // ConnectionShutdownException and unrecorded failures end the call here; a recorded
            // failure is kept so that a response the server may already have sent can still be
            // read.
            if (e is ConnectionShutdownException) {
                throw e
            }
            if (!streams.hasFailure) {
                throw e
            }
            sendRequestException = e
        }

        try {
            if (responseBuilder == null) {
                // The !! fails the call if no headers are produced when not expecting a continue.
                responseBuilder = streams.readResponseHeaders(false)!!
            }
            var response = responseBuilder
                .request(request)
                .handshake(connection.handshake())
                .sentRequestAtMillis(sentRequestMillis)
                .receivedResponseAtMillis(System.currentTimeMillis())
                .build()

            var code = response.code

            // Only one extra read is made for each informational case, so a second 1xx in a row is
            // returned as the response.
            if (code == 100) {
                // Server sent a 100-continue even though we did not request one. Try again to read the
                // actual response status.
                responseBuilder = streams.readResponseHeaders(false)!!
                response = responseBuilder
                    .request(request)
                    .handshake(connection.handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()
                code = response.code
            } else if (code >= 102 && code < 200) {
                responseBuilder = streams.readResponseHeaders(false)!!
                response = responseBuilder
                    .request(request)
                    .handshake(connection.handshake())
                    .sentRequestAtMillis(sentRequestMillis)
                    .receivedResponseAtMillis(System.currentTimeMillis())
                    .build()

                code = response.code
            }

            response = response.newBuilder().body(streams.openResponseBody(response)).build()

            // A close request from either side stops this connection from taking new exchanges
            // after this response.
            if ("close".equals(response.request.headers["Connection"], ignoreCase = true)
                || "close".equals(response.headers["Connection"], ignoreCase = true)
            ) {
                httpExchange.connection().noNewExchanges()
            }

            // 204 and 205 may not carry a body: a known length above 0 throws, while an unknown
            // length (-1) passes; e.g. a 204 with Content-Length 5 fails.
            if ((code == 204 || code == 205) && (response.body?.contentLength() ?: -1L) > 0L) {
                throw ProtocolException(
                    "HTTP " + code + " had non-zero Content-Length: " + response.body?.contentLength()
                )
            }

            return response
        } catch (e: IOException) {
            // The send error wins, with the read error attached as suppressed. That includes the
            // ProtocolException above, which is also an IOException.
            if (sendRequestException != null) {
                sendRequestException.addSuppressed(e)
                throw sendRequestException
            }
            throw e
        }
    }
}
