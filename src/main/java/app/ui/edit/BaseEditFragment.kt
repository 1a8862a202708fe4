/*
 * Shared base for the editor's bottom panels. It holds the singleton stores and the
 * activity-scoped ImageEditingViewModel2, and it builds the pro or rewarded-video unlock prompt
 * from the lock state. applyUnlock updates the lock for the selected face and then calls
 * showUnlockPrompt, which either sets the view model's menu item or hides the open layer.
 * hasTextFor asks the stores whether a layer has any saved path, computeBounds derives a preview
 * transform from the image size, container aspect ratio and panel height, and the slide helpers
 * animate panels vertically.
 */
package app.ui.edit

import app.viewmodel3.ImageEditingViewModel2
import androidx.fragment.app.activityViewModels
import android.animation.ObjectAnimator
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewbinding.ViewBinding
import androidx.recyclerview.widget.RecyclerView
import app.animation2.AnimationCallbacks
import app.animation2.PreviewMatrixAnimator
import app.billing2.SubscriptionManager
import com.alnolix.midaza.AppApplication
import app.geom.IntSize
import manager.DescriptionStore
import app.edit2.FaceEngine
import manager.LabelStore
import app.edit2.EffectReset
import manager.MaskStore
import manager.NameStore
import manager.ResourceStore
import manager.TagStore
import manager.TitleStore
import manager.UnlockManager
import midaza.bodyeditor.faceapp.R
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.image.DisplayUtils
import app.image.FaceBoundsCalculator

/**
 * Subclasses choose the binding type VB; the panel height that computeBounds uses comes from
 * getPanelHeightRes().
 */
abstract class BaseEditFragment<VB : ViewBinding> : BaseEditFragment3<VB>() {
    var flag: Boolean = false
    /** Whether the coordinator page of this panel is showing (set from MakeupCoordinatorPage events). */
    var pageVisible: Boolean = false
    /** Set while this page is the current one (initView/enableReady), cleared by disableReady. */
    var isViewPrepared: Boolean = false
    /**
     * Duration in milliseconds for slideInView and slideOutView; the companion animations use
     * their own 300 and 200 ms.
     */
    val animDuration: Long = 450

    /**
     * Supplies the selected face id that applyUnlock uses as the lock key.
     */
    val layerIdProvider = EffectReset.getInstance()
    val maskStore = MaskStore.getInstance()
    /**
     * These stores are read by hasTextFor, and each one maps a layer id to a path string.
     */
    val labelStore = LabelStore.getInstance()
    val nameStore = NameStore.getInstance()
    val titleStore = TitleStore.getInstance()
    val tagStore = TagStore.getInstance()
    val descriptionStore = DescriptionStore.getInstance()
    val resourceStore = ResourceStore.getInstance()

    /**
     * Holds the per-layer locks: showUnlockPrompt reads them and applyUnlock writes them.
     */
    val unlockManager = UnlockManager.getInstance()

    /** The editor's activity-scoped view model (menu/compare events, layers). */
    @get:JvmName("getImageEditingViewModelValue") private val imageEditingViewModel: ImageEditingViewModel2 by activityViewModels()
    /**
     * The backing property has a renamed JVM getter because its default getter name would clash
     * with this function's signature.
     */
    fun getImageEditingViewModel(): ImageEditingViewModel2 = imageEditingViewModel

    /**
     * Delegates to the activity-scoped view model, so every fragment in the same activity sees the
     * reset.
     */
    fun resetPanel() {
        getImageEditingViewModel().resetPanel()
    }

    /**
     * The pro check takes priority over the video check, and when neither applies an open prompt
     * layer is closed instead. Each branch returns early when a layer is already open with a menu
     * item of the same unlockType, so repeated calls do not replace that prompt.
     */
    fun showUnlockPrompt() {
        val isPro = unlockManager.needsProUnlock()
        val isVideoUnlock = unlockManager.canUnlockByVideo()

        if (isPro) {
            if (getImageEditingViewModel().hasLayer()
                && getImageEditingViewModel().getMenuItem()?.unlockType == 2
            ) return
            // unlockType 2 is the value the early-return check above compares against; this prompt
            // uses a default UnlockStyle.
            val proUnLockInfo = RequestUnLockInfo(2, "", "", "makeup", 4, "", UnlockStyle())
            getImageEditingViewModel().setMenuItem(proUnLockInfo)
        } else if (isVideoUnlock) {
            val txtColorCache = getString(R.string.unlock_once_for_24h)
            val freeColorCache = getString(R.string.free_lock)
            if (getImageEditingViewModel().hasLayer()
                && getImageEditingViewModel().getMenuItem()?.unlockType == 1
            ) return
            val style = UnlockStyle(
                txtColorCache,
                freeColorCache,
                resources.getDimension(R.dimen.dp_8),
                Color.parseColor("#FF232326"),
                intArrayOf(-1, -1),
                intArrayOf(
                    Color.parseColor("#EFEFF4"),
                    Color.parseColor("#EFEFF4")
                )
            )
            // Type 1 matches the early-return check above. Unlike the pro prompt, this one carries
            // a rewarded-unlock key and the custom style built just before.
            val lockInfo = RequestUnLockInfo(
                1,
                "",
                "",
                "makeup",
                4,
                "R_REWARDED_UNLOCK_MAKEUP",
                style
            )
            getImageEditingViewModel().setMenuItem(lockInfo)
        } else {
            // No unlock is needed, so a prompt left open from an earlier lock is hidden.
            closePanelIfOpen()
        }
    }

