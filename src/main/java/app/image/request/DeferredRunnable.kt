package app.image.request

import android.content.ComponentCallbacks
import app.ui.edit.SubFragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding

class DeferredRunnable(
        val target: ComponentCallbacks,
        val position: Int,
    val kind: Int) : Runnable {
    override fun run() {
        // Kind 0 needs target to be the AppApplication. Any other kind needs a SubFragment
        // with a non-null binding, else it throws.
        when (kind) {
            0 -> {
                AppApplication.superTrimMemory(target as AppApplication?, position)
            }

            else -> {
                ((target as SubFragment).binding!! as FragmentMakeupMarkListLayoutBinding).markEditList?.smoothScrollToPosition(
                    position
                )
            }
        }
    }
}
