/*
 * Callback whose kind picks one of three handlers. Kind 0 processes unlock responses for the AI
 * enhance screen. A paid unlock records the reward, then continues, fails or finishes the run
 * depending on whether processing is running or a result is cached; a free unlock starts
 * processing if the network is up. Kind 1 resets the detach editing pipeline and touch mode and
 * slides its panel out. Any other kind, in reshape mode 5003, applies a zero config and then uses
 * step to size and centre the circle tool on the preview.
 */
package app.ui.edit

import android.graphics.Color
import android.graphics.Matrix
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.container.ContainerMatrixState
import app.coordinator.CoordinatorReshapeFragment
import app.navigation.FragmentNavigator
import app.locale.LocaleUtils
import logging.Logger
import app.makeup.state.UnlockResponse
import app.network.NetworkUtils
import selective.ScopeItem
import touchmode.TouchMode
import sollelia.BaseView
import sollelia.CircleDotsTouchHandler
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomCutoutDetachBinding
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import midaza.bodyeditor.faceapp.R

class UnlockResponseHandler(val fragment: Fragment, val kind: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {

        when (kind) {
            0 -> {
                val myfragment = fragment as AiEnhanceEditFragment
                val unlockResponse = p1 as UnlockResponse?
                unlockResponse?.let {
                    val reward = it.reward
                    val unlockFeature = unlockResponse.unlockFeature
                    Logger.d(
                        "AIEditEnhanceFragment",
                        "unLockResponse = $unlockResponse"
                    )
                    if (TextUtils.equals(
                            unlockFeature,
                            "ai_enhance"
                        )
                    ) {
                        // Both flags are written before any branch, so the later checks read this
                        // response's reward.
                        myfragment.unlockPending = false
                        myfragment.rewardPending = reward

                        // Without a reward, an open processing screen is removed and the cached
                        // enhance data cleared; if no processing screen is found, the cache stays.
                        if (!reward) {
                            val existingFragment =
                                FragmentNavigator.findFragment(
                                    myfragment.hostActivity,
                                    AiEnhanceProcessingFragment::class.java
                                )
                            (existingFragment as? AiEnhanceProcessingFragment)?.let { fragment ->
                                myfragment.aiEditViewModel.clearCache()
                                fragment.removeSelf()
                            }
                        }

                        // Decision order is the running processor first, then a cached result
                        // text, then the reward alone. For example, reward true with nothing
                        // running and no cached text calls onEnhanceFailure.
                        myfragment.aiEditViewModel.updateReward(reward)
                        if (myfragment.aiEditViewModel.enhanceProcessor.running) {
                            // With a reward the running job is kept and only the unlock dialog is
                            // hidden.
                            if (myfragment.rewardPending) {
                                Logger.d(
                                    "AIEditEnhanceFragment",
                                    "unLockResponse... reward $reward enhanceProcessing is true, continue processing"
                                )
                                myfragment.hideUnlockDialog()
                            } else {
                                Logger.d(
                                    "AIEditEnhanceFragment",
                                    "unLockResponse... reward $reward enhanceProcessing is true, performRewardFailure"
                                )
                                myfragment.onRewardFailure()
                            }
                        } else if (!TextUtils.isEmpty(myfragment.resultText)) {
                            // A finished result waiting in resultText is handled as a success on
                            // reward and as a reward failure otherwise.
                            if (myfragment.rewardPending) {
                                Logger.d(
                                    "AIEditEnhanceFragment",
                                    "unLockResponse...reward $reward aiCachedResult is not empty, performAIEditProcessSuccess"
                                )
                                myfragment.onEnhanceResult()
                            } else {
                                Logger.d(
                                    "AIEditEnhanceFragment",
                                    "unLockResponse...reward $reward aiCachedResult is not empty, performRewardFailure"
                                )
                                myfragment.onRewardFailure()
                            }
                        } else if (myfragment.rewardPending) {
                            // Nothing is running or cached, yet a reward arrived, so the run is
                            // reported as failed.
                            Logger.d(
                                "AIEditEnhanceFragment",
                                "unLockResponse... aiCachedResult is empty, performAIEditProcessFailure"
                            )
                            myfragment.onEnhanceFailure()
                        } else {
                            Logger.d(
                                "AIEditEnhanceFragment",
                                "unLockResponse... reward $reward aiCachedResult is empty, dismiss dialog"
                            )
                            // No reward and nothing to show: only the retry dialog, if present, is
                            // dismissed.
                            myfragment.retryDialog?.dismiss()
                        }
                    } else if (TextUtils.equals(
                            unlockFeature,
                            "ai_enhance_free"
                        )
                    ) {
                        // A free unlock that arrives while a job is running is ignored.
                        if (myfragment.aiEditViewModel.enhanceProcessor.running) {
                            // let is inline, so this returns from invoke itself, not just from the
                            // lambda.
                            return Unit
                        }
                        Logger.d(
                            "AIEditEnhanceFragment",
                            "unLockResponse... unlock for free, process image enhance"
                        )
                        if (!NetworkUtils.isNetworkConnected(
                                AppApplication.appContext
                            )
                        ) {
                            // When offline, the toast is followed by passing the selected menu
                            // item to performUnlockStyle; with no adapter or no selection, nothing
                            // more happens.
                            ToastHelper.showToast(
                                LocaleUtils.getStringById(
                                    R.string.no_network
                                )
                            )
                            myfragment.menuAdapter?.getSelectedItem()?.let { item ->
                                myfragment.performUnlockStyle(item)
                            }
                        } else {
                            // Marks the reward and the unlock as pending and pushes the reward to
                            // the view model before starting the run with requestEnhance(true).
                            myfragment.rewardPending = true
                            myfragment.unlockPending = true
                            myfragment.aiEditViewModel.updateReward(true)
                            myfragment.requestEnhance(true)
                        }
                    }
                }
            }

            1 -> {
                val myfragment = fragment as DetachFragment
                // Non-null cast: a null argument throws, and false does nothing.
                val b = p1 as Boolean
                if (b) {
                    // Session, secondary history and mode are reset before the touch binding is
                    // replaced with None and a default config.
                    myfragment.pipeline.session.reset()
                    myfragment.pipeline.secondaryHistory.clear()
                    myfragment.pipeline.mode = 0
                    GLTouchManager.getInstance().bindTouchOperation(
                        TouchMode.None,
                        PreviewTouchHandler.ConfigParams()
                    )
                    // The selection is cleared and the preview refreshed before the panel slides
                    // out.
                    myfragment.editViewModel.cutoutState.selection.setValue(null)
                    myfragment.editViewModel.refreshPreview(200L, false)
                    // The binding must be a FragmentBottomCutoutDetachBinding, or the cast throws.
                    val binding1 = (myfragment.binding) as (FragmentBottomCutoutDetachBinding)
                    // The main layout slides out by dp40Px, and showCallback is handed to the
                    // animation.
                    BaseEditFragment.animateSlideOut(
                        binding1.detachMainLayout,
                        myfragment.dp40Px,
                        myfragment.showCallback
                    )
                }

            }

            else -> {
                val myfragment = fragment as CoordinatorReshapeFragment
                val it1 = p1 as Boolean?
                if (it1 == true) {
                    val mode = myfragment.mode
                    // Only mode 5003 configures the circle tool; other modes are left untouched.
                    if (mode == 5003) {
                        myfragment.applyConfig(0f, mode)
                        val tocuchct =
                            GLTouchManager.getInstance().touchCallback
                        // The tool is set up only when the touch callback is a PreviewTouchHandler
                        // and the touch data is a CircleDotsTouchHandler.
                        if (null != tocuchct && tocuchct is PreviewTouchHandler) {
                            val toutch =
                                GLTouchManager.getInstance().touchData
                            if (null != toutch && toutch is CircleDotsTouchHandler) {
                                // step reads scaleX and alpha as fractions of the preview width:
                                // 0.25 sets the stroke width and 0.005 the scaled stroke width.
                                val scopeItem = ScopeItem()
                                scopeItem.scaleX = 0.25f
                                scopeItem.alpha = 0.005f
                                scopeItem.bgColor = Color.parseColor("#FFFFFF")
                                scopeItem.fillColor = Color.parseColor("#FFFFFF")
                                step(
                                    scopeItem,
                                    toutch
                                )
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }



    /**
     * Sizes and centres the circle tool. For previewWidth 1000, strokeWidth is 250 and
     * scaledStrokeWidth is 5. If BaseView.isAvailable both halve, to 125 and 2.5, which gives
     * dotRadius 3.75 and maxDotRadius 7.5.
     */
    private fun step(
        newModel: ScopeItem,
        touchHandler: CircleDotsTouchHandler
    ) {
        touchHandler.locked = false
        touchHandler.previewRect.width()
        // The view scale comes from BaseView's current item.
        touchHandler.viewScale = BaseView.getInstance().currentItem.scale.toFloat()
        val previewWidth = touchHandler.previewSize.width
        touchHandler.strokeWidth = newModel.scaleX * previewWidth
        touchHandler.scaledStrokeWidth = previewWidth * newModel.alpha
        if (BaseView.isAvailable) {
            touchHandler.strokeWidth *= 0.5f
            touchHandler.scaledStrokeWidth *= 0.5f
        }
        val scaledStrokeWidth = touchHandler.scaledStrokeWidth
        touchHandler.dotRadius = 1.5f * scaledStrokeWidth
        touchHandler.maxDotRadius = scaledStrokeWidth * 3f
        touchHandler.moving = false
        // Paints are updated only after the widths and dot radii are set.
        touchHandler.updatePaints()
        val inputMapper: Matrix
        val outputMapper: Matrix
        // invertMatrix maps the preview centre to the pivot, and rectMatrix supplies the scale
        // used for the stroke width and radius.
        outputMapper = ContainerMatrixState.invertMatrix
        inputMapper = ContainerMatrixState.rectMatrix
        val pointF = touchHandler.mapToPoint(
            touchHandler.previewRect.centerX(),
            touchHandler.previewRect.centerY(),
            outputMapper
        )
        val newPivotX = pointF.x
        val newPivotY = pointF.y
        touchHandler.pivotX = newPivotX
        touchHandler.pivotY = newPivotY
        // The width is divided by the matrix scale here and multiplied by it again for the radius,
        // so if getMatrixScale returns the same value both times, the radius equals the width
        // before this division. For previewWidth 1000, scale 2 and BaseView.isAvailable: 125
        // becomes 62.5, then 31.25, and the radius is 62.5. Without isAvailable, 250 becomes 125
        // and the radius is 250.
        touchHandler.strokeWidth /= CircleDotsTouchHandler.getMatrixScale(inputMapper)
        // This second halving applies only to strokeWidth, so with isAvailable it is halved twice
        // in all.
        if (BaseView.isAvailable) {
            touchHandler.strokeWidth *= 0.5f
        }
        touchHandler.updateOutlineRect()
        // The centre is set from the pivot after updateOutlineRect, using the same matrix that the
        // radius below is scaled by.
        touchHandler.setCenterFromMatrix(
            touchHandler.pivotX,
            touchHandler.pivotY,
            inputMapper
        )
        val strokeWidth = touchHandler.strokeWidth
        touchHandler.radius = CircleDotsTouchHandler.getMatrixScale(inputMapper) * strokeWidth
        // Output position and radius are derived from the centre, the radius and borderRect, then
        // passed to the static updateTool before the tool is made visible.
        touchHandler.calculateOutputParams(
            touchHandler.centerX,
            touchHandler.centerY,
            touchHandler.radius,
            touchHandler.borderRect
        )
        CircleDotsTouchHandler.updateTool(
            touchHandler.outputX,
            touchHandler.outputY,
            touchHandler.outputRadius
        )
        touchHandler.setVisible(true)
    }
}
