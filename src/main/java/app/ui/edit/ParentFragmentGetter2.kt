/*
 * Returns the host's grandparent fragment; requireParentFragment throws if either level has no
 * parent.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentGetter2(private val host: SubFragment) : () -> Fragment {

    override fun invoke(): Fragment {
        return host.requireParentFragment().requireParentFragment()
    }
}
