/*
 * Sets up the expand page each time its view is built: it starts three coroutines in the
 * fragment's lifecycleScope, binds the reset icon through the view model's icon controller, and
 * wires the go and edit buttons. The icon controller bound here is released in onDestroy, so the
 * bind in setupViews and the release must stay paired.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.ui.base.BaseFragment
import app.ui.edit.ReshapeClickListener2
import app.viewmodel3.ResourceViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorExpandBinding
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

class CoordinatorExpandFragment2 : BaseFragment<FragmentCoordinatorExpandBinding>() {
    /**
     * Scoped to this fragment and created lazily on first access, which here is the icon bind in
     * setupViews.
     */
    val viewModel: ResourceViewModel by viewModels()
    var animator: ObjectAnimator? = null
    /**
     * Resource handed to the icon controller on every setupViews call.
     */
    var resetIconRes: Int = R.mipmap.icon_remove_reset

    override fun setupViews(savedInstanceState: Bundle?) {
        // Runs on every view creation, including after state restore.
        run {
            // These jobs belong to the fragment's lifecycleScope, so they are cancelled when the
            // fragment itself is destroyed, not when only its view is.
            lifecycleScope.launch { subscribeUiCoroutine() }
            // The job object is invoked as a function with the launched coroutine's scope as its
            // argument.
            lifecycleScope.launch { EditButtonStateJob(this@CoordinatorExpandFragment2)(this) }
            lifecycleScope.launch { AlphaAnimationJob(this@CoordinatorExpandFragment2)(this) }

            viewModel.presenter.iconController.bind(resetIconRes, false)
            binding.let { b ->
                b.btnGo.setOnClickListener(ReshapeClickListener2(this, 1))
            }
            binding.editBtnContainer.setOnClickListener(
                ThrottledShareClick()
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy so the controller bound in setupViews is let go once the
        // fragment is finished.
        viewModel.presenter.iconController.release()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorExpandBinding {
        return FragmentCoordinatorExpandBinding.inflate(inflater)
    }
}
