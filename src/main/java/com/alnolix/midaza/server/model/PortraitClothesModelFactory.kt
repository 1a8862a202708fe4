/*
 * Builds the downloader for the portrait clothes archive, which holds one checked file,
 * clothes_v2_512.model. The context must be non-null; the !! throws otherwise.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object PortraitClothesModelFactory {
    fun create(context: Context?): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://cdn.example/android/model/Portrait_clothes_v1.0.0_20260815.zip"
            md5 = "6ade4625194e5827728fa6670a8de16f"
            cacheDir = context!!.cacheDir.absolutePath
            contentType = "DownloadModel_Portrait_Clothes"
            modelData = arrayListOf(
                ModelDownloader.ModelData().apply {
                    name = "clothes_v2_512.model"
                    md5 = "f821c031ef3e801c9040f0aef6e0290f"
                },
            )
        }

        return ModelDownloader(context!!, params)
    }
}
