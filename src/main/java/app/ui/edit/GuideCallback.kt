/*
 * Routes one callback shape to four fragment kinds by selector, casting the target and the payload
 * to match. The enhance branch turns an unlock response into reward bookkeeping and picks success,
 * failure or dialog dismissal from two inputs: whether the enhance processor is still running, and
 * whether a cached result exists. The edit branch tears down any touch or GL gesture before
 * entering edit mode. The guide branch reloads the visible guide cells so that only the chosen
 * position plays its animation.
 */
package app.ui.edit

import editbottom.EditFragment
import android.text.TextUtils
import androidx.fragment.app.Fragment
import touchmode.GestureMode
import app.image.ColorUtils
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.UnlockResponse
import app.navigation.FragmentNavigator
import app.ui.GuideFragment
import app.ui.aiprocessing.AiEnhanceProcessingFragment
import app.ui.aiprocessing.AiMuscleProcessingFragment
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import app.model.GuideTargetTracker
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import com.alnolix.midaza.databinding.FragmentGuideBinding
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation

/**
 * selector 0 expects an AIEnhanceFragment with an UnlockResponse, 1 a EditFragment, 2 a
 * GuideFragment with a nullable position, anything else an AiMuscleProcessingFragment.
 */
class GuideCallback(val target: Fragment, val selector: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> {
                val f = target as AIEnhanceFragment
                // A null response is ignored entirely, and nothing below runs.
                val response = p1 as UnlockResponse?
                if (response != null) {
                    val feature = response.unlockFeature
                    val isReward = response.reward
                    Logger2.log("AIEnhanceFragment", "unLockResponse = $response")
                    // This runs before the feature switch for every response. A reward closes the
                    // dialog, and a non-reward cancels the enhance task and removes the processing
                    // screen if it is showing.
                    if (isReward) {
                        f.dismissRewardDialog()
                    } else {
                        val processingFragment = FragmentNavigator.findFragment(f.hostActivity, AiEnhanceProcessingFragment::class.java)
                        if (processingFragment is AiEnhanceProcessingFragment) {
                            val currentViewModel = f.enhanceViewModel
                            currentViewModel.enhanceProcessor.cancelTask()
                            processingFragment.removeSelf()
                        }
                    }
                    // Feature names other than these two get only the dismiss or cancel step
                    // above.
                    when (feature) {
                        "ai_enhance" -> {
                            // For a paid unlock, the first-free flag is cleared and the reward
                            // flag is stored on both the fragment and the view model.
                            f.isFirstFreeUse = false
                            f.hasPendingReward = isReward
                            val viewModel = f.enhanceViewModel
                            viewModel.updateReward(isReward)
                            val enhanceProcessing = f.enhanceViewModel.enhanceProcessor.running
                            // While processing is running, a reward lets it continue by closing
                            // the dialog, and a non-reward reports a reward failure.
                            if (enhanceProcessing) {
                                if (isReward) {
                                    Logger2.log("AIEnhanceFragment", "unLockResponse... reward $isReward enhanceProcessing is true, continue processing")
                                    f.dismissRewardDialog()
                                } else {
                                    Logger2.log("AIEnhanceFragment", "unLockResponse... reward $isReward enhanceProcessing is true, performRewardFailure")
                                    f.handleRewardFailure()
                                }
                            } else {
                                val cached = f.enhanceResult
                                // TextUtils.isEmpty treats a null and an empty result the same.
                                // With a result, a reward delivers it and a non-reward fails. With
                                // no result, a reward is an edit failure and a non-reward just
                                // closes the dialog.
                                if (!TextUtils.isEmpty(cached)) {
                                    if (isReward) {
                                        Logger2.log("AIEnhanceFragment", "unLockResponse...reward $isReward aiCachedResult is not empty, performAIEditProcessSuccess")
                                        f.handleEnhanceResult()
                                    } else {
                                        Logger2.log("AIEnhanceFragment", "unLockResponse...reward $isReward aiCachedResult is not empty, performRewardFailure")
                                        f.handleRewardFailure()
                                    }
                                } else {
                                    if (isReward) {
                                        Logger2.log("AIEnhanceFragment", "unLockResponse... aiCachedResult is empty, performAIEditProcessFailure")
                                        f.handleEditFailure()
                                    } else {
                                        Logger2.log("AIEnhanceFragment", "unLockResponse... reward $isReward aiCachedResult is empty, dismiss dialog")
                                        f.rewardDialog?.dismiss()
                                    }
                                }
                            }
                        }
                        "ai_enhance_free" -> {
                            // A free unlock starts work only when the processor is idle, and it is
                            // dropped while a run is active.
                            val enhanceProcessingStalled = f.enhanceViewModel.enhanceProcessor.running
                            if (!enhanceProcessingStalled) {
                                Logger2.log("AIEnhanceFragment", "unLockResponse... unlock for free, process image enhance")
                                // When offline, it shows a toast and re-applies the adapter's
                                // current selection through updateAfterSelection, if an item is
                                // selected, instead of starting an enhance.
                                if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
                                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                                    val selectedItem = f.adapter?.getSelectedItem()
                                    if (selectedItem != null) {
                                        AIEnhanceFragment.updateAfterSelection(f, selectedItem)
                                    }
                                } else {
                                    // Online, both flags are set and the view model reward is set
                                    // before requestEnhance(true) is called.
                                    f.hasPendingReward = true
                                    f.isFirstFreeUse = true
                                    val viewModel = f.enhanceViewModel
                                    viewModel.updateReward(true)
                                    f.requestEnhance(true)
                                }
                            }
                        }
                    }
                }
            }
            1 -> {
                val f = target as EditFragment
                val flag = p1 as Boolean?
                f.setLoading(true)
                BaseEditFragment4.getTouchController()?.onRelease()
                GLTouchManager.getInstance().stopOperation()
                GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
                f.enterEditMode()
                f.rightCallback?.invoke()
            }
            2 -> {
                val f = target as GuideFragment
                val position = p1 as Int?
                val adapter = f.guideAdapter
                val count = adapter.items.size
                // Every adapter index is visited, but findViewHolderForAdapterPosition returns
                // null for cells not currently laid out, so off-screen items are skipped.
                for (index in 0 until count) {
                    val viewHolder = f.binding!!.guideRecyclerView
                        .findViewHolderForAdapterPosition(index) as GuideFragment.GuideAdapter.GuideViewHolder?
                    if (viewHolder != null) {
                        val itemBinding = viewHolder.binding
                        // Each adapter item is cast to GuideTargetTracker to reach its guideItem.
                        val item = (adapter.items.getOrNull(index) as GuideTargetTracker).guideItem
                        // A null position reloads every visible item from item.frameRes; only the
                        // matching index loads item.videoUrl through AppUrl.replaceHost.
                        if (position == null || index != position) {
                            // The frame resource serves as the image, the placeholder and the
                            // error fallback. DiskCacheStrategy.RESOURCE caches the decoded result
                            // on disk.
                            val resource = Glide.with(f)
                                .load(item.frameRes)
                                .placeholder(item.frameRes)
                                .error(item.frameRes)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                            resource.into(itemBinding.itemGuideView)
                        } else {
                            // With four visible cells and position 2, cells 0, 1 and 3 get their
                            // frames, while cell 2 loads its remote animation with the frame shown
                            // until it arrives or on error. The WebP transformation fits animated
                            // WebpDrawable frames to the view.
                            val requestManager = Glide.with(f)
                                .load(AppUrl.replaceHost(item.videoUrl))
                                .placeholder(item.frameRes)
                                .error(item.frameRes)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                .optionalTransform(WebpDrawable::class.java, WebpDrawableTransformation(FitCenter()))
                            requestManager.into(itemBinding.itemGuideView)
                        }
                    }
                }
            }
            else -> {
                val f = target as AiMuscleProcessingFragment
                val countAttr = p1 as Long?
                ViewVisibilityUtils.show(f.binding!!.btnCancel)
            }
        }
    }
}
