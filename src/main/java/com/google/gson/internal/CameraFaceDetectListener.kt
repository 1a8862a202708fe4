package com.google.gson.internal

import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import app.facedetect.DetectConstants
import app.facedetect.FaceDetectListener
import app.types.EditMode
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.fileProvider.FileProvider
import logging.Logger2
import java.io.File

/**
 * The program's camera callback under this name (router page 2), as the program's two camera
 * runnables (app/widget/bubble and app/main MultiTaskRunnable, default branches) do it: face
 * detection ready (state 0) or failed (-1), the camera app is asked for a photo either way; its uri
 * is kept as "PhotoUri" in the view model's saved state, where MainActivity.onActivityResult
 * (request 4) takes it to the editor. The request is then reset to the default one, so a
 * re-delivered request does not open the camera again.
 */
class CameraFaceDetectListener(private val activity: MainActivity) : FaceDetectListener {
    override fun onMessage(state: Int, message: String) {
        if (state != 0 && state != -1) return
        activity.runOnUiThread {
            if (state == 0) {
                Logger2.info("MainActivity", "FaceDetect Register: SUCCESS ")
                DetectConstants.INVALID_INDEX = 1
            } else {
                Logger2.log("MainActivity", "FaceDetect Register FAILED : $message")
                DetectConstants.INVALID_INDEX = -1
            }
            val dir = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir, "camera")
            dir.mkdirs()
            val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
            val uri = FileProvider.getUriForFile(activity, file)
            val viewModel = activity.getEditViewModel()
            viewModel.savedStateHandle["PhotoUri"] = uri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, 4)
            viewModel.currentMode = EditMode.NORMAL
            viewModel.navigationRequest.postValue(NavigationRequestFactory.defaultRequest)
        }
    }
}
