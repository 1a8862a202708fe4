/*
 * Maps a JSON network config onto these properties through Gson's snake_case key names: a model, a
 * bucket name, release and debug upload CDNs, a download CDN, and lists of storage, upload and
 * download entries.
 */
package com.alnolix.midaza.net.could_ai.bean

import com.google.gson.annotations.SerializedName

data class AiNetworkConfig(
    @SerializedName("model") val model: String,
    @SerializedName("bucket_name") val bucketName: String,
    @SerializedName("upload_cdn") val uploadCdn: String,
    @SerializedName("upload_cdn_debug") val uploadCdnDebug: String,
    @SerializedName("download_cdn") val downloadCdn: String,
    @SerializedName("download_storage") val downloadStorage: List<String>,
    @SerializedName("upload") val uploadList: List<String>,
    @SerializedName("download") val downloadList: List<String>,
)
