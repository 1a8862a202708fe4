package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing2.SubscriptionManager
import app.collage.IntValueMenuItem
import app.edit.viewmodel.AIEnhanceViewModel
import app.editor.adapter.EditBottomItemAdapter
import app.events.EventBus
import app.events.model.ResetEvent
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.navigation.FragmentNavigator
import app.network.NetworkUtils
import app.spacing.EdgeSpacingDecoration
import app.viewmodel3.ImageEditingViewModel2
import com.afollestad.materialdialogs.MaterialDialog
import com.alnolix.midaza.databinding.FragmentBottomAiEnhanceBinding

/**
 * AI enhance page [17] of the editor: the enhance options list (fragment_bottom_ai_enhance). The
 * cloud enhance runs in AIEnhanceViewModel; without Pro an enhance needs a rewarded unlock first.
 */
class AIEnhanceFragment : BaseEditFragment4<FragmentBottomAiEnhanceBinding>() {

    fun interface CloseListener {
        fun onClose()
    }

    companion object {
        /** Redraws the list after [item] became the selection and scrolls it into view. */
        @JvmStatic
        fun updateAfterSelection(fragment: AIEnhanceFragment, item: IntValueMenuItem) {
            val adapter = fragment.adapter ?: return
            val index = adapter.items.indexOf(item)
            adapter.notifyDataSetChanged()
            if (index >= 0 && fragment.isAdded) fragment.binding.aiMenuList.post(AiEnhanceScrollRunnable(fragment, index))
        }
    }

    private val enhanceViewModelHolder by viewModels<AIEnhanceViewModel>()
    @get:JvmName("enhanceViewModelProp")
    val enhanceViewModel: AIEnhanceViewModel get() = enhanceViewModelHolder
    fun getEnhanceViewModel(): AIEnhanceViewModel = enhanceViewModelHolder

    private val editorViewModelHolder by activityViewModels<ImageEditingViewModel2>()
    fun getEditorViewModel(): ImageEditingViewModel2 = editorViewModelHolder

    var adapter: EditBottomItemAdapter? = null
    var fragmentListener: CloseListener? = null

    /** The reward offer shown before an enhance, and the retry dialog after a failure. */
    var rewardDialog: MaterialDialog? = null
    var retryDialog: MaterialDialog? = null

    /** A rewarded unlock was granted for the next enhance. */
    var hasPendingReward = false
    var isFirstFreeUse = true
    /** The path of the last enhance result, empty while there is none. */
    var enhanceResult = ""
    var needsRefresh = false
    private var enhancing = false
    private var processing = false

    override fun createBinding(inflater: LayoutInflater): FragmentBottomAiEnhanceBinding =
        FragmentBottomAiEnhanceBinding.inflate(inflater)

    override fun initView(savedInstanceState: Bundle?) {
        showPanel()
        val menuAdapter = EditBottomItemAdapter()
        adapter = menuAdapter
        menuAdapter.setOnItemClickListener { _, _, position -> selectMenuItem(position, true) }
        binding.aiMenuList.layoutManager = LinearLayoutManager(appContext, LinearLayoutManager.HORIZONTAL, false)
        binding.aiMenuList.adapter = menuAdapter
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener { if (!enhancing) finishEdit() }
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(DebouncedClickListener(this, 0))
        enhanceViewModel.menuInfo.observe(viewLifecycleOwner) { it.invokeIfLoaded(AiMenuSelectionUpdater(this)) }
        enhanceViewModel.initEnhance(true)
        enhanceViewModel.prepareEnhanceMenuInfo(true)
        // The coordinator's Go page (CoordinatorAiEnhanceFragment) stamps the request time; CoordinatorUiJob enhances on it.
        androidx.lifecycle.ViewModelProvider(requireActivity())[app.viewmodel3.CoordinatorViewModel2::class.java].launchShowCoordinatePage(app.coordinator.CoordinatorAiEnhanceFragment::class.java)
        lifecycleScope.launch { CoordinatorUiJob(this@AIEnhanceFragment)() }
        // The task's outcome (resultFlow) is shown on the photo or reported (AiProcessResultCollector).
        lifecycleScope.launch { AiProcessingStateCollector(this@AIEnhanceFragment).collectState() }
        wasShown = true
        consumePendingRoute(17)
    }

