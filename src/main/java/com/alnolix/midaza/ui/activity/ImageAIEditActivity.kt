/*
 * Runs the AI edit screen: it checks media permission and input paths, then loads the preview
 * bitmap into a GL renderer on a background executor and wires the view model's LiveData to the
 * screen's callbacks. The preview area is the root view minus the toolbar, status bar or notch,
 * bottom menu and banner. Those heights are kept in shared fields that updateLayoutTranslate and
 * updateTouchLayout read and that the panel animations update on each frame. The order is:
 * onCreate measures the heights and registers with the event bus, onPostCreate observes and starts
 * loading, and the texture callback hooks size tracking. Back and discard release the GL context;
 * onPause and onDestroy clear the tracker listeners.
 */
package com.alnolix.midaza.ui.activity

import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.callbacks.onCancel
import com.afollestad.materialdialogs.MaterialDialog
import kotlinx.coroutines.launch
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Consumer
import androidx.datastore.preferences.protobuf.a1_2
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import app.collage.FilterStateOrHideDialog
import app.collage.LoadingTask

import app.ads.BannerAds
import app.ads.InterstitialAdManager

import app.animation2.ProgressCallback
import app.animation2.ScaleProgressListener
import app.animation2.AnimationEndCallback
import app.animation2.PreviewMatrixAnimator
import app.animation2.ProgressEndListener
import app.animation2.TransformUpdateListener
import app.animation2.ProgressAnimatorListener

import base.BaseEditActivity

import app.billing2.SubscriptionManager as ProStateManager

import app.events.EventBus

import cache.EditCache

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.applovin.impl.sdk.CheckUtils
import com.applovin.mediation.MaxAdFormat
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ActivityAiEditBinding
import com.alnolix.midaza.server.ServerTaskManager
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.LocaleUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.smarx.notchlib.INotchScreen.NotchScreenInfo

import app.image.DisplayUtils
import logging.Logger

import app.edit2.PanelSpecs
import app.edit2.FaceEngine
import app.edit2.AiEditCatalog

import control.EditControlListener
import app.history.UndoRedoController

import app.coordinator.CoordinatorFragment

import dialog.DiscardConfirmFragment
import app.ui.GuideFragment

import app.ui.edit.BottomEditFragment
import app.ui.edit.ImageAiEditCallback
import app.ui.edit.MultiActionFunction
import app.ui.edit.ActivityCallbackLambda
import app.ui.edit.MultiClickHandler
import app.ui.edit.SaveStateHandler
import app.ui.edit.EditPanelCallback
import edit.ReleaseCallback
import app.ui.edit.AiEditCallback
import app.ui.edit.SwitchedCallback

import app.activity.callbacks.AiEditBackCallback
import app.activity.callbacks.SubscribeEditUiCoroutine
import app.activity.callbacks.ClickListener
import app.activity.callbacks.AiEditConfigCallback
import editor.LoadingObserver
import app.activity.callbacks.BannerHideRunnable
import app.activity.callbacks.EditOpenPageClick
import app.activity.callbacks.AiEditFinishInvoke
import app.activity.callbacks.AIEditSizeListener
import app.activity.callbacks.AiRectUpdateInvoke

import event.AiEditEvent
import event.AnimationFinishEvent
import event.ButtonStateEvent
import event.ControlVisibilityEvent
import event.MatrixAnimationEvent
import event.OpenProEvent
import event.ProStateChangedEvent
import event.RequestInternalEditAnimation
import event.RequestRenderEvent
import event.ShowGuideEvent
import event.TransformAnimationEvent
import event.UndoRedoStateEvent

import debug.DebugFlags

import app.ui.edit.FragmentUtils
import app.compare.CompareMode

import app.geom.IntSize

import gl.GLResourceHelper

import graphics.GlContextHolder

import app.util2.DialogHelper
import app.util2.PrefsHelper

import ui.insets.WindowInsetsProvider

import app.settings2.ActivityActionClickListener
import app.settings2.MultiClickListener as ProBannerClickListener

import app.makeup.state.RequestMenuEvent

import app.types.EditMode

import notch.NotchUtils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import midaza.bodyeditor.faceapp.R

import app.purchase.ui.PermissionUtils

import assets.AssetLoader

import preview.PreviewBitmapHolder

import app.imageutil.PermissionGroups

import app.editor2.EditorManager
import app.editor2.GlContextProvider

import app.executor.DeferredTaskQueue
import app.executor.ExecutorHolder

import app.screen.ScreenUtils

import tasks.PauseRenderTask

import touchmode.DrawMode

import tracker.EditTracker

import app.graphics.overlay.BitmapUtils
import app.image.DeviceUtils
import utils.PathUtils
import app.image.FaceBoundsCalculator

import app.ui.view.hide as gone
import app.ui.view.show as visible

import app.viewmodel3.ImageEditingViewModel
import app.viewmodel3.touchOriginalCoroutine
import app.viewmodel3.ImageEditingViewModel2
import app.viewmodel3.PageNavigationViewModel

import layout.CropRegionTracker
import layout.LayoutChangeListener
import layout.ViewSizeTracker

import java.util.Arrays

/**
 * Also serves as the GlContextProvider's listener (set in onPostCreate) and, wrapped by
 * EditControlListener.asTouchListener, as the edit operation menu's control listener.
 */
