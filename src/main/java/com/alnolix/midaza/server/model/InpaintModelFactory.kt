/*
 * Builds a ModelDownloader for the inpaint model, choosing between two archive variants by whether
 * the device counts as low-config. The URL, the archive checksum and the checksum of the single
 * inpaint.model file are each picked by a separate isLowConfigDevice call, so all three must stay
 * paired per branch.
 */
package com.alnolix.midaza.server.model

import android.content.Context
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.DeviceConfigUtils

object InpaintModelFactory {
    @JvmStatic
    fun createInpaintModel(context: Context): ModelDownloader {
        val params = ModelDownloader.Params().apply {
            // Reads the device class from AppApplication.appContext rather than the passed
            // context, and the !! throws if that is still null.
            url = if (DeviceConfigUtils.isLowConfigDevice(AppApplication.appContext!!))
                "https://downloads.example/midaza/android/model/remove_v1.0.0_inpaint_twophase_20241115.zip"
            else
                "https://downloads.example/midaza/android/model/remove_v1.0.0_inpaint_20241115.zip"

            md5 = if (DeviceConfigUtils.isLowConfigDevice(AppApplication.appContext!!))
                "985deb9137b9c70291ae65b36aa5b922"
            else
                "faaf98a8cae9266c1f05c540b11b3cfa"

            cacheDir = context.cacheDir.absolutePath

            val models = mutableListOf<ModelDownloader.ModelData>()
            models.add(ModelDownloader.ModelData().apply {
                name = "inpaint.model"
                md5 = if (DeviceConfigUtils.isLowConfigDevice(AppApplication.appContext!!))
                    "a6d444b267e5a55eacf7e78f5fd73299"
                else
                    "06247b54b5b83d041f22899df1247c11"
            })

            modelData = models

            contentType = "DownloadModel_Remove"
        }

        return ModelDownloader(context, params)
    }
}
