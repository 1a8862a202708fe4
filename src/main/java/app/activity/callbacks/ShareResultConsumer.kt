package app.activity.callbacks

import android.content.Intent
import callback.ResultCallback
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.fileProvider.FileProvider
import midaza.bodyeditor.faceapp.R
import java.io.File

/**
 * Shares the image saved for the editor's share toolbar through the system chooser. A null path
 * (the save ended without a file) shares nothing.
 */
class ShareResultConsumer(
    val activity: ImageEditActivity
) : ResultCallback<String?> {
    override fun accept(path: String?) {
        if (path.isNullOrEmpty() || !File(path).exists()) return
        val uri = FileProvider.getUriForFile(activity, File(path))
        val intent = Intent(Intent.ACTION_SEND)
        // Lets the receiving app read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.export_share_title)))
    }
}
