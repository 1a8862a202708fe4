/*
 * Points the shared gallery loader at the activity and registers the view model for results, then
 * starts or restarts the loader with a realtime listener; the context and callbacks must be set
 * before the start.
 */
package app.viewmodel3

import androidx.appcompat.app.AppCompatActivity
import loader.RealtimeListener
import java.lang.ref.WeakReference

internal class GalleryRetrievalCoroutine(
    val viewModel: ImageSelectionViewModel,
    val activity: AppCompatActivity,
    val listener: RealtimeListener
) {
    fun run() {
        viewModel.apply {
            galleryLoader.apply {
                contextRef = WeakReference(activity)
                callbacks = viewModel
                initOrRestartLoader(activity, listener)
            }
        }
    }
}