class ImageAIEditActivity : BaseEditActivity<ActivityAiEditBinding>(), GlContextProvider.SavedStateProvider,
    EditControlListener {

    /**
     * confirmDiscard sets this to null, and also clears GLResourceHelper.current when that points
     * to the same holder.
     */
    var glContext: GlContextHolder? = null

    /** The renderer AiEditConfigCallback builds once the GL context factory exists. */
    @JvmField
    var gridModel: app.render2.ImageTextureRender? = null

    /**
     * Created once, on the first successful texture, and removed from ViewSizeTracker in
     * onDestroy.
     */
    var touchListener: AIEditSizeListener? = null

    /**
     * Set only when onCreate receives saved state and the editor container still has at least one
     * layer. onPostCreate then resets the selected item and passes the flag on to
     * AiEditConfigCallback. While it is set, onCreate does not add the CoordinatorFragment again.
     */
    var isRestoring = false

    /**
     * Accepted with true in onDestroy, and only while FragmentUtils.editActivity still points at
     * this activity.
     */
    var finishCallback: Consumer<Boolean>? = null

    /**
     * Held from onNewIntent while the discard dialog is open. launchOriginalApp reads it once and
     * sets it back to null.
     */
    var pendingIntent: Intent? = null

    /**
     * Kept so that a second discard request does not open another dialog while this one is still
     * showing.
     */
    var discardDialog: MaterialDialog? = null

    /**
     * Holds the LiveData that onPostCreate observes: loading, viewportRender, requestRender,
     * pageState, saveState and brushState.
     */
    val editViewModel by viewModels<ImageEditingViewModel>()

    /**
     * The Lazy delegate itself; proViewModel below is delegated to it, so both resolve to the same
     * PageNavigationViewModel.
     */
    val pageNavigationViewModel = viewModels<PageNavigationViewModel>()

    /**
     * Used by openProPage to navigate with the slide-in animations.
     */
    val proViewModel by pageNavigationViewModel

    /** The edit view model under the name the screen's callbacks use. */
    val viewModel: ImageEditingViewModel
        get() = editViewModel

    /**
     * Exposes the companion's TAG to the callback classes that log on this activity's behalf.
     */
    val logTag: String
        get() = TAG

    /** True once the view model has dropped the viewport caches (finishing). */
    val isReleased: Boolean
        get() = editViewModel.isReleased

    /** Between onPause and onResume; full render requests are dropped meanwhile (as ImageEditActivity). */
    var isPaused = false

    /** Set while an AI task runs; back and save are ignored meanwhile. */
    var isProcessing = false

    /**
     * Mirrors isLoadingImage. onStartLoadedImage sets it; onFinishCreateTexture and
     * onBackForwardReloadFinish clear it.
     */
    val isLoading: Boolean
        get() = isLoadingImage

    /** The toolbar's back button: handled like the system back. */
    fun onBackClick() {
        // Goes through the dispatcher, so the AiEditBackCallback registered in onCreate handles it
        // like a system back press.
        onBackPressedDispatcher.onBackPressed()
    }

    fun exitEditPage() {
        // Calls handleBackPress directly rather than going through the back dispatcher.
        handleBackPress()
    }

    fun updateBottomMenuHeight(height: Float) {
        // Only moves the views. Unlike animationListener.onProgress, it does not store the height
        // in bottomMenuHeight.
        updateLayoutTranslate(height)
    }

    fun refreshPreviewLayout(adjustViewPort: Boolean) {
        refreshTouchLayout(adjustViewPort)
    }

    /**
     * Passed to PreviewMatrixAnimator for MatrixAnimationEvent. Every step asks for a light
     * render. Begin and end toggle the loading overlay, and the end also posts
     * AnimationFinishEvent(true) so other listeners learn the matrix reset is done.
     */
    val touchAnimListener: AnimationEndCallback = object : AnimationEndCallback {
        override fun onAnimationBegin() {
            showLoading(true)
            editViewModel.requestRender.value = true
        }

        override fun onAnimationEnd() {
            showLoading(false)
            editViewModel.requestRender.value = true
            EventBus.getInstance()
            val event = AnimationFinishEvent(true)
            EventBus.post(event)
        }

        override fun onProgressChanged() {
            editViewModel.requestRender.value = true
        }
    }

    /**
     * Shared by the animators built for RequestInternalEditAnimation and TransformAnimationEvent.
     */
    val animationListener: ProgressCallback = object : ProgressCallback {

        override fun onStartProgress(value: Float) {
            // Clears the isAnimating flag those event handlers set, then recomputes the layout
            // with the GL viewport adjusted.
            isAnimating = false
            showLoading(false)
            refreshTouchLayout(true)
        }

        override fun onProgress(value: Float) {
            // Stores the animated height so that later layout passes and onResume use the latest
            // value. Each frame then only requests a render rather than adjusting the viewport.
            bottomMenuHeight = value
            updateLayoutTranslate(value)
            refreshTouchLayout(false)
        }

        override fun onForwardFinished() {}

        override fun onReverseFinished() {}

        override fun onTransformChanged(left: Float, top: Float, right: Float, bottom: Float, done: Boolean) {}

    }

    /**
     * Undo is the AI edit history's stop and redo its start, as the editor's undo and redo call
     * them (start moves the step history forward, stop back).
     */
    override fun onUndo() {
        // The editor's undo maps to stop on the shared controller instance from getInstance5; redo
        // maps to start.
        UndoRedoController.HOLDER.getInstance5().stop()
    }

    override fun onRedo() {
        UndoRedoController.HOLDER.getInstance5().start()
    }

    override fun onBackForwardReloadFinish() {
        Logger.log(4, TAG, " OnCreateGridItemTextureIdListener onBackForwardReloadFinish ")
        // A reload ends with a full viewport render, where a progress step only gets a request
        // render.
        isLoadingImage = false
        editViewModel.viewportRender.value = true
        showLoading(false)
    }

    override fun onStartLoadedImage() {
        Logger.log(4, TAG, " OnCreateGridItemTextureIdListener  onStartLoadedImage ")
        isLoadingImage = true
        showLoading(true)
    }

    /**
     * On success, AIEditSizeListener is registered with ViewSizeTracker the first time only; the
     * null check keeps later reloads from adding it twice. The tracker size is reset to 0x0 before
     * rootView layout changes are hooked in. requestLayout then runs a new layout pass, and
     * AiEditFinishInvoke is queued for the main thread. On failure the screen returns to main with
     * a gallery redirect and shows a load error toast.
     */
    override fun onFinishCreateTexture(isSuccess: Boolean) {
        val message = " OnCreateGridItemTextureIdListener  onFinishCreateTexture isSuccess " + isSuccess + " "
        Logger.log(4, TAG, message)
        if (isSuccess) {
            if (this.touchListener == null) {
                this.touchListener = AIEditSizeListener(this)
                val layoutManager = ViewSizeTracker.getInstance()
                layoutManager.size = IntSize(0, 0)
                val layoutManager2 = ViewSizeTracker.getInstance()
                val rootView = binding.rootView
                layoutManager2.listeners.add(this.touchListener)
                rootView.addOnLayoutChangeListener(LayoutChangeListener(layoutManager2))
            }
            binding.rootView.requestLayout()
            // DeferredTaskQueue either runs AiEditFinishInvoke on the main thread now or queues
            // it.
            DeferredTaskQueue.getInstance().runOrQueueMain { AiEditFinishInvoke(this).invoke() }
            isLoadingImage = false
            showLoading(false)
            editViewModel.viewportRender.value = true
            return
        }
        isLoadingImage = false
        // Passes true so that MainActivity may redirect to the gallery.
        this.backToMain(this.editRequestModule.source, true)
        ToastHelper.showToast(getString(R.string.load_file_error))
    }

    override fun onRenderIdle() {}

    override fun onControlReset() {}

    /**
     * Hides the banner on the UI thread and starts MainActivity. Key.Redirect.Gallery is true only
     * when a redirect is asked for and the launching intent carried no image path. For example, a
     * failed load with no path gives true; the same failure with a path gives false.
     * FragmentUtils.editActivity is set to null before finish, so onDestroy skips finishCallback.
     */
    fun backToMain(from: String, redirectGallery: Boolean) {
        runOnUiThread(BannerHideRunnable(false, this))
        val stringExtra = this.intent.getStringExtra("key.TorsaVia.image.path")
        val intent = Intent()
        intent.putExtra("Key.Redirect.Gallery", redirectGallery && TextUtils.isEmpty(stringExtra))
        intent.putExtra("Key.Gallery.Module.From", from)
        intent.flags = 67108864
        intent.setClass(this, MainActivity::class.java)
        this.startActivity(intent)
        FragmentUtils.editActivity = null
        this.finish()
    }


    override fun onPause() {
        super.onPause()
        isPaused = true
        // The release is guarded by isReleased, so onPause while finishing and onDestroy clear the
        // tracker listeners only once between them.
        if (isFinishing) {
            val viewModel = editViewModel
            if (!viewModel.isReleased) {
                viewModel.isReleased = true
                CropRegionTracker.getInstance().listeners.clear()
                ViewSizeTracker.getInstance().listeners.clear()
            }
        }
        // While discarding, confirmDiscard has already released GL, so no PauseRenderTask is
        // queued.
        if (!isDiscarding) {
            DeferredTaskQueue.getInstance().runOrQueue(PauseRenderTask(this, 1))
        }
    }

    override fun onPostCreate(bundle: Bundle?) {
        super.onPostCreate(bundle)
        // A null bundle means a fresh start, so any server tasks still pending are cancelled.
        if (bundle == null) {
            ServerTaskManager.getInstance().cancelAll()
        }
        // Without media permission, the provider's pending callback is dropped and the screen
        // returns to main without a gallery redirect.
        if (!PermissionGroups.hasMediaPermissions(this)) {
            val renderManager = GlContextProvider.getInstance(this)
            if (renderManager.pendingCallback != null) {
                renderManager.pendingCallback = null
            }
            this.backToMain(this.editRequestModule.source, false)
            return
        }
        val viewModel = editViewModel
        // On restore, the selected item loses its selection and adjust state, and the container
        // re-lays out before loading starts.
        if (isRestoring) {
            val containerManager = EditorManager.getInstance(this)
            if (containerManager != null) {
                val containerItem = containerManager.containerItem
                if (containerItem != null) {
                    containerItem.getSelectedItem().resetSelection()
                    containerItem.getSelectedItem().resetAdjust()
                    val imageItem = containerItem.getSelectedItem()
                    imageItem.selected = false
                    imageItem.isEditing = false
                    containerItem.updateLayout()
                }
            }
        }
        val bitmap = BitmapUtils.copyBitmap(PreviewBitmapHolder.getInstance().bitmap)
        val intent = intent
        val tag = TAG
        val containerItem = editViewModel.getCurrentEditor()
        // The current editor's layer paths are tried first; with no editor the list is null and
        // PathUtils.checkPaths gets null.
        var checkedPaths = PathUtils.checkPaths(this, containerItem?.layers?.map { it.filePath })
        Logger.d(tag, "restore file paths:" + checkedPaths)
        // When no layer path passes the check, the paths from the intent extra Key.Edit.File.Paths
        // are tried instead.
        if (checkedPaths.size <= 0) {
            val intentPaths = intent.getStringArrayListExtra("Key.Edit.File.Paths")
            Logger.d(tag, "from Intent get file paths:" + intentPaths)
            checkedPaths = PathUtils.checkPaths(this, intentPaths)
            Logger.d(tag, "from checkPaths=" + checkedPaths)
        }
        // Loading needs both at least one checked path and a valid preview bitmap; otherwise the
        // screen returns to main, asking for a gallery redirect.
        if (checkedPaths.isEmpty() || !BitmapUtils.isValid(bitmap)) {
            backToMain(editRequestModule.source, true)
            return
        }
        binding.surfaceview.setZOrderOnTop(true)
        binding.surfaceview.setZOrderMediaOverlay(true)
        val loadingState = editViewModel.isLoading
        // Each LiveData observer is wrapped in ObserverWrapper and tied to this activity's
        // lifecycle.
        loadingState.observe(this, ObserverWrapper(LoadingObserver()))
        val viewportRender = editViewModel.viewportRender
        val viewportRenderObserver = SwitchedCallback(this, 3)
        viewportRender.observe(this, ObserverWrapper(viewportRenderObserver))
        val requestRender = editViewModel.requestRender
        val requestRenderObserver = AiEditCallback(this, 3)
        requestRender.observe(this, ObserverWrapper(requestRenderObserver))
        val buttonState = editViewModel.pageState
        val buttonStateObserver = ImageAiEditCallback(this, 2)
        buttonState.observe(this, ObserverWrapper(buttonStateObserver))
        val editResult = editViewModel.saveState
        val editResultObserver = SaveStateHandler(this, 2)
        // saveState must not hold null, because the !! throws on it.
        editResult.observe(this, ObserverWrapper { editResultObserver.invoke(it!!) })
        val progress = editViewModel.brushState
        val progressObserver = EditPanelCallback(this, 3)
        progress.observe(this, ObserverWrapper(progressObserver))
        // Runs in lifecycleScope, so the subscription is cancelled when the activity is destroyed.
        lifecycleScope.launch { SubscribeEditUiCoroutine(this@ImageAIEditActivity).run() }
        AssetLoader.preload()
        // The listener is set before the load task is created and run.
        GlContextProvider.getInstance(this).listener = this
        val loadBitmap: Bitmap = bitmap!!
        val restoring = isRestoring

        try {
            val renderManager = GlContextProvider.getInstance(this)
            // loadTask is assigned before loadRunnable is read and handed to ExecutorHolder's
            // executor, so the bitmap load runs off the main thread.
            renderManager.loadTask = AiEditConfigCallback(this, loadBitmap, renderManager, checkedPaths, restoring)
            val loadRunnable = renderManager.loadRunnable
            ExecutorHolder.executor.value.execute(loadRunnable)
        } catch (th2: Throwable) {
        }
    }

    /**
     * Compare button: while the finger is down, the original is shown through
     * touchOriginalCoroutine(true). MotionEvent.ACTION_UP (1) or ACTION_CANCEL (3) switches it
     * back with false. ACTION_DOWN is 0, and any other action, such as a move, is ignored.
     */
    override fun onCompareTouch(view: View, motionEvent: MotionEvent) {
        val action = motionEvent.action
        if (action != 0) {
            if (action != 1 && action != 3) {
                return
            }
            view.isPressed = false
            val viewModel = this.editViewModel
            viewModel.viewModelScope.launch { touchOriginalCoroutine(viewModel, false) }
            return
        }
        view.isPressed = true
        val viewModel2 = this.editViewModel
        viewModel2.viewModelScope.launch { touchOriginalCoroutine(viewModel2, true) }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The extra is removed once read, so the same intent cannot trigger the dialog again.
        if (intent.getBooleanExtra("key.TorsaVia.discard.confirm", false)) {
            intent.removeExtra("key.TorsaVia.discard.confirm")
            // Ignored while discarding, finishing or destroyed, so no dialog opens on a screen
            // that is closing.
            if (!isDiscarding && !this.isFinishing && !this.isDestroyed) {
                this.pendingIntent = intent
                val dialog: Dialog? = discardDialog
                if (dialog == null || !dialog.isShowing) {
                    val confirmDialog = MaterialDialog(this)
                    confirmDialog.message(DialogHelper.styledMessage(
                            R.dimen.dp_8,
                            confirmDialog, R.string.photo_edit_discarded_tip
                        ), null, null)
                    confirmDialog.positiveButton(R.string.pro_continue, null, null)
                    confirmDialog.negativeButton(R.string.cancel, null, null)
                    confirmDialog.cancelOnTouchOutside(false)
                    // The second positiveButton and negativeButton calls attach the click
                    // callbacks to the buttons labelled above; cancel is handled by
                    // MultiClickHandler.
                    confirmDialog.positiveButton(null, null, ActivityCallbackLambda(this, 3))
                    confirmDialog.negativeButton(null, null, MultiActionFunction(this, 2))
                    confirmDialog.onCancel { MultiClickHandler(this, 2).invoke(it) }
                    discardDialog = confirmDialog
                    confirmDialog.getActionButton(WhichButton.POSITIVE).updateTextColor(-65536)
                    val button: DialogActionButton = confirmDialog.getActionButton(WhichButton.NEGATIVE)
                    val context = confirmDialog.context
                    button.updateTextColor(ContextCompat.getColor(context, R.color.dialog_btn_black))
                    confirmDialog.show()
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AiEditEvent) {
        throw NullPointerException()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestRenderEvent) {
        // A full render sets viewportRender; anything else sets requestRender.
        val fullRender = event.isFullRender
        a1_2.b(" RequestRenderEvent ", 4, TAG, fullRender)
        if (fullRender) {
            editViewModel.viewportRender.value = true
        } else {
            editViewModel.requestRender.value = true
        }
    }

    /** The capture request every pendingFrame setter posts (as the main editor answers it): flags the scene on the GL queue and renders. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: app.events.model.AdEvent) {
        ImageAiEditCallback(this, 2).invoke(ImageEditingViewModel2.CaptureEntity(event.showAd, event.silent))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ButtonStateEvent?) {
        // A null event is read as disabled and hidden.
        val isEnabled = event?.isEnabled ?: false
        val isVisible = event?.isVisible ?: false
        editViewModel.pageState.value =
            ImageEditingViewModel2.CaptureEntity(
                isEnabled,
                isVisible
            )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ControlVisibilityEvent) {
        // isControlVisible changes at once, even when the show or hide action is posted to the
        // view's queue because the caller is off the main looper.
        if (event.visible) {
            isControlVisible = true
            val layoutControl = binding.layoutControl
            val showAction = LoadingTask(layoutControl, 2)
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showAction.invoke()
                return
            }
            layoutControl.post { showAction.invoke() }
            return
        }
        isControlVisible = false
        val layoutControl2 = binding.layoutControl
        val hideAction = FilterStateOrHideDialog(layoutControl2, 1)
        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideAction.invoke()
        } else {
            layoutControl2.post { hideAction.invoke() }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: UndoRedoStateEvent) {
        binding.editOperationMenu.setUndoRedoEnabled(event.canUndo, event.canRedo)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: OpenProEvent) {
        openProPage(event.from)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the stored bottomMenuHeight, which panel animations may have changed while
        // the activity was paused.
        isPaused = false
        updateLayoutTranslate(bottomMenuHeight)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProStateChangedEvent) {
        // Acts only when the user is now Pro: Pro state reloads and the banner is hidden. Losing
        // Pro does nothing here.
        if (ProStateManager.getInstance(this).isPro()) {
            editViewModel.reloadProState()
            runOnUiThread(BannerHideRunnable(true, this))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MatrixAnimationEvent) {
        val targetMatrix = event.targetMatrix
        val containerItem = editViewModel.getCurrentEditor()
        // With no current editor, nothing is animated and no loading overlay is shown.
        if (containerItem != null) {
            showLoading(true)
            PreviewMatrixAnimator.animateMatrixReset(containerItem, containerItem.getTransform(), targetMatrix, touchAnimListener)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RequestInternalEditAnimation) {
        val targetHeight = event.targetHeight
        val fromHeight = event.fromHeight
        if (editViewModel.getCurrentEditor() == null) {
            return
        }
        val playMatrixAnimation = event.playMatrixAnimation
        // Animates only when a matrix animation is asked for or the panel height changes. For
        // example, fromHeight 600, targetHeight 600 with no matrix animation does nothing.
        if (playMatrixAnimation || fromHeight != targetHeight) {
            val matrixText = Arrays.toString(event.targetMatrixValue)
            val message = " RequestInternalEditAnimation fromHeight " + fromHeight + " targetHeight " + targetHeight +
                    " playMatrixAnimation " + playMatrixAnimation + " targetMatrixValue " + matrixText
            Logger.d(TAG, message)
            // Set here and cleared by animationListener.onStartProgress.
            isAnimating = true
            val containerItem = editViewModel.getCurrentEditor()
            val topMargin = this.statusBarHeight.toInt()
            val toolBarTop = this.toolBarHeight.toInt()
            // Progress runs from 0 to 100 over 300 ms. The listeners turn it into the height
            // between fromHeight and targetHeight and, when requested, into the matrix between
            // fromMatrix and targetMatrixValue.
            val animator = ValueAnimator.ofFloat(0.0f, 100.0f)
            val fromMatrix = containerItem?.getTransform()

            animator.addListener(ProgressEndListener(
                event.playMatrixAnimation, fromMatrix, event.targetMatrixValue, this.animationListener, event.targetHeight
            ))
            animator.addUpdateListener(ScaleProgressListener(
                toolBarTop, event.fromHeight, event.targetHeight, this.animationListener,
                topMargin, event.playMatrixAnimation, fromMatrix, event.targetMatrixValue
            ))
            animator.setDuration(300L)
            animator.start()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TransformAnimationEvent) {
        if (editViewModel.getCurrentEditor() == null) {
            return
        }
        isAnimating = true
        showLoading(true)
        val baseHeight = event.baseHeight
        val targetHeight = event.targetHeight
        val finalHeight = event.finalHeight
        // resultTransProperty must be a FloatArray or null, or this cast throws.
        val resultTransProperty = event.resultTransProperty as FloatArray?
        val duration = event.duration
        val forward = event.forward
        val listener = this.animationListener
        // Forward plays progress 0 to 100 after a 200 ms delay, using baseHeight, targetHeight and
        // finalHeight. Reverse plays 100 to 0 with no delay, from finalHeight back to baseHeight.
        if (forward) {
            val containerItem = editViewModel.getCurrentEditor()
            val topMargin = this.statusBarHeight.toInt()
            val toolBarTop = this.toolBarHeight.toInt()
            if (containerItem != null) {
                val animator = ValueAnimator.ofFloat(0.0f, 100.0f)
                val fromMatrix = containerItem.getTransform()
                animator.addListener(ProgressAnimatorListener(
                    true, listener, targetHeight, finalHeight, fromMatrix, resultTransProperty
                ))
                animator.addUpdateListener(TransformUpdateListener(
                    toolBarTop, topMargin, baseHeight, targetHeight,
                    finalHeight, fromMatrix, resultTransProperty, true, listener
                ))
                animator.setStartDelay(200L)
                animator.setDuration(duration)
                animator.start()
                return
            }
            return
        }
        val containerItem2 = editViewModel.getCurrentEditor()
        val topMargin2 = this.statusBarHeight.toInt()
        val toolBarTop2 = this.toolBarHeight.toInt()
        if (containerItem2 != null) {
            val animator2 = ValueAnimator.ofFloat(100.0f, 0.0f)
            val fromMatrix2 = containerItem2.getTransform()
            animator2.addListener(ProgressAnimatorListener(
                false, listener, baseHeight, baseHeight, fromMatrix2, resultTransProperty
            ))
            animator2.addUpdateListener(TransformUpdateListener(
                toolBarTop2, topMargin2, finalHeight, baseHeight,
                baseHeight, fromMatrix2, resultTransProperty, false, listener
            ))
            animator2.setStartDelay(0L)
            animator2.setDuration(duration)
            animator2.start()
        }
    }

    /**
     * Runs once, guarded by isDiscarding. Setting the flag first also makes onPause skip
     * PauseRenderTask and onNewIntent ignore discard requests.
     */
    fun confirmDiscard(showMain: Boolean) {
        if (isDiscarding) {
            Logger.log(4, TAG, "confirmDiscard ignored, already discarding")
            return
        }
        isDiscarding = true
        val registry = lifecycle
        Logger.log(
            4, TAG,
            "confirmDiscard start, showMain=" + showMain + ", lifecycle=" + registry.currentState
        )
        // Edit tracking and history are cleared, and the GL context is detached, before the
        // renderer is released with the surface view.
        EditTracker.clearEdits()
        EditTracker.clearHistory()
        val context = glContext
        if (GLResourceHelper.current === context) {
            GLResourceHelper.current = null
        }
        glContext = null
        val from = editRequestModule.source
        // A ReleaseCallback carrying the request source is passed only when showMain is true;
        // otherwise the release has no callback.
        val releaseCallback: ReleaseCallback? = if (showMain) ReleaseCallback(1, this, from) else null
        GlContextProvider.getInstance(this)
            .release(
                binding.surfaceview,
                registry.currentState.isAtLeast(Lifecycle.State.RESUMED),
                releaseCallback
            )
        ServerTaskManager.getInstance().cancelAll()
    }

    /**
     * Uses the stored intent once. Another app is launched only when that intent carried a
     * non-blank image path and the package manager returns a launch intent for the package; with
     * no stored intent nothing happens.
     */
    fun launchOriginalApp() {
        val intent: Intent? = this.pendingIntent
        pendingIntent = null
        val stringExtra = intent?.getStringExtra("key.TorsaVia.image.path")
        if (!stringExtra.isNullOrBlank()) {
            val launchIntent = packageManager.getLaunchIntentForPackage("com.jalralin.instashot")
            if (launchIntent != null) {
                startActivity(launchIntent)
            }
        }
    }

    fun handleBackPress() {
        val visibility = binding.loadingProgress.visibility
        // Back is ignored while the loading progress is visible.
        if (visibility != View.VISIBLE) {
            ClickUtils.lastClickTime = System.currentTimeMillis()
            val canUndo = binding.editOperationMenu.isUndoEnabled()
            val canRedo = binding.editOperationMenu.isRedoEnabled()
            val hasChanges: Boolean
            // Any enabled undo or redo counts as a change. Otherwise the bottom edit fragment
            // decides, and any other fragment counts as no change.
            if (!canUndo && !canRedo) {
                val itemFragment = supportFragmentManager.findFragmentById(R.id.edit_bottom_fragment)
                hasChanges = if (itemFragment is BottomEditFragment) itemFragment.hasUnsavedChanges() else false
            } else {
                hasChanges = true
            }
            // With nothing to lose, the screen discards at once and returns to main.
            if (!hasChanges) {
                confirmDiscard(true)
                return
            }
            val bundle = Bundle()
            bundle.putString("Key.Edit.From", this.editRequestModule.source)
            val fragment =
                FragmentUtils.addFragmentWithAnim(
                    this,
                    DiscardConfirmFragment::class.java, R.id.function_fragment_container,
                    R.anim.dialog_top_in, R.anim.dialog_top_out, R.anim.dialog_top_in,
                    R.anim.dialog_top_out,
                    bundle, true, true
                )
            // Confirm discards and goes to main; cancel leaves the screen as it is.
            if (fragment is DiscardConfirmFragment) {
                fragment.listener = object : DiscardConfirmFragment.Listener {
                    override fun onCancel() {
                    }

                    override fun onConfirm() {
                        confirmDiscard(true)
                    }
                }
            }
        }
    }

    fun updateTouchLayout(viewWidth: Int, viewHeight: Int, ratio: Float, shouldAdjustViewPort: Boolean) {
        val offset = topOffset
        // Available height = viewHeight - bottomMenuHeight - bannerHeight - extraBottomHeight -
        // topOffset, cut to Int. For example, 2000 - 600 - 150 - 0 - 250 gives a 1000 px high
        // view, into which fitRect places a rect with the image ratio.
        val availableHeight = (viewHeight - bottomMenuHeight - bannerHeight - extraBottomHeight - offset).toInt()
        val viewSize = IntSize(viewWidth, availableHeight)
        val displayRect = FaceBoundsCalculator.fitRect(viewSize, ratio)
        // The display rect update is queued through DeferredTaskQueue with the top offset as an
        // Int.
        DeferredTaskQueue.getInstance().runOrQueue { AiRectUpdateInvoke(this, displayRect, viewSize, offset.toInt()).invoke() }
        // Only a viewport adjust moves the touch bounds, resizes touchControlView, re-lays out the
        // container and updates the crop region.
        if (shouldAdjustViewPort) {
            GLTouchManager.getInstance().updateViewBounds(displayRect, viewSize)
            val layoutParams = binding.touchControlView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.width = viewSize.width
            layoutParams.height = viewSize.height
            binding.touchControlView.setLayoutParams(layoutParams)
            val containerItem = CheckUtils.requireEditorManager(
                AppApplication.context,
                "mContext", AppApplication.context, "getInstance(...)"
            ).containerItem
            BaseEditActivity.updateContainerLayout(displayRect, viewSize, containerItem)
            editViewModel
            CropRegionTracker.getInstance().updateRegion(viewSize, displayRect, true)
        }
        // An adjust ends with a viewport render; otherwise only a render is requested.
        if (shouldAdjustViewPort) {
            editViewModel.viewportRender.value = true
        } else {
            editViewModel.requestRender.value = true
        }
    }

    fun refreshTouchLayout(adjustViewPort: Boolean) {
        val width = binding.rootView.width
        val intrinsincHeight = binding.rootView.height
        val ratio = editViewModel.getImageScale()
        // Skipped while rootView is unmeasured (width or height 0) or the image scale is not
        // positive, so calls made before layout do nothing.
        if (width > 0 && intrinsincHeight > 0 && !(ratio <= 0.0f)) {
            updateTouchLayout(width, intrinsincHeight, ratio, adjustViewPort)
        }
    }

    /**
     * Closes open function fragments, sets brushState to a new business page request, and
     * navigates to the Pro activity from PermissionUtils with Key_Pro_From as its source.
     */
    fun openProPage(source: String) {
        this.closeFunctionFragments()
        val bundle = Bundle()
        bundle.putString("Key_Pro_From", source)
        // The page shows in BusinessFragment (added by the brushState observer, EditPanelCallback 3).
        editViewModel.brushState.value = app.makeup.state.BusinessPageRequest(create = true)
        proViewModel.navigateWithAnimation(PermissionUtils.getProActivity(bundle) as Class<Any?>, bundle, R.anim.slide_bottom_in_delay,
            R.anim.anim_default, R.anim.anim_default, R.anim.slide_bottom_out)
    }

    fun updateLayoutTranslate(stateBarHeight: Float) {
        // Callers pass bottom menu heights, and the banner is added on top. For example, 600 + 150
        // moves the menu, coordinator, touch view and split line up by 750 px.
        val stateBar = stateBarHeight + bannerHeight
        binding.editOperationMenu.translationY = -stateBar
        binding.editCoordinatorFragment.translationY = -stateBar
        binding.touchControlView.translationY = -stateBar
        binding.splitLine.translationY = -stateBar
        val message = " updateLayoutTranslate translationY " + (-stateBar)
        Logger.log(4, TAG, message)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restoring needs saved state and at least one layer still in the editor container.
        var canRestore = false

        if (savedInstanceState != null) {
            val containerItem = EditorManager.getInstance(AppApplication.context).containerItem
            val gridItemList = containerItem?.layers

            if (gridItemList != null) {
                if (gridItemList.isNotEmpty()) {
                    canRestore = true
                }
            }

            if (canRestore) {
                super.onCreate(savedInstanceState)
                this.isRestoring = true
                Logger.log(4, TAG, " onCreate savedInstanceState")
            } else {
                Logger.log(4, TAG, " onCreate finish")
                // When restore is impossible, super.onCreate gets null so no saved fragments come
                // back, and the screen returns to main.
                super.onCreate(null)
                this.backToMain(this.editRequestModule.source, false)
            }

            this.editViewModel.reloadProState()
        } else {
            Logger.log(4, TAG, " onCreate")
            super.onCreate(null)
        }
        this.onBackPressedDispatcher.addCallback(this, AiEditBackCallback(this))
        a1_2.b(" isRestore ", 4, TAG, isRestoring)
        // Registered as the edit activity on a fresh start or a successful restore, not after a
        // failed restore.
        if (savedInstanceState == null || canRestore) {
            FragmentUtils.editActivity = this
        }
        // The @Subscribe handlers below (render requests, open Pro, Pro state) run from the app's bus.
        EventBus.getInstance().register(this)
        EditCache.items.clear()

        val previewBitmap = PreviewBitmapHolder.getInstance().bitmap

        // A valid preview bitmap is shown as a placeholder background while the GL texture loads.
        if (BitmapUtils.isValid(previewBitmap)) {
            binding.presettingForeground.visible()
            binding.presettingBackground.visible()

            binding.presettingBackground.background = BitmapDrawable(previewBitmap)
        }

        // Controls start hidden; ControlVisibilityEvent shows them later.
        isControlVisible = false
        val layoutControl = binding.layoutControl
        val hideAction = FilterStateOrHideDialog(layoutControl, 1)

        if (Looper.myLooper() == Looper.getMainLooper()) {
            hideAction.invoke()
        } else {
            layoutControl.post { hideAction.invoke() }
        }
        // Initial state: no compare mode, undo and redo disabled, and GL touch bound to
        // touchControlView with drawing and touch off.
        binding.editOperationMenu.applyMenuEvent(RequestMenuEvent(CompareMode.NoneType))

        binding.editOperationMenu.setUndoRedoEnabled(false, false)
        binding.layoutEditToolbar.ivEnhance.gone()
        val touchManager = GLTouchManager.getInstance()
        touchManager.view = this.binding.touchControlView
        touchManager.setMode(DrawMode.None)
        touchManager.setTouchEnabled(false)
        touchManager.setDrawableEnabled(false)
        val ivFunctionSearch = this.binding.layoutEditToolbar.ivFunctionSearch
        ivFunctionSearch.gone()
        val ivSave = this.binding.layoutEditToolbar.ivSave
        val currentModule = this.editRequestModule
        // The module at ordinal 4 has no save button
        ivSave.visibility = if (currentModule != null && currentModule.ordinal == 4) View.GONE else View.VISIBLE
        val titleModule: EditMode = this.editRequestModule

        var item: AiEditCatalog.AiEditItem? = null
        // Takes the first catalog item whose feature equals the module. With no match, the logo
        // and default title stay.
        for (next in AiEditCatalog.items) {
            if (next.feature == titleModule) {
                item = next
                break
            }
        }
        if (item != null) {
            binding.layoutEditToolbar.ivLogo.gone()

            binding.layoutEditToolbar.tvTitle.text = resources.getString(item.titleRes)
            val bottomContainer = binding.layoutEditToolbar.bottomGuideContainer
            if (bottomContainer != null) {
                bottomContainer.visible()
                val guideIcon = binding.layoutEditToolbar.ivGuideIcon
                if (guideIcon != null) {
                    // The guide entry is clickable and shows its icon only for EXPAND and CARTOON.
                    if (item.feature == EditMode.EXPAND || item.feature == EditMode.CARTOON) {
                        bottomContainer.isClickable = true
                        bottomContainer.isEnabled = true
                        guideIcon.visibility = View.VISIBLE
                    } else {
                        bottomContainer.isClickable = false
                        bottomContainer.isEnabled = false
                        guideIcon.visibility = View.GONE
                    }
                }
            }
        }

        binding.layoutEditToolbar.ivBack.setOnClickListener(ActivityActionClickListener(this, 1))

        binding.layoutEditToolbar.ivSave.setOnClickListener(EditOpenPageClick(this))

        val editOperationMenu = this.binding.editOperationMenu
        editOperationMenu.controlListener = EditControlListener.asTouchListener(this)

        binding.layoutEditToolbar.bottomGuideContainer?.setOnClickListener(ClickListener(this, 0))

        // On restore the fragment manager brings back the saved fragments, so the coordinator is
        // added only on a fresh start and only if it is absent.
        if (!this.isRestoring) {
            closeFunctionFragments()
            val fragment = FragmentUtils.findFragment(
                this,
                CoordinatorFragment::class.java
            )
            if (fragment == null) {
                FragmentUtils.addFragment(
                    this, CoordinatorFragment::class.java,
                    R.id.edit_coordinator_fragment, null, false, true
                )
            }
        }
        val layoutModule: EditMode = this.editRequestModule

        Logger.log(
            4, TAG,
            " setupLayoutParams module " + layoutModule + " toolBarHeight " + this.toolBarHeight + " stateBarHeight \$"
        )
        // A first guess; onNotchResult replaces it with the notch height.
        this.statusBarHeight = ScreenUtils.getStatusBarHeight(this).toFloat()
        // Module ordinal 3 uses the wide panel, 4 the alternate compact panel and all others the
        // compact panel. The panel's heightRes becomes the starting bottomMenuHeight.
        val layoutConfig = when (layoutModule.ordinal) {
            3 -> PanelSpecs.widePanel
            4 -> PanelSpecs.compactPanelAlt
            else -> PanelSpecs.compactPanel
        }
        val heightRes: Int = layoutConfig.heightRes
        this.toolBarHeight = resources.getDimension(R.dimen.dp_58)
        this.bottomMenuHeight = resources.getDimension(heightRes)
        resources.getDimension(heightRes)
        // FaceEngine gets the toolbar height as its top inset, the banner height as its
        // bannerOffset and the status bar height as its notch height.
        FaceEngine.getInstance().topInset = this.toolBarHeight

        updateLayoutTranslate(this.bottomMenuHeight)
        val bannerManager = BannerAds.instance
        // No banner for Pro users. Otherwise the ad-test flag turns it on outside debug builds,
        // and failing that Key_Is_User_From_AD decides. For example, a non-Pro user with only
        // Key_Is_User_From_AD set sees the banner.
        val showBanner = if (ProStateManager.getInstance(AppApplication.context).isPro()) {
            false
        } else if (PrefsHelper.readPrefBoolean(
                AppApplication.context,
                "AppData",
                "getInstance(...)",
                "key_user_from_ad_test",
                false
            ) && !DebugFlags.isDebug
        ) {
            true
        } else {
            PrefsHelper.readPrefBoolean(
                AppApplication.context,
                "AppData",
                "getInstance(...)",
                "Key_Is_User_From_AD",
                false
            )
        }
        val bannerHeightValue: Float
        if (showBanner) {
            binding.bannerAdView.visible()
            val bannerAd = bannerManager.bannerAd
            // When no banner ad is ready, a Pro promotion banner is inflated in its place; its
            // picture depends on Pro state, and its arrow turns 180 degrees in right-to-left
            // locales.
            if (!(bannerAd != null && bannerAd.isAdReady())) {
                val inflate =
                    LayoutInflater.from(this@ImageAIEditActivity)
                        .inflate(
                            R.layout.layout_self_banner_ad_pro,
                            null
                        )
                inflate.setOnClickListener(ProBannerClickListener(this, 1))

                binding.bannerAdView.removeAllViews()

                if (ProStateManager.getInstance(this).isPro()) {
                    inflate.findViewById<ImageView>(R.id.iv_midaza_pro).setImageResource(
                        R.mipmap.picture_banner_midaza_premium
                    )
                } else {
                    inflate.findViewById<ImageView>(R.id.iv_midaza_pro).setImageResource(
                        R.mipmap.picture_banner_midaza_pro
                    )
                }

                if (TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                    inflate.findViewById<ImageView>(R.id.iv_next).rotation = 180.0f
                }

                binding.bannerAdView.addView(inflate)
            }

            // Loading is asked for either way, so a real ad can replace the promotion.
            bannerManager.loadBanner(binding.bannerAdView)

            val adaptiveSize =
                MaxAdFormat.BANNER.getAdaptiveSize(this)
            // Uses the adaptive banner height when one is known, else 90 dp on tablets and 50 dp
            // on phones. For example, a phone at density 3 with no adaptive size gets 150 px.
            bannerHeightValue =
                if (adaptiveSize != null && adaptiveSize.height > 0) {
                    DisplayUtils.dpToPx(
                        this,
                        adaptiveSize.height.toFloat()
                    ).toFloat()
                } else if (DeviceUtils.isTablet(this)) {
                    DisplayUtils.dpToPx(this, 90.0f).toFloat()
                } else {
                    DisplayUtils.dpToPx(this, 50.0f).toFloat()
                }
            val layoutParams = binding.bannerAdView.layoutParams
            layoutParams.height = bannerHeightValue.toInt()

            binding.bannerAdView.layoutParams = layoutParams
        } else {
            binding.bannerAdView.gone()
            bannerHeightValue = 0.0f
        }

        // Read by updateLayoutTranslate and updateTouchLayout; 0 when no banner is shown.
        this.bannerHeight = bannerHeightValue
        FaceEngine.getInstance().bannerOffset = this.bannerHeight

        // Same rule as the banner. The interstitial is shown only when an ad is already ready for
        // that unit.
        val showInterstitial = if (!ProStateManager.getInstance(AppApplication.context).isPro()) {
            if (PrefsHelper.readPrefBoolean(
                    AppApplication.context, "AppData",
                    "getInstance(...)", "key_user_from_ad_test", false
                ) && !DebugFlags.isDebug
            ) {
                true
            } else {
                PrefsHelper.readPrefBoolean(
                    AppApplication.context, "AppData",
                    "getInstance(...)", "Key_Is_User_From_AD", false
                )
            }
        } else {
            false
        }
        if (showInterstitial) {
            val interstitialManager = InterstitialAdManager
            if (interstitialManager.isAdReady("8a8ad898888b888")) {
                interstitialManager.showAd("8a8ad898888b888", "I_SPLASH_OPEN_PHOTO")
            }
        }

        com.google.android.play.core.integrity.PageViewLogger.logPageView(applicationContext, "image_ai_edit_page")
        // topOffset is toolbar plus status bar, and onNotchResult recomputes it.
        this.topOffset = this.toolBarHeight + this.statusBarHeight
        FaceEngine.getInstance().notchHeight = this.statusBarHeight
    }

    override fun onNotchResult(info: NotchScreenInfo) {
        super.onNotchResult(info)
        // The notch height replaces the status bar height. The toolbar gets a notch margin, and
        // topOffset and FaceEngine's notch height are recomputed.
        this.statusBarHeight = info.notchHeight.toFloat()
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutEditToolbar.root, info)
        NotchUtils.adjust(this, info.notchHeight)
        this.topOffset = this.toolBarHeight + this.statusBarHeight
        FaceEngine.getInstance().notchHeight = this.statusBarHeight
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ShowGuideEvent) {
        val bundle = Bundle()
        bundle.putInt("guide_primary_key", event.primary)
        bundle.putInt("guide_secondary_key", event.secondary)
        // The guide's primary and secondary keys travel in the bundle.
        FragmentUtils.addFragment(
            this,
            GuideFragment::class.java,
            R.id.function_fragment_container, bundle, true, true
        )
    }

    override fun onInsetsInfo(insetsInfo: WindowInsetsProvider.InsetsInfo) {
        super.onInsetsInfo(insetsInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.log(4, TAG, " onDestroy ")
        // Unregistering stops the bus handlers before the banner and tracker state are torn down.
        EventBus.getInstance().unregister(this)
        updateLayoutTranslate(bottomMenuHeight)
        BannerAds.instance.release()
        val viewModel = editViewModel

        // Same once-only release as in onPause while finishing.
        if (!viewModel.isReleased) {
            viewModel.isReleased = true
            CropRegionTracker.getInstance().listeners.clear()
            ViewSizeTracker.getInstance().listeners.clear()
        }
        ViewSizeTracker.getInstance().listeners.remove(touchListener)

        // The shared GL touch manager is reset and drops its touch reference.
        val touchManager = GLTouchManager.getInstance()
        touchManager.reset()
        touchManager.clearTouchReference()
        // finishCallback runs only if no other path, such as backToMain, cleared the registration
        // first.
        if (FragmentUtils.editActivity == this) {
            this.finishCallback?.accept(true)
            FragmentUtils.editActivity = null
        }
    }

    companion object {
        /** Read (unused) by the Java callbacks of this screen before they touch it (guess: 0). */
        const val TAG_NUM = 0
    }
}
