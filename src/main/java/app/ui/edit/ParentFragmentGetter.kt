/*
 * Supplies the dimple fragment's parent on demand. requireParentFragment throws if it has none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentGetter(val fragment: MakeupDimpleFragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment.requireParentFragment()
    }

}
