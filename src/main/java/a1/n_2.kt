package a1

import androidx.fragment.app.Fragment

/**
 * A direct l_2 subclass with a caller-supplied message and no fields.
 */
class n_2(fragment: Fragment, message: String) : l_2(fragment, message)
