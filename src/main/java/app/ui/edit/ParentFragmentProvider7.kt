/*
 * Returns the fragment that hosts the owner, going one or two levels up depending on kind.
 * requireParentFragment throws IllegalStateException when a level has no parent fragment.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

/**
 * 取宿主 Fragment 的 lambda 封装：
 *   0 = EyelinerListFragment     requireParentFragment().requireParentFragment() (grandparent)
 *   1 = FoundationFragment       requireParentFragment()                         (parent)
 */
class ParentFragmentProvider7(
    val owner: BaseEditFragment<*>,
    val kind: Int,
) : Function0<Fragment> {
    override fun invoke(): Fragment = when (kind) {
        0 -> (owner as EyelinerListFragment).requireParentFragment().requireParentFragment()
        else -> (owner as FoundationFragment).requireParentFragment()
    }
}
