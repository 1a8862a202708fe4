/*
 * Returns the owner's parent fragment; requireParentFragment throws IllegalStateException when
 * there is none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider9(private val owner: CutoutPatternFragment)
    : Function0<Fragment> {

    override fun invoke(): Fragment {
        return owner.requireParentFragment()
    }
}
