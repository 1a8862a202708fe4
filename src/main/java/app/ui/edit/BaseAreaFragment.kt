/*
 * Base for edit fragments that share the activity's ImageEditingViewModel2 and keep per-edit
 * values in an EnhanceCache. reportEvent rewrites one key's values under a fresh id, then
 * refreshTip shows or hides the unlock layer from the cache contents. getPixelBounds derives the
 * preview transform for a fixed-height panel.
 */
package app.ui.edit

import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.viewmodel3.ImageEditingViewModel2
import app.animation2.PreviewMatrixAnimator
import app.edit2.EffectReset
import app.edit2.EnhanceCache
import app.edit2.FaceEngine
import app.geom.IntSize
import app.image.FaceBoundsCalculator
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import com.alnolix.midaza.AppApplication
import midaza.bodyeditor.faceapp.R

abstract class BaseAreaFragment<VB : ViewBinding> : BaseEditFragment3<VB>() {

    protected val settings: EffectReset = EffectReset.create()
    val recorder = EnhanceCache.getInstance()
    /**
     * activityViewModels hands every fragment of the same activity one shared instance, so layer
     * state set here is seen by sibling fragments.
     */
    @get:JvmName("getEditViewModelValue") private val editViewModel by activityViewModels<ImageEditingViewModel2>()

    fun getEditViewModel(): ImageEditingViewModel2 = editViewModel

    /** The Pro tip over the preview (the editor's unlock layer). */
    val proBannerHelper: ProBanner get() = ProBanner(getEditViewModel())

    /**
     * A new ProBanner is built on every read of proBannerHelper; it holds nothing but the view
     * model, and hide does nothing while no layer is shown.
     */
    class ProBanner(private val editViewModel: ImageEditingViewModel2) {
        fun hide() {
            if (editViewModel.hasLayer()) editViewModel.hideLayerAnimated()
        }
    }

    /** After a purchase the unlock tip follows the new Pro state. */
    fun onProStateChanged() = refreshTip()

    /** The editor's render context: its renderer is the live ImageTextureRender, if any. */
    val renderContext: RenderContext get() = RenderContext

    object RenderContext {
        val renderer: app.render2.ImageTextureRender? get() = app.render2.ImageTextureRender.instance
    }

    /**
     * The dp_143 height, converted with toPixels(..., false), is paired with the screen width to
     * form the area the face bounds are fitted into.
     */
    protected fun getPixelBounds(): FloatArray {
        val logicalSize = FaceEngine.screenInfo.size
        val context = AppApplication.appContext
        val transformMatrix = com.applovin.impl.sdk.CheckUtils
            .requireEditorManager(context, "mContext", context, "getInstance(...)")
            .containerItem
            .getAspect()
        val count = FaceEngine.screenInfo.toPixels(
            getHostActivity().resources.getDimension(R.dimen.dp_143),
            false
        )
        val dailyRollover = IntSize(logicalSize.width, count)
        val previewRect = FaceBoundsCalculator.calculate(dailyRollover, transformMatrix)
        val containerContext = AppApplication.appContext
        val containerItem = com.applovin.impl.sdk.CheckUtils
            .requireEditorManager(containerContext, "mContext", containerContext, "getInstance(...)")
            .containerItem
        return PreviewMatrixAnimator.computeTransform(
            dailyRollover.width, dailyRollover.height,
            previewRect, containerItem
        )
    }

    fun reportEvent(
        key: String,
        mapScrollY: Map<*, *>
    ) {
        // Each call takes a new id and removes the key's older entries before writing. Values must
        // be Numbers and are truncated by toInt, so 2.7 is stored as 2.
        val list = settings.nextId()
        recorder.removeEntry(list, key)
        for (entry in mapScrollY.entries) {
            (entry.key as Number).toInt()
            val value = (entry.value as Number).toInt()
            recorder.updateState(list, value, key)
        }
        refreshTip()
    }

    fun refreshTip() {
        // Active secondary entries set an unlock tip of type 2, unless a visible layer already
        // shows type 2, which avoids resetting it. Otherwise the layer hides with animation.
        if (recorder.hasActiveSecondaryEntries()) {
            if (getEditViewModel().hasLayer()) {
                val visible = getEditViewModel().getMenuItem()
                if (visible != null && visible.unlockType == 2) {
                    return
                }
            }
            val depot = RequestUnLockInfo(
                2, "", "",
                "", 22, "", UnlockStyle()
            )
            getEditViewModel().setMenuItem(depot)

        } else {
            getEditViewModel().hideLayerAnimated()
        }
    }
}
