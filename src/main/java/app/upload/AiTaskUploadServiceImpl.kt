/*
 * Uploads a local file and reports it as a Flow of UploadEvents. upload chooses chunked or single
 * upload by comparing the file size with chunkedSwitchSize, and performUpload wraps either path
 * with a starting 0.0 progress event and a Success event. The chunked path keeps its session URL
 * in uploadCache under a resId/filePath key, so a later attempt can ask the server for the
 * uploaded offset and send only the rest. The single path sends one multipart request and records
 * the call in uploadApi.pendingCalls, so cancelling the coroutine can cancel that call. Both paths
 * can compare the server's file-md5 with a local hash.
 */
package app.upload

import android.webkit.MimeTypeMap
import kvstore.UploadCache
import app.aitask.error.UploadException
import logging.createLogger
import app.aitask.model.UploadEvent
import app.aitask.model.UploadRequest
import app.aitask.model.shouldVerifyMd5
import contracts.UploadTask
import app.util.ProgressStats
import app.util.md5
import kotlinx.coroutines.ensureActive
import java.io.File
import java.io.FileInputStream
import java.net.URLConnection
import java.util.Locale
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * uploadApi supplies baseUrl, bucketName, the HTTP client, pendingCalls and uploadChunk;
 * uploadCache maps cache keys to session URLs, with an expiry time in seconds.
 */
