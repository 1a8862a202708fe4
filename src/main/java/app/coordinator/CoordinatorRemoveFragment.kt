/*
 * Drives the eraser button, the go button and the auto-result edit controls of an editing panel
 * from state held in an activity-scoped EditPanelViewModel. setupViews resets the controls and
 * prepares the go button's shake. It then wires throttled taps that send label numbers or an edit
 * event to the view model, and observes view-model state to restyle the eraser, recolor the edit
 * container and fade in the go button. updateEraserState maps an integer state to one of five
 * eraser looks. updateEraserTranslation offsets the eraser by subscription status and reruns on
 * layer-count changes and ParamChangedEvent bus events.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.events.model.ParamChangedEvent
import app.navigation.FragmentNavigator
import app.net.throttleClicks
import app.ui.base.BaseFragment
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.viewmodel3.EditEvent
import app.viewmodel3.EditPanelViewModel
import app.animation2.AnimationHelper
import com.alnolix.midaza.databinding.FragmentCoordinatorRemoveBinding
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.EditableDoodleLayer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R

class CoordinatorRemoveFragment : BaseFragment<FragmentCoordinatorRemoveBinding>() {

    /**
     * Kept so a later call can cancel the previous shake before a new animator replaces it.
     */
    var shakeAnimator: ObjectAnimator? = null
    /**
     * The current fade of btnGo, cancelled by fadeInGoButton before another starts so two fades
     * never compete for the same alpha.
     */
    var alphaAnimator: ObjectAnimator? = null
    var pulseAnimator: ObjectAnimator? = null

    /**
     * Scoped to the host activity, so values set here are seen by every other fragment of that
     * activity using the same model.
     */
    val viewModel by activityViewModels<EditPanelViewModel>()
    val animDurationMs = 150L
    override fun getFragmentName(): String = "CoordinatorRemoveFragment"

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorRemoveBinding =
        FragmentCoordinatorRemoveBinding.inflate(inflater, null, false)

    override fun setupViews(savedInstanceState: Bundle?) {
        // A restored instance asks the navigator to remove it from the parent manager; the rest of
        // setup still runs on this pass.
        if (savedInstanceState != null) {
            FragmentNavigator.removeFragment(parentFragmentManager, CoordinatorRemoveFragment::class.java)
        }
        updateEraserTranslation()
        // Starting state: edit button disabled, its container and bubble hidden, and the view
        // model's second visibility set to GONE to match.
        binding.autoResultEditBtn.applyEnabledState(false)
        ViewVisibilityUtils.hide(binding.autoResultEditBtnContainer)
        ViewVisibilityUtils.hide(binding.autoResultEditBubble)
        viewModel.setSecondVisibility(View.GONE)
        startShakeAnimation()

        // Taps within 450 ms of an accepted one are dropped, so a burst of taps sends label 3
        // once.
        throttleClicks(450L, binding.eraserBtnContainer)
            .subscribe { viewModel.setSelectedLabel(3) }

        throttleClicks(450L, binding.btnGo)
            .subscribe { viewModel.setSelectedLabel(7) }

        // Not throttled: each tap hides the bubble and sets the view model's second visibility
        // back to GONE.
        binding.autoResultEditBubble.setOnClickListener {
            viewModel.setSecondVisibility(View.GONE)
            ViewVisibilityUtils.hide(binding.autoResultEditBubble)
        }

        throttleClicks(450L, binding.autoResultEditBtnContainer)
            .subscribe {
                viewModel.addEvent(EditEvent.CustomEdit)
            }

        // Values outside 0 to 4 match no branch in updateEraserState and leave the eraser views as
        // they are.
        viewModel.uiState.indexState.observe(viewLifecycleOwner) { index ->
            updateEraserState(index)
        }
        viewModel.uiState.layerCount.observe(viewLifecycleOwner) { updateEraserTranslation() }
        // The emitted value is used directly as a color int for the container background.
        viewModel.uiState.toolbarState.observe(viewLifecycleOwner) { state ->
            binding.autoResultEditBtnContainer.setBackgroundColor(
                state
            )
        }

        // Only VISIBLE shows the bubble and fades in the go button; other values never hide the
        // bubble here.
        viewModel.uiState.pageCount.observe(viewLifecycleOwner) { state ->
            if (state == View.VISIBLE) {
                ViewVisibilityUtils.show(binding.autoResultEditBubble)
                fadeInGoButton()
            }
        }
        // Any actionState emission fades in the go button, whatever the value.
        viewModel.uiState.actionState.observe(viewLifecycleOwner) { fadeInGoButton() }
    }

    fun updateEraserState(state: Int) {
        when (state) {
            0 -> {
                // takeIf plus the safe cast give null for any other shape type, so the mode check
                // below fails and the reset is skipped.
                val layer = GLTouchManager.getInstance().doodleCallback.shape.takeIf { it is EditableDoodleLayer } as? EditableDoodleLayer
                if (layer?.drawParams?.actionMode == 2) {
                    // Leave the second action mode and restore the default eraser look
                    val current = GLTouchManager.getInstance().doodleCallback.shape
                    if (current is EditableDoodleLayer) {
                        current.drawParams.actionMode = 1
                    }
                    binding.eraserBtnContainer.setBackgroundResource(R.drawable.bg_common_btn_dark)
                    binding.ivEraser.setBackgroundResource(R.drawable.icon_eraser)
                    binding.ivEraserBg.setBackgroundColor(Color.TRANSPARENT)
                    binding.eraserBtnContainer.isEnabled = true
                    binding.eraserBtnContainer.isClickable = true
                    binding.ivEraser.isEnabled = true
                }
                // Whatever the mode was, state 0 shows all three views and fades the icon and its
                // tint from alpha 0 to 1.
                ViewVisibilityUtils.show(binding.eraserBtnContainer)
                ViewVisibilityUtils.show(binding.ivEraser)
                ViewVisibilityUtils.show(binding.ivEraserBg)
                AnimationHelper.animateAlpha(0f, 1f, binding.ivEraser)
                AnimationHelper.animateAlpha(0f, 1f, binding.ivEraserBg)
            }

            1 -> {
                AnimationHelper.animateAlpha(1f, 0f, binding.ivEraser)
                AnimationHelper.animateAlpha(1f, 0f, binding.ivEraserBg)
                // The restyle is posted 200 ms later so it lands after the fade-out; if handler is
                // null nothing is posted and the current look stays.
                handler?.postDelayed({
                    binding.eraserBtnContainer.setBackgroundResource(R.drawable.bg_common_btn_dark)
                    binding.ivEraser.setBackgroundResource(R.drawable.icon_eraser)
                    binding.ivEraserBg.setBackgroundColor(Color.TRANSPARENT)
                    binding.eraserBtnContainer.isEnabled = true
                    binding.eraserBtnContainer.isClickable = true
                    binding.ivEraser.isEnabled = true
                }, 200L)
            }

            // Disabled look: no container background, the disabled icon, and container and icon
            // turned off.
            2 -> {
                ViewVisibilityUtils.show(binding.ivEraser)
                ViewVisibilityUtils.hide(binding.ivEraserBg)
                binding.eraserBtnContainer.background = null
                binding.ivEraser.setBackgroundResource(R.drawable.icon_eraser_disable)
                binding.ivEraserBg.setBackgroundColor(Color.TRANSPARENT)
                binding.eraserBtnContainer.isEnabled = false
                binding.eraserBtnContainer.isClickable = false
                binding.ivEraser.isEnabled = false
            }

            // Enabled default look with the colored backing hidden.
            3 -> {
                ViewVisibilityUtils.show(binding.ivEraser)
                ViewVisibilityUtils.hide(binding.ivEraserBg)
                binding.eraserBtnContainer.setBackgroundResource(R.drawable.bg_common_btn_dark)
                binding.ivEraser.setBackgroundResource(R.drawable.icon_eraser)
                binding.ivEraserBg.setBackgroundColor(Color.TRANSPARENT)
                binding.eraserBtnContainer.isEnabled = true
                binding.eraserBtnContainer.isClickable = true
                binding.ivEraser.isEnabled = true
            }

            4 -> {
                ViewVisibilityUtils.show(binding.ivEraser)
                // Alpha is forced to 1 because an earlier state 1 fade can leave these views at 0.
                binding.ivEraser.alpha = 1f
                ViewVisibilityUtils.show(binding.ivEraserBg)
                binding.ivEraserBg.alpha = 1f
                binding.eraserBtnContainer.setBackgroundResource(R.drawable.bg_common_btn_dark)
                binding.ivEraser.isEnabled = true
                binding.eraserBtnContainer.isEnabled = true
                binding.eraserBtnContainer.isClickable = true
                binding.ivEraser.setBackgroundResource(R.drawable.icon_eraser_enable)
                // The backing takes the cached dominant color.
                binding.ivEraserBg.setBackgroundColor(ColorCacheHolder.getInstance().dominantColor)
            }
        }
    }

    fun startShakeAnimation() {
        val distance = DimensionUtils.dpToPixels(4f)
        shakeAnimator?.cancel()
        shakeAnimator = null
        // Keyframes swing left and right twice and end at 0, so the button comes to rest where it
        // started.
        shakeAnimator = ObjectAnimator.ofFloat(
            binding.btnGo,
            "translationX",
            0f,
            -distance,
            0f,
            distance,
            0f,
            -distance,
            0f,
            distance,
            0f
        ).apply {
            // Integer arithmetic: 160 * 3 / 2 = 240 ms for the whole set of swings.
            duration = 160L * 3 / 2
        }

        shakeAnimator?.repeatMode = ValueAnimator.RESTART
        // The listener gets this fragment as a reference.
        shakeAnimator?.addListener(RemoveAnimationEndListener(this))
    }

    fun fadeInGoButton() {
        alphaAnimator?.cancel()
        // Already opaque: no animation; alpha is clamped to exactly 1 and the stale reference
        // cleared.
        if (binding.btnGo.alpha >= 1f) {
            alphaAnimator = null
            binding.btnGo.alpha = 1f
            return
        }
        // Starting from the current alpha lets a half-faded button continue, e.g. 0.4 animates to
        // 1 over 200 ms rather than jumping.
        val anim = ObjectAnimator.ofFloat(
            binding.btnGo,
            View.ALPHA,
            binding.btnGo.alpha,
            1f
        ).apply {
            duration = 200L
        }
        anim.start()
        alphaAnimator = anim
    }

    private fun updateEraserTranslation() {
        val subscriptionManager = SubscriptionManager.getInstance(appContext)
        // Pro users sit at 0; others move up by the dp_50 size, e.g. 150 px at 3x density gives
        // -150f.
        binding.eraserBtnContainer.translationY =
            if (subscriptionManager.isPro) 0f else -resources.getDimensionPixelSize(R.dimen.dp_50).toFloat()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed from the parent manager here as well, so no stale entry outlives the destroyed
        // fragment.
        FragmentNavigator.removeFragment(parentFragmentManager, CoordinatorRemoveFragment::class.java)
    }

    /**
     * MAIN thread mode lets the handler touch views; any ParamChangedEvent rechecks the
     * subscription offset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        updateEraserTranslation()
    }

}
