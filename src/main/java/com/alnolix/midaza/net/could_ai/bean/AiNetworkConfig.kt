package com.alnolix.midaza.net.could_ai.bean

import gl.c_2

/**
 * Every property is non-null and has no default, so each value must be supplied at construction.
 */
data class AiNetworkConfig(
    @c_2("model") val model: String,
    @c_2("bucket_name") val bucketName: String,
    @c_2("upload_cdn") val uploadCdn: String,
    @c_2("upload_cdn_debug") val uploadCdnDebug: String,
    @c_2("download_cdn") val downloadCdn: String,
    @c_2("download_storage") val downloadStorage: List<String>,
    @c_2("upload") val uploadList: List<String>,
    @c_2("download") val downloadList: List<String>,
)
