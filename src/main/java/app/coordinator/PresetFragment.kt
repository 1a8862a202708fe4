/*
 * Wires the preset screen's seekbar listeners and its observers on the activity-scoped
 * EditStateViewModel. currentItemLive events go to a PresetCallback and paramsLive events to a
 * PresetAnimationCallback, each built for that one event. After registering them, setupViews
 * assigns a CoordinatorAlpha to paramsLive, so that observer receives it once the view lifecycle
 * is at least started.
 */
package app.coordinator

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import app.history.ReleaseOrCreateTask
import app.makeup.state.CoordinatorAlpha
import app.ui.base.BaseFragment
import app.ui.edit.AiEditActionProvider
import app.ui.edit.PresetAnimationCallback
import app.ui.edit.PresetCallback
import app.viewmodel3.EditStateViewModel
import com.alnolix.midaza.databinding.FragmentCoordinatorPresetBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FacePageInfoRepository

/**
 * 美型预设
 */
class PresetFragment : BaseFragment<FragmentCoordinatorPresetBinding>() {

    /**
     * Resolved on the first read of viewModel and shared with other fragments of the same
     * activity.
     */
    private val viewModelLazy = activityViewModels<EditStateViewModel>()

    val viewModel: EditStateViewModel
        get() = viewModelLazy.value

    val pageInfoRepository = FacePageInfoRepository.getInstance()

    var animator: ObjectAnimator? = null

    /**
     * Stays -1 until setupViews reads the current face id from the repository.
     */
    var faceId = -1

    var lastProgress = -1

    override fun createBinding(inflater: LayoutInflater): FragmentCoordinatorPresetBinding {
        return FragmentCoordinatorPresetBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        run {
            faceId = FacePageInfoRepository.getInstance().nowFaceID()

            val attachListener = lazy { EditSeekBarFinishListener(this) }

            val progressChangedListener =
                lazy {
                    BubbleSeekBarListener(
                        this
                    )
                }

            with(binding!!) {
                // The binding's seekbar is nullable, so when it is absent no listener is attached.
                seekbar?.apply {

                    setOnAttachListener(attachListener.value)

                    setOnProgressChangedListener(progressChangedListener.value)
                }

                viewModel.currentItemLive.observe(viewLifecycleOwner, {
                    // The callback is built for each event and not kept.
                    PresetCallback(1, this@PresetFragment)(it)
                })

                viewModel.paramsLive.observe(viewLifecycleOwner, {
                    PresetAnimationCallback(this@PresetFragment, 1)(it)
                })

                val currentAlpha =
                    CoordinatorAlpha(0L, true, false)

                // Setting value is a main-thread LiveData assignment, delivered to the paramsLive
                // observer registered above.
                viewModel.paramsLive.value = currentAlpha
            }

        }
    }
}
