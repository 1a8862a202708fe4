package a1

import androidx.fragment.app.Fragment

/**
 * The caller writes the message, and the fragment stays reachable through field fragment.
 */
class FragmentReuseViolation(fragment: Fragment, message: String) : Violation(fragment, message)
