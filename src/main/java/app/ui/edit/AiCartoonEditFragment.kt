/*
 * Shows a horizontal strip of cartoon styles for the current photo and applies the chosen style
 * through the view models. Each choice is gated by a subscription check that decides whether the
 * style runs, shows a reward-unlock prompt or marks an overlay. `initView` wires the pieces:
 * LiveData observers, the task manager's listener, the crop-region and container-matrix listeners,
 * and a fragment-result wait that resizes the list. `onDestroyView` undoes the registrations and
 * cancels the running task. Shared mutable state is `isVip`, the save-button selection, the share
 * bubble, the watermark badge and the retry dialog. EventBus subscribers react to viewport
 * changes, subscription changes and share requests.
 */
package app.ui.edit

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentAiCartoonEditLayoutBinding
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.ui.activity.TorsaViaShareActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.bubble.BubbleLayout
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.compare.CompareMode
import app.container.ContainerMatrixState
import app.types.EditMode
import app.editor2.EditorManager
import app.editor.adapter.CartoonAdapter
import app.ui.edit.FragmentUtils
import app.geom.IntSize
import app.history.graphics.HistoryController
import app.history.UndoRedoController
import app.image.ColorUtils
import app.velsator.ScrollPositionListener
import app.locale.LocaleUtils
import logging.Logger2
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.purchase.ui.PermissionUtils
import app.pro.ProFragmentHelper
import touchmode.DrawMode
import app.dialog4.AiHairProcessingFragment
import app.ui.aiprocessing.AigcProcessingFragment
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.image.DisplayUtils
import app.util2.ResourceUtils
import app.util2.PrefsHelper
import app.billing2.SubscriptionManager
import app.edit.viewmodel.AICartoonViewModel
import app.viewmodel3.ImageEditingViewModel
import app.viewmodel3.PageNavigationViewModel
import app.ui.EnhanceExportFragment
import app.events.EventBus
import app.events.model.FaceMeshRequest
import app.events.model.ParamChangedEvent
import app.events.model.ResetEvent
import app.events.model.ShareRequestEvent
import app.events.model.ViewportChangedEvent
import cloud.ai.CloudErrorHandler
import explore.config.CartoonBean
import layout.CropRegionTracker
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

/**
 * Acts as the container-matrix callback and the crop-region listener; both kinds of callback only
 * hide or move the watermark badge.
 */
