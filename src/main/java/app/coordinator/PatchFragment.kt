/*
 * Drives the patch tool panel. setupViews wires the touch handler, the container matrix callback,
 * throttled apply and cancel buttons, the unlock click listener, three view-model observers and
 * the crop-region listener. Region changes size the first indicator child and the guide drawable
 * to the image and re-enable guides. onDestroyView removes the region listener and matrix
 * callback, and onDestroy clears the indicator and closes the fragment. fadeOutUnlock fades the
 * unlock view out, after which PatchFadeOutListener hides it.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import app.ui.base.BaseFragment
import app.container.ContainerMatrixState
import app.geom.IntSize
import app.velsator.GuideLineDrawable
import app.navigation.FragmentNavigator
import app.ui.edit.FilterEditActionHandler
import app.ui.edit.MultiResultHandler
import app.ui.edit.CurveSetupCallback
import app.ui.edit.CoordinatorAction
import app.viewmodel3.EditPanelViewModel
import layout.CropRegionTracker
import doodle.PatchTouchHandler
import com.alnolix.midaza.databinding.FragmentCoordinatorPatchBinding
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import app.net.throttleClicks
import io.reactivex.functions.Consumer

    class PatchFragment : BaseFragment<FragmentCoordinatorPatchBinding>(),
    ContainerMatrixState.ContainerCallback, CropRegionTracker.RegionListener {

    /**
     * Guide drawable resized on region changes and nulled by clearIndicator, so each use is a
     * null-checked call.
     */
    var controller: GuideLineDrawable? = null
    val viewModel by activityViewModels<EditPanelViewModel>()

    //-----------------------Unlock View--------------------------
    var alphaAnimator: ObjectAnimator? = null
    /**
     * Cancelled at the start of fadeOutUnlock so it cannot run alongside the fade-out.
     */
    var pendingAnimator: ObjectAnimator? = null
    /**
     * Fade-out length in milliseconds.
     */
    val animDuration = 180L

    val sessionManager = RequestCounter.getInstance()

    override fun getFragmentName() = "CoordinatorPatchFragment"

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorPatchBinding {
        return FragmentCoordinatorPatchBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {

        // On restore from saved state the fragment closes itself instead of staying up.
        if (savedInstanceState != null) {
            FragmentNavigator.closeFragment(parentFragmentManager, PatchFragment::class.java)
        }

        (GLTouchManager.getInstance().doodleCallback.shape as? PatchTouchHandler)
            ?.controller = this

        // 设置监听器
        ContainerMatrixState.listener = this

        throttleClicks(450L, binding.applyBtn)
            .subscribe(Consumer<Any?> { FilterEditActionHandler(this, 2)(it) })

        throttleClicks(450L, binding.cancelBtn)
            .subscribe(Consumer<Any?> { ActionCallback(this, 0)(it) })

        binding.unlockView.setProUnlockClickListener(
            UnlockClickListener(this, 0)
        )

        viewModel.uiState.pageIndex.observe(
            viewLifecycleOwner,
            MultiResultHandler(this, 1)::invoke
        )
        viewModel.uiState.menuState.observe(
            viewLifecycleOwner,
            CurveSetupCallback(this, 2)
        )
        viewModel.uiState.visible.observe(
            viewLifecycleOwner,
            CoordinatorAction(1, this)
        )

        // Paired with removeListener in onDestroyView.
        CropRegionTracker.getInstance().addListener(this)
    }

    fun disableController() {
        controller?.updateGuides(false)
    }

    override fun onFocusReset() {
        controller?.updateGuides(true)
    }

    /**
     * With imgSize 1080×1440, the first indicator child gets height 1440 and the controller bounds
     * become 0,0,1080,1440; with a null size only the guides are refreshed.
     */
    override fun onRegionChanged(glRect: RectF, imgSize: IntSize?) {
        imgSize?.let { size ->
            binding.indicatorLayout.getChildAt(0)?.let {
                it.updateLayoutParams<ViewGroup.LayoutParams> {
                    this.height = size.height
                }
            }
            controller?.setBounds(0, 0, size.width, size.height)
        }

        controller?.updateGuides(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the indicator overlay and nulls the controller before closing this fragment.
        clearIndicator()
        FragmentNavigator.closeFragment(parentFragmentManager, PatchFragment::class.java)
    }

    override fun onScaleChanged() {
    }

    override fun onContainerMatrixUpdated() {
    }

    fun clearIndicator() {
        binding.indicatorLayout.overlay.apply {
            // The overlay drawable is kept in the layout's tag; only a Drawable tag is removed.
            binding.indicatorLayout.getTag()?.let {
                if (it is Drawable) {
                    remove(it)
                }
            }
        }
        binding.indicatorLayout.removeAllViews()
        controller = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        CropRegionTracker.getInstance().removeListener(this)
        // Identity check leaves a listener registered by another instance in place.
        if (ContainerMatrixState.listener === this) {
            ContainerMatrixState.listener = null
        }

        // Drops all request ids held by the shared counter when this view goes away.
        sessionManager.requestIds.clear()
        if (sessionManager.requestIds.isEmpty()) {
            sessionManager.visible = true
        } else {
            sessionManager.visible = false
        }
    }

    fun fadeOutUnlock() {
        pendingAnimator?.cancel()

        val hiddenAlpha = binding.unlockView.alpha
        // Already transparent, so there is nothing to fade.
        if (hiddenAlpha == 0f) return

        alphaAnimator?.apply {
            // A fade already running is left alone rather than restarted.
            if (isStarted) return
        }

        // Example: from alpha 0.6 it animates to 0 over 180 ms, then PatchFadeOutListener hides
        // the view.
        alphaAnimator = ObjectAnimator.ofFloat(binding.unlockView, "alpha", hiddenAlpha, 0f).apply {
            duration = animDuration
            addListener(
                PatchFadeOutListener(this@PatchFragment)
            )
        }
        alphaAnimator?.start()
    }
}
