package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing2.SubscriptionManager
import app.dialog4.CloudDownloadDialogFragment
import app.edit.viewmodel.HairViewModel
import app.editor.adapter.HairColorAdapter
import app.history.UndoRedoController
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.coordinator.CoordinatorHairColorEditFragment
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.EditPanelViewModel
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.ProgressViewModel
import com.alnolix.midaza.server.ListSingleton
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.databinding.FragmentHairColorBinding
import explore.config.EffectItem

/**
 * Hair colour tab of the hair page (EditFragmentPagerAdapter): the colour list and the bleach
 * switch. It shares the hair page's HairViewModel; locked colours go through the reward/Pro unlock.
 */
class HairColorFragment : BaseEditFragment4<FragmentHairColorBinding>() {

    companion object {
        /** Java/stub form of [selectItem]; the mask argument is unused. */
        @JvmStatic
        fun selectItem(fragment: HairColorFragment, item: EffectItem?, mask: Int) = fragment.selectItem(item)

        @JvmStatic
        fun setBottomMenuShown(fragment: HairColorFragment, shown: Boolean) = fragment.setBottomMenuShown(shown)
    }

    val logTag = "HairColorFragment"

    private val hairViewModelHolder by viewModels<HairViewModel>(ownerProducer = { parentFragment ?: this })
    @get:JvmName("hairViewModelProp")
    val hairViewModel: HairViewModel get() = hairViewModelHolder
    fun getHairViewModel(): HairViewModel = hairViewModelHolder

    private val panelViewModel by activityViewModels<EditPanelViewModel>()
    fun getBleachPanelViewModel(): EditPanelViewModel = panelViewModel

    private val unlockViewModel by activityViewModels<ImageEditingViewModel2>()

    /** The colour edit coordinator's states (its rows, its edit button). */
    private val progressViewModel by activityViewModels<ProgressViewModel>()
    private val coordinatorViewModel by activityViewModels<CoordinatorViewModel2>()

    fun getUndoRedoController(): UndoRedoController = UndoRedoController.getInstance()
    val editSessionManager: UndoRedoController get() = UndoRedoController.getInstance()

    @JvmField val hairColorAdapter = HairColorAdapter()

    /** The upload notice shown before the first bleach. */
    var vipDialog: MaterialDialog? = null
    /** The download-failed retry dialog. */
    var dialog: MaterialDialog? = null
    /** The colour model download progress. */
    var hairDialog: CloudDownloadDialogFragment? = null
    private var scrollLocked = false

    override fun createBinding(inflater: LayoutInflater): FragmentHairColorBinding =
        FragmentHairColorBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        binding.hairColorList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.hairColorList.adapter = hairColorAdapter
        hairColorAdapter.setOnItemClickListener { _, _, position ->
            val item = hairColorAdapter.items.getOrNull(position) as? EffectItem
            if (!scrollLocked && item != null) NetworkCheckTask(this, item).run()
        }
        // The colours of this version, from the hair colour config (VersionFilterCallback).
        ListSingleton.getInstance().load { hairColorAdapter.submitList((it as List<*>).filterNotNull()) }
        binding.sbBleach.setOnCheckedChangeListener(BleachCheckListener(this))
        updateBleachContainer()
        updateProState()
    }

    /** Applies [item]'s colour, or asks for its unlock first. */
    fun selectItem(item: EffectItem?) {
        if (item == null || !isAdded) return
        hairViewModel.setCurrentItem(item)
        if (!isLocked(item)) {
            showUnlockDialog(item)
            return
        }
        // A colour the user may use needs no unlock offer (as HairEditFragment.applyItem).
        unlockViewModel.hideLayerAnimated()
        val position = hairColorAdapter.items.indexOf(item)
        hairColorAdapter.prevSelectedPosition = hairColorAdapter.selectedPosition
        hairColorAdapter.setSelectedPosition(position)
        hairViewModel.applyHairType(item.hairEditType)
        // A colour (not none) enables the coordinator's edit rows and button, as BleachSaveCallback does.
        progressViewModel.setLoading(!item.isNone())
        updateProState()
    }

    /** The colour tab is the coordinator's colour edit mode (HairColorVisibilityHandler). */
    override fun onResume() {
        super.onResume()
        progressViewModel.setCompleted(true)
        coordinatorViewModel.launchShowCoordinatePage(CoordinatorHairColorEditFragment::class.java)
    }

    /** True when [item] may be used now: free, Pro, or unlocked by a reward. */
    fun isLocked(item: EffectItem): Boolean =
        item.getUnlockType() == 0 ||
            SubscriptionManager.getInstance(appContext).isPro() ||
            hairViewModel.isUnlocked(item.hairEditType)

    fun showUnlockDialog(item: EffectItem) {
        // The editor's coordinator page shows the unlock offer for this request.
        unlockViewModel.menuItemState.value = RequestUnLockInfo(
            item.getUnlockType(), item.name, item.name, item.name, 9, "R_REWARDED_UNLOCK_AIHAIRCOLOR", UnlockStyle()
        )
    }

    /** Back to the hair page's plain state: no pending dialog, list enabled. */
    fun resetEditor() {
        vipDialog?.dismiss()
        vipDialog = null
        setScrollLocked(false)
        hairViewModel.refreshHairState()
    }

    fun dismissColorDialog() {
        hairDialog?.dismissAllowingStateLoss()
        hairDialog = null
    }

    fun setScrollLocked(locked: Boolean) {
        scrollLocked = locked
        if (isAdded) binding.hairColorList.suppressLayout(locked)
    }

    /** The Pro logo shows on the bleach switch while bleaching is locked. */
    fun updateProState() {
        if (!isAdded) return
        val pro = SubscriptionManager.getInstance(appContext).isPro()
        binding.ivProLogo.visibility = if (pro) View.GONE else View.VISIBLE
    }

    /** The bleach switch is offered only for colour types. */
    fun updateBleachContainer() {
        if (!isAdded) return
        binding.containerBleach.visibility = if (hairViewModel.isColorEffectType()) View.VISIBLE else View.GONE
    }

    fun setBottomMenuShown(shown: Boolean) {
        if (isAdded) binding.containerBleach.visibility = if (shown) View.VISIBLE else View.GONE
    }

    fun retryModelDownload() {
        dialog?.dismiss()
        dialog = null
        hairViewModel.retryProcess(hairViewModel.hairEditType)
    }

    fun cancelModelDownload() {
        dialog?.dismiss()
        dialog = null
        setScrollLocked(false)
        hairColorAdapter.setSelectedPosition(hairColorAdapter.prevSelectedPosition)
    }

    override fun onDestroyView() {
        vipDialog?.dismiss()
        dialog?.dismiss()
        dismissColorDialog()
        super.onDestroyView()
    }
}
