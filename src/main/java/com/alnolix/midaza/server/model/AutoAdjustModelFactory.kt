/*
 * Builds the downloader for the auto-adjust model: one archive with its checksum, the app cache
 * directory as the first place to look, a content tag for download events, and the single
 * pallet.model file that must verify before the model counts as present.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object AutoAdjustModelFactory {

    fun create(context: Context): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://cdn.example/android/model/Auto_Adjust_V1.0.7_20241122.zip"
            md5 = "20e2b4815ca915e5ed762a1d32751204"
            cacheDir = context.cacheDir.absolutePath
            contentType = "DownloadModel_AutoAdjust"
            modelData = arrayListOf(
                ModelDownloader.ModelData().apply {
                    name = "pallet.model"
                    md5 = "90b40a4fde35ded4a30dd98a8a10c37a"
                }
            )
        }

        return ModelDownloader(context, params)
    }
}
