/*
 * Downloads a resource identified by an id into a local file. It tries each injected data source
 * in list order and stops at the first success. For each source, downloadResource builds a
 * PRequest from that source's URL. downloadFrom then turns it into an OkHttp request through
 * buildRequest, runs it synchronously on the client held by apiProvider, and streams a 200
 * response body into the file. Errors from every source it attempts are collected and returned
 * together, and downloadResourceSuspend runs the same blocking path on the IO dispatcher.
 */
package app.download3

import app.holders.LazyHolder
import logging.Logger2
import com.alnolix.midaza.net.cloud_storage.data_source.PCloudStorageDataSource
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadResult
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageRequestFailure
import com.alnolix.midaza.net.cloud_storage.entity.PRequest
import com.alnolix.midaza.server.HostFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File

class CloudStorageDownloader(
    val dataSources: List<@JvmSuppressWildcards PCloudStorageDataSource>,
    private val apiProvider: LazyHolder,
) {

    /**
     * On success, returns the file path and the name of the source that delivered it. Otherwise
     * returns a failure carrying one wrapped error per attempted source; if the host flags skip
     * every source, that list is empty.
     */
    fun downloadResource(outputFile: File, resId: String): Result<PCloudStorageDownloadResult> {
        if (dataSources.isEmpty()) return Result.failure(PCloudStorageRequestFailure(emptyList(), "PCloudStorageDataSource is empty"))

        val exceptionList = arrayListOf<Throwable>()

        for (dataSource in dataSources) {
            // With useTorsaviaDomain set, the source named "Amazon" is skipped, and with
            // useAwsDomain set, the one named "Google" is skipped. Skipped sources add nothing to
            // exceptionList.
            if (HostFlags.useTorsaviaDomain && dataSource.name() == "Amazon") continue
            if (HostFlags.useAwsDomain && dataSource.name() == "Google") continue

            val request = PRequest(dataSource.parseUrl(resId))

            // The file is created only when it is missing. Each attempt opens it for writing
            // without append, so a later successful copy replaces whatever an earlier failed
            // attempt wrote.
            if (!outputFile.exists()) {
                outputFile.parentFile?.mkdirs()
                outputFile.createNewFile()
            }
            val downloadResult = downloadFrom(request, outputFile)

            downloadResult.getOrNull()?.let {
                return Result.success(PCloudStorageDownloadResult(it.path, dataSource.name()))
            }
            downloadResult.exceptionOrNull()?.let {
                // Each error is wrapped in a Throwable whose message is the source name, so the
                // combined failure shows which source produced which cause.
                exceptionList.add(Throwable(dataSource.name(), it))
            }
        }

        return Result.failure(PCloudStorageRequestFailure(exceptionList))
    }

    /**
     * Takes its arguments in the reverse order of downloadResource. Any exception thrown along the
     * way, such as from creating the file, becomes a failed Result instead of propagating.
     */
    suspend fun downloadResourceSuspend(resId: String, outputFile: File): Result<PCloudStorageDownloadResult> {
        return kotlin.runCatching {
            withContext(Dispatchers.IO) { downloadResource(outputFile, resId) }
        }.getOrElse { Result.failure(it) }
    }

    /**
     * Each stage (building, calling, status check, body access, copying) logs under the same tag
     * and returns a failure at the first problem, which lets downloadResource move on to the next
     * source.
     */
    private fun downloadFrom(request: PRequest, outputFile: File): Result<File> {
        val okRequest = buildRequest(request).getOrElse {
            Logger2.log("PNetworkOkHttpImpl", "download ${request.toSimpleString()} build failure")
            return Result.failure(it)
        }
        val response =
            kotlin.runCatching { apiProvider.instance.value.newCall(okRequest).execute() }.getOrElse {
                Logger2.log("PNetworkOkHttpImpl", "download ${request.toSimpleString()} call failure")
                return Result.failure(it)
            }

        // Only exactly 200 counts as success. A 204 or 206, for example, is closed and reported as
        // a failure with the code in its message.
        if (response.code != 200) {
            Logger2.log("PNetworkOkHttpImpl", "download ${request.toSimpleString()} return code:${response.code}")
            response.close()
            return Result.failure(Throwable("download.code is ${response.code}"))
        }

        val input = kotlin.runCatching { response.body?.byteStream() }.getOrElse {
            Logger2.log("PNetworkOkHttpImpl", "download ${request.toSimpleString()} save failure")
            return Result.failure(it)
        }
        if (input == null) {
            Logger2.log("PNetworkOkHttpImpl", "download ${request.toSimpleString()} save is null")
            return Result.failure(Throwable("download save is null"))
        }

        // use closes both the body stream and the file stream even when copying throws. On
        // success, the same outputFile is returned so the caller can read its path.
        return kotlin.runCatching {
            input.use { inputStream ->
                outputFile.outputStream().use { inputStream.copyTo(it) }
            }
            outputFile
        }.onFailure {
            Logger2.log("PNetworkOkHttpImpl", "download ${request.toSimpleString()} save failure")
        }
    }

    /**
     * Maps the optional parts of a PRequest onto an OkHttp Request.Builder and logs a summary of
     * what was set. It returns a failure instead of throwing when the URL cannot be parsed for
     * query parameters or when the method is rejected.
     */
    private fun buildRequest(request: PRequest): Result<Request> {
        val builder = Request.Builder()

        var printUrl: String? = null
        var printMethod: String? = null
        var printHeader: String? = null
        var printJson: String? = null
        var printRawBody: String? = null
        var printFormData: String? = null

        var queryParams = request.queryParams
        if (queryParams != null) {
            // toHttpUrl throws on a malformed URL, which is turned into a failure here. Each query
            // value is added as its toString(), so a value of 3 becomes "3".
            val httpUrlBuilder = kotlin.runCatching { request.url.toHttpUrl().newBuilder() }
                .getOrElse { return Result.failure(it) }
            queryParams.forEach { entry ->
                httpUrlBuilder.addQueryParameter(entry.key, entry.value.toString())
            }
            val url = httpUrlBuilder.build()
            builder.url(url)
            printUrl = url.toString()
        } else {
            builder.url(request.url)
            printUrl = request.url
        }

        request.method?.let {
            try {
                // A null body makes OkHttp reject methods that require one, such as POST, and that
                // exception is returned as a failure. Any body set further down switches the
                // method to POST.
                builder.method(it, null)
            } catch (e: Exception) {
                return Result.failure(e)
            }
            printMethod = it.toString()
        }

        request.header?.let { map ->
            map.forEach { entry -> builder.addHeader(entry.key, entry.value.toString()) }
            printHeader = map.toString()
        }

        // formData, jsonParams and rawBody each call post, and each later call replaces the
        // earlier body. When several are present, rawBody wins over JSON, and JSON wins over form
        // data.
        if (request.formData != null) {
            val multipartBodyBuilder = MultipartBody.Builder()
            request.formData.forEach { (k, v) ->
                if (v is File) {
                    v.asRequestBody("application/octet-stream".toMediaType())
                    // the file part is added without a content type
                    multipartBodyBuilder.addFormDataPart(k, v.name, v.asRequestBody())
                } else multipartBodyBuilder.addFormDataPart(k, v.toString())
            }
            // FORM makes the body multipart/form-data.
            multipartBodyBuilder.setType(MultipartBody.FORM)
            builder.post(multipartBodyBuilder.build())
        }

        if (request.jsonParams != null) {
            val jsonObject = JSONObject()
            request.jsonParams.forEach { (k, v) ->
                jsonObject.put(k, v)
            }
            request.jsonParams.let {
                // When contentType is null or is not a valid media type, the body is sent without
                // a content type.
                builder.post(jsonObject.toString().toRequestBody(request.contentType?.toMediaTypeOrNull()))
            }
            printJson = jsonObject.toString()
        }

        if (request.rawBody != null) {
            builder.post(request.rawBody.toRequestBody(request.contentType?.toMediaTypeOrNull()))
            printRawBody = request.rawBody
        }

        // Files are logged by path and length rather than by content.
        if (request.formData != null) {
            val stringBuilder = StringBuilder()
            request.formData.forEach { (k, v) ->
                if (v is File) stringBuilder.append("$k:File(${v.path},size:${v.length()});")
                else stringBuilder.append("$k:$v;")
            }
            printFormData = stringBuilder.toString()
        }

        val printStringBuilder = StringBuilder()
        // Only the fields that were set are logged, one per line. A request with just a URL and no
        // query parameters logs only its url entry.
        mapOf(
            "url" to printUrl,
            "method" to printMethod,
            "header" to printHeader,
            "json" to printJson,
            "rawBody" to printRawBody,
            "formData" to printFormData,
        ).filterValues { it != null }.map { (k, v) -> printStringBuilder.append("$k:$v;\n") }
        Logger2.log("PNetworkOkHttpImpl", "buildRequestBuilder printContent $printStringBuilder")
        return Result.success(builder.build())
    }


}
