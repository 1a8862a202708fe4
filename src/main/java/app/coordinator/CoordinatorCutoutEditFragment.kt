/*
 * Hosts an edit toggle button whose enabled, selected and rotation states follow a
 * BooleanStateViewModel shared at activity scope. Setup runs only on a fresh creation, and a
 * recreated instance pops itself from the back stack instead. A trigger event from the view model
 * disables the button, while each editState value selects it and rotates its icon.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.viewmodel3.BooleanStateViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorCutoutEditBinding

class CoordinatorCutoutEditFragment : BaseFragment<FragmentCoordinatorCutoutEditBinding>() {
    val viewModel: BooleanStateViewModel by activityViewModels()
    var editAnimator: ObjectAnimator? = null
    val animationDuration = 150L

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorCutoutEditBinding {
        return FragmentCoordinatorCutoutEditBinding.inflate(inflater, null, false)
    }

    override fun getFragmentName(): String = "CoordinatorCutoutEditFragment"

    override fun setupViews(savedInstanceState: Bundle?) {
        // A non-null bundle means the fragment was recreated, so it removes itself and returns
        // before any listener or observer is attached.
        if (savedInstanceState != null) {
            FragmentNavigator.popBackStack(hostActivity, CoordinatorCutoutEditFragment::class.java)
            return
        }
        setEditEnabled(true)
        binding!!.editBtnContainer.setOnClickListener(ThrottledRecordClick(this))

        viewModel.resultHolder.trigger.observe(viewLifecycleOwner) {
            setEditEnabled(false)
        }

        viewModel.resultHolder.editState.observe(viewLifecycleOwner) { edit ->
            val editBinding = binding!!
            editBinding.editBtnContainer.isSelected = edit

            // Cancelling the previous rotation keeps two animators from driving the same property;
            // with one target value, the new animator starts from the icon's current angle.
            editAnimator?.cancel()
            val startValue = editBinding.editBtn.rotation
            editAnimator = ObjectAnimator.ofFloat(
                editBinding.editBtn,
                "rotation",
                when (edit) {
                    // Multiplying by zero discards the current angle, so the target is -45 degrees
                    // when editing and 0 otherwise.
                    true -> startValue * 0F - 45F
                    false -> startValue * 0F
                },
            )
            editAnimator?.duration = animationDuration
            editAnimator?.start()
        }
    }

    fun setEditEnabled(enabled: Boolean) {
        if (enabled) {
            binding!!.editBtnContainer.isEnabled = true
            binding!!.editBtn.applyEnabledState(true)
        } else {
            binding!!.editBtnContainer.isEnabled = false
            binding!!.editBtn.applyEnabledState(false)
        }
    }
}
