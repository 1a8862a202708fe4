/*
 * By mode, either returns the owner SubFragment's parent fragment or clears a ReshapeViewModel's
 * three holders, sets progress to true and returns Unit.
 */
package app.ui.edit

import app.edit.viewmodel.ReshapeViewModel

class ParentFragmentSupplier4(val owner: Any, val mode: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (mode) {
        // requireParentFragment throws if the fragment has no parent.
        0 -> (owner as SubFragment).requireParentFragment()
        else -> (owner as ReshapeViewModel).let {
            it.sourceHolder.clear()
            it.resultHolder.clear()
            it.originalHolder.clear()
            it.progress.value = true
        }
    }
}
