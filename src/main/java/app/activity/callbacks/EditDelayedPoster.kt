/*
 * Posts the given () -> Unit on the edit bottom view pager after the given Long delay. Any other
 * argument types fail on the casts.
 */
package app.activity.callbacks

import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity

class EditDelayedPoster(
    private val activity: ImageEditActivity
) : (Any?,Any?) -> Unit {

    override fun invoke(delayMs: Any?, action: Any?) {
        val delay = delayMs as Long
        val block = action as () -> Unit

        val viewPager = activity.binding.editBottomViewPager
        viewPager.postDelayed(
           { block.invoke() },
            delay
        )
    }
}
