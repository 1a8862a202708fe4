/*
 * Supplies the start and end values of a preview transform for BaseEditFragment4 subclasses. Both
 * overrides work the same way. They compute a container height from the fragment's getEndDimen()
 * dimension and fit a rectangle of the editor container's aspect into that size. They then ask
 * PreviewMatrixAnimator for the transform array. The only difference is the boolean passed to
 * computeContainerHeight: false for the start value and true for the end value.
 */
package app.ui.edit

import android.graphics.RectF
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import app.edit2.FaceEngine
import app.geom.IntSize
import app.image.FaceBoundsCalculator
import app.animation2.PreviewMatrixAnimator

abstract class ContainerBoundsFragment<VB : ViewBinding> : BaseEditFragment4<VB>() {

    /**
     * Final, so subclasses cannot change the starting transform; only the end value stays
     * overridable.
     */
    final override fun getStartColor(): FloatArray {
        val containerSize = FaceEngine.getInstance().containerSize
        val context = AppApplication.appContext
        val aspect = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.aspect
        val containerHeight = FaceEngine.getInstance().computeContainerHeight(hostContext().resources.getDimension(getEndDimen()), false)
        // Keeps the engine's container width but uses the height computed from the panel
        // dimension, so the fitted rect follows the reduced area.
        val containerSize2 = IntSize(containerSize.width, containerHeight)
        val boundsF: RectF =
            FaceBoundsCalculator.fitRect(containerSize2, aspect)
        val context2 = AppApplication.appContext
        return PreviewMatrixAnimator.computeTransform(containerSize2.width, containerSize2.height, boundsF,
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context2, "mContext", context2, "getInstance(...)").containerItem
        )
    }

    override fun getEndColor(): FloatArray {
        val containerSize = FaceEngine.getInstance().containerSize
        val context = AppApplication.appContext
        val aspect = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.aspect
        val containerHeight = FaceEngine.getInstance().computeContainerHeight(hostContext().resources.getDimension(getEndDimen()), true)
        val containerSize2 = IntSize(containerSize.width, containerHeight)
        val boundsF: RectF =
            FaceBoundsCalculator.fitRect(containerSize2, aspect)
        val context2 = AppApplication.appContext
        return PreviewMatrixAnimator.computeTransform(containerSize2.width, containerSize2.height, boundsF,
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context2, "mContext", context2, "getInstance(...)").containerItem
        )
    }
}
