/*
 * Supplies the hair edit fragment's parent fragment, which throws if there is none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class HairParentFragmentGetter(private val owner: HairEditFragment) : Function0<Fragment> {
    override fun invoke(): Fragment = owner.requireParentFragment()
}
