/*
 * Supplies the owner's parent fragment; requireParentFragment throws when there is none.
 */
package app.ui.edit

import androidx.fragment.app.Fragment

class ParentFragmentSupplier(private val owner: GalleryGroupFragment) : () -> Fragment {

    override fun invoke(): Fragment = owner.requireParentFragment()
}
