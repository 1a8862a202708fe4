package a1

import androidx.fragment.app.Fragment

/**
 * The caller writes the message, and the fragment stays reachable through field a.
 */
class a_2(fragment: Fragment, message: String) : l_2(fragment, message)
