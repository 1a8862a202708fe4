/*
 * Returns the same AIRemoveFragment it was built with on every call.
 */
package app.ui.edit

class OwnerProvider(private val fragment: AIRemoveFragment) : () -> AIRemoveFragment {
    override fun invoke(): AIRemoveFragment {
        return fragment
    }
}
