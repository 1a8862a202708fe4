/*
 * Supplies the LiftFragment's parent fragment on demand; requireParentFragment throws if the
 * fragment has no parent.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentSupplier3(private val fragment: LiftFragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }
}
