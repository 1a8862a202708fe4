/*
 * Returns the parent fragment of an EyeLightListFragment for kind 0, or of a
 * SelectiveAdjustFragment otherwise; requireParentFragment throws when there is no parent.
 */
package app.ui.edit

class ParentFragmentProvider(val owner: BaseEditFragment3<*>, private val kind: Int) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> (owner as EyeLightListFragment).requireParentFragment()
        else -> (owner as SelectiveAdjustFragment).requireParentFragment()
    }
}
