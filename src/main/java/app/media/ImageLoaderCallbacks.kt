/*
 * Serves as an androidx loader callback. onCreateLoader builds a CursorLoader over external images
 * of three MIME types. onLoadFinished walks the cursor once, putting each image both in the recent
 * directory and in its folder's directory, then delivers the whole list through the helper's
 * callbacks. activity must be set before the loader is created, and listener before results
 * arrive.
 */
package app.media

import android.database.Cursor
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import app.billing.LoaderHelper
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import java.io.File

/**
 * Queries the device's images, newest first, and hands them to the LoaderHelper's callbacks as
 * directories: "recent" with every image first, then one directory per folder (bucket).
 */
class ImageLoaderCallbacks : LoaderManager.LoaderCallbacks<Cursor> {
    var activity: AppCompatActivity? = null
    var listener: LoaderHelper? = null

    /**
     * activity!! throws if activity is still null here. The selection takes any of the three MIME
     * types.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> = CursorLoader(
        activity!!,
        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        PROJECTION,
        "${MediaStore.Images.Media.MIME_TYPE}=? or ${MediaStore.Images.Media.MIME_TYPE}=? or ${MediaStore.Images.Media.MIME_TYPE}=?",
        arrayOf("image/jpeg", "image/png", "image/webp"),
        "${MediaStore.Images.Media.DATE_MODIFIED} DESC"
    )

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        // With no listener the cursor is not read and nothing is delivered.
        val helper = listener ?: return
        val recentName = helper.getRecentGroupName()
        val recent = Directory<ImageFile>().apply { name = recentName; path = ""; id = "" }
        val buckets = LinkedHashMap<String, Directory<ImageFile>>()
        // A null, closed or empty cursor still delivers a list holding only the recent directory,
        // with no files.
        if (data != null && !data.isClosed && data.moveToFirst()) {
            do {
                // Rows with a null path are skipped; continue in a do-while goes on to the
                // moveToNext check.
                val path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) ?: continue
                val file = ImageFile(path).apply {
                    id = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
                    name = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME))
                    bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID))
                    bucketName = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                    // DATE_MODIFIED counts seconds, so multiplying by 1000 gives milliseconds,
                    // e.g. 12 becomes 12000.
                    lastModified = data.getLong(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_MODIFIED)) * 1000L
                    width = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH))
                    height = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT))
                    setExifRotate(data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)))
                }
                recent.addFile(file)
                // Images are grouped by the parent folder of their path, not by bucket id.
                val folder = File(path).parent ?: ""
                // A folder's directory is made from its first image; the cursor is newest first,
                // so it takes that folder's newest time. The LinkedHashMap keeps folders in that
                // first-seen order.
                buckets.getOrPut(folder) {
                    Directory<ImageFile>().apply {
                        // Falls back to the folder path when the bucket id is null.
                        id = file.bucketId ?: folder
                        name = file.bucketName
                        this.path = folder
                        lastModified = file.lastModified
                    }
                }.addFile(file)
            } while (data.moveToNext())
        }
        val directories = ArrayList<Directory<ImageFile>>()
        // The recent directory always comes first, before the folders.
        directories.add(recent)
        directories.addAll(buckets.values)
        helper.callbacks?.onLoadResult(recentName, directories)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {}

    companion object {
        /**
         * Every column here is looked up with getColumnIndexOrThrow in onLoadFinished, so dropping
         * one from this list would throw there.
         */
        private val PROJECTION = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT,
            MediaStore.Images.Media.ORIENTATION
        )
    }
}
