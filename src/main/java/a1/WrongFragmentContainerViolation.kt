package a1

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The message names container, and a null container prints as "null".
 */
class WrongFragmentContainerViolation(fragment: Fragment, @JvmField val container: ViewGroup?) :
    Violation(
        fragment,
        "Attempting to add fragment $fragment to container $container " +
            "which is not a FragmentContainerView",
    )
