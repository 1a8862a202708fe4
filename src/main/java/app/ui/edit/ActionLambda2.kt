/*
 * Dispatches one callback by mode: mode 0 hands a loaded ListResult to NodeListCallback for an
 * AIMuscleFragment host, and any other mode reselects the hair adapter row that matches the view
 * model's selected item, but only when the value is true.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.result.ListResult

class ActionLambda2(val host: BaseEditFragment4<*>, val mode: Int) : Function1<Any?, Unit> {

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                val c = host as AIMuscleFragment
                val listResult = value as ListResult<*>
                listResult.invokeIfLoaded(NodeListCallback(c))
            }
            else -> {
                val c = host as HairFragment
                if (value == true) {
                    val hairViewModel1 = c.getHairViewModel()
                    val hairAdapter1 = c.hairAdapter
                    val position1 = hairAdapter1.findPosition(hairViewModel1.selectedItem)
                    hairAdapter1.setSelectedPosition(position1)
                }
            }
        }
    }
}
