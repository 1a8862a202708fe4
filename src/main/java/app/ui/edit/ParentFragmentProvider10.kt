/*
 * Returns the host AreaAdjustFragment's parent whenever it is invoked; requireParentFragment
 * throws if there is none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider10(private val host: AreaAdjustFragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.host.requireParentFragment()
    }
}
