/*
 * Returns the owner's parent fragment on each call. requireParentFragment throws when there is
 * none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentProvider11(private val owner: BodyAutoAdjustFragment
): kotlin.jvm.functions.Function0<Fragment> {
    override fun invoke(): Fragment {
        return owner.requireParentFragment()
    }
}
