/*
 * Shows an animated overlay bubble with three export quality options, "" (none), "gfpgan" and
 * "gfpgan-ultra", and runs cloud enhancement through EnhanceExportViewModel. setupViews copies the
 * current edit item's cloud enhance info into the export property, wires clicks and LiveData
 * observers, and ties both enhancer tasks to the fragment lifecycle with the view model as their
 * listener. Picking an option updates the highlight and edit params, then starts an
 * AiEnhanceExportTask, shows an unlock card (Pro or rewarded ad), or calls the processor directly.
 * Reward ad callbacks and EventBus events post back into view model state, and onDestroyView
 * cancels both enhancers and drops listeners and the cached result.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentEnhanceExportBinding
import com.alnolix.midaza.net.could_ai.bean.EnhanceEditParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.net.could_ai.bean.UltraEditParams
import com.alnolix.midaza.net.remote.AppCapabilities
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.utils.normal.ToastHelper

import app.ui.edit.DialogFactory
import app.ui.edit.EnhanceResultTask
import app.ui.edit.RewardStateObserver

import app.edit.viewmodel.EnhanceExportViewModel
import app.edit.viewmodel.AiEnhanceExportTask

import app.edit2.FaceEngine

import app.ui.aiprocessing.EnhanceExportProcessingFragment

import app.ui.base.BaseFragment

import app.ads.RewardAdsHelper
import app.callback.PromptListener
import app.billing2.SubscriptionManager as UserSubscriptionManager
import app.util2.PrefsHelper
import app.util2.AppLogger
import enhance.AdUnlockHelper
import enhance.ExportEnhancePreviewConfig
import app.events.model.ParamChangedEvent
import app.events.model.PurchaseStateChangedEvent as PurchaseChangedEvent
import app.item.CloudEnhanceInfo
import app.item.ImageEditItem
import app.viewmodel3.PageNavigationViewModel
import app.navigation.FragmentNavigator
import app.pro.ProFragmentHelper
import app.session.EditSessionManager
import app.locale.LocaleUtils
import video.VideoCacheManager
import app.makeup.state.RewardState
import app.makeup.state.UnlockResponse
import app.makeup.state.UnlockStyle
import app.image.FileUtils
import app.network.NetworkUtils
import app.ui.view.dpToPx
import app.ui.view.ViewVisibilityUtils

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import midaza.bodyeditor.faceapp.R

/**
 * 导出时的画质增强选项浮层，处理清晰度选择、解锁卡片与云端增强任务
 */
