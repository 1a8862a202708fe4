package a1

import androidx.fragment.app.Fragment

/**
 * Passes fragment and message straight to TargetFragmentUsageViolation and adds no state.
 */
class GetTargetFragmentRequestCodeUsageViolation(fragment: Fragment, message: String) : TargetFragmentUsageViolation(fragment, message)
