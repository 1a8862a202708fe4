/*
 * Provider that returns the parent fragment of target, cast to RalriZaFragment for id 0 or to
 * EyeShadowListFragment otherwise; requireParentFragment throws when there is no parent.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

internal class ParentFragmentProvider14(private val target: BaseFragment<*>, private val id: Int) : () -> Fragment {
    override fun invoke(): Fragment {
        return when (id) {
            0 -> (target as RalriZaFragment).requireParentFragment()
            else -> (target as EyeShadowListFragment).requireParentFragment()
        }
    }
}