class EnhanceExportFragment : BaseFragment<FragmentEnhanceExportBinding>(), PromptListener,
    RewardAdsHelper.RewardCompletedListener, RewardAdsHelper.RewardListener {

    /**
     * Set to true once unlockDialog has been torn down in onDestroy or onPause, so that teardown
     * runs at most once; showUnlockCard resets it to false when it creates a new helper.
     */
    var dialogDismissed = false
    /** The area processing dialog shown over this page, if any. */
    var areaDialog: app.dialog4.AreaProcessingDialog? = null
    /**
     * Created lazily by showUnlockCard, and only in ad-unlock mode. The ad-unlock click registers
     * this fragment for completion and reward callbacks, then loads an ad through it; with no
     * helper the click does nothing.
     */
    var unlockDialog: RewardAdsHelper? = null
    /**
     * Shared with the host activity and passed to ProFragmentHelper.hide.
     */
    private val editViewModel: PageNavigationViewModel by activityViewModels()
    /**
     * The owner lambda returns this fragment, so this view model lives as long as the fragment,
     * not the activity.
     */
    val aiViewModel: EnhanceExportViewModel by viewModels({ this })
    /**
     * Shared counter instance: showUnlockCard adds request 0, and hideUnlockCard and onDestroyView
     * clear every id and then call setVisible(true).
     */
    private val visibilityHelper = RequestCounter.getInstance()
    /**
     * Handed to the processing fragment by showProcessingDialog. On cancel it stops both
     * enhancers, discards any pending result and clears the running flag.
     */
    private val dialogListener: EnhanceExportProcessingFragment.CancelCallback = object : EnhanceExportProcessingFragment.CancelCallback {
        override fun onCancel() {
            val viewModel = aiViewModel
            val processor = viewModel.enhanceProcessor
            processor.normalEnhancer.cancelTask()
            processor.ultraEnhancer.cancelTask()
            viewModel.pendingResult = null
            viewModel.hasPendingResult = false
            viewModel.editParams.isRunning = false
            // syncSelectedOption runs first so that lastProcessType is back to the saved mode
            // before refreshUnlockCard checks which unlock to show.
            syncSelectedOption()
            refreshUnlockCard()
        }
    }
    /**
     * Called once from onDestroyView and then cleared, so a caller can react to this view being
     * torn down.
     */
    var onDestroyViewCallback: (() -> Unit)? = null
    /**
     * Makes hideWithAnimation start the exit animation and the removal only once; it is never
     * reset.
     */
    private var exiting: Boolean = false

    /**
     * 返回页面的 binding
     */
    override fun createBinding(inflater: LayoutInflater): FragmentEnhanceExportBinding {
        // Inflated with no parent and attachToParent false, so no container layout params are
        // applied here.
        return FragmentEnhanceExportBinding.inflate(inflater, null, false)
    }

    /**
     * 针对导出编辑页面拦截返回操作
     */
    override fun hasCustomBackHandling(): Boolean {
        // Every path returns true, so back never reaches the host. Order of priority: close the
        // Pro page, then close a visible unlock card, then ask the panel to hide.
        if (ProFragmentHelper.isShowing(getHostActivity())) {
            ProFragmentHelper.hide(getHostActivity(), editViewModel)
            return true
        }
        // While processing, or while busyState is true, back is consumed and nothing else happens.
        if (!aiViewModel.isProcessing) {
            if (aiViewModel.busyState.value != true) {
                if (binding?.unlockVideoCard?.visibility == View.VISIBLE) {
                    hideUnlockCard()
                    syncSelectedOption()
                    return true
                }
                // The hideRequest observer in setupViews runs hideWithAnimation.
                aiViewModel.hideRequest.value = true
            }
        }
        return true
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // 用当前编辑项的云端增强信息同步导出增强属性
        val taskManager = aiViewModel.taskManager
        val enhanceProcessor = aiViewModel.enhanceProcessor
        // Sync happens only for ImageEditItem; any other current item leaves the export property
        // and input path unchanged.
        val editItem = EditSessionManager.getInstance().currentItem()
        if (editItem is ImageEditItem) {
            val enhanceInfo = editItem.enhanceInfo
            if (enhanceInfo is CloudEnhanceInfo) {
                // Each field is written only when the property exists, and a null type or path
                // becomes an empty string.
                val property = taskManager.exportEnhanceProperty
                if (property != null) {
                    property.mode = enhanceInfo.type ?: ""
                }
                if (property != null) {
                    property.sourcePath = enhanceInfo.inputPath ?: ""
                }
                if (property != null) {
                    property.resultPath = enhanceInfo.resultPath ?: ""
                }
                val newPath = enhanceInfo.inputPath
                AppLogger.log("updateInputImagePath oldPath = ${enhanceProcessor.inputPath} newPath = ", newPath, "AIEnhanceHandler")
                // A new input path makes the cached result from the old input stale, so its file
                // is deleted and the reference cleared before the path is switched.
                if (enhanceProcessor.inputPath != newPath) {
                    FileUtils.deleteFile(enhanceProcessor.cachedResult?.path)
                    enhanceProcessor.cachedResult = null
                }
                enhanceProcessor.inputPath = newPath
                AppLogger.log(" syncExportEnhanceProperty updateInputImagePath1 ", newPath, "ExportEnhanceViewModel")
            } else {
                // With no cloud info, the mode is cleared and both source and result point at the
                // original image; this branch expects exportEnhanceProperty to be non-null.
                val originalPath = enhanceProcessor.getOriginalPath()
                val property = taskManager.exportEnhanceProperty!!
                property.mode = ""
                property.sourcePath = originalPath ?: ""
                property.resultPath = originalPath ?: ""
                AppLogger.log(" syncExportEnhanceProperty updateInputImagePath2 ", enhanceProcessor.getOriginalPath(), "ExportEnhanceViewModel")
            }
        }

        // A 10dp corner radius is shared by the bubble and its three option items.
        val rv = dpToPx(10f)
        ViewVisibilityUtils.setRoundedOutline(binding!!.enhanceExportBubble.bubbleContainer, rv)
        // An empty listener makes the bubble clickable, so taps on it are consumed by the bubble
        // itself.
        binding!!.enhanceExportBubble.bubbleContainer.setOnClickListener { }
        // Every touch event is consumed, and only ACTION_UP requests the hide, so one full tap on
        // the overlay closes the panel.
        binding!!.rootOverlay.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                aiViewModel.hideRequest.value = true
            }
            true
        }
        ViewVisibilityUtils.setRoundedOutline(binding!!.enhanceExportBubble.itemEnhanceExportNone, rv)
        // These three strings are the option keys used in every comparison below.
        binding!!.enhanceExportBubble.itemEnhanceExportNone.setOnClickListener { onExportOptionSelected("") }
        ViewVisibilityUtils.setRoundedOutline(binding!!.enhanceExportBubble.itemEnhanceExportImageHd, rv)
        binding!!.enhanceExportBubble.itemEnhanceExportImageHd.setOnClickListener { onExportOptionSelected("gfpgan") }
        ViewVisibilityUtils.setRoundedOutline(binding!!.enhanceExportBubble.itemEnhanceExportAiUltraHd, rv)
        binding!!.enhanceExportBubble.itemEnhanceExportAiUltraHd.setOnClickListener { onExportOptionSelected("gfpgan-ultra") }
        val lp = binding!!.enhanceExportBubble.bubbleContainer.layoutParams as ConstraintLayout.LayoutParams
        // Top margin is 58dp plus FaceEngine's topInset: at density 3 that is 174px, and with a
        // 72px inset the margin is 246px.
        lp.topMargin = (dpToPx(58f) + FaceEngine.getInstance().topInset).toInt()
        binding!!.enhanceExportBubble.bubbleContainer.layoutParams = lp
        // Closing the card also restores the saved option, because the option the user tapped was
        // not unlocked.
        binding!!.unlockVideoCard.setOnCloseClickListener { hideUnlockCard(); syncSelectedOption() }
        binding!!.unlockVideoCard.setOnProUnlockClickListener { ProFragmentHelper.show(getHostActivity()) }
        // Listeners are added again on each tap; the ad id is the one showUnlockCard set on the
        // unlock view.
        binding!!.unlockVideoCard.setOnAdUnlockClickListener { unlockDialog?.run { addCompletedListener(this@EnhanceExportFragment); addRewardedListener(this@EnhanceExportFragment); loadRewardAd(binding!!.unlockVideoCard.unlockView.rewardedUnlockId) } }

        // Posting null before observing replaces any value left in this fragment-scoped view model
        // from an earlier view.
        aiViewModel.resultState.postValue(null)
        aiViewModel.resultState.observe(viewLifecycleOwner) { RewardStateObserver(this, 1)(it) }
        aiViewModel.errorState.postValue(null)
        // A non-null UnlockResponse (ad completed or failed) re-evaluates whether the card should
        // stay.
        aiViewModel.errorState.observe(viewLifecycleOwner) { if (it != null) refreshUnlockCard() }
        // This runs in the fragment's lifecycleScope, not the view's.
        lifecycleScope.launch { ObserveAiProcessingStateSuspend(this@EnhanceExportFragment).invoke(this) }
        aiViewModel.progressState.observe(viewLifecycleOwner) { syncSelectedOption() }
        // Only true opens the processing fragment; showProcessingDialog skips this if one is
        // already open.
        aiViewModel.busyState.observe(viewLifecycleOwner) { if (it == true) showProcessingDialog() }
        aiViewModel.pendingState.observe(viewLifecycleOwner) { refreshUnlockCard() }
        aiViewModel.hideRequest.observe(viewLifecycleOwner) { if (it == true) hideWithAnimation() }
        // The view model reports results to this fragment through onPromptSent and
        // onPromptSelected; onDestroyView clears this link.
        aiViewModel.listener = this
        val processor = aiViewModel.enhanceProcessor
        val ultraTask = processor.ultraEnhancer
        val enhanceTask = processor.normalEnhancer
        // Both enhancer tasks follow this fragment's lifecycle and report to the view model until
        // onDestroyView sets their listeners to null.
        lifecycle.addObserver(enhanceTask)
        lifecycle.addObserver(ultraTask)
        enhanceTask.listener = aiViewModel
        ultraTask.listener = aiViewModel
        // The saved mode is highlighted before the user picks anything.
        syncSelectedOption()
        // The try badge shows while AdUnlockHelper.isOnceForFreeUnlocked is false for that type.
        binding!!.enhanceExportBubble.itemEnhanceExportImageHd.setTryVisible(!AdUnlockHelper.isOnceForFreeUnlocked("gfpgan"))
        binding!!.enhanceExportBubble.itemEnhanceExportAiUltraHd.setTryVisible(!AdUnlockHelper.isOnceForFreeUnlocked("gfpgan-ultra"))
        // Enter animation: the overlay fades from 0 to 1 and the bubble slides from -20dp to 0
        // over 200ms. hideWithAnimation plays the same motion in reverse.
        val rawTranslation = dpToPx(20f).toFloat()
        binding!!.rootOverlay.alpha = 0f
        binding!!.enhanceExportBubble.bubbleContainer.translationY = -rawTranslation
        binding!!.rootOverlay.animate().alpha(1f).setDuration(200L).setInterpolator(DecelerateInterpolator()).start()
        binding!!.enhanceExportBubble.bubbleContainer.animate().translationY(0f).setDuration(200L).setInterpolator(DecelerateInterpolator()).start()
    }

    /**
     * Running enter animations are cancelled first so the exit starts from the current alpha and
     * offset. The fragment is removed only when the overlay fade ends.
     */
    fun hideWithAnimation() {
        if (exiting) return
        exiting = true
        val rawTranslation = dpToPx(20f).toFloat()
        binding!!.rootOverlay.animate().cancel()
        binding!!.enhanceExportBubble.bubbleContainer.animate().cancel()
        binding!!.enhanceExportBubble.bubbleContainer.animate()
            .translationY(-rawTranslation)
            .setDuration(200L)
            .setInterpolator(AccelerateInterpolator())
            .start()
        binding!!.rootOverlay.animate()
            .alpha(0f)
            .setDuration(200L)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { FragmentNavigator.removeFragment(getHostActivity(), EnhanceExportFragment::class.java) }
            .start()
    }

    /**
     * Posts a failed UnlockResponse (both flags false) and RewardState(false, true). The
     * errorState observer then refreshes the card. Used by onLoadCanceled and onRewardRefused.
     */
    private fun postUnlockFailed(unlockFeature: String, itemId: String, groupId: String) {
        aiViewModel.errorState.postValue(UnlockResponse(itemId, groupId, unlockFeature, false, false))
        aiViewModel.resultState.postValue(RewardState(false, true))
    }

    /**
     * The result is passed to EnhanceResultTask on the fragment's handler rather than handled in
     * this call.
     */
    override fun onPromptSent(path: String) {
        AppLogger.d("EnhanceExportFragment", "onProcessSuccess isSuccess:true isAiTask:true")
        handler.post(EnhanceResultTask(this, path))
    }

    /**
     * Ignored while processing or when the current type is tapped again. The highlight and the
     * edit params change before runEditTask is asked.
     */
    fun onExportOptionSelected(type: String) {
        if (aiViewModel.isProcessing) return
        if (type == aiViewModel.editParams.lastProcessType) return
        updateItemSelection(type)
        applyExportOption(type)
        if (!aiViewModel.runEditTask()) {
            val isPro = UserSubscriptionManager.getInstance(getHostActivity()).isPro()
            // The free unlock is checked per type and per original image path.
            val isOnceForFreeUnlocked = AdUnlockHelper.isUnlocked(type, aiViewModel.enhanceProcessor.getOriginalPath())
            // When runEditTask is false, a user who is neither Pro nor unlocked for this type sees
            // the unlock card and no task starts.
            if (!isPro && !isOnceForFreeUnlocked) {
                showUnlockCard(type)
                return
            }
            val onConfirm: () -> Unit = { aiViewModel.viewModelScope.launch { AiEnhanceExportTask(aiViewModel, false).run() } }
            val onCancel: () -> Unit = { syncSelectedOption() }
            // The upload notice shows while the "key_remove_upload_notice" preference reads true
            // (its default). Confirming starts the export task, and cancelling restores the saved
            // option.
            if (PrefsHelper.readPrefBoolean(AppApplication.mContext, "AppData", "getInstance(...)", "key_remove_upload_notice", true)) {
                DialogFactory.showUploadNoticeDialog(getHostActivity(), { onConfirm() }, { onCancel() })
                return
            }
            onConfirm()
            return
        }
        // When runEditTask is true, a non-empty type drops any pending result and starts a fresh
        // export task.
        if (type != "") {
            aiViewModel.pendingResult = null
            aiViewModel.hasPendingResult = false
            aiViewModel.viewModelScope.launch { AiEnhanceExportTask(aiViewModel, false).run() }
            return
        }
        // Here the type is "", and applyExportOption has just set lastProcessType to "", so the
        // when branch reaches startQuickEnhance.
        val processor = aiViewModel.enhanceProcessor
        val params = aiViewModel.editParams
        when (params.lastProcessType) {
            "gfpgan-ultra" -> processor.runUltraEnhance(params.ultraParams)
            "" -> processor.startQuickEnhance()
            "gfpgan" -> processor.runEnhance(params.enhanceParams)
        }
    }

    /**
     * Opens the processing fragment only if none is open, giving it the current type and the
     * cancel callback.
     */
    fun showProcessingDialog() {
        val finder = FragmentNavigator.findFragment(getHostActivity(), EnhanceExportProcessingFragment::class.java)
        if (finder == null) {
            val f = FragmentNavigator.openFragment(getHostActivity(), EnhanceExportProcessingFragment::class.java, Bundle(), false) as? EnhanceExportProcessingFragment
            if (f != null) {
                f.currentStatus = aiViewModel.editParams.lastProcessType
                f.cancelCallback = dialogListener
            }
        }
    }

    /** Offline when processing was asked for: the highlighted option reverts to the saved one (NetworkAction). */
    fun onNetworkUnavailable() = syncSelectedOption()

    /**
     * Reverts both the edit params and the highlight to the mode saved in exportEnhanceProperty,
     * or to "" when the property is null. Used after cancel, failure, offline and card close.
     */
    private fun syncSelectedOption() {
        val property = aiViewModel.taskManager.exportEnhanceProperty
        val lastMode = if (property != null) property.mode else ""
        applyExportOption(lastMode)
        updateItemSelection(lastMode)
    }

    /**
     * An empty type only hides the card. Otherwise it builds an ad style when the type is not yet
     * unlocked, configures the reward helper, and binds title, cover and preview video.
     */
    private fun showUnlockCard(type: String) {
        var unlockType = ""
        if (type == "") { hideUnlockCard(); return }
        val titleRes = if (type == "gfpgan") R.string.enhance_export_image_hd else R.string.enhance_export_ai_ultra_hd
        val title = LocaleUtils.getStringById(titleRes)
        // 1 表示需要通过广告解锁，0 表示已可免费使用
        val unlockMode = if (!AdUnlockHelper.isUnlocked(type, aiViewModel.enhanceProcessor.getOriginalPath())) 1 else 0
        if (unlockMode == 1) {
            if (type == "gfpgan") {
                unlockType = "export_enhance_image_hd_unlock_ad"
            } else if (type == "gfpgan-ultra") {
                unlockType = "export_enhance_ultra_unlock_ad"
            }
        }
        val style = if (unlockMode == 1) {
            val colors = intArrayOf(Color.parseColor("#FFCD30"), Color.parseColor("#FFCD30"))
            val borderColors = intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF"))
            val tryOnce = LocaleUtils.getStringById(R.string.unlock_try_once)
            val radius = AppApplication.mContext.resources.getDimension(R.dimen.dp_8)
            UnlockStyle(title, tryOnce, radius, -1, colors, borderColors)
        } else UnlockStyle()
        if (unlockMode == 1) {
            if (unlockDialog == null) {
                unlockDialog = RewardAdsHelper(getHostActivity())
                dialogDismissed = false
            }
            unlockDialog!!.rewardSlot = unlockType
            unlockDialog!!.rewardLabel = unlockType
            unlockDialog!!.rewardExtra = unlockType
        }
        // The reward helper fields are still updated when the card is already visible, but the
        // card itself is not rebuilt.
        if (binding!!.unlockVideoCard.visibility == View.VISIBLE) return
        val unlockVideoCard = binding!!.unlockVideoCard
        val mediaName = if (type == "gfpgan") LocaleUtils.getStringById(R.string.enhance_export_image_hd) else LocaleUtils.getStringById(R.string.enhance_export_ai_ultra_hd)
        // Remote capability keys choose the preview video and cover URLs, with built-in defaults
        // and a bundled drawable as the image fallback.
        val previewConfig = if (type == "gfpgan-ultra") {
            ExportEnhancePreviewConfig(AppCapabilities.getStringOrDefault("enhance_export_ultra_hd_video_url_android", "https://cdn.example/app/android/media/unlock_enhance_image_Ultra.mp4"), AppCapabilities.getStringOrDefault("enhance_export_ultra_hd_cover_url_android", "https://cdn.example/app/android/media/unlock_enhance_image_ultra.jpg"), R.drawable.unlock_enhance_image_ultra)
        } else {
            ExportEnhancePreviewConfig(AppCapabilities.getStringOrDefault("enhance_export_image_hd_video_url_android", "https://cdn.example/app/android/media/unlock_enhance_image_HD.mp4"), AppCapabilities.getStringOrDefault("enhance_export_image_hd_cover_url_android", "https://cdn.example/app/android/media/unlock_enhance_image_hd.jpg"), R.drawable.unlock_enhance_image_hd)
        }
        val cover = unlockVideoCard.coverView
        unlockVideoCard.titleView.text = mediaName
        val unlockView = unlockVideoCard.unlockView
        unlockView.setUnlockType(unlockMode)
        if (unlockMode == 1) {
            // A left-to-right gradient from style.gradientColor with the style's corner radius
            // becomes the ad button background.
            val drawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, style.gradientColor)
            drawable.cornerRadius = style.cornerRadius
            unlockView.adUnlockButton?.setBackgroundDrawable(drawable)
            unlockView.setButtonGradient(style.gradientAdColor)
            unlockView.applyTintColor(style.textColor)
            unlockView.adUnlockTitle?.let {
                it.setTextColor(unlockView.tintColor)
                it.text = style.unlockTitle
            }
            unlockView.adUnlockMessage?.let {
                it.setTextColor(unlockView.tintColor)
                it.text = style.unlockMessage
            }
            unlockView.rewardedUnlockId = "R_REWARDED_UNLOCK_EXPORT_ENHANCE"
        }
        ViewVisibilityUtils.show(unlockView)
        ViewVisibilityUtils.show(unlockVideoCard)
        unlockVideoCard.alpha = 0f
        unlockVideoCard.animate().alpha(1f).setDuration(200L).start()
        val player = unlockVideoCard.videoPlayer
        // The previous preview is stopped and hidden before the new one is bound.
        player.animate().cancel()
        player.alpha = 0f
        player.releasePlayer()
        // If Glide cannot clear the cover, its drawable is cleared directly.
        try {
            Glide.with(unlockVideoCard).clear(cover)
        } catch (e: Exception) {
            cover.setImageDrawable(null)
        }
        val requestManager = Glide.with(unlockVideoCard)
        val placeholderRes = previewConfig.fallbackImageRes
        val placeholderRequest = requestManager.load(placeholderRes).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
        val coverUrl = AppUrl.replaceHost(previewConfig.coverUrl)
        // A non-empty cover URL loads with the bundled image as placeholder and as error fallback;
        // an empty URL loads only the bundled image.
        if (coverUrl!!.length > 0) {
            requestManager.load(coverUrl).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeholderRes).error(placeholderRequest).into(cover)
        } else {
            placeholderRequest.into(cover)
        }
        val videoUrl = AppUrl.replaceHost(previewConfig.videoUrl)
        Log.e("EnhanceExportUnlockVideoView", "bindPreview coverUrl=$coverUrl videoUrl=$videoUrl")
        if (videoUrl!!.length > 0) {
            val cacheManager = VideoCacheManager.getInstance(unlockVideoCard.context)
            // Preparing a video after the cache manager has been released throws instead of
            // playing.
            if (cacheManager.released.get()) {
                throw IllegalStateException("VideoCacheManager has been released")
            }
            player.preparePlayer(cacheManager.cacheFactory, unlockVideoCard.context, videoUrl)
        }
        visibilityHelper.addRequest(0)
    }

    /**
     * Acts only when the card is visible: it releases the video, hides the unlock view and the
     * card, and clears every counter request.
     */
    fun hideUnlockCard() {
        val unlock = binding?.unlockVideoCard
        if (unlock != null && unlock.visibility == View.VISIBLE) {
            if (unlock.visibility == View.VISIBLE) {
                unlock.releaseVideo()
                ViewVisibilityUtils.hide(unlock.unlockView)
                ViewVisibilityUtils.hide(unlock)
            }
            visibilityHelper.requestIds.clear()
            visibilityHelper.setVisible(visibilityHelper.requestIds.isEmpty())
        }
    }

    /**
     * Same rule as a fresh selection: the card is hidden when runEditTask is true or when the user
     * is Pro or unlocked for lastProcessType, and shown otherwise.
     */
    fun refreshUnlockCard() {
        if (aiViewModel.runEditTask()) { hideUnlockCard(); return }
        val isPro = UserSubscriptionManager.getInstance(getHostActivity()).isPro()
        val type = aiViewModel.editParams.lastProcessType
        val isOnceForFreeUnlocked = AdUnlockHelper.isUnlocked(type, aiViewModel.enhanceProcessor.getOriginalPath())
        if (!isPro && !isOnceForFreeUnlocked) { showUnlockCard(type); return }
        hideUnlockCard()
    }

    /**
     * The failure is passed to EnhanceFailedRunnable on the fragment's handler.
     */
    override fun onPromptSelected(contentType: String, errorCode: Int, info: PromptInfo?) {
        AppLogger.d("EnhanceExportFragment", "onProcessFailed contentType:$contentType errorCode:$errorCode promptInfo:$info")
        val runnable = EnhanceFailedRunnable(this, contentType, errorCode, info)
        handler.post(runnable)
    }

    /**
     * A completed reward posts a successful UnlockResponse. The errorState observer then calls
     * refreshUnlockCard, which hides the card once the type counts as unlocked.
     */
    override fun onRewardCompleted(unlockFeature: String, itemId: String, groupId: String) {
        aiViewModel.resultState.postValue(RewardState(false, true))
        aiViewModel.errorState.postValue(UnlockResponse(itemId, groupId, unlockFeature, true, false))
    }

    override fun onRewardDismissed(unlockFeature: String, itemId: String, groupId: String) { }
    override fun onLoadCanceled(unlockFeature: String, itemId: String, groupId: String) { postUnlockFailed(unlockFeature, itemId, groupId) }
    override fun onRewardRefused(unlockFeature: String, itemId: String, groupId: String) { postUnlockFailed(unlockFeature, itemId, groupId) }
    /**
     * RewardState(true, false) is posted when the ad starts loading, and RewardState(false, false)
     * when the reward ad starts.
     */
    override fun onLoadStarted() { aiViewModel.resultState.postValue(RewardState(true, false)) }
    override fun onRewardStarted() { aiViewModel.resultState.postValue(RewardState(false, false)) }

    /**
     * Each of the three known types selects exactly one item; any other string leaves all three
     * unselected.
     */
    private fun updateItemSelection(type: String) {
        binding!!.enhanceExportBubble.itemEnhanceExportNone.applySelected(type == "")
        binding!!.enhanceExportBubble.itemEnhanceExportImageHd.applySelected(type == "gfpgan")
        binding!!.enhanceExportBubble.itemEnhanceExportAiUltraHd.applySelected(type == "gfpgan-ultra")
    }

    /**
     * "gfpgan" copies fresh params with photo enhance on. "gfpgan-ultra" sets fresh
     * UltraEditParams. Any other type resets both param sets. The two named types leave the other
     * param set as it is.
     */
    private fun applyExportOption(type: String) {
        aiViewModel.editParams.lastProcessType = type
        when (type) {
            "gfpgan" -> {
                val params = EnhanceEditParams()
                params.setPhotoEnhance(true)
                aiViewModel.editParams.enhanceParams.copy(params)
            }
            "gfpgan-ultra" -> { aiViewModel.editParams.ultraParams.setEditParams(UltraEditParams()) }
            else -> { aiViewModel.editParams.enhanceParams.reset(); aiViewModel.editParams.ultraParams.reset() }
        }
    }

    /**
     * Teardown of the reward helper is shared with onPause and guarded by dialogDismissed, so it
     * runs once.
     */
    override fun onDestroy() {
        super.onDestroy()
        val helper = unlockDialog
        if (helper != null && !dialogDismissed) { dialogDismissed = true; helper.rewardListeners.remove(this); helper.completedListeners.remove(this); helper.destroy(); unlockDialog = null }
    }

    /**
     * Cancels both enhancers, clears the pending result, the running flag and all listeners,
     * deletes the cached result file, and releases video and animations. After this, reopening the
     * panel starts from no result.
     */
    override fun onDestroyView() {
        val viewModel = aiViewModel
        val processor = viewModel.enhanceProcessor
        processor.normalEnhancer.cancelTask()
        processor.ultraEnhancer.cancelTask()
        viewModel.pendingResult = null
        viewModel.hasPendingResult = false
        viewModel.editParams.isRunning = false
        val enhanceTask = processor.normalEnhancer
        enhanceTask.listener = null
        val ultraTask = processor.ultraEnhancer
        ultraTask.listener = null
        viewModel.listener = null
        enhanceTask.cancelTask()
        ultraTask.cancelTask()
        FileUtils.deleteFile(processor.cachedResult?.path)
        processor.cachedResult = null
        aiViewModel.errorState.postValue(null)
        binding?.unlockVideoCard?.releaseVideo()
        visibilityHelper.requestIds.clear()
        visibilityHelper.setVisible(visibilityHelper.requestIds.isEmpty())
        binding?.rootOverlay?.animate()?.cancel()
        binding?.enhanceExportBubble?.bubbleContainer?.animate()?.cancel()
        // The callback runs before super.onDestroyView and is cleared, so it fires once per view.
        onDestroyViewCallback?.invoke()
        onDestroyViewCallback = null
        super.onDestroyView()
    }

    /**
     * Pauses the reward helper. When the activity is finishing, it also tears the helper down;
     * dialogDismissed keeps onDestroy from repeating that.
     */
    override fun onPause() {
        super.onPause()
        unlockDialog?.pause()
        if (activity?.isFinishing == true) {
            val helper = unlockDialog
            if (helper != null && !dialogDismissed) { dialogDismissed = true; helper.rewardListeners.remove(this); helper.completedListeners.remove(this); helper.destroy(); unlockDialog = null }
        }
    }

    /**
     * On a param change while online, any pending result is dropped and the export task restarts
     * with true; offline, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (!NetworkUtils.isNetworkConnected(AppApplication.mContext)) return
        aiViewModel.pendingResult = null
        aiViewModel.hasPendingResult = false
        aiViewModel.viewModelScope.launch { AiEnhanceExportTask(aiViewModel, true).run() }
    }

    /**
     * Acts only when the user is now Pro: it hides the Pro page and continues only if the unlock
     * card is showing. Offline, it shows a toast and restores the saved option. Otherwise it
     * refreshes the card, which hides it for a Pro user, and starts the export task.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PurchaseChangedEvent) {
        if (!UserSubscriptionManager.getInstance(context).isPro()) return
        ProFragmentHelper.hide(getHostActivity(), editViewModel)
        if (binding!!.unlockVideoCard.visibility != View.VISIBLE) return
        if (!NetworkUtils.isNetworkConnected(AppApplication.mContext)) { ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network)); syncSelectedOption(); return }
        refreshUnlockCard()
        aiViewModel.pendingResult = null
        aiViewModel.hasPendingResult = false
        aiViewModel.viewModelScope.launch { AiEnhanceExportTask(aiViewModel, false).run() }
    }

    companion object {
        /** Request key of the fragment result (a FixHeightResult under "result") that makes the page below grow with this panel. */
        const val HEIGHT_ADJUSTMENT_RESULT = "enhance_export_height_adjustment"
    }
}
