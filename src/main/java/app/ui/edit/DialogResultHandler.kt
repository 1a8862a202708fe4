/*
 * Turns a dialog result into work on the cartoon fragment: the result must be a String action.
 */
package app.ui.edit

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import callback.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DialogResultHandler(private val fragment: AIEditCartoonFragment, private val activity: AppCompatActivity) : ResultCallback<Any?> {
    override fun accept(arg0: Any?) {
        val action = arg0 as String
        // Launched on the main dispatcher in the fragment's view lifecycle scope, so the coroutine
        // is cancelled when the fragment's view is destroyed.
        fragment.viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.Main,
            block = CartoonActionCoroutine(fragment, action, activity)
        )
    }
}
