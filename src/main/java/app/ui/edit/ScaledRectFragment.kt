/*
 * Supplies two preview transforms. Each takes the preview width from FaceEngine, derives a height
 * from the start dimension, fits bounds to the editor container's aspect and passes them to
 * PreviewMatrixAnimator.computeTransform. The two methods differ only in the flag passed to
 * calculateHeight: true for getEndColor and false for getStartColor.
 */
package app.ui.edit

import app.animation2.PreviewMatrixAnimator
import app.edit2.FaceEngine
import app.geom.IntSize
import app.image.FaceBoundsCalculator
import com.alnolix.midaza.AppApplication

abstract class ScaledRectFragment<VB : androidx.viewbinding.ViewBinding> : BaseEditFragment4<VB>() {

    override fun getEndColor(): FloatArray {
        val faceRect = FaceEngine.getInstance().previewSize
        val context = AppApplication.mContext
        val aspect = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
            .containerItem.getAspect()

        // getStartDimen is read as a resource dimension in pixels and used only for the height,
        // while the width stays the preview width.
        val w = getHostActivity().resources.getDimension(getStartDimen())
        val intSize =
            IntSize(faceRect.width, FaceEngine.getInstance().calculateHeight(w, true))
        // Bounds come from the sized preview and the container aspect, and the same container item
        // is then passed to the transform.
        val b = FaceBoundsCalculator.calculateBounds(intSize, aspect)
        val context2 = AppApplication.mContext
        val arr = PreviewMatrixAnimator.computeTransform(
            intSize.width,
            intSize.height,
            b,
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context2, "mContext", context2, "getInstance(...)")
                .containerItem
        )
        return arr
    }

    override fun getStartColor(): FloatArray {
        val faceRect = FaceEngine.getInstance().previewSize
        val context = AppApplication.mContext
        val aspect = com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)")
            .containerItem.getAspect()
        val resources = getHostActivity().resources
        val w = resources.getDimension(getStartDimen())
        val intSize =
            IntSize(faceRect.width, FaceEngine.getInstance().calculateHeight(w, false))
        val b = FaceBoundsCalculator.calculateBounds(intSize, aspect)
        val context2 = AppApplication.mContext
        return PreviewMatrixAnimator.computeTransform(
            intSize.width,
            intSize.height,
            b,
            com.applovin.impl.sdk.CheckUtils.requireEditorManager(context2, "mContext", context2, "getInstance(...)")
                .containerItem
        )
    }
}
