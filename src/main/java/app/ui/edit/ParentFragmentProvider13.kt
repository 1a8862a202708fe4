/*
 * Supplies the fragment two levels above MakeupFreckleFragment; requireParentFragment throws
 * IllegalStateException if either level has no parent.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider13(
    private val fragment: MakeupFreckleFragment
) : Function0<Fragment> {

    override fun invoke(): Fragment {
        return fragment.requireParentFragment().requireParentFragment()
    }
}
