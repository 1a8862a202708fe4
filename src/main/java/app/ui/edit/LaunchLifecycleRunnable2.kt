/*
 * Launches the fragment's animation result coroutine on the main dispatcher in its view lifecycle
 * scope, which cancels it when the view is destroyed.
 */
package app.ui.edit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LaunchLifecycleRunnable2(
    private val fragment: StickerBlendFragment
) : Runnable {
    override fun run() {
        fragment.viewLifecycleOwner.lifecycleScope.launch(
            Dispatchers.Main,
            block = StickerBlendFragment.AnimationResultCoroutine(fragment, null)
        )
    }
}
