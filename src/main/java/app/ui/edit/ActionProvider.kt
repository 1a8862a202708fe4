/*
 * Zero-argument function that switches on type: 0 returns the BottomToneFragment's parent
 * fragment, and any other type sets closeEvent to true and returns Unit.
 */
package app.ui.edit

import app.edit.viewmodel.CutoutOutlineViewModel

class ActionProvider(private val target: Any, private val type: Int) : () -> Any?{
    override operator fun invoke(): Any? {
        return when(type) {
            0 -> {
                (target as BottomToneFragment).requireParentFragment()
            }
            else ->  {
                (target as CutoutOutlineViewModel).closeEvent.value = true
                Unit
            }
        }
    }

}