class AiTaskUploadServiceImpl(
    val uploadApi: ChunkUploader,
    private val uploadCache: UploadCache,
) : UploadTask {

    /**
     * With the defaults, a 12 MiB file is sent in chunks of 5, 5 and 2 MiB, and an unfinished
     * session can be resumed for 24 hours.
     */
    private val mUploadConfig = UploadConfig()
    val logger = createLogger(listOf("AiTaskUploadServiceImpl"), this)

    /**
     * Raised when the local and server hashes differ; it passes 2 to UploadException, and toString
     * lists all four fields.
     */
    class Md5FileNotMatchException(
        val filePath: String,
        val cloudResId: String,
        val localMd5: String,
        val cloudMd5: String
    ) : UploadException(
        "文件 $filePath 的 MD5 不匹配，云端 ID: $cloudResId, 本地 MD5: $localMd5, 云端 MD5: $cloudMd5",
        2
    ) {
        override fun toString(): String {
            return "Md5FileNotMatchException(filePath='$filePath', cloudResId='$cloudResId', localMd5='$localMd5', cloudMd5='$cloudMd5')"
        }
    }

    /**
     * upload uses a strict greater-than, so a file of exactly 10 MiB still goes through the
     * single-request path.
     */
    data class UploadConfig(
        val chunkedSwitchSize: Long = 10 * 1024 * 1024,
        val chunkedUploadSize: Long = 5 * 1024 * 1024,
        val sessionCacheSeconds: Long = 24 * 60 * 60,
    )

    /**
     * 网络连接速度采样
     */
    private val mNetworkSpeedSample = ProgressStats().apply {
        /**
         * The sample starts with speed -1.0, and performUpload restores the same state before each
         * single upload.
         */
        speed = -1.0
    }

    /**
     * 上传 状态
     */
    override fun upload(request: UploadRequest): Flow<UploadEvent> = channelFlow {
        // channelFlow lets the suspending onProgress lambda call send. getOrThrow turns a failed
        // Result into an exception for the collector, and in that case no Success event is
        // emitted.
        performUpload(
            request,
            onProgress = { event -> send(event) },
            isChunked = File(request.filePath).length() > mUploadConfig.chunkedSwitchSize,
        ).getOrThrow()
    }

    private fun makeCacheKey(request: UploadRequest): String {
        // The same resId uploaded from a different path gets its own session entry.
        return "${request.resId}-${request.filePath}"
    }

    /**
     * Only these response codes discard the cached session. Any other error keeps it, so the next
     * attempt resumes from the server's offset.
     */
    private fun shouldClearCache(error: Throwable): Boolean {
        if (error is ChunkUploader.ResponseCodeException) {
            val code = error.responseCode
            return code in listOf(499, 410, 404)
        }
        return false
    }

    /**
     * 上传
     */
    private suspend fun performUpload(
        request: UploadRequest,
        onProgress: suspend (UploadEvent) -> Unit,
        isChunked: Boolean
    ): Result<Unit> {
        // This event is sent before either path starts, even when the file is empty.
        onProgress(UploadEvent.Progress(request, 0.0))
        // 判断是否分块
        val result = if (isChunked) { // 分块上传
            uploadChunked(request) { progress -> onProgress(UploadEvent.Progress(request, progress)) }
        } else { // 一次性上传
            // uploadSingle throws its failure out of the continuation, so it is wrapped here;
            // uploadChunked already returns a Result.
            runCatching {
                mNetworkSpeedSample.speed = -1.0
                mNetworkSpeedSample.lastSampleTime = 0
                mNetworkSpeedSample.hasSample = false
                uploadSingle(request) { progress -> onProgress(UploadEvent.Progress(request, progress)) }
            }
        }
        logger.info("upload result: $result")
        // Success is emitted only after every progress event of a successful upload.
        result.onSuccess { onProgress(UploadEvent.Success(request)) }
        return result
    }

    private fun getMimeType(request: UploadRequest): String {
        val file = File(request.filePath)
        val extension = file.extension.lowercase(Locale.ROOT)
        // Lookup order: the platform table by lowercased extension ("photo.JPG" becomes "jpg"),
        // then a guess from the file name, then a generic binary type.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName(file.name)
            ?: "application/octet-stream"
    }

    /**
     * 大文件上传
     */
    private suspend fun uploadChunked(
        request: UploadRequest,
        onProgress: (suspend (Double) -> Unit)?,
    ): Result<Unit> {
        val cacheKey = makeCacheKey(request)
        val cachedUrl = uploadCache.getString(cacheKey)
        val file = File(request.filePath)

        // 验证或创建上传会话
        val uploadUrl = if (!cachedUrl.isNullOrBlank()) {
            cachedUrl
        } else {
            val contentType = getMimeType(request)
            val initUrl = (uploadApi.baseUrl + "/api/upload/init").toHttpUrl().newBuilder()
                .addQueryParameter("name", request.resId)
                .addQueryParameter("bucketName", uploadApi.bucketName)
                .addQueryParameter("type", contentType)
                .build()
            val initRequest = Request.Builder()
                .url(initUrl)
                .post("".toRequestBody(null))
                .build()
            val sessionUrl = ChunkUploader.readResult(
                uploadApi.client.value.newCall(initRequest).execute()
            ).getOrThrow()
            uploadCache.putEntry(
                mUploadConfig.sessionCacheSeconds, cacheKey, sessionUrl
            )
            sessionUrl
        }
        val fileSize = file.length()

        // 查询已上传的偏移量
        var queriedMd5: String? = null
        // The server offset is asked for only when the session came from the cache; a new session
        // starts at 0. The query accepts 200, 201 and 308, and it needs a body that parses as a
        // Long.
        var offset = if (!cachedUrl.isNullOrBlank()) {
            val queryResult = runCatching {
                val progressUrl = (uploadApi.baseUrl + "/api/upload/progress").toHttpUrl().newBuilder()
                    .addQueryParameter("sessionUri", uploadUrl)
                    .addQueryParameter("total", fileSize.toString())
                    .build()
                val queryRequest = Request.Builder()
                    .url(progressUrl)
                    .method("PUT", "".toRequestBody(null))
                    .build()
                val response = uploadApi.client.value.newCall(queryRequest).execute()
                val body = response.body?.string()
                val code = response.code
                if (code != 200 && code != 201 && code != 308) {
                    throw ChunkUploader.ResponseCodeException(
                        ChunkUploader.describeRequest(queryRequest),
                        code,
                        "Chunk upload failed with code: $code"
                    )
                }
                val nextOffset = body?.toLongOrNull()
                    ?: throw ChunkUploader.ChunkQueryException("chunkedQuery failed, code:$code;body: $body", 2)
                // This header is kept for the MD5 check when the server already holds every byte
                // and the loop sends nothing.
                queriedMd5 = response.headers["file-md5"]
                ChunkUploader.ChunkedQueryResult(nextOffset, queriedMd5)
            }
            val error = queryResult.exceptionOrNull()
            if (error != null) {
                if (shouldClearCache(error)) {
                    uploadCache.remove(cacheKey)
                }
                return Result.failure(error)
            }
            queryResult.getOrThrow().nextOffset
        } else {
            0L
        }

        var lastChunkResult: ChunkUploader.ChunkedUploadResult? = null
        // Cancellation is checked before the file is opened and again before each chunk.
        coroutineContext.ensureActive()
        FileInputStream(file).use { fis ->
            // 跳过已上传部分
            if (offset != 0L) {
                fis.skip(offset)
            }
            while (offset < fileSize) {
                coroutineContext.ensureActive()
                // 计算当前分块大小
                val remaining = fileSize - offset
                // For a 12 MiB file resumed at 10 MiB: remaining is 2 MiB, so one 2 MiB chunk is
                // read and offset reaches fileSize.
                val chunkSize = minOf(remaining, mUploadConfig.chunkedUploadSize)
                // 读取当前块
                val buffer = ByteArray(chunkSize.toInt())
                val bytesRead = fis.read(buffer)
                if (bytesRead == -1) break
                // 上传分块
                val chunkResult = uploadApi.uploadChunk(uploadUrl, buffer, offset, fileSize)
                val error = chunkResult.exceptionOrNull()
                if (error != null) {
                    if (shouldClearCache(error)) {
                        uploadCache.remove(cacheKey)
                    }
                    return Result.failure(error)
                }
                lastChunkResult = chunkResult.getOrThrow()
                // The offset moves by the bytes actually read, so the next chunk and the progress
                // ratio follow the stream position.
                offset += bytesRead
                // 上报进度
                onProgress?.invoke(offset.toDouble() / fileSize)
            }
        }

        // 校验 MD5 是否一致
        val fileMd5 = if (lastChunkResult == null) queriedMd5 else lastChunkResult?.fileMd5
        // The file-md5 from the last chunk's response, or from the offset query when no chunk
        // is sent, is checked, and only when
        // shouldVerifyMd5 holds and the server sent it. A precomputed "md5Hash" extra takes
        // precedence over hashing the file.
        if (request.shouldVerifyMd5() && fileMd5 != null) {
            val localMd5 = request.extras.get("md5Hash") as String?
                ?: file.md5().getOrThrow()
            // On a mismatch the method returns before the cache is cleared, so the session entry
            // stays.
            if (localMd5 != fileMd5) {
                return Result.failure(
                    Md5FileNotMatchException(
                        request.filePath,
                        request.resId,
                        localMd5,
                        fileMd5,
                    )
                )
            }
        }
        // The session entry is removed only after a complete and verified upload.
        uploadCache.remove(cacheKey)
        return Result.success(Unit)
    }

    /**
     * 一次性上传
     */
    private suspend fun uploadSingle(
        request: UploadRequest,
        onProgress: suspend (Double) -> Unit
    ): Unit = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // Uses the same "resId|filePath" key under which the call is registered below, so a
            // cancelled coroutine cancels the HTTP call that is running.
            uploadApi.pendingCalls["${request.resId}|${request.filePath}"]?.cancel()
        }
        val resId = request.resId
        val filePath = request.filePath
        val listener = UploadProgressListener(onProgress)
        val calls = uploadApi.pendingCalls
        // execute() blocks, so the whole request runs inside this block, and the continuation is
        // resumed before it returns.
        val resultUpload = runCatching {
            val file = File(filePath)
            val url = uploadApi.baseUrl + "/api/upload/file"
            // The body gets a listener built around onProgress, which is how this path reports
            // progress to the flow.
            val fileBody = ChunkUploader.FileRequestBody(file, getMimeType(request).toMediaTypeOrNull(), listener)
            val multipartBody = MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("bucketName", uploadApi.bucketName)
                .addFormDataPart("objectName", resId)
                .addPart(MultipartBody.Part.createFormData("file", file.name, fileBody))
                .build()
            val httpRequest = Request.Builder()
                .url(url)
                .post(multipartBody)
                .build()
            val call = uploadApi.client.value.newCall(httpRequest)
            // 记录进行中的请求，便于取消
            val callKey = "$resId|$filePath"
            // The call is registered before execute, so it can be cancelled while it runs. The
            // finally block removes it on success and on failure.
            calls[callKey] = call
            try {
                val response = call.execute()
                val data = ChunkUploader.readResult(response).getOrThrow()
                // The server's data is kept together with its file-md5 header, which may be
                // missing.
                ChunkUploader.FullUploadResult(data, response.headers["file-md5"])
            } finally {
                calls.remove(callKey)
            }
        }
        val error = resultUpload.exceptionOrNull()
        if (error == null) {
            // 校验 MD5 是否一致
            val fileMd5 = resultUpload.getOrThrow().fileMd5
            // Same rule as the chunked path: a precomputed md5Hash extra is used before hashing
            // the file. The check is skipped when verification is off or no header came back.
            if (request.shouldVerifyMd5() && fileMd5 != null) {
                val localMd5 = request.extras.get("md5Hash") as String?
                    ?: File(filePath).md5().getOrThrow()
                if (localMd5 != fileMd5) {
                    continuation.resumeWith(
                        Result.failure(
                            Md5FileNotMatchException(
                                filePath,
                                request.resId,
                                localMd5,
                                fileMd5,
                            )
                        )
                    )
                } else {
                    continuation.resumeWith(Result.success(Unit))
                }
            } else {
                continuation.resumeWith(Result.success(Unit))
            }
        } else {
            // Errors from building the request, from execute or from readResult end up here, and
            // performUpload's runCatching turns them into a failed Result.
            continuation.resumeWith(Result.failure(error))
        }
    }

}