class AiCartoonEditFragment : LoadingBaseFragment<FragmentAiCartoonEditLayoutBinding>(),
    ContainerMatrixState.ContainerCallback, CropRegionTracker.RegionListener {
    /**
     * Fragment-scoped view model holding the cartoon task state; the two below are
     * activity-scoped, so they are shared with the host activity and its other fragments.
     */
    private val expandViewModelLazy by viewModels<AICartoonViewModel>()
    private val aiViewModelLazy by activityViewModels<ImageEditingViewModel>()
    private val tipViewModelLazy by activityViewModels<PageNavigationViewModel>()
    /**
     * Shared holder instance; `initView` gives it a fresh `HistoryController`, so history from an
     * earlier visit is not kept.
     */
    val cartoonState = UndoRedoController.HOLDER.getInstance()

    val getExpandViewModel: AICartoonViewModel
        get() = expandViewModelLazy
    val getAiViewModel: ImageEditingViewModel
        get() = aiViewModelLazy

    val cartoonAdapter = CartoonAdapter()
    private var isVip = false

    /**
     * False while a removal is flagged or the cartoon task manager reports a running task;
     * `onBackPressed` consults it before letting back through.
     */
    val isClickable: Boolean
        get() {
            getExpandViewModel.run {
                Logger2.d("checkClickable", "checkIsRemoving = ${isRemoving};expandViewModel.isProcessing = ${aiCartoonHelper.taskManager.running}")
                return !(isRemoving || aiCartoonHelper.taskManager.running)
            }
        }

    override fun createBinding(inflater: LayoutInflater) = FragmentAiCartoonEditLayoutBinding.inflate(inflater, null, false)
    /**
     * The loading state is shown when the shared undo/redo controller reports done or active.
     */
    override fun shouldShowLoading() = cartoonState.isDone() || cartoonState.isActive()
    /**
     * Back is consumed (true) unless the page is loading and clickable, and even then it is
     * consumed while the activity's `loading_progress` view is visible.
     */
    override fun onBackPressed(): Boolean {
        if (loading && isClickable) {
            try {
                val loadingV = hostActivity.findViewById<View>(R.id.loading_progress)
                if (loadingV != null && loadingV.visibility == View.VISIBLE) {
                    return true
                }
            } catch (e: Throwable) {
                // a failed lookup falls back to the default handling
            }
            return super.onBackPressed()
        }
        return true
    }


    class CartoonScrollListener : ScrollPositionListener()

    companion object {
        /**
         * Builds an `ACTION_SEND` for one image with read-URI permission and starts a chooser with
         * request code 1; `TorsaViaShareActivity` is excluded on both the inner intent and the
         * chooser wrapper.
         */
        @JvmStatic
        fun shareImage(activity: AppCompatActivity, imageUri: Uri, title: String) {
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                type = "image/*"
                putExtra(Intent.EXTRA_STREAM, imageUri)
                putExtra(
                    Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(  // 弹出的分享列表中要过滤掉的项目
                        ComponentName(activity.packageName, TorsaViaShareActivity::class.java.name)
                    )
                )
            }
            activity.startActivityForResult(Intent.createChooser(shareIntent, title).apply {
                putExtra(
                    Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(  // 弹出的分享列表中要过滤掉的项目
                        ComponentName(activity.packageName, TorsaViaShareActivity::class.java.name)
                    )
                )
            }, 1)

        }
    }

    /**
     * Built with the fragment, so it exists before `initView` attaches it; scroll position changes
     * go to `ItemSelectConsumer`, which shares `cartoonAdapter` with the list.
     */
    val cartoonScrollListener = CartoonScrollListener().apply {
        onPositionChanged = ItemSelectConsumer(this@AiCartoonEditFragment)
        adapter = cartoonAdapter
    }


    /**
     * Order matters: a new history session and the pro flag come first, then touch is enabled and
     * reset/face-mesh events are posted, then the list is built and the observers are registered.
     */
    override fun initView(savedInstanceState: Bundle?) {
        val historySession = HistoryController()
        cartoonState.editSession = historySession
        isVip = SubscriptionManager.getInstance(getAppContext()).isPro
        setLoadingOnUi(true)
        GLTouchManager.getInstance().isDrawableEnabled = true
        GLTouchManager.getInstance().isTouchEnabled = true
        EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.f))
        // Requests the face mesh into a 131dp square area.
        EventBus.getInstance().post(FaceMeshRequest(DimensionUtils.dpToPixels(131f), DimensionUtils.dpToPixels(131f),
            true, floatArrayOf(0f, 0f, 1f)))

        binding.rvCartoonImage.apply {
            layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = cartoonAdapter
        }

        // A null bean always hides the save button, so the page starts without it until a style is
        // applied.
        updateSaveButton(null, R.drawable.icon_edit_save)

        binding.rvCartoonImage.addOnScrollListener(cartoonScrollListener)


        getExpandViewModel.run {
            // Config results go to `CartoonInfoHandler`; failures go to `CartoonInfoErrorHandler`.
            netConfigData.observe(CartoonInfoHandler(this@AiCartoonEditFragment), CartoonInfoErrorHandler(this@AiCartoonEditFragment))
            getAiViewModel.save(CompareMode.JustCompare)
            // The task manager follows the fragment lifecycle, and its callbacks come back to this
            // fragment.
            lifecycle.addObserver(useCase.taskManager)
            aiCartoonHelper.taskManager.listener = this
            mUpdateFragment = this@AiCartoonEditFragment
            // Paired with `removeListener` in `onDestroyView`; if that call were skipped, the
            // tracker would keep a reference to a destroyed fragment.
            CropRegionTracker.getInstance().addListener(this@AiCartoonEditFragment)

            // Taps within 500 ms of the previous one are dropped, so a fast double tap cannot
            // start two generations.
            cartoonAdapter.setOnItemClickListener(DebouncedClickListener(500L, CartoonItemClickListener(this@AiCartoonEditFragment)))


            // `onDestroyView` clears this only while it still points at this fragment, so a newer
            // listener is left in place.
            ContainerMatrixState.listener = this@AiCartoonEditFragment
            lifecycleScope.launch {
                // Waits for one height result from the export screen and grows the list to 100dp
                // plus `fixedHeight`. For example, at density 3 with `fixedHeight` 20 the list
                // becomes 300 + 20 = 320 px, and items get the same extra height.
                awaitSingleFragmentResult<FixHeightResult>(EnhanceExportFragment.HEIGHT_ADJUSTMENT_RESULT) { heightResult ->
                    binding.rvCartoonImage.updateLayoutParams<ConstraintLayout.LayoutParams> {
                        this.height = DimensionUtils.dpToPixels(100f)
                            .plus(heightResult.fixedHeight).toInt()
                    }

                    cartoonAdapter.setItemLayoutHeight(heightResult.fixedHeight)
                }
            }
            // These observers use `viewLifecycleOwner`, so they stop when the view is destroyed,
            // not when the fragment is.
            saveState.observe(viewLifecycleOwner, Observer(CartoonStateObserver(this@AiCartoonEditFragment)))
            getAiViewModel.resultState.observe(viewLifecycleOwner, Observer(AiResultObserver(this@AiCartoonEditFragment)))
            // The AI editor's Save (RequestImageSaveCoroutine -> needRefresh): the shown cartoon is saved or shared (first commit: ExportResultCallback 0).
            getAiViewModel.needRefresh.observe(viewLifecycleOwner, Observer(ExportResultCallback(this@AiCartoonEditFragment, 0)))
            getAiViewModel.cropState.observe(viewLifecycleOwner, Observer(AiCropObserver(this@AiCartoonEditFragment)))
            getAiViewModel.filterState.observe(viewLifecycleOwner, Observer(AiFilterObserver(this@AiCartoonEditFragment)))
            // The photo's texture (MultiTask 0 -> stateLiveData) becomes the page's first history step (CoordinatorMarkCallback 0).
            stateLiveData.observe(viewLifecycleOwner, Observer(CoordinatorMarkCallback(this@AiCartoonEditFragment, 0)))
            // Runs in the cartoon view model's own scope (the `run` receiver), not in the
            // fragment's lifecycle scope.
            viewModelScope.launch { app.edit.viewmodel.BuildOriginalTextureCoroutine(getAppContext(), this@run).run() }

            setCurrentMode(EditMode.NORMAL)
            // The focus point is reset only on a fresh start, so a restored instance keeps its
            // focus point.
            if (savedInstanceState == null)
                ContainerMatrixState.resetFocusPoint()
            getCartoonDefaultData(getAppContext())
        }
    }

    /**
     * Both are cleared on every `updateSaveButton` call.
     */
    var selectedTitle: String? = null
    var selectedStyle: String? = null

    /**
     * Returns early when the host has no `iv_save`. A null or locked bean hides the button.
     * Otherwise the icon is shown and its resource id is stored in the view tag. With the share
     * icon, a one-time hint bubble is added while the preference flag is still false.
     */
    fun updateSaveButton(lastSelectedCartoonBean: CartoonBean?, drawableRes: Int) {
        val ivSave = hostActivity.findViewById<AppCompatImageView>(R.id.iv_save) ?: return
        selectedTitle = null
        selectedStyle = null
        if (lastSelectedCartoonBean == null) {
            ivSave.visibility = View.GONE
            return
        }
        if (!isUnlocked(lastSelectedCartoonBean)) {
            ivSave.visibility = View.GONE
            return
        } else ivSave.visibility = View.VISIBLE
        ivSave.setImageResource(drawableRes)
        ivSave.tag = drawableRes
        if (drawableRes == R.drawable.icon_share_cartoon) {
            val hasShownShare = PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "hasShownCartoonShare", false)
            if (!hasShownShare) {
                val bubbleContainer = hostActivity.findViewById<ViewGroup>(R.id.function_fragment_container)
                val rootView = LayoutInflater.from(hostActivity).inflate(R.layout.bubble_container, null)
                // Stored before the null check so that `removeBubbleView` can later detach
                // whatever was inflated.
                bubbleView = rootView
                if (rootView != null) {
                    val contentView = LayoutInflater.from(hostActivity).inflate(R.layout.bubble_cartoon_share, null)
                    bubbleContainer.addView(rootView)
                    val bubbleLayout = rootView.findViewById<BubbleLayout>(R.id.bubble_layout)
                    // The arrow points upward, 10dp long and 8dp wide, toward the save icon.
                    bubbleLayout.setLook(BubbleLayout.Look.TOP)
                    bubbleLayout.lookLength = DimensionUtils.dpToPixels(10f).toInt()
                    bubbleLayout.lookWidth = DimensionUtils.dpToPixels(8f).toInt()
                    bubbleLayout.addView(contentView)
                    // Positioning is posted so it runs after layout, when the icon and container
                    // sizes are known.
                    bubbleLayout.post(BubbleAnchorTask(bubbleLayout, ivSave, bubbleContainer, this))
                    bubbleLayout.setOnClickListener(ThrottledActionClickListener(this, 0))
                }
            }
        }

    }

    private var bubbleView: View? = null
    /**
     * Detaches the bubble from `function_fragment_container` and drops the reference, so a later
     * call does nothing further.
     */
    fun removeBubbleView() {
        hostActivity.findViewById<ViewGroup>(R.id.function_fragment_container).apply {
            removeView(bubbleView)
        }
        bubbleView = null
    }

    /**
     * The overlay is visible only when the style is unlocked and `isLocked` is true; a style that
     * is not unlocked hides it and opens the reward prompt. Example: unlocked with true gives the
     * overlay; locked with either value gives no overlay plus the prompt.
     */
    fun updateUnlockState(cartoonBean: CartoonBean, isLocked: Boolean) {
        val isUnlocked = isUnlocked(cartoonBean)
        cartoonAdapter.setOverlayVisible(isUnlocked && isLocked)
        if (!isUnlocked) showUnlockReward(cartoonBean)
    }

    /**
     * Zoom or pan hides the badge; region and viewport callbacks show it again through
     * `updateWatermarkPosition`.
     */
    override fun onContainerMatrixUpdated() {
        watermarkView?.visibility = View.GONE
    }

    override fun onFocusReset() {}

    /**
     * The bean's unlock type and identifier are passed as they are to
     * `SubscriptionManager.isFeatureAllowed`.
     */
    fun isUnlocked(cartoonBean: CartoonBean): Boolean {
        return (SubscriptionManager.getInstance(getAppContext())
            .isFeatureAllowed(cartoonBean.unlockType,
                cartoonBean.identifier))
    }

    /**
     * Null means no watermark. Otherwise it asks for feature type 1 with the key "watermark_" plus
     * the identifier, and it needs a watermark when that is not allowed.
     */
    fun needsWatermark(cartoonBean: CartoonBean?): Boolean {
        if (cartoonBean == null) return false
        return !(SubscriptionManager.getInstance(getAppContext())
            .isFeatureAllowed(1, "watermark_" + cartoonBean.identifier))
    }

    var watermarkView: View? = null
    override fun onScaleChanged() {
        watermarkView?.visibility = View.GONE
    }

    override fun onRegionChanged(rect: RectF, size: IntSize) {
        updateWatermarkPosition()
    }

    /**
     * Events can arrive after detachment; `isAdded` guards the view lookups in
     * `updateWatermarkPosition`.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ViewportChangedEvent) {
        if (!isAdded) return
        updateWatermarkPosition()
    }

    /**
     * Kept so a second failure while the dialog is still showing does not open another one.
     */
    private var retryDialog: MaterialDialog? = null

    /**
     * Picks the tab whose title equals the bean's `belong`. No match, a null bean, or an empty
     * list (-1, then coerced) all select tab 0. Selection is posted so it runs after the tab list
     * lays out.
     */
    fun scrollTabToTitle(lastSelectedCartoon: CartoonBean?) {
        val index = if (lastSelectedCartoon != null) {
            val title = lastSelectedCartoon.belong
            val cartoonInfos = getExpandViewModel._aigcCartoonManager.cartoonInfos
            if (cartoonInfos.isEmpty()) -1 else (cartoonInfos.indexOfFirst {
                TextUtils.equals(it.title, title)
            }.takeIf { it != -1 } ?: 0)
        } else 0
        val position = index.coerceAtLeast(0)

        binding.cartoonTitleList.apply {
            post(SelectTabRunnable(this, position))
        }

    }


    /**
     * The badge is inflated once and reused. It is added only when it is not already a child, so
     * repeated calls never add it twice, but `closeFunctionPanel` clearing the container lets it
     * be re-added.
     */
    fun showWatermarkDelete() {
        val container = hostActivity.findViewById<ViewGroup>(R.id.touch_fragment_container)
        if (watermarkView == null) {
            watermarkView = LayoutInflater.from(hostActivity).inflate(R.layout.layout_watermark_delete, container, false)
        }
        updateWatermarkPosition()
        watermarkView?.takeIf { container.indexOfChild(it) == -1 }?.apply {
            container.addView(this)
            setOnClickListener(WatermarkUnlockClickListener(this@AiCartoonEditFragment))
        }
    }

    /**
     * Sets `previewState`, which drives the unlock prompt. Unlock type 1 gets a style built from
     * the bean name, the try-once text, an 8dp dimension and fixed color pairs; other types get
     * the default `UnlockStyle`.
     */
    fun showUnlockReward(cartoonBean: CartoonBean) {
        getAiViewModel.previewState.value = RequestUnLockInfo(cartoonBean.unlockType, "AIGC", "AIGC", cartoonBean.identifier, 21, "R_REWARDED_UNLOCK_AIGC",
            if (cartoonBean.unlockType == 1)
                UnlockStyle(
                    cartoonBean.name,
                    LocaleUtils.getStringById(R.string.unlock_try_once),
                    AppApplication.appContext!!.resources.getDimension(R.dimen.dp_8),
                    Color.WHITE,
                    intArrayOf(
                        Color.parseColor("#FE7112"),
                        Color.parseColor("#FE7112")),
                    intArrayOf(
                        Color.parseColor("#66FFFFFF"),
                        Color.parseColor("#66FFFFFF"))
                )
            else UnlockStyle())
    }

    /**
     * 更新位置
     */
    fun updateWatermarkPosition() {
        // `pendingOp` is read only when a renderer exists. With no image state the badge is still
        // shown, just not moved.
        val imageManager = EditorManager.getInstance(getAppContext()).layerManager
        val renderer = imageManager.renderer
        val imageState = if (renderer == null) {
            null
        } else {
            imageManager.pendingOp
        }
        watermarkView?.run {
            ViewVisibilityUtils.show(this)
            if (imageState != null) {
                // Indices 2–3 and 4–5 are read as two corners sharing an x edge, and their y
                // distance is the image height on screen.
                val srcPoints = imageState.dstPoints
                val pointR1 = PointF(srcPoints[2], srcPoints[3])
                val pointR4 = PointF(srcPoints[4], srcPoints[5])
                val height = (pointR4.y - pointR1.y)
                val size = DisplayUtils.dpToPx(getAppContext(), 24f)
                // Places the badge 10% of the height left of that corner and 25% down, centered by
                // half its 24dp size. Example: corner (500, 200), lower y 600, size 72 px gives
                // height 400, translationX 500 − 40 − 36 = 424 and translationY 200 + 100 − 36 =
                // 264.
                translationX = pointR1.x - height * 0.1f - 1 * size / 2f
                translationY = pointR1.y + height * 0.25f - 1 * size / 2f
            }
        }
    }

    /**
     * Acts only when the pro state differs from the cached `isVip`. Losing pro just updates the
     * cache. Gaining pro hides the pro UI, closes the panel, redraws the list and re-applies the
     * selected style, or with no network shows a toast and marks the unlock state.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        val isUpdate = SubscriptionManager.getInstance(context).isPro
        if (isUpdate == isVip) {
            isVip = isUpdate
            return
        }
        isVip = isUpdate
        if (isUpdate) {
            ProFragmentHelper.hide(hostActivity, tipViewModelLazy)
            closeFunctionPanel()
            cartoonAdapter.notifyDataSetChanged()
            val cartoonBean = cartoonAdapter.items.getOrNull(cartoonAdapter.selectedPosition)
            cartoonBean?.let {
                if (!ColorUtils.isNetworkConnected(getAppContext())) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
                    updateUnlockState(it, true)
                    return
                }
                applyCartoonItem(cartoonBean)
            }
        }
    }

    /**
     * Unlocked: the touch original is reset, the overlay is hidden and generation runs with flag
     * false. Locked: the reward prompt opens and `updateSaveButton` hides the save button.
     */
    fun applyCartoonItem(cartoonBean: CartoonBean) {
        val isUnlocked = isUnlocked(cartoonBean)
        if (isUnlocked) {
            getAiViewModel.resetTouchOriginal()
            cartoonAdapter.setOverlayVisible(false)
            getExpandViewModel.performAigc(cartoonBean, false)
        } else {
            updateUnlockState(cartoonBean, false)
            updateSaveButton(cartoonBean, R.drawable.icon_edit_save)
        }
    }


    /**
     * When centering, the offset is half the screen left after one 75dp item. Example: a 1080 px
     * screen at density 3 gives (1080 − 225) / 2, about 427 px. Negative indexes are clamped to 0.
     */
    fun scrollToPosition(index: Int, isCenter: Boolean) {
        (binding.rvCartoonImage.layoutManager as LinearLayoutManager?)?.let {
            // 居中时的偏移量，考虑 item 宽度
            val finalOffset = if (isCenter) {
                (DisplayUtils.getScreenWidth(getAppContext()) - DisplayUtils.dpToPx(getAppContext(), 75f)) / 2
            } else 0
            it.scrollToPositionWithOffset(index.coerceAtLeast(0), finalOffset)
        }

    }

    /**
     * Needs a selected item and a network connection; it then runs generation with flag true,
     * unlike the normal apply path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShareRequestEvent) {
        val cartoonBean = cartoonAdapter.getSelectedItem() ?: return
        if (!ColorUtils.isNetworkConnected(getAppContext())) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            return
        }
        getExpandViewModel.performAigc(cartoonBean, true)
    }

    /**
     * Cancels the task and clears the cached response and the loaded flag, so a new view starts
     * generation from scratch; it also unregisters the listeners and turns off touch drawing.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getExpandViewModel.run {
            netConfigResponse = null
            aiCartoonHelper.taskManager.cancelTask()
            useCase.loaded = false
        }
        CropRegionTracker.getInstance().removeListener(this)
        if (ContainerMatrixState.listener === this) {
            ContainerMatrixState.listener = null
        }
        GLTouchManager.getInstance().setMode(DrawMode.None)
    }

    /**
     * 取消生成卡通
     */
    class CartoonCancelCallback(
        private val fragment: AiCartoonEditFragment,
    ) : AigcProcessingFragment.CancelListener {
        override fun onCancel() {
            fragment.getExpandViewModel.aiCartoonHelper.cartoonBean?.let { fragment.updateUnlockState(it, true) }
            fragment.getExpandViewModel.run {
                netConfigResponse = null
                aiCartoonHelper.taskManager.cancelTask()
                useCase.loaded = false
            }
        }
    }

    private val cancelCallback = CartoonCancelCallback(this)

    /**
     * Returns when the view is gone, then works on the main thread of the view lifecycle. The
     * cloud error handler, then the permission check, may take over; only when neither does is the
     * retry dialog shown.
     */
    fun onCartoonProcessFailed(contentType: String, errorCode: Int, processInfo: PromptInfo?) {
        if (view == null) return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            getExpandViewModel.aiCartoonHelper.cartoonBean?.let { updateUnlockState(it, true) }
            if (CloudErrorHandler().handleCloudError(contentType, hostActivity, errorCode, processInfo)) return@launch
            if (PermissionUtils.hasPermission(hostActivity)) return@launch
            //生成失败， 显示弹窗提示
            run {
                // A dialog that is already showing stops the block, so failures do not stack
                // dialogs.
                if (retryDialog?.isShowing == true) return@run
                retryDialog = MaterialDialog(hostActivity).apply {
                    message(ResourceUtils.dialogTitle(R.dimen.dp_8, this, R.string.remove_failed_msg))
                    positiveButton(R.string.network_retry)
                    // The dialog cannot be dismissed by outside taps or back, so the user must
                    // choose retry or cancel.
                    cancelable(false)
                    // Retry is handled by `RetryLoadAction` with argument 0 and this fragment;
                    // cancel does nothing beyond closing.
                    positiveButton(click = RetryLoadAction(0, this@AiCartoonEditFragment) as (com.afollestad.materialdialogs.MaterialDialog) -> Unit)
                    negativeButton(R.string.cancel, click = NoOpConsumer2())
                    onCancel(EmptyDialogAction())
                }

                val mPositiveButton: DialogActionButton = retryDialog!!.getActionButton(WhichButton.POSITIVE)
                val mNegativeButton: DialogActionButton = retryDialog!!.getActionButton(WhichButton.NEGATIVE)
                // Both buttons use the dialog's black color, and the positive one is also bold.
                mPositiveButton.updateTextColor(ContextCompat.getColor(retryDialog!!.context, R.color.dialog_btn_black))
                mNegativeButton.updateTextColor(ContextCompat.getColor(retryDialog!!.context, R.color.dialog_btn_black))
                mPositiveButton.setTypeface(mPositiveButton.typeface, Typeface.BOLD)
                retryDialog!!.show()
            }
        }
    }

    /** A finished cartoon (result path, bitmap) is applied; one whose image could not be decoded counts as failed (-10001). */
    suspend fun showCartoonResult(result: Pair<String, android.graphics.Bitmap?>) {
        val bitmap = result.second
        if (bitmap == null) {
            onCartoonProcessFailed(getExpandViewModel.aiCartoonHelper.taskManager.getTaskType(), AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID, null)
            return
        }
        // `coroutineScope` makes this suspend until `CartoonApplyCoroutine` and any children it
        // launches have finished.
        kotlinx.coroutines.coroutineScope { CartoonApplyCoroutine(result.first to bitmap, this@AiCartoonEditFragment)(this) }
    }

    /** Marks the page's result as applied (loading finished) or not. */
    fun setApplyState(applied: Boolean) {
        // The same `loading` flag that `onBackPressed` checks.
        loading = applied
    }

    /** Clears what belongs to the previous style before another is applied: the share bubble and the watermark badge. */
    fun refreshUi() {
        removeBubbleView()
        watermarkView?.visibility = View.GONE
    }

    /**
     * Removes any `AiHairProcessingFragment` and clears every view in `touch_fragment_container`,
     * including the watermark badge. It then turns the watermark setting off and calls
     * `postOnMain(true)`.
     */
    fun closeFunctionPanel() {
        val saveFragment = FragmentUtils.findFragment(hostActivity, AiHairProcessingFragment::class.java)
        if (saveFragment is AiHairProcessingFragment) {
            FragmentUtils.removeFragment(saveFragment.hostActivity.supportFragmentManager, AiHairProcessingFragment::class.java)
        }
        hostActivity.findViewById<ViewGroup>(R.id.touch_fragment_container).removeAllViews()

        AICartoonViewModel.setWatermark(false)

        postOnMain(true)
    }
}
