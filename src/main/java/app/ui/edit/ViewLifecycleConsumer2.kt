/*
 * Takes a result path, possibly null, and hands it to the cartoon save step on the main thread.
 * The work is tied to the fragment's view lifecycle.
 */
package app.ui.edit

import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewLifecycleConsumer2(private val fragment: AiCartoonEditFragment) : callback.ResultCallback<String?> {
    override fun accept(path: String?) {
        // If the view is destroyed before this runs, the save step is cancelled.
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            SaveCartoonCoroutine(fragment, path).invoke()
        }
    }
}
