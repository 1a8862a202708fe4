/*
 * Returns the grandparent of the given MakeupPanelFragment; it throws if either parent is missing.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider2(private val fragment: MakeupPanelFragment) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment.requireParentFragment().requireParentFragment()
    }
}
