/*
 * Builds a ModelDownloader for the skin model from one fixed archive URL and checksum, cached
 * under the passed context's cache directory.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object SkinModelFactory {
    @JvmStatic
    fun createSkinModel(context: Context): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://downloads.example/midaza/android/model/skin_v1.0.0_20241009.zip"
            md5 = "ed29aa29d25c4a5eef0041f3e2f8b445"
            cacheDir = context.cacheDir.absolutePath
            contentType = "DownloadModel_Skin"
            val models = mutableListOf<ModelDownloader.ModelData>()
            // The archive's single model file carries its own checksum, separate from the archive
            // checksum above.
            models.add(ModelDownloader.ModelData().apply {
                name = "skin_v3_512.model"
                md5 = "db14c3c941289322cc12836f8de7ef4d"
            })
            modelData = models
        }

        return ModelDownloader(context, params)
    }
}
