/*
 * Kinds 0 and 1 return the target's parent fragment and throw if it has none. Any other kind sets
 * the dialog's show state to true and returns Unit.
 */
package app.ui.edit

import app.dialog4.BaseDialog

/**
 * 按 kind 返回父 Fragment，或更新弹窗的显示状态。
 */
class FragmentAccessorAction(
    val target: Any,
    val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                val fragment = target as ScaledRectFragment<*>
                return fragment.requireParentFragment()
            }
            1 -> {
                val fragment = target as androidx.fragment.app.Fragment
                return fragment.requireParentFragment()
            }
            else -> {
                val dialog = target as BaseDialog
                dialog.showState.setValue(true)
                Unit
            }
        }
    }
}
