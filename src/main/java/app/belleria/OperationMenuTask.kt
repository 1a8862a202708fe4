/*
 * Deferred task whose type selects the work. Type 0 inflates the edit-operation-menu binding,
 * attached to the owner as a LayoutOperationMenuView, and returns the binding. Any other type
 * resets the owner's current item border and clears the container's mirror flag, then returns
 * Unit. An owner of the wrong type throws ClassCastException.
 */
package app.belleria

import android.view.LayoutInflater
import app.editor4.ReshapeController
import app.edit.ReshapeProperty
import com.alnolix.midaza.databinding.LayoutEditOperationMenuBinding
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView

class OperationMenuTask(
    val owner: Any,
    val type: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                LayoutEditOperationMenuBinding.inflate(
                    LayoutInflater.from(
                        (owner as LayoutOperationMenuView).context
                    ), owner, true
                )
            }
            else -> {
                with(owner as ReshapeController) {
                    // A null current item or border skips the copy; the mirror flag is cleared
                    // either way.
                    getCurrentItem()?.border?.copyFrom(ReshapeProperty())
                    getContainerItem4().mirror = false
                }
                Unit
            }
        }
    }
}
