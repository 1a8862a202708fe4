/*
 * Builds the downloader for the hair colour archive. The context must be non-null, since the !!
 * throws otherwise.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object HairColorModelFactory {
    fun create(context: Context?): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://cdn.example/android/model/Hair_V1.0.0_20241009.zip"
            md5 = "fa21fdfba153a008b0ebdda398ad70e1"
            cacheDir = context!!.cacheDir.absolutePath
            contentType = "DownloadModel_HairColor"
            // These two names and checksums also appear in the full list in HairModelFactory, so
            // both downloaders accept the same file contents.
            modelData = arrayListOf(
                ModelDownloader.ModelData().apply {
                    name = "hair_matting_v3.model"
                    md5 = "ce79108d44ec4535de879f1d597808fc"
                },
                ModelDownloader.ModelData().apply {
                    name = "hair_seg_v3.model"
                    md5 = "2cc803e1e50d12c1f259778a087c3f5a"
                },
            )
        }

        return ModelDownloader(context!!, params)
    }
}
