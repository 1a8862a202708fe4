package a1

import androidx.fragment.app.Fragment

/**
 * Shared base of d_2 and h_2: passes fragment and message on to l_2 and adds no state.
 */
abstract class g_2(fragment: Fragment, message: String?) : l_2(fragment, message)
