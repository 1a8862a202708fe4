/*
 * Pairs a Fragment with a visibility flag; without equals, instances compare by identity.
 */
package app.makeup.state

import androidx.fragment.app.Fragment

class FragmentState(
    val fragment: Fragment,
    val visible: Boolean
)
