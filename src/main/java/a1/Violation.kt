package a1

import androidx.fragment.app.Fragment

/**
 * Base exception that carries the fragment which caused the violation.
 */
abstract class Violation(@JvmField val fragment: Fragment, message: String?) : RuntimeException(message)
