/*
 * Drives a go button that shakes while it is visible. setupViews runs only on a fresh creation: it
 * launches the visibility collector, observes visibleState to start or stop the shake, and sets
 * the first visibility from the subscription check. Each shake builds a new animator in
 * startShakeAnimation, and startShakeLoop starts it 400 ms later. stopShakeAnimation cancels the
 * animator and clears the field, so a delayed start that is still pending finds null and does
 * nothing.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.animation.AnimatorEndListener
import app.billing2.SubscriptionManager
import app.ui.base.BaseFragment
import app.ui.view.DimensionUtils
import app.viewmodel3.AIExpandCoordinatorViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorExpandBinding
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class CoordinatorExpandFragment : BaseFragment<FragmentCoordinatorExpandBinding>() {

    val viewModel by activityViewModels<AIExpandCoordinatorViewModel>()
    var shakeAnimator: ObjectAnimator? = null
    var goIconRes = R.mipmap.icon_remove_go

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorExpandBinding {
        return FragmentCoordinatorExpandBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        // On a restored instance nothing below runs, so no observer, collector or click listener
        // is attached.
        if (savedInstanceState != null) return

        lifecycleScope.launch {
            collectGoButtonVisibleState(this@CoordinatorExpandFragment)
        }
        viewModel.visibleState.observe(viewLifecycleOwner) { isVisible ->
            if(isVisible == View.VISIBLE) {
                startShakeLoop()
            }else{
                stopShakeAnimation()
            }
        }
        // Pro users get the button shown and shaking at once; others start with it gone.
        val isPro = SubscriptionManager.getInstance(requireContext()).isPro()
        if(isPro) {
            viewModel.setGoButtonVisible(View.VISIBLE)
            startShakeLoop()
        }else{
            viewModel.setGoButtonVisible(View.GONE)
        }


        with(binding.btnGo) {

            setOnClickListener {
                // Go: the expand page (AIEditExpandFragment observes goButtonVisible) starts the cloud expand.
                app.ui.edit.ThrottledNavClickListener(this@CoordinatorExpandFragment, 1).onClick(it)
            }
        }
    }

    fun startShakeAnimation() {
        val shakeDistance = DimensionUtils.dpToPixels(4f)
        // Cancelling the old animator first keeps two shakes from driving translationX at the same
        // time.
        shakeAnimator?.cancel()
        shakeAnimator = null
        // Eleven keyframes give two full swings of 4 dp left and right within 240 ms, ending back
        // at zero offset.
        val animator = ObjectAnimator.ofFloat(
            binding.btnGo,
            "translationX",
            0f,
            -shakeDistance,
            0f,
            shakeDistance,
            0f,
            -shakeDistance,
            0f,
            shakeDistance,
            0f
        )
        shakeAnimator = animator.apply {
            duration = 240L
            repeatMode = ValueAnimator.RESTART
            addListener(AnimatorEndListener(this@CoordinatorExpandFragment, 1))
        }
    }

    fun startShakeLoop() {
        startShakeAnimation()
        binding.btnGo.postDelayed({
            shakeAnimator?.start()
        }, 400)
    }

    fun stopShakeAnimation() {
        shakeAnimator?.cancel()
        shakeAnimator = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops any running shake when the fragment is destroyed.
        stopShakeAnimation()
    }
}
