/*
 * Points the GalleryViewModel's data source at the activity, held weakly, and at the view model as
 * its callbacks, then starts or restarts its loader.
 */
package app.viewmodel3

import androidx.appcompat.app.AppCompatActivity
import app.billing.LoaderHelper
import java.lang.ref.WeakReference

class GalleryRetrievalTask(
    private val viewModel: GalleryViewModel,
    private val activity: AppCompatActivity,
    private val loaderManager: androidx.loader.app.LoaderManager
) {
    fun execute() {
        viewModel.dataSource.apply {
            contextRef = WeakReference(activity)
            callbacks = viewModel
            initOrRestartLoader(activity, loaderManager)
        }
    }
}
