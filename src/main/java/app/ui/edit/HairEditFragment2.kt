/*
 * Shows the list of hair styles and applies the chosen style through a HairViewModel that it
 * shares with the parent fragment. A tap applies the style at once if the item has no id, the user
 * is pro or the style is cached. Otherwise it hands unlock details to the coordinator view model.
 * The fragment registers as the undo/redo controller's callback when resumed, and it re-syncs the
 * selection and the hair layers whenever the current step changes. Event-bus handlers re-apply the
 * selected style when parameters change or when a purchase makes the user pro.
 */
package app.ui.edit

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentHairEditListBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.callback.RenderCallback
import app.edit.viewmodel.HairViewModel
import app.coordinator.CoordinatorHairColorEditFragment
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.PageNavigationViewModel
import app.history.UndoRedoController
import app.editor.adapter.HairColorAdapter3
import app.events.model.ParamChangedEvent
import app.events.model.PurchaseStateChangedEvent
import app.curve.HairEditOptions
import app.curve.HairEditOptions.HairEditItem
import app.data2.BeautyLayer
import com.afollestad.materialdialogs.MaterialDialog
import app.billing2.SubscriptionManager
import app.pro.ProFragmentHelper
import app.itemtype.EditLevel
import app.locale.LocaleUtils
import app.makeup.state.UnlockStyle
import app.makeup.state.RequestUnLockInfo
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import midaza.bodyeditor.faceapp.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HairEditFragment2 : BaseEditFragment2<FragmentHairEditListBinding>(), RenderCallback {

    private val sharedViewModel: CoordinatorViewModel2 by activityViewModels()

    /**
     * Scoped to the parent fragment, so sibling fragments under the same parent see the same hair
     * state.
     */
    private val hairViewModel: HairViewModel by viewModels(ownerProducer = { requireParentFragment() })

    var bottomDialog: MaterialDialog? = null
    var progressDialog: MaterialDialog? = null

    private val hairAdapter = HairColorAdapter3()

    private val resourceViewModel: PageNavigationViewModel by activityViewModels()

    override fun createBinding(inflater: LayoutInflater): FragmentHairEditListBinding {
        return FragmentHairEditListBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Refreshes the hair state before the list is filled, so cache checks made on taps see
        // current data.
        hairViewModel.refreshHairState()

        hairAdapter.apply {
            this.isAnimationFirstOnly = false
            animationEnable = false
            submitList(HairEditOptions.hairStyles)
            setSelectedPosition(0)

            // Taps arriving within 500 ms of an earlier one are dropped, so a double tap does not
            // start a second apply or unlock request.
            setOnItemClickListener(DebouncedClickListener(500L) { _, _, pos ->
                val itemData = items[pos]
                onItemSelected(itemData, pos)
            })
        }

        binding.blurTypeList.apply {
            layoutManager = CenterLayoutManager(getHostContext(), RecyclerView.HORIZONTAL, false)
            itemAnimator = null
            adapter = hairAdapter
        }

        // Each change of the shared dialog state re-runs refreshPreview, which hides the layer
        // with its animation.
        getSharedViewModel().dialogState.observe(viewLifecycleOwner) { refreshPreview() }
    }

    fun refreshPreview() {
        getSharedViewModel().hideLayerAnimated()
    }

    fun onItemSelected(data: HairEditItem, i: Int) {
        val styleKey = data.hairEditType

        //不支持多人
        if (hairViewModel.faces.size > 1 && TextUtils.equals("haircurly", styleKey)) {
            ToastHelper.showToast(getString(R.string.this_effect_not_support_multiply_face))
            return
        }

        val blurTypeList = binding.blurTypeList
        // Posting the scroll lets the list finish any pending layout before it scrolls.
        blurTypeList.post {
            blurTypeList.smoothScrollToPosition(i)
        }

        hairAdapter.setSelectedPosition(i)
        if (isLockedItem(data)) {
            refreshPreview()
            hairViewModel.applyHairType(styleKey)
        } else {
            val markViewModel = getSharedViewModel()
            val lockTyp = data.accessLevel
            val id = data.id
            // Items with access level 1 get their own title, a try-once label and a green
            // gradient. All other levels get the generic unlock texts in white.
            val style = if (data.accessLevel == 1) UnlockStyle(
                    LocaleUtils.getStringById(data.titleRes),
                    LocaleUtils.getStringById(R.string.unlock_try_once),
                    AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8),
                    Color.WHITE,
                    intArrayOf(Color.parseColor("#A6CA54"), Color.parseColor("#A6CA54")),
                    intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF")),
            )
            else
                UnlockStyle(
                        LocaleUtils.getStringById(R.string.unlock),
                        LocaleUtils.getStringById(R.string.free_lock),
                        AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8),
                        Color.parseColor("#FFFFFF"),
                        intArrayOf(Color.parseColor("#FFFFFF"), Color.parseColor("#FFFFFF")),
                        intArrayOf(Color.parseColor("#66FFFFFF"), Color.parseColor("#66FFFFFF")),
                )

            // Shows no result here. The coordinator view model receives the item id in three slots
            // together with the placement key and the style.
            markViewModel.setMenuItem(
                    RequestUnLockInfo(
                            lockTyp, id, id, id, 9,
                            "R_REWARDED_UNLOCK_HAIRSTYLE", style
                    )
            )
        }
    }


    // True when the item can be applied right away: free, pro user or already cached.
    fun isLockedItem(data: HairEditItem): Boolean {
        // These are checked in order, and the first true one stops the rest: an empty id means a
        // free item, and after that come the pro status and the view model's cache.
        var result = TextUtils.isEmpty(data.id)
                || SubscriptionManager.getInstance1(getHostContext()).isPro()
                || hairViewModel.isHairCached(data.hairEditType)
        return result
    }

    override fun onFinished() {

    }

    override fun onResumeRefresh() {
        // Registering again on resume makes this fragment the target of the controller's state
        // callbacks.
        adController.uiCallback = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressDialog?.dismiss()
    }

    private val adController = UndoRedoController.getInstance()
    override fun onStateChanged(onlyComparison: Boolean, addOperation: Boolean) {
        // Steps that change while the fragment is hidden are ignored. markResumed and
        // refreshHairState resync the state later.
        if (!isVisible) return



        val curOp = adController.getCurrentStep()
        val hairAdapter = hairAdapter
        // There are three cases: a beauty layer that is not a hair texture resets the selection to
        // the first item and restores layers; a hair-texture step selects its own style; any other
        // step resets the selection and the hair path.
        if (curOp is BeautyLayer) {
            if (!curOp.isHairTexture()) {
                hairViewModel.restoreHairPath()
                hairAdapter.apply {
                    setSelectedPosition(0)
                }

                if (curOp.hasOverlay()) {
                    // Copies the step's opacity and intensity into the hair color state, if one
                    // exists, before the layers are restored.
                    val target = hairViewModel.getHairColorState()

                    if (target != null) {
                        target.opacity = curOp.opacity
                        target.alpha = curOp.intensity
                    }
                }

                refreshPreview()
                // The first flag covers hair or volume layers and the second covers style layers
                // or overlays. The third argument is always false here.
                hairViewModel.restoreLayer(curOp.isHairLayer() ||  curOp.isHairVolume(),
                        curOp.isHairStyleLayer() ||  curOp.hasOverlay(), false)
                return
            }

            //it's a hair op
            val seletePos = hairAdapter.findPositionByType(curOp.styleKey)
            hairViewModel.hairEditType = curOp.styleKey
            // getOrNull keeps an unknown style key from throwing. Such a key leaves the preview as
            // it was, and the selection is still set.
            hairAdapter.items.getOrNull(seletePos)?.apply {
                if (isLockedItem(this)) {
                    refreshPreview()
                }
            }
            hairAdapter.apply {
                setSelectedPosition(seletePos)
            }
        } else {
            hairAdapter.apply {
                setSelectedPosition(0)
            }

            hairViewModel.restoreHairPath()
            refreshPreview()
        }
    }

    override fun markResumed() {
        isActive = true

        hairViewModel.refreshHairState()

        sharedViewModel.hideCoordinatePage(CoordinatorHairColorEditFragment::class.java)

        adController.uiCallback = this
    }

    override fun markPaused() {
        isActive = false

        // Leaving the page resets the intensity to 0.6 and the level to Level1, so the next visit
        // starts from these defaults.
        hairViewModel.intensity = 0.6f
        hairViewModel.setLevel(EditLevel.Level1)

        hairAdapter.setSelectedPosition(0)
        refreshPreview()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // Parameter changes posted while the page is paused are ignored.
        if (!isActive) return

        val adapter = hairAdapter
        val selectedPosition = adapter.selectedPosition
        // The range check and getOrNull together give null for any selection outside the list.
        val item = if (selectedPosition >= 0 && selectedPosition <= adapter.itemCount) {
            adapter.items.getOrNull(adapter.selectedPosition)
        } else {
            null
        }

        if (item != null) {
            hairViewModel.applyHairType(item.hairEditType, onReady = null)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: PurchaseStateChangedEvent) {
        val adapter = hairAdapter
        // Redraws every item so that lock marks reflect the new purchase state.
        adapter.notifyDataSetChanged()

        // Only applies in unlock mode 0. After the user becomes pro, the pro page is hidden and
        // the selected style is applied without an unlock.
        if (hairViewModel.unlockMode == 0 && SubscriptionManager.getInstance1(context).isPro()) {
            ProFragmentHelper.hide(getHostActivity(), resourceViewModel)

            val selectedPosition = adapter.selectedPosition
            val item = if (selectedPosition >= 0 && selectedPosition <= adapter.itemCount) {
                adapter.items.getOrNull(adapter.selectedPosition)
            } else {
                null
            }
            if (item != null) {
                hairViewModel.applyHairType(item.hairEditType)
            }

            refreshPreview()
        }
    }

}
