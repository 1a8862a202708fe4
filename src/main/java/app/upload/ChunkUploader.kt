/*
 * Sends a file to a server in byte ranges over OkHttp and returns each outcome as a Kotlin Result
 * instead of throwing. uploadChunk makes one blocking PUT per chunk and passes offset and total
 * both as query parameters and in Content-Range. A 200 or 201 counts as fully received, a 308 as
 * partial with the Range header giving the last stored byte, and any other code fails.
 * FileRequestBody streams a whole file and reports progress.
 */
package app.upload

import logging.createLogger
import app.aitask.error.UploadException
import app.network.NetworkException
import app.request.RequestInfo
import okhttp3.Call
import okhttp3.ConnectionPool
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okio.BufferedSink
import okio.source
import java.io.File
import java.util.Collections
import java.util.concurrent.TimeUnit

class ChunkUploader(val baseUrl: String, val bucketName: String) {

    val httpConfig = HttpConfig()

    val apiService = createLogger(emptyList(), this)


    /**
     * Created on the first client.value access and reused after that; httpConfig values are
     * applied as seconds, so the defaults mean a 180 s read timeout and a 30 s connect timeout.
     */
    val client: Lazy<OkHttpClient> = lazy {
        OkHttpClient.Builder()
            .readTimeout(httpConfig.readTimeout, TimeUnit.SECONDS)
            .connectTimeout(httpConfig.connectTimeout, TimeUnit.SECONDS)
            .writeTimeout(httpConfig.writeTimeout, TimeUnit.SECONDS)
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = httpConfig.connectionPoolSize,
                    keepAliveDuration = httpConfig.connectionPoolKeepAliveDuration,
                    timeUnit = TimeUnit.SECONDS,
                )
            )
            .build()
    }

    val pendingCalls = Collections.synchronizedMap<String, Call>(mutableMapOf())

    /**
     * Any exception thrown inside, including the ones for bad status codes or Range headers, comes
     * back as Result.failure rather than propagating.
     */
    fun uploadChunk(
        sessionUri: String,
        chunk: ByteArray,
        offset: Long,
        totalSize: Long
    ): Result<ChunkedUploadResult> = runCatching {
        val url = "$baseUrl/api/upload/chunk".toHttpUrl().newBuilder()
            .addQueryParameter("sessionUri", sessionUri)
            .addQueryParameter("offset", offset.toString())
            .addQueryParameter("total", totalSize.toString())
            .build()

        val body = chunk.toRequestBody("application/octet-stream".toMediaType())
        // Content-Range uses an inclusive end: offset 0 with a 1024-byte chunk of a 4096-byte file
        // gives "bytes 0-1023/4096".
        val request = Request.Builder()
            .url(url)
            .method("PUT", body)
            .header("Content-Type", "application/octet-stream")
            .header("Content-Range", "bytes $offset-${offset + chunk.size - 1}/$totalSize")
            .build()

        // execute blocks the calling thread until the server answers or a timeout fires.
        val resp =client.value.newCall(request).execute()

        // The headers are taken before use closes the response, and they are read for file-md5 at
        // the end.
        val respHeaders: Headers = resp.headers
        resp.use { res ->
            val lastReceived =
                when (res.code) {
                    // Complete upload: for a totalSize of 4096 this reports 4095 as the last byte
                    // received.
                    200, 201 -> {
                        totalSize - 1L
                    }

                    308 -> {
                        val range = res.headers["Range"]
                            ?: throw NetworkFailureException("响应缺少 Range header")
                        // Takes the digits after the last '-', so "bytes=0-524287" gives 524287; a
                        // value with no '-' is parsed whole and fails if it is not numeric.
                        range.substringAfterLast('-', range).toLongOrNull()
                            ?: throw NetworkFailureException("无法解析 Range header：$range")
                    }

                    else -> throw ResponseCodeException(buildRequestInfo(request), res.code, "Chunk upload failed with code: ${res.code}")
                }
            ChunkedUploadResult(lastReceived, respHeaders["file-md5"])
        }
    }

    data class ChunkedUploadResult(val lastReceived: Long, val fileMd5: String?)
    data class ChunkedQueryResult(val nextOffset: Long, val fileMd5: String?)
    data class HttpConfig(
        val readTimeout: Long = 180,
        val connectTimeout: Long = 30,
        val writeTimeout: Long = 180,
        val connectionPoolSize: Int = 32,
        val connectionPoolKeepAliveDuration: Long = 300,
        val customInit: (OkHttpClient.Builder.() -> Unit)? = null,
        val retryOnConnectionFailure: Boolean = true,
    )

    data class NetworkFailureException(
        override val message: String? = null,
        override val cause: Throwable? = null,
    ) : NetworkException(message, cause) {
        override fun toString(): String = "UtNetworkFailure(message=$message, cause=$cause)"
    }

    data class ResponseCodeException(
        val request: RequestInfo,
        val responseCode: Int,
        val desc: String?,
    ) : NetworkException("request:{url:${request.url.removePrefix("https://")};params:${null}} responseCode:$responseCode desc:$desc")

    /** The upload progress query answered without a readable offset. */
    class ChunkQueryException(message: String, code: Int) : UploadException(message, code)

    data class FullUploadResult(
        val body: String,
        val fileMd5: String?,
    )

    companion object {
        /**
         * Closes the response through use; a 2xx yields the body text, while a missing body or any
         * other code becomes a failed Result.
         */
        private fun Response.readBody(): Result<String> = runCatching {
            use { res ->
                val body =
                    when (res.code) {
                        in 200..299 -> res.body?.string() ?: throw NetworkFailureException("Response body is null")
                        else -> throw ResponseCodeException(buildRequestInfo(res.request), res.code, "Request failed with code: ${res.code}")
                    }
                body

            }
        }

        fun readResult(response: Response): Result<String> = response.readBody()

        fun describeRequest(request: Request): RequestInfo = buildRequestInfo(request)

        private fun buildRequestInfo(request: Request): RequestInfo = RequestInfo().apply { url = request.url.toString() }
    }

    /**
     * Streams the file into the request and reports (bytes written, file length) to
     * progressListener after each read.
     */
    class FileRequestBody(private val file: File, private val contentType: MediaType?, private val progressListener: (Long, Long) -> Unit) : RequestBody() {
        override fun contentLength(): Long = file.length()
        override fun contentType(): MediaType? = contentType
        override fun writeTo(sink: BufferedSink) {
            val contentLength = file.length()
            val buffer = sink.buffer
            var totalBytesWritten = 0L
            val bufferSize = 2048L

            file.source().use { source ->
                var readCount = 0L
                // Each read moves up to 2048 bytes into the sink's buffer; with full reads, a
                // 5000-byte file reports 2048, 4096 and 5000 against 5000.
                while (source.read(buffer, bufferSize).also { readCount = it } != -1L) {
                    totalBytesWritten += readCount
                    progressListener.invoke(totalBytesWritten, contentLength)
                    // Flushing after every read pushes the buffered bytes out, so progress follows
                    // data handed to the sink rather than a growing buffer.
                    sink.flush()
                }
            }
        }
    }
}
