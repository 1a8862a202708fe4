package a1

import androidx.fragment.app.Fragment

/**
 * Passes fragment and message straight to k_2 and adds no state.
 */
class e_2(fragment: Fragment, message: String) : k_2(fragment, message)
