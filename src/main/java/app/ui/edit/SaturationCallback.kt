/*
 * Runs one of two callbacks chosen by discriminator. Branch 0 resets the HSL screen and ignores
 * its argument: it posts reset and adjust events, shows loading, and hides the panel and content
 * container. It then puts a fresh request into the HSL repository and calls leftCallback if one is
 * set. Any other value stores the argument as HomeFragment's parsing flag and logs it.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import app.edit2.HslRepository
import app.events.EventBus
import app.events.model.AdjustEvent2
import app.events.model.ResetEvent
import logging.Logger2
import app.ui.HomeFragment
import com.alnolix.midaza.databinding.FragmentBottomHslBinding
import kotlinx.coroutines.Dispatchers

internal class SaturationCallback(
    private val owner: Fragment,
    private val discriminator: Int,
) : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {
        when (discriminator) {
            0 -> {
                val fragment = owner as HslFragment
                fragment.unregisterOnDestroy = true
                fragment.wasShown = false
                EventBus.getInstance().post(ResetEvent(0))
                EventBus.getInstance().post(AdjustEvent2())
                fragment.setLoading(true)
                fragment.hidePanel()
                BaseEditFragment4.postVisibility(
                    fragment,
                    fragment.binding.contentContainer,
                    false,
                )
                HslRepository.getInstance(Dispatchers.IO).requestState.value = HslRepository.Request()
                fragment.leftCallback?.invoke()
            }
            else -> {
                val fragment = owner as HomeFragment
                // The flag is logged twice at level 4, the second time read back from the fragment
                // after assignment.
                fragment.isParsingImage = value
                Logger2.log(
                    4,
                    " HomeFragment ",
                    " show $value",
                )
                Logger2.log(4, " HomeFragment ", " isImageParsing ${fragment.isParsingImage}")
            }
        }
    }
}
