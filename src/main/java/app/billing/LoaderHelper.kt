package app.billing

import android.content.Context
import androidx.loader.app.LoaderManager
import app.media.ImageLoaderCallbacks
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import java.lang.ref.WeakReference
import midaza.bodyeditor.faceapp.R

class LoaderHelper {
    var contextRef: WeakReference<Context>? = null
    var callbacks: ResultCallback? = null

    fun getRecentGroupName(): String {
        // Throws if contextRef is unset or its context has been collected.
        val context = contextRef?.get()!!
        val string = context.getString(R.string.gallery_group_recent)
        return string
    }

    // Destroys the loader with id 0, if any, and starts a new one
    fun initOrRestartLoader(activity: androidx.appcompat.app.AppCompatActivity, loaderManager: LoaderManager) {
        // Only loader id 0 is used here. Both calls must run on the main thread and not while a
        // loader is being created.
        loaderManager.destroyLoader(0)
        // New callbacks are made on every call, with this helper as the listener.
        val loaderCallbacks = ImageLoaderCallbacks()
        loaderCallbacks.activity = activity
        loaderCallbacks.listener = this
        loaderManager.initLoader(0, null, loaderCallbacks)
    }

    companion object Companion {
        @Volatile
        private var instance: LoaderHelper? = null

        fun getInstance(): LoaderHelper {
            return instance ?: synchronized(this) {
                instance ?: LoaderHelper().also {
                    instance = it
                }
            }
        }
    }

    interface ResultCallback {
        /**
         * albumName may be null; items are the image directories, "recent" first.
         */
        fun onLoadResult(albumName: String?, items: MutableList<Directory<ImageFile>>)
    }
}
