/*
 * Runs animationResult for the sticker menu in a main-thread coroutine tied to the fragment's view
 * lifecycle, so it is cancelled when that view is destroyed.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchLifecycleRunnable(private val fragment: StickerMenuFragment) : Runnable {
    override fun run() {
        val viewLifecycleOwner = fragment.getViewLifecycleOwner()
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            animationResult(fragment)
        }
    }
}
