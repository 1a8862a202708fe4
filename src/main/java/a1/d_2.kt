package a1

import androidx.fragment.app.Fragment

/**
 * Passes fragment and message straight to g_2 and adds no state.
 */
class d_2(fragment: Fragment, message: String) : g_2(fragment, message)
