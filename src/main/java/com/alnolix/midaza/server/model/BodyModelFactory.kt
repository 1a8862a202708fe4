/*
 * Builds the downloader for the body detection archive, with the app cache directory as the first
 * folder that ModelDownloader checks for the files.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object BodyModelFactory {

    fun create(context: Context): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            url = "https://cdn.example/android/model/Body_Detect_V1.5.3_20260716.zip"
            md5 = "264e28b0ade9704aec2fcb7faacc4d75"
            cacheDir = context.cacheDir.absolutePath
            contentType = "DownloadModel_Body"
            // All three files must exist and match their checksums for isDownloaded to succeed.
            // One missing or altered file sends the downloader back to fetching the whole archive.
            modelData = arrayListOf(
                ModelDownloader.ModelData().apply {
                    name = "humandt.model"
                    md5 = "f1d69426b699ad94655938ed9c2c846e"
                },
                ModelDownloader.ModelData().apply {
                    name = "ckpts.model"
                    md5 = "2f9841db131b795879c9a593a05f0b78"
                },
                ModelDownloader.ModelData().apply {
                    name = "hpose.model"
                    md5 = "9e3da437d37651b31c31b3bbfd2237bf"
                }
            )
        }

        return ModelDownloader(context, params)
    }
}
