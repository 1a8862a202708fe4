package a1

import androidx.fragment.app.Fragment

/**
 * Shared base of e_2, f_2 and i_2: passes fragment and message on to l_2 and adds no state.
 */
abstract class k_2(fragment: Fragment, message: String?) : l_2(fragment, message)
