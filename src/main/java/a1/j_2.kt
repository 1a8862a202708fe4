package a1

import androidx.fragment.app.Fragment

/**
 * A direct l_2 subclass where the caller writes the whole message.
 */
class j_2(fragment: Fragment, message: String) : l_2(fragment, message)