    /** The selected option's id, or null with no selection. */
    fun getSelectedFeatureId(): String? = adapter?.getSelectedItem()?.id?.toString()

    /** Shows [list] with [padding] px at both ends and [position] selected. */
    fun setupMenuList(padding: Int, position: Int, list: List<*>) {
        val menuAdapter = adapter ?: return
        @Suppress("UNCHECKED_CAST")
        menuAdapter.submitList(list as List<Any>)
        while (binding.aiMenuList.itemDecorationCount > 0) binding.aiMenuList.removeItemDecorationAt(0)
        binding.aiMenuList.addItemDecoration(EdgeSpacingDecoration(0, padding))
        menuAdapter.setSelectedPosition(position)
    }

    fun selectMenuItem(position: Int, fromUser: Boolean) {
        val menuAdapter = adapter ?: return
        if (enhancing || position == menuAdapter.selectedPosition && fromUser) return
        menuAdapter.setSelectedPosition(position)
        menuAdapter.getSelectedItem()?.let { updateAfterSelection(this, it) }
    }

    /** An enhance may start: the page is shown, none is running and the network is up. */
    fun canEnhance(): Boolean = isAdded && !enhancing && NetworkUtils.isNetworkConnected(appContext)

    /** Starts the enhance, or asks for the rewarded unlock first when it is needed. */
    fun requestEnhance(force: Boolean) {
        if (!isAdded || (enhancing && !force)) return
        val pro = SubscriptionManager.getInstance(appContext).isPro()
        if (!pro && !hasPendingReward) {
            // The editor's coordinator page shows the reward/Pro offer for this request.
            // Same type-1 style as the AI editor's enhance unlock (AiEnhanceEditFragment); setMenuItem shows the layer.
            getEditorViewModel().setMenuItem(
                RequestUnLockInfo(1, "ai_enhance", "ai_enhance", "ai_enhance", 17, "R_REWARDED_UNLOCK_ENHANCE", UnlockStyle(
                    getString(midaza.bodyeditor.faceapp.R.string.ai_edit_enhance), getString(midaza.bodyeditor.faceapp.R.string.unlock_try_once), resources.getDimension(midaza.bodyeditor.faceapp.R.dimen.dp_8),
                    android.graphics.Color.WHITE, intArrayOf(0xFFFFCD30.toInt(), 0xFFFFCD30.toInt()), intArrayOf(0x66FFFFFF, 0x66FFFFFF))))
            return
        }
        setEnhancing(true)
        enhanceViewModel.startEnhance()
    }

    fun setEnhancing(value: Boolean) {
        enhancing = value
        setLoading(value)
    }

    fun setProcessing(value: Boolean) {
        processing = value
    }

    /** The finished result is shown on the photo. */
    fun handleEnhanceResult() {
        enhanceViewModel.updateEnhanceResult(enhanceResult)
        hasPendingReward = false
        setEnhancing(false)
        dismissRewardDialog()
    }

    fun handleEditFailure() {
        setEnhancing(false)
    }

    /** The reward was refused: the pending result is dropped. */
    fun handleRewardFailure() {
        hasPendingReward = false
        enhanceResult = ""
        enhanceViewModel.clearCache()
        setEnhancing(false)
        dismissRewardDialog()
    }

    fun dismissRewardDialog() {
        rewardDialog?.dismiss()
        rewardDialog = null
    }

    fun cancelProcessing() {
        enhanceViewModel.clearCache()
        setEnhancing(false)
    }

    /** The preview of feature [featureId] is redrawn once the page is back in front. */
    fun refreshPendingBitmap(featureId: Int) {
        needsRefresh = false
        EventBus.getInstance().post(ResetEvent(featureId))
    }

    fun setEditEnabled(enabled: Boolean) {
        if (isAdded) binding.aiMenuList.isEnabled = enabled
    }

    /** Back leaves the page as its ✕ does. */
    override fun allowBack(): Boolean {
        if (!enhancing) finishEdit()
        return true
    }

    fun finishEdit() {
        dismissRewardDialog()
        retryDialog?.dismiss()
        retryDialog = null
        EventBus.getInstance().post(ResetEvent(17))
        hidePanel()
        val left = leftCallback
        if (left != null) left.invoke() else FragmentNavigator.closeFragment(parentFragmentManager, AIEnhanceFragment::class.java)
    }
}
