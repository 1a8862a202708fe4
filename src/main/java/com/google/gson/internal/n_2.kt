package com.google.gson.internal

import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import app.facedetect.FaceDetectListener
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.utils.fileProvider.FileProvider
import java.io.File

/**
 * The program's camera callback under this name (router page 2). Once the SDK reports ready
 * (state 0) the camera app is asked for a photo; its uri is kept as "PhotoUri" in the view model's
 * saved state, where MainActivity.onActivityResult (request 4) takes it to the editor.
 */
class n_2(private val activity: MainActivity) : FaceDetectListener {
    override fun onMessage(state: Int, message: String) {
        if (state != 0) return
        activity.runOnUiThread {
            val dir = File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: activity.filesDir, "camera")
            dir.mkdirs()
            val file = File(dir, "IMG_" + System.currentTimeMillis() + ".jpg")
            val uri = FileProvider.getUriForFile(activity, file)
            activity.getEditViewModel().savedStateHandle["PhotoUri"] = uri
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, 4)
        }
    }
}
