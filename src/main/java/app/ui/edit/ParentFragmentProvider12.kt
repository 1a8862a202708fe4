/*
 * Supplies the eyelash list fragment's grandparent fragment; requireParentFragment throws if
 * either level has no parent.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider12(private val owner: EyelashesListFragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        val p = owner
        val parentFragment = p.requireParentFragment().requireParentFragment()

        return parentFragment
    }
}
