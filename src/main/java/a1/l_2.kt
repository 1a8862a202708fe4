package a1

import androidx.fragment.app.Fragment

/**
 * Base exception that carries the fragment which caused the violation.
 */
abstract class l_2(@JvmField val a: Fragment, message: String?) : RuntimeException(message)
