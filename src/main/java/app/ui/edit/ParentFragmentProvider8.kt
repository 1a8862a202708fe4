/*
 * Supplies EyebrowMakeupFragment's parent fragment on demand; requireParentFragment throws if
 * there is none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider8(private val owner: EyebrowMakeupFragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return owner.requireParentFragment()
    }
}
