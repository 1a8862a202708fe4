/*
 * Ignores the Boolean result and saves the cartoon on the main thread in the view lifecycle scope,
 * which is cancelled when the view is destroyed.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import callback.ResultCallback

class ViewLifecycleConsumer(val fragment: AiCartoonEditFragment) : ResultCallback<Boolean> {
    override fun accept(value: Boolean) {
        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            saveCartoonSuspend(fragment)
        }
    }
}
