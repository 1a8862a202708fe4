/*
 * Supplies the owner's parent fragment; requireParentFragment throws when there is none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class OuterFragmentSupplier(private val owner: MakeupLipstickFragment) : () -> Fragment {

    override fun invoke(): Fragment = owner.requireParentFragment()
}
