package a1

import androidx.fragment.app.Fragment

/**
 * Shared base of GetRetainInstanceUsageViolation and SetRetainInstanceUsageViolation: passes fragment and message on to Violation and adds no state.
 */
abstract class RetainInstanceUsageViolation(fragment: Fragment, message: String?) : Violation(fragment, message)
