/*
 * Finishes a cartoon export. It clears the loading state, records the first save and makes the
 * file known to the media scanner. It then opens a share sheet through a FileProvider content URI.
 */
package app.ui.edit

import app.analytics2.FirstSaveTracker
import android.net.Uri
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.utils.fileProvider.FileProvider
import app.image.MediaScanUtils

class ShareExportJob(
    val fragment: AiCartoonEditFragment,
    val filePath: String?,
    val activity: AppCompatActivity,
) {
    suspend fun execute() {
        fragment.updateLoadingProgress(false, null)
        val path = filePath
        // The loading state is cleared even when filePath is null or empty, which ends the job
        // without sharing.
        if (TextUtils.isEmpty(path)) return

        fragment.selectedTitle = path
        FirstSaveTracker.saveFirstOpenTracked(fragment.getContext())
        MediaScanUtils.scanFile(fragment.getContext(), path)
        val uri: Uri? = FileProvider.getUriForFile(fragment.getAppContext(), java.io.File(path!!))
        val title = activity.getString(R.string.export_share_title)
        AiCartoonEditFragment.shareImage(activity, uri!!, title)
    }
}
