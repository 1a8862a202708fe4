package com.alnolix.midaza.net.cloud_storage.entity

/** An HTTP request description: url, optional method, headers, query and one kind of body. */
data class PRequest(
    val url: String,
    val method: String? = null,
    val header: Map<String, Any?>? = null,
    val queryParams: Map<String, Any?>? = null,
    val formData: Map<String, Any>? = null,
    val jsonParams: Map<String, Any?>? = null,
    val rawBody: String? = null,
    val contentType: String? = null
) {
    /** Method and url, for log lines. */
    fun toSimpleString(): String = "${method ?: "GET"} $url"
}
