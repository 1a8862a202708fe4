/*
 * Builds the hair model downloader. The CRACK_ONLY constant chooses between a crack-only archive
 * and a full archive, and the url, the archive md5 and the model list are all picked by that same
 * flag so they describe one archive.
 */
package com.alnolix.midaza.server.model

import android.content.Context

object HairModelFactory {

    /**
     * Picks the crack-only archive. No switch for it exists in this build, so the full archive is
     * fetched; it also lists hair_crack_seg.model, so the crack path is covered as well.
     */
    private const val CRACK_ONLY = false

    fun create(context: Context?): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            // The url and the md5 below are switched together. Editing one branch without the
            // matching branch of the other makes the archive checksum refer to a different file.
            url = if (CRACK_ONLY) {
                "https://cdn.example/android/model/hair_crack_v1.0.0_20250423.zip"
            } else {
                "https://cdn.example/android/model/hair_model_all_v1.0.0_20250423.zip"
            }
            md5 = if (CRACK_ONLY) {
                "db6fb066834c3ee6075a769c7a691049"
            } else {
                "59187778047f9d60b65704c01daca0af"
            }
            cacheDir = context!!.cacheDir.absolutePath
            contentType = "DownloadModel_Hair"
            if (CRACK_ONLY) {
                modelData = arrayListOf(
                    ModelDownloader.ModelData().apply {
                        name = "hair_crack_seg.model"
                        md5 = "18872f4960363c709df58d4ac7166750"
                    },
                )
            } else {
                // This list is the one in use while CRACK_ONLY is false. isDownloaded needs all
                // three files, so a device that holds only the crack model still fetches the full
                // archive.
                modelData = arrayListOf(
                    ModelDownloader.ModelData().apply {
                        name = "hair_matting_v3.model"
                        md5 = "ce79108d44ec4535de879f1d597808fc"
                    },
                    ModelDownloader.ModelData().apply {
                        name = "hair_seg_v3.model"
                        md5 = "2cc803e1e50d12c1f259778a087c3f5a"
                    },
                    ModelDownloader.ModelData().apply {
                        name = "hair_crack_seg.model"
                        md5 = "18872f4960363c709df58d4ac7166750"
                    },
                )
            }
        }

        return ModelDownloader(context!!, params)
    }
}
