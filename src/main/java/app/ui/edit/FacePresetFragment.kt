package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.animation2.AnimationCallbacks
import app.collage.PresetItem
import app.coordinator.PresetFragment
import app.curve.FragmentTabs
import app.edit.viewmodel.BaseEditViewModel2
import app.edit.viewmodel.FaceAdjustViewModel
import app.edit2.FaceAdjustUtils
import app.editor.adapter.ResTextFrameAdapter
import app.face.FaceViewModel
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.EditStateViewModel
import com.alnolix.midaza.data.itembean.face.ProgressValue
import com.alnolix.midaza.databinding.FragmentFacePresetBinding
import com.alnolix.midaza.ui.edit_bottom.data.preset.FaceBuildInPresetFactory

/**
 * The face-presets page (tab 3001 of the face panel): a row of built-in presets. A tap applies the
 * preset to the current face; the coordinator PresetFragment shows its strength slider.
 */
class FacePresetFragment : BaseFragment<FragmentFacePresetBinding>() {

    val presetViewModel: FaceAdjustViewModel by viewModels()

    /** The face panel's view model, owned by the parent fragment. */
    val faceViewModel: FaceViewModel by viewModels({ EditorParentAccessor(this, 0)() as androidx.fragment.app.Fragment })

    val editViewModel: CoordinatorViewModel2 by activityViewModels()

    /** Selected preset and slider state shared with the coordinator PresetFragment. */
    val bottomViewModel: EditStateViewModel by activityViewModels()

    @JvmField
    val presetAdapter = ResTextFrameAdapter()

    /** Set once the stored preset has been restored on open. */
    @JvmField
    var finished = false

    /** Apply/cancel requests of the face panel are handled while this page is open. */
    var isFirst = true

    /** On the end of the slide-out: close the slider page and go back to the adjust tab. */
    val pageListener = object : AnimationCallbacks {
        override fun onAnimationBegin() {}

        override fun onAnimationFinished() {
            editViewModel.removeCoordinatePage(PresetFragment::class.java)
            faceViewModel.editPanelData.value = FragmentTabs.listTabSpec
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentFacePresetBinding =
        FragmentFacePresetBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        val vm = presetViewModel
        presetAdapter.submitList(FaceBuildInPresetFactory.sBuildInPresetItemList)
        presetAdapter.selectedPosition = vm.repository.getBuildInPresetPosition(vm.faceId)
        presetAdapter.setOnItemClickListener(PresetItemClickListener(this, presetAdapter))
        with(binding.presetList) {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = presetAdapter
        }
        val restore = ListSelectionFunction(this, 0)
        vm.nodeItem.observe(viewLifecycleOwner) { restore(it) }
        val applied = MultiActionCallback(this, 0)
        vm.appliedLiveData.observe(viewLifecycleOwner) { applied(it) }
        val request = BottomCropCallback(this, 1)
        faceViewModel.cancelApplyRequest.observe(viewLifecycleOwner) { request(it) }
        // The stored preset is reapplied once the list is up, on a fresh start only.
        if (savedInstanceState == null) {
            vm.nodeItem.value = BaseEditViewModel2.DefaultNodeItem(presetAdapter.selectedPosition)
        }
    }

    /**
     * Puts [item]'s values, scaled by its stored strength, over the face's own values and renders
     * them; preset keys the face lacks are skipped. [addToHistory] saves them to the edit.
     */
    @JvmOverloads
    fun applyPreset(item: PresetItem, position: Int = presetAdapter.selectedPosition, addToHistory: Boolean = true) {
        val vm = presetViewModel
        vm.index = position
        vm.currentFace = item
        val strength = vm.repository.getBuildInPresetStrength(vm.faceId, item.id)
        val values = LinkedHashMap<Int, ProgressValue>()
        for ((key, own) in vm.faceStrengthValues) {
            val preset = item.params[key]
            values[key] = if (preset == null) {
                ProgressValue(own.value, own.left, own.right)
            } else {
                ProgressValue(preset.value * strength, preset.left * strength, preset.right * strength)
            }
        }
        vm.repository.setFaceStrengthValue(vm.faceId, values)
        val strengths = FaceAdjustUtils.toFeatureList(values).toTypedArray()
        vm.strengthProvider.setStrength(vm.faceId, strengths)
        vm.adjustController.setStrength(strengths, addToHistory)
    }

    /** Lets the face panel re-check whether a Pro preset needs unlocking. */
    fun showPresetLocked(item: PresetItem) {
        val id = item.id.toString()
        faceViewModel.seekbarData.value =
            RequestUnLockInfo(if (item.show) 2 else 0, id, "face_preset", id, 3, UnlockStyle())
    }
}
