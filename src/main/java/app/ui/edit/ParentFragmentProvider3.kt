/*
 * A no-argument function whose mode picks the work: mode 0 returns an EyeLightListFragment's
 * grandparent fragment, and any other mode shuts down an EditToolViewModel and returns Unit.
 */
package app.ui.edit

import app.edit.viewmodel.EditToolViewModel

class ParentFragmentProvider3(
    private val target: Any,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            0 -> {
                // requireParentFragment throws IllegalStateException if either level has no
                // parent.
                return (target as EyeLightListFragment).requireParentFragment().requireParentFragment()
            }
            else -> {
                (target as EditToolViewModel).shutdown()
                return Unit
            }
        }
    }
}
