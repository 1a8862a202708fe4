/*
 * Passes results on to a target held as Any. onResult treats the target as a
 * GalleryDetailsFragment and the result as a map, then reloads the gallery. accept passes any
 * value to the target as an EyeFragmentCallback.
 */
package app.ui.edit

import androidx.lifecycle.viewModelScope
import callback.ResultCallback
import io.reactivex.functions.Consumer
import androidx.loader.app.LoaderManager
import app.viewmodel3.GalleryRetrievalTask
import gallery.GalleryDetailsFragment
import kotlinx.coroutines.launch

class MapResultHandler(@JvmField val target: Any) : Consumer<Any?>, ResultCallback<Any?> {

    fun onResult(result: Any?) {
        val fragment = this.target as GalleryDetailsFragment
        // A result that is not a Map, or an entry with a non-String key or non-Boolean value,
        // fails its cast, so the reload never starts.
        result as Map<*, *>
        for ((k, v) in result) {
            k as String
            val granted = v as Boolean
        }
        fragment.skipResumeRefresh = true
        fragment.checkPermissionAndLoad()
        val viewModel = fragment.viewModel
        val activity = fragment.getHostActivity()
        val callback = LoaderManager.getInstance(fragment)
        // The task runs in viewModelScope, so it is cancelled when the view model is cleared.
        viewModel.viewModelScope.launch {
            GalleryRetrievalTask(viewModel, activity, callback).execute()
        }
    }

    override fun accept(result: Any?) {
        (target as EyeFragmentCallback).invoke(result)
    }
}
