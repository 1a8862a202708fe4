/*
 * On each callback, launches CartoonShareCoroutine on the main dispatcher within the fragment's
 * view lifecycle scope, ignoring the delivered value; the work is cancelled when the view is
 * destroyed.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import callback.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ViewLifecycleConsumer3(private val fragment: AiCartoonEditFragment) : ResultCallback<Any?> {
    override fun accept(t: Any?) {
        val viewLifecycleOwner = fragment.getViewLifecycleOwner()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            CartoonShareCoroutine(fragment).run()
        }
    }
}
