/*
 * Runs one of three setup steps, chosen by stage. Stage 0 builds the curves editing panel. It
 * scales a bitmap placeholder, selects the matching curve preset, inflates the tone-curve controls
 * into the shared operation menu, wires their listeners and then shows the panel with a delayed
 * finishing runnable. Stage 1 switches faces in the makeup preset fragment. Any other stage shows
 * or hides the pro unlock bar of the patch fragment, fading it in with an alpha animator.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.belleria.EditBottomState
import app.curve.CurvePresets
import logging.Logger2
import app.image.DigestUtils
import app.image.EventBus
import app.image.ImageUtils
import app.makeup.state.RequestUnLockInfo
import app.coordinator.PatchFragment
import app.coordinator.UnlockAnimatorListener
import com.alnolix.midaza.databinding.FragmentCoordinatorPatchBinding
import com.alnolix.midaza.databinding.FragmentCurveListBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ViewVisibilityUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import midaza.bodyeditor.faceapp.R

class CurveSetupCallback(
    val host: Fragment,
    val stage: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (stage) {
            0 -> {
                val curves = host as CurvesFragment
                val srcBitmap = p1 as Bitmap
                val adapter = curves.curveAdapter
                val colorAdapter = curves.selectionHolder
                if (ImageUtils.isValid(srcBitmap)) {
                    // Only a valid bitmap updates keyPrefix and the placeholder. Otherwise both
                    // keep their earlier values, and the presets are still loaded below.
                    adapter.keyPrefix = DigestUtils.hashBitmap(srcBitmap)

                    // Scale so that the shorter side is at most 500 px
                    val aspectRatio = srcBitmap.width * 1f / srcBitmap.height
                    val maxSize = 500
                    val dimension: Int
                    val reference: Int

                    // Example: a 2000x1000 bitmap is landscape, so reference is min(500, 1000) =
                    // 500 and dimension is 1000. The scale factor is 2 and the target size is
                    // 1000x500. A 300x200 bitmap gets reference 200 and factor 1, so it keeps its
                    // size. A square bitmap takes the else branch and uses its width.
                    if (aspectRatio > 1) {
                        reference = if (maxSize > srcBitmap.height) srcBitmap.height else maxSize
                        dimension = srcBitmap.height
                    } else {
                        reference = if (maxSize > srcBitmap.width) srcBitmap.width else maxSize
                        dimension = srcBitmap.width
                    }

                    val scaleFactor = dimension.toFloat() / reference
                    val targetHeight = (srcBitmap.height / scaleFactor).toInt()
                    val targetWidth = (srcBitmap.width / scaleFactor).toInt()

                    Logger2.log("setOriginalBitmap", "width: $targetWidth, height: $targetHeight")

                    adapter.placeholderBitmap =
                        Bitmap.createScaledBitmap(srcBitmap, targetWidth, targetHeight, true)
                }

                // The current curves value is passed to CurvePresets before the presets list is
                // read and given to the adapter.
                CurvePresets.applyCurve(curves.fetchCurvesViewModel().curvesLiveData.value, true)
                val presetCurves = CurvePresets.presets
                adapter.items = presetCurves

                val currentCurves = curves.fetchCurvesViewModel().curvesLiveData.value
                // Identity curves select the first preset. Otherwise each preset equal to the
                // current curves is selected and a scroll to it is posted. If several match, the
                // last one stays selected and a scroll is posted for each. If none match, the
                // adapter's selection is left unchanged.
                if (currentCurves.isIdentity()) {
                    adapter.setSelectedPosition(0)
                } else {
                    presetCurves.forEachIndexed { index, curveItem ->
                        if (curveItem.curves == currentCurves) {
                            adapter.setSelectedPosition(index)
                            curves.binding
                                .rvCurveList
                                .post(CurveListScroller(curves, index))
                        }
                    }
                }

                // If there is no operation menu, nothing is inflated here. The view fields then
                // keep whatever they held, and the listener wiring below is skipped when
                // editLayout is null.
                val operationLayout: ViewGroup? = EditBottomState.belleRiaTransaction
                    .getOperationMenu()

                if (operationLayout != null) {
                    curves.editLayout = curves.hostActivity.layoutInflater.inflate(
                        R.layout.adjust_curves_layout, operationLayout, false
                    )

                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. A constraint of 0 is the parent
                    // id, so the controls span the width and sit at the bottom. Index 0 in addView
                    // puts them beneath the menu's other children.
                    val layoutParams = ConstraintLayout.LayoutParams(-1, -2).apply {
                        bottomToBottom = 0
                        startToStart = 0
                        endToEnd = 0
                    }

                    curves.editLayout?.also { layout ->
                        curves.toneCurveView = layout.findViewById(R.id.tone_curve_view)
                        curves.resetButton = layout.findViewById(R.id.btn_reset)
                        curves.applyButton = layout.findViewById(R.id.btn_delete)
                        curves.unlockView = layout.findViewById(R.id.unlock_view)
                        curves.adjustContainer = layout.findViewById(R.id.curver_container)
                    }

                    operationLayout.addView(curves.editLayout, 0, layoutParams)
                }

                curves.toneCurveView?.setToneCurveProperty(curves.fetchCurvesViewModel().curvesLiveData.value)
                curves.toneCurveView?.setSelectedToneCurveType(0)

                curves.updateButtonStates()

                EditBottomState.belleRiaTransaction.selectOperationItem(R.mipmap.icon_adjust_eye)

                curves.editLayout?.findViewById<RecyclerView>(R.id.tone_curve_color_list)?.also { colorList ->
                    colorList.layoutManager = CenterLayoutManager(
                        curves.appContext,
                        RecyclerView.VERTICAL,
                        false
                    )
                    colorList.adapter = colorAdapter
                }

                colorAdapter.items = CurvePresets.colors

                // The color selection is reset to the first entry. Both the old row and the new
                // row are notified so that both redraw. If the selection is already 0, nothing is
                // notified.
                val previousPosition = colorAdapter.selectedPosition
                if (previousPosition != 0) {
                    colorAdapter.selectedPosition = 0
                    colorAdapter.notifyItemChanged(0)
                    colorAdapter.notifyItemChanged(previousPosition)
                }

                ViewVisibilityUtils.fadeViewWithDuration(
                    curves.adjustContainer,
                    true,
                    400L
                )

                EventBus.post(app.editor2.DeferredTask(curves, 1))

                if (curves.editLayout != null) {
                    // Color clicks go through a 300 ms debounce before reaching the makeup preset
                    // click handler.
                    colorAdapter.setOnItemClickListener(DebouncedClickListener(
                        300L,
                        MakeupPresetClickListener(0, curves, colorAdapter)
                    ))

                    curves.toneCurveView?.setOnToneCurveListener(ToneCurveListener(curves))
                    curves.resetButton?.setOnClickListener(ToneCurveResetListener(curves))
                    curves.applyButton?.setOnClickListener(ToneCurveDeleteListener(curves))
                    curves.unlockView?.let { unlock ->
                        unlock.setProUnlockClickListener(UnlockClickListener(unlock))
                    }
                    // The bar follows the preset selected above: a free one (or none) hides it.
                    curves.showOrUpdateUnlockView((adapter.items.getOrNull(adapter.selectedPosition) as CurvePresets.CurvePreset?)?.let { app.editor3.LayerItemUtil.buildUnlockInfo(it) })
                }

                // Loading is shown and GL touch and drawing are turned off while the panel opens.
                // The runnable read here is posted 500 ms later, after the list visibility and the
                // optional right callback have been handled.
                val finalizePanel = curves.runnableAnimationResult

                curves.setLoading(true)
                GLTouchManager.getInstance().isDrawableEnabled = false
                GLTouchManager.getInstance().isTouchEnabled = false
                curves.showPanel()

                BaseEditFragment4.postVisibility(
                    curves,
                    curves.binding.rvCurveList,
                    true
                )

                curves.rightCallback?.invoke()

                curves.handler.postDelayed(finalizePanel, 500L)
            }
            // Negative positions and a fragment that is not ready are ignored.
            1 -> {
                val makeupFragment = host as MakeupPresetFragment
                val position = p1 as Int
                if (position >= 0 && makeupFragment.isReady()) {
                    makeupFragment.performFaceSwitch()
                }
            }
            else -> {
                val patchFragment = host as PatchFragment
                val sessionManager = patchFragment.sessionManager
                val unlockInfo = p1 as RequestUnLockInfo?
                if (unlockInfo == null) {
                    // Without unlock info, the bar fades out. The pending request ids are cleared
                    // before the session manager's visibility is set.
                    patchFragment.fadeOutUnlock()
                    with(sessionManager.requestIds) {
                        clear()
                        if (isEmpty()) sessionManager.setVisible(true) else sessionManager.setVisible(false)
                    }
                } else {
                    var shouldAnimate = true
                    // A running alpha animator is cancelled first, so only the fade-in below
                    // drives the view's alpha.
                    val alphaAnimator = patchFragment.alphaAnimator
                    if (alphaAnimator != null) {
                        alphaAnimator.cancel()
                    }
                    val currentAlpha = (patchFragment.binding as FragmentCoordinatorPatchBinding).unlockView.alpha
                    // A fully opaque bar needs no animation. If a fade-in has already started, it
                    // is left to finish instead of a second one being started. Example: at alpha
                    // 0.3, a new animator runs from 0.3 to 1.0 over animDuration and is kept as
                    // pendingAnimator.
                    if (currentAlpha != 1.0f) {
                        if (patchFragment.pendingAnimator?.isStarted == true) {
                            shouldAnimate = false
                        }
                        if (shouldAnimate) {
                            val animator = ObjectAnimator.ofFloat(
                                (patchFragment.binding as FragmentCoordinatorPatchBinding).unlockView,
                                "alpha",
                                currentAlpha,
                                1.0f,
                            )
                            patchFragment.pendingAnimator = animator
                            if (animator != null) {
                                animator.setDuration(patchFragment.animDuration)
                                animator.addListener(UnlockAnimatorListener(patchFragment))
                                animator.start()
                            }
                        }
                    }
                    // The request is recorded, and the unlock type and source are copied to the
                    // view, on every call, whether or not an animation ran.
                    sessionManager.addRequest(0)
                    with((patchFragment.binding as FragmentCoordinatorPatchBinding).unlockView) {
                        unlockType = unlockInfo.unlockType
                        proUnlockSourceId = unlockInfo.modelFrom
                    }
                }
            }
        }
    }
}
