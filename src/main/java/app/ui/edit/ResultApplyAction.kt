/*
 * Type-switched action. Any nonzero type copies a Transform2D's translation and scale onto the
 * shared container item and returns Unit. Type 0 returns the MakeupFreckleFragment target's parent
 * fragment.
 */
package app.ui.edit

import app.model2.Transform2D
import com.alnolix.midaza.utils.normal.ContainerHelper

class ResultApplyAction(val targetObject: Any, val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        if (this.type != 0) {
            val matrix = targetObject as Transform2D
            ContainerHelper.getContainerItem2().setOffsetX(matrix.tx)
            ContainerHelper.getContainerItem2().setOffsetY(matrix.ty)
            ContainerHelper.getContainerItem2().setScale(matrix.scale)
            return Unit
        }
        return (targetObject as MakeupFreckleFragment).requireParentFragment()
    }
}
