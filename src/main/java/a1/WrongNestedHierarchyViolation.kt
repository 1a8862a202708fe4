package a1

import androidx.fragment.app.Fragment

/**
 * A direct Violation subclass with a caller-supplied message and no fields.
 */
class WrongNestedHierarchyViolation(fragment: Fragment, message: String) : Violation(fragment, message)
