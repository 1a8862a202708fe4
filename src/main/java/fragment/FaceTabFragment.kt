package fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A page with tabs that the preset pages switch (PresetHandlerLambda 1, PresetSelectorLambda 1). */
class FaceTabFragment : Fragment() {
    /** Index of the tab shown. */
    var currentTab = 0
    /** Extras handed over with the last switch. */
    var tabExtras: Bundle? = null
    var animateSwitch = false

    fun switchTab(index: Int, animate: Boolean, extras: Bundle?) {
        currentTab = index
        animateSwitch = animate
        tabExtras = extras
    }
}
