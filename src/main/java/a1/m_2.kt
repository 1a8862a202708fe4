package a1

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * The message names container b, and a null b prints as "null".
 */
class m_2(fragment: Fragment, @JvmField val b: ViewGroup?) :
    l_2(
        fragment,
        "Attempting to add fragment $fragment to container $b " +
            "which is not a FragmentContainerView",
    )
