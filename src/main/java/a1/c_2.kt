package a1

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A null container b is printed as "null" in the message.
 */
class c_2(fragment: Fragment, @JvmField val b: ViewGroup?) :
    l_2(
        fragment,
        "Attempting to use <fragment> tag to add fragment $fragment to container $b",
    )
