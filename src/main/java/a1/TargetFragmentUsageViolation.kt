package a1

import androidx.fragment.app.Fragment

/**
 * Shared base of GetTargetFragmentRequestCodeUsageViolation, GetTargetFragmentUsageViolation and SetTargetFragmentUsageViolation: passes fragment and message on to Violation and adds no state.
 */
abstract class TargetFragmentUsageViolation(fragment: Fragment, message: String?) : Violation(fragment, message)
