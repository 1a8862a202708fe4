/*
 * Runs an enhance control panel made of a "go" button, an on/off switch (sbBtn) and a bubble seek
 * bar. setupViews styles the switch, decides autoEnhance on a fresh start, wires the control
 * listeners and launches flow collectors in lifecycleScope. Each ParamChangedEvent, delivered on
 * the main thread, reads viewModel.progressFlow and downloadFlow to set the button's icon,
 * clickability, fade and shake. dispatchChange picks the switch or the seek bar from a mode code
 * and fills it from valueStore.pendingModes. The flags animating, btnVisible and iconRes, plus
 * animator and pendingRunnable, are shared between the event handler and the shake methods.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.animation2.AlphaUpdateListener
import app.background.ColorCacheHolder
import app.billing.SessionState
import app.billing2.SubscriptionManager
import app.edit2.EnhanceRepository
import app.events.model.ParamChangedEvent
import app.filter3.LogHelper
import app.image.ColorUtils
import app.locale.LocaleUtils
import app.widget.bubble.DisplayUtils
import app.ui.base.BaseFragment
import app.ui.edit.FragmentProvider
import app.ui.edit.UiRunnable
import app.ui.view.DimensionUtils
import app.ui.view.hide as gone
import app.ui.view.show as visible
import app.viewmodel3.ResourceListViewModel
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCoordinatorEnhanceBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class CoordinatorAiEnhanceFragment : BaseFragment<FragmentCoordinatorEnhanceBinding>() {
    /**
     * True from a successful startShakeAnimation until stopShakeAnimation, so a second start is
     * ignored and callers only stop a running shake.
     */
    var animating = false
    var autoEnhance = false
    var isVip = false
    var lastProgress = 0
    /**
     * Tracks the last fade direction requested, so repeated events with the same outcome do not
     * restart a fade; the real alpha is checked separately before animating.
     */
    var btnVisible = false
    /**
     * Remembers the image last put on btnGo, so the download pass calls setImageResource only when
     * the icon actually changes.
     */
    var iconRes = 0
    /**
     * Built once by startShakeAnimation and reused; stopShakeAnimation cancels it but keeps the
     * instance.
     */
    private var animator: ObjectAnimator? = null
    /**
     * stopShakeAnimation removes this runnable from btnGo's callbacks and clears it, so nothing
     * queued on the button runs after a stop.
     */
    var pendingRunnable: UiRunnable? = null
    override fun onDestroy() {
        super.onDestroy()
        // Stops the shake before the reference is dropped, so a running animator is cancelled
        // rather than left orphaned.
        stopShakeAnimation()
        animator = null
        viewModel.repository.clearStates()
    }

    /**
     * Shared instance: switch toggles write into it and dispatchChange reads pendingModes from it.
     */
    val valueStore: EnhanceRepository = EnhanceRepository.getInstance(Dispatchers.IO)

    val viewModel: ResourceListViewModel by viewModels()

    init {
        // isVip is read again on every ParamChangedEvent, so this value only matters until the
        // first event arrives.
        isVip = SubscriptionManager.getInstance(context).isPro
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        isVip = SubscriptionManager.getInstance(context).isPro
        val result = viewModel.progressFlow.value
        if (result != null) {
            // VIP: success disables the button, and failure switches to the reset icon and enables
            // it. Visibility is left alone in both cases before the repository is refreshed.
            if (isVip) {
                if (result.success) {
                    if (animating) stopShakeAnimation()
                    binding.btnGo.isClickable = false
                } else {
                    iconRes = R.mipmap.icon_remove_reset
                    binding.btnGo.setImageResource(R.mipmap.icon_remove_reset)
                    if (animating) stopShakeAnimation()
                    binding.btnGo.isClickable = true
                }

                viewModel.repository.refresh()
            } else if (!result.success) {
                iconRes = R.mipmap.icon_remove_reset
                binding.btnGo.setImageResource(R.mipmap.icon_remove_reset)
                if (animating) stopShakeAnimation()
                binding.btnGo.isClickable = true
                if (!btnVisible) {
                    btnVisible = true
                    binding.btnGo.visible()
                    // The fade is skipped when the button is already fully opaque. Otherwise the
                    // animator starts from 0, so a half-visible button (alpha 0.5) first jumps to
                    // 0 and then rises to 1 over 200 ms.
                    if (binding.btnGo.alpha != 1f) {
                        val fadeIn = ValueAnimator.ofFloat(
                            *floatArrayOf(
                                0.0f,
                                1.0f
                            )
                        )
                        fadeIn.addUpdateListener(AlphaUpdateListener(binding.btnGo))
                        fadeIn.addListener(AnimatorCallback(null, 1))
                        fadeIn.duration = 200L
                        fadeIn.startDelay = 0L
                        fadeIn.start()
                    }
                }
            } else {
                // Non-VIP success: stops any shake, disables the button and fades it out if it was
                // marked visible.
                if (animating) stopShakeAnimation()
                binding.btnGo.isClickable = false
                if (btnVisible) {
                    btnVisible = false
                    if (binding.btnGo.alpha != 0f) {
                        val fadeOut = ValueAnimator.ofFloat(
                            *floatArrayOf(
                                1.0f,
                                0.0f
                            )
                        )
                        fadeOut.addUpdateListener(AlphaUpdateListener(binding.btnGo))
                        fadeOut.addListener(AnimatorCallback(null, 1))
                        fadeOut.duration = 200L
                        fadeOut.startDelay = 0L
                        fadeOut.start()
                    }
                }
            }
        }

        // A positive time only affects VIP users: it shows the go icon, starts the shake and fades
        // the button in. A non-VIP user with a positive time sees no change. Zero or a negative
        // value hides and disables the button for everyone.
        val time = viewModel.downloadFlow.value
        if (time != null) {
            if (time > 0L) {
                if (isVip) {
                    if (iconRes != R.mipmap.icon_remove_go) {
                        iconRes = R.mipmap.icon_remove_go
                        binding.btnGo.setImageResource(R.mipmap.icon_remove_go)
                    }
                    if (!animating) startShakeAnimation()
                    binding.btnGo.isClickable = true
                    if (!btnVisible) {
                        btnVisible = true
                        binding.btnGo.visible()
                        if (binding.btnGo.alpha != 1f) {
                            val fadeIn = ValueAnimator.ofFloat(
                                *floatArrayOf(
                                    0.0f,
                                    1.0f
                                )
                            )
                            fadeIn.addUpdateListener(AlphaUpdateListener(binding.btnGo))
                            fadeIn.addListener(AnimatorCallback(null, 1))
                            fadeIn.duration = 200L
                            fadeIn.startDelay = 0L
                            fadeIn.start()
                        }
                    }
                }
            } else {
                if (animating) stopShakeAnimation()
                binding.btnGo.isClickable = false
                if (btnVisible) {
                    btnVisible = false
                    if (binding.btnGo.alpha != 0f) {
                        val fadeOut = ValueAnimator.ofFloat(
                            *floatArrayOf(
                                1.0f,
                                0.0f
                            )
                        )
                        fadeOut.addUpdateListener(AlphaUpdateListener(binding.btnGo))
                        fadeOut.addListener(AnimatorCallback(null, 1))
                        fadeOut.duration = 200L
                        fadeOut.startDelay = 0L
                        fadeOut.start()
                    }
                }
            }
        }
    }
    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorEnhanceBinding {
        // Inflated with no parent and without attaching; the base class decides where the root
        // view goes.
        return FragmentCoordinatorEnhanceBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.sbBtn.gone()
        // Index 0 is the unchecked state and index 1 the checked one. The thumb stays white, and
        // the track changes from translucent light grey to the cached dominant color when checked.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val thumbColors = intArrayOf(
            Color.WHITE,
            Color.WHITE
        )
        val backColors = intArrayOf(
            Color.parseColor("#88F0F0F0"),
            ColorCacheHolder.getInstance().dominantColor
        )
        val thumbColorStateList: ColorStateList = ColorStateList(states, thumbColors)
        val trackColorStateList: ColorStateList = ColorStateList(states, backColors)
        this.binding.sbBtn.setThumbColor(thumbColorStateList)
        this.binding.sbBtn.setBackColor(trackColorStateList)
        // Auto enhance is decided only on a fresh start; listeners and flow collectors are set up
        // on every view creation, including restore.
        if (savedInstanceState == null) {
            // autoEnhance becomes true only for a VIP with an empty back stack. The exception is a
            // current route whose primaryNodeId is 17 and whose detailSegments are not empty. A
            // missing ImageEditActivity or a null route falls back to true.
            val count: Int = this.hostActivity.supportFragmentManager.backStackEntryCount
            LogHelper.log(count, "afterCreate: count = ", "CoordinatorAIEnhanceFragment")
            if (this.isVip && count == 0) {
                val activity: ImageEditActivity? = this.hostActivity as? ImageEditActivity
                if (activity != null) {
                    val route = activity.routeHolder.currentRoute()
                    if (route != null) {
                        val nodeId: Int? = route.primaryNodeId
                        if (nodeId != null && nodeId == 17 && !route.detailSegments.isEmpty()) {
                            this.autoEnhance = false
                        } else {
                            this.autoEnhance = true
                        }
                    } else {
                        this.autoEnhance = true
                    }
                } else {
                    this.autoEnhance = true
                }
            } else {
                this.autoEnhance = false
            }
        }
        run {
            binding.btnGo.setOnClickListener { requestEnhance() }
            // Both lazies are read through value right away below, so their listeners are in fact
            // built at this point.
            val attachListenerLazy: Lazy<*> = lazy(DeferredAction(this, 0))
            val progressFormatter: ProgressLabelFormatter = ProgressLabelFormatter()
            val progressListenerLazy: Lazy<*> = lazy(FragmentProvider(this, 1))
            binding.seekbar.apply {
                this.setOnAttachListener(attachListenerLazy.value as BubbleSeekBar.OnSeekFinishedListener?)
                this.setOnProgressChangedListener(progressListenerLazy.value as BubbleSeekBar.OnProgressChangedListener?)
                this.setOnConvertProgressListener(progressFormatter)
            }
            // Each toggle stores 1 or 0 together with the current lastProgress in valueStore.
            binding.sbBtn.setOnCheckedChangeListener { buttonView, isChecked ->
                valueStore.updateValueWithHistory(
                    if (isChecked) 1.0f else 0.0f,
                    lastProgress
                )
            }
            // These collectors run in the fragment's lifecycleScope and are cancelled when the
            // fragment itself is destroyed, not when its view is.
            lifecycleScope.launch { subscribeEnhanceUi() }
            lifecycleScope.launch { HasRewardSubscription(this@CoordinatorAiEnhanceFragment).subscribe() }
            lifecycleScope.launch { EnhanceProgressSubscription(this@CoordinatorAiEnhanceFragment).subscribe() }
            lifecycleScope.launch { subscribeEnhanceState(this@CoordinatorAiEnhanceFragment) }
            lifecycleScope.launch { subscribeUi() }
        }
    }
    fun requestEnhance() {
        // Without a network connection only a toast is shown and no state changes. Otherwise the
        // shake stops, the current time goes into timeState and the previous result is reset.
        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
        } else {
            this.stopShakeAnimation()
            val session: SessionState = viewModel.repository
            session.timeState.value = System.currentTimeMillis()
            session.resetResult()
        }
    }
    fun startShakeAnimation() {
        // Acts only for a VIP while no shake is running. The keyframes swing twice left and right
        // by 4 dp converted to pixels, ending at 0, over 240 ms after a 400 ms delay. The animator
        // is built only on the first call and restarted after that.
        if (this.isVip && !this.animating) {
            this.animating = true
            this.binding.btnGo.isClickable = true
            if (this.animator == null) {
                val offset: Float = DimensionUtils.dpToPixels(4f)
                val shake: ObjectAnimator = ObjectAnimator.ofFloat(
                    this.binding.btnGo,
                    "translationX",
                    0.0F,
                    -offset,
                    0.0F,
                    offset,
                    0.0F,
                    -offset,
                    0.0F,
                    offset,
                    0.0F
                )
                shake.startDelay = 400L
                shake.duration = 240L
                shake.interpolator = AccelerateDecelerateInterpolator()
                shake.addListener(PostDelayAnimatorListener(this, shake))
                this.animator = shake
            }
            this.animator?.start()
        }
    }
    fun stopShakeAnimation() {
        // Clears the flag first so that startShakeAnimation can run again. The animator is
        // cancelled but kept for reuse.
        this.animating = false
        this.pendingRunnable?.let { this.binding.btnGo.removeCallbacks(it) }
        this.pendingRunnable = null
        this.animator?.cancel()
    }
    fun updateSwitch(value: Float, mode: Int) {
        // Modes 17001 and 17005 show the switch, checked for any value above 0 (0.5 checks it, 0
        // unchecks it), set through setCheckedNoEvent. Every other mode hides the switch.
        when (mode) {
            17001, 17005 -> {
                this.binding.sbBtn.visible()
                this.binding.sbBtn.setCheckedNoEvent(value > 0.0F)
            }
            else -> this.binding.sbBtn.gone()
        }
    }
    fun setupSeekBar(value: Float, mode: Int) {
        // Modes 17002, 17003 and 17004 rebuild the seek bar over the range 0 to 4, starting at
        // value. Every other mode hides it.
        when (mode) {
            17002, 17003, 17004 -> {
                this.binding.seekbar.visible()
                this.binding.seekbar.configBuilder.apply {
                    secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                    this.valueTextColor = -1
                    this.vibrateEnabled = false
                    this.textSize = 0
                    this.showSectionText = false
                    this.thumbFillColor = -1
                    this.sectionLabelColor = -16777216
                    this.sectionTextSize = DisplayUtils.dpToPx(12)
                    bubbleTextSize(DisplayUtils.dpToPx(20))
                    this.showThumb =true
                    this.enabled = true
                    this.rangeMin = 0.0F
                    this.rangeMax = 4.0F
                    this.progressValue = value
                    this.thumbColor = 4
                    this.dragging =true
                    this.autoAdjustSection = true
                    this.build()
                }
            }
            else -> this.binding.seekbar.gone()
        }
    }
    companion object {
        /**
         * A mode with no pending value starts from 0. The control that does not fit the mode is
         * hidden before the matching one is configured. An unknown mode returns without touching
         * either control.
         */
        fun dispatchChange(fragment: CoordinatorAiEnhanceFragment, mode: Int) {
            val v = fragment.valueStore.pendingModes[mode] ?: 0f
            when (mode) {
                17001, 17005 -> {
                    fragment.binding.seekbar.gone()
                    fragment.updateSwitch(v, mode)
                }
                17002, 17003, 17004 -> {
                    fragment.binding.sbBtn.gone()
                    fragment.setupSeekBar(v, mode)
                }
                else -> return
            }
        }
    }
}
