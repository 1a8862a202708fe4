/*
 * Treats a permission result map as the cue to refresh the gallery: it sets skipResume, reloads
 * the photo list and rescans media folders with the fragment's LoaderManager. accept instead calls
 * target as a function with the value.
 */
package app.ui.edit

import androidx.loader.app.LoaderManager
import callback.ResultCallback

class ResultListener(private val target: Any) : ResultCallback<Any?> {
    fun onResult(result: Any?) {
        val fragment = target as GalleryFragment
        val items = result as Map<*, *>
        items.entries.forEach { (key, value) ->
            key as String
            val isGranted = value as Boolean
        }
        fragment.skipResume = true
        fragment.refreshPhotoList()
        // Rescans the folders as onResume does.
        fragment.viewModel.scanMediaFoldersForGallery(fragment.hostActivity, LoaderManager.getInstance(fragment))
    }

    override fun accept(value: Any?) {
        (target as (Any?) -> Any?).invoke(value)
    }
}
