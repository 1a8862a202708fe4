/*
 * Builds a SelectiveAdjustViewModel2 on each invocation, around the adjust item provider held by
 * the owner fragment's menu view model.
 */
package app.ui.edit

import app.edit.viewmodel.SelectiveAdjustViewModel2

class AdjustProviderFactory(private val owner: SelectiveAdjustFragment) : () -> SelectiveAdjustViewModel2 {
    override fun invoke(): SelectiveAdjustViewModel2 {
        val adjustItemProvider = owner.getMenuViewModel().adjustItemProvider
        return SelectiveAdjustViewModel2(adjustItemProvider)
    }
}
