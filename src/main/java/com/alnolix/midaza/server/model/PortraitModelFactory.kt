/*
 * Builds the downloader for the portrait archive, with the app cache directory checked before the
 * unzip folder. The context must be non-null, since the !! throws otherwise.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object PortraitModelFactory {

    fun create(context: Context?): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://cdn.example/android/model/Portrait_v1.0.1_20241009.zip"
            md5 = "24d19e52dfb8d5bd7479382a87f6c101"
            cacheDir = context!!.cacheDir.absolutePath
            contentType = "DownloadModel_Portrait"
            // Both the matting file and the segmentation file must verify before the model counts
            // as downloaded.
            modelData = arrayListOf(
                ModelDownloader.ModelData().apply {
                    name = "portrait_matting_v5.1.model"
                    md5 = "65cecd9b0041e63f6b251efcb985e2dd"
                },
                ModelDownloader.ModelData().apply {
                    name = "portrait_seg_v5.1.model"
                    md5 = "8950a9efcfbf11e42e1f9a963b541d79"
                },
            )
        }

        return ModelDownloader(context!!, params)
    }
}
