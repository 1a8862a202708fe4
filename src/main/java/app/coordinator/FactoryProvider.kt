/*
 * Index 0 builds a view model factory for a face adjust fragment, 1 returns the gallery group
 * page's parent fragment and 2 a seek bar listener for a layout menu. Any other index configures
 * the reshape controller's current gesture and returns Unit.
 */
package app.coordinator

import app.belleria.SeekBarListener
import gallery.GalleryGroupFragment
import app.editor4.ReshapeController
import com.alnolix.midaza.ui.edit_bottom.LayoutOperationMenuView

/** Provides a value for one of several call sites, chosen by [index]. */
class FactoryProvider(private val base: Any, private val index: Int) : () -> Any {
    override fun invoke(): Any {
        when (index) {
            0 -> return BodyAdjustViewModelFactory(base as FaceAdjustFragment)
            // requireParentFragment throws if the gallery group page has no parent fragment.
            1 -> return (base as GalleryGroupFragment).requireParentFragment()
            2 -> return SeekBarListener(base as LayoutOperationMenuView)
            else -> {
                val controller = base as ReshapeController
                val item = controller.getCurrentItem()
                // Nothing changes when there is no current item or the item has no border gesture,
                // and Unit is still returned.
                if (item != null) {
                    val gesture = item.border
                    if (gesture != null) {
                        gesture.reshapeType = 3
                        val center = controller.touchPoint
                        gesture.setNowPoint(center.x, center.y)
                        gesture.radius = controller.angle
                        gesture.setBloatScale(controller.beautyIntensity)
                        gesture.useInput = false
                        gesture.setAddToHistory(true)
                    }
                }
                // This branch gives the caller Unit, so the caller must not expect a built object
                // from it.
                return Unit
            }
        }
    }
}
