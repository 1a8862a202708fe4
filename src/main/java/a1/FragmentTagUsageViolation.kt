package a1

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A null container is printed as "null" in the message.
 */
class FragmentTagUsageViolation(fragment: Fragment, @JvmField val container: ViewGroup?) :
    Violation(
        fragment,
        "Attempting to use <fragment> tag to add fragment $fragment to container $container",
    )
