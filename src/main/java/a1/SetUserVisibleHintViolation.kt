package a1

import androidx.fragment.app.Fragment

/**
 * A direct Violation subclass where the caller writes the whole message.
 */
class SetUserVisibleHintViolation(fragment: Fragment, message: String) : Violation(fragment, message)
