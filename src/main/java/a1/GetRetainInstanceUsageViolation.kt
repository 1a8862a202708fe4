package a1

import androidx.fragment.app.Fragment

/**
 * Passes fragment and message straight to RetainInstanceUsageViolation and adds no state.
 */
class GetRetainInstanceUsageViolation(fragment: Fragment, message: String) : RetainInstanceUsageViolation(fragment, message)