    /**
     * Returns true as soon as any store has a non-empty path for layerId. The checks run in this
     * order: labels, names, titles, subtitles, the seven tag maps, descriptions, svg and template
     * resources, then images. TextUtils.isEmpty is true for both null and a zero-length string, so
     * a key that is present with a null or empty value does not count. If every check fails, the
     * result is false.
     */
    fun hasTextFor(layerId: Int): Boolean {
        val labelPaths = labelStore.labelPaths
        if (labelPaths.containsKey(layerId) && !TextUtils.isEmpty(labelPaths[layerId])) {
            return true
        }
        val namePaths = nameStore.namePaths
        if (namePaths.containsKey(layerId) && !TextUtils.isEmpty(namePaths[layerId])) {
            return true
        }

        val subtitlePaths = titleStore.subtitlePaths
        val titlePaths = titleStore.titlePaths
        if (titlePaths.containsKey(layerId) &&
            !TextUtils.isEmpty(titlePaths[layerId])
        ) return true
        if (subtitlePaths.containsKey(layerId) && !TextUtils.isEmpty(
                subtitlePaths[layerId]
            )
        ) return true

        val tagOverlayPaths = tagStore.tagOverlayPaths
        val tagHighlightPaths = tagStore.tagHighlightPaths
        val tagShadowPaths = tagStore.tagShadowPaths
        val tagBorderPaths = tagStore.tagBorderPaths
        val tagBackgroundPaths = tagStore.tagBackgroundPaths
        val tagIconPaths = tagStore.tagIconPaths
        val tagTextPaths = tagStore.tagTextPaths
        // Content in any one of the tag maps is enough.
        if ((tagTextPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagTextPaths[layerId] as CharSequence?
            )) ||
            (tagIconPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagIconPaths[layerId] as CharSequence?
            )) ||
            (tagBackgroundPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagBackgroundPaths[layerId] as CharSequence?
            )) ||
            (tagBorderPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagBorderPaths[layerId] as CharSequence?
            )) ||
            (tagShadowPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagShadowPaths[layerId] as CharSequence?
            )) ||
            (tagHighlightPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagHighlightPaths[layerId] as CharSequence?
            )) ||
            (tagOverlayPaths.containsKey(layerId) && !TextUtils.isEmpty(
                tagOverlayPaths[layerId] as CharSequence?
            ))
        ) return true

        val descriptionPaths = descriptionStore.descriptionPaths
        if (descriptionPaths.containsKey(layerId) && !TextUtils.isEmpty(descriptionPaths[layerId])) return true

        val templatePaths = resourceStore.templatePaths
        val svgPaths = resourceStore.svgPaths
        if ((svgPaths.containsKey(layerId) && !TextUtils.isEmpty(
                svgPaths[layerId] as CharSequence?
            )) ||
            (templatePaths.containsKey(layerId) && !TextUtils.isEmpty(
                templatePaths[layerId] as CharSequence?
            ))
        ) return true

        val imagePaths = resourceStore.imagePaths
        if (imagePaths.containsKey(layerId) && !TextUtils.isEmpty(imagePaths[layerId] as CharSequence?)) return true

        return false
    }


    /**
     * The view starts 85 dp below its resting place (converted to pixels for the display) and
     * rises to translation 0 over animDuration with ease-in-out timing.
     */
    fun slideInView(view: View) {
        val startY = DisplayUtils.dpToPx(appContext, 85f).toFloat()
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, startY, 0f)
        animator.addUpdateListener(AlphaUpdateListener(view))
        animator.addListener(ShowOnAnimationStart(view))
        animator.duration = animDuration
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.start()
    }


    /**
     * Mirror of slideInView: it moves the view from 0 down to 85 dp. Both apply blocks only
     * configure the same animator before start.
     */
    fun slideOutView(view: View) {
        val offsetY = DisplayUtils.dpToPx(appContext, 85f).toFloat()
        ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, offsetY).apply {
            duration = animDuration
            interpolator = AccelerateDecelerateInterpolator()
            addListener(HideOnAnimationEndListener(view))
        }.apply {
            addUpdateListener(FadeOutUpdateListener(view))
        }.start()
    }

    /**
     * Builds a showing area as wide as the image and as tall as calculateHeight returns for the
     * panel height in pixels. It then fits a rect of the container's aspect ratio into that area
     * and asks PreviewMatrixAnimator for the transform between that rect and the container.
     * Subclasses may override this.
     */
    open fun computeBounds(): FloatArray {
        val imageSize = FaceEngine.getInstance().imageSize
        val aspect = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
            AppApplication.mContext,
            "mContext",
            AppApplication.mContext,
            "getInstance(...)"
        ).containerItem.getAspectRatio()
        // getDimension converts the dimension resource to pixels for the current display.
        val faceHeightPxF = getHostActivity().resources.getDimension(getPanelHeightRes())
        val insets = FaceEngine.getInstance().calculateHeight(faceHeightPxF, false)
        val showRect = IntSize(imageSize.width, insets)
        val computed = FaceBoundsCalculator.calculateRect(showRect, aspect)
        val container = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
            AppApplication.mContext,
            "mContext",
            AppApplication.mContext,
            "getInstance(...)"
        ).containerItem
        return PreviewMatrixAnimator.computeTransform(
            showRect.width,
            showRect.height,
            computed,
            container
        )
    }

    /**
     * Style 0 is always treated as free; any other style needs an active pro subscription. For
     * example, styleId 3 for a non-pro user returns false.
     */
    open fun isUnlockedOrFree(styleId: Int): Boolean {
        return SubscriptionManager.getInstance(context).isPro() || styleId == 0
    }

    /**
     * Locks are keyed by the selected face. The prompt is refreshed after the lock changes, so
     * showUnlockPrompt runs on the updated lock state.
     */
    fun applyUnlock(styleId: Int, styleName: String?) {
        val layerId = layerIdProvider.getSelectedFaceId()
        if (isUnlockedOrFree(styleId)) {
            unlockManager.removeLock(layerId, styleName)
        } else {
            unlockManager.addLock(layerId, styleId, styleName)
        }
        showUnlockPrompt()
    }

    /**
     * Hiding is skipped when no layer is open.
     */
    fun closePanelIfOpen() {
        if (getImageEditingViewModel().hasLayer()) {
            getImageEditingViewModel().hideLayer()
        }
    }

    /** Page hooks (as BaseEditFragment4's getOverlayMenu/getTouchHandler/onVisibilityChanged): history, renderer, compare. */
    open fun getOtherProvider(): app.actions.ActionHandler? = null
    /**
     * Both hooks return null by default, so callers must handle pages that supply no renderer or
     * handler.
     */
    open fun getOverlayProvider(): app.render3.FrameRenderer? = null
    open fun onVisibilityChanged(isVisible: Boolean) {}

    /**
     * This is read from resources on every access, so the fragment must be attached to a context.
     */
    val dp40Px: Float get() = resources.getDimension(R.dimen.dp_40)

    companion object {
        // Slides a group from offsetY up to 0 in 300 ms. The caller's callbacks are handed to
        // AnimationListener together with the view.
        @JvmStatic
        fun animateSlideIn(view: ViewGroup, offsetY: Float, animationListener: AnimationCallbacks) {
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, offsetY, 0f).apply {
                addUpdateListener(AlphaAnimatorListener2(view))
                addListener(AnimationListener(view, animationListener, 0))
                duration = 300
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }
        }

        // Reverse of animateSlideIn over a shorter 200 ms; here the callbacks go to
        // HideAnimatorListener.
        @JvmStatic
        fun animateSlideOut(view: ViewGroup, offsetY: Float, animationListener: AnimationCallbacks) {
            ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, offsetY).apply {
                duration = 200
                interpolator = AccelerateDecelerateInterpolator()
                addListener(HideAnimatorListener(view, animationListener))
                addUpdateListener(FadeOutUpdateListener3(view))
            }.start()
        }

        /** Scrolls [list] to the selected row; no selection (-1) scrolls to the start. */
        @JvmStatic
        fun scrollToSelected(list: RecyclerView, layoutManager: RecyclerView.LayoutManager, index: Int) {
            // coerceAtLeast(0) turns any negative index, not only -1, into 0. A fresh
            // RecyclerView.State is built for each call.
            layoutManager.smoothScrollToPosition(list, RecyclerView.State(), index.coerceAtLeast(0))
        }
    }
}
