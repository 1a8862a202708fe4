/*
 * Returns the owner's parent fragment, looked up afresh on each call.
 */
package app.ui.edit

internal class ParentFragmentProvider4(
    private val owner: ParentOwner
) : Function0<Any?> {
    override fun invoke(): Any? {
        val parent = owner.requireParentFragment()
        return parent
    }
}
