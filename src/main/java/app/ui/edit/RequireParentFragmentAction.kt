package app.ui.edit

import androidx.fragment.app.Fragment

/**
 * Supplies the parent fragment of [owner].
 */
class RequireParentFragmentAction(
    val owner: NestedToolFragment,
) : () -> Fragment {

    override fun invoke(): Fragment {
        // Throws IllegalStateException when owner has no parent fragment.
        return owner.requireParentFragment()
    }
}
