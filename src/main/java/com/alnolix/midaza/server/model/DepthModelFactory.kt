/*
 * Builds the downloader for the depth model archive, which holds one checked file, depth.model.
 * The context must not be null: the !! on it throws before any downloader is built.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object DepthModelFactory {

    fun create(context: Context?): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://cdn.example/android/model/depth_v1.0.0_20260415.zip"
            md5 = "5559956a84b408ccd683044cdd56ec39"
            cacheDir = context!!.cacheDir.absolutePath
            contentType = "DownloadModel_Depth"
            modelData = arrayListOf(
                ModelDownloader.ModelData().apply {
                    name = "depth.model"
                    md5 = "7809b24a1c1f5f590cfcf6f86e26746f"
                },
            )
        }

        return ModelDownloader(context!!, params)
    }
}
