/*
 * Holds the image editor screen's state: LiveData values and a shared flow that the view observes,
 * plus the current scene from the EditorManager singleton. Construction launches the
 * purchase-state coroutine and starts the billing connection, and reloadProState starts that
 * connection again. startSaveProcess loads the saved file on the IO dispatcher and reports START,
 * then COMPLETE or PREPARE, through saveState, keeping a copy of the bitmap in ColorCacheHolder.
 * The companion launches the redo/undo and menu coroutines in the view model's scope, and sizes
 * the scene's canvas from the image ratio before handing the scene to the editor.
 */
package app.viewmodel3

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import app.compare.CompareMode
import app.navigation.FragmentNavigator
import layout.ViewSizeTracker
import app.editor2.EditorManager
import app.model2.ItemImageLoader
import app.model2.Scene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger2
import app.model.PurchaseResultDialog
import app.makeup.state.BusinessPageRequest
import app.makeup.state.ImageSaveState
import app.makeup.state.RedoUndoBehavior
import app.makeup.state.RequestUnLockAnimation
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.RequestUnLockScaleAnimation
import app.makeup.state.RewardState
import app.makeup.state.ImageSaveStatus
import app.makeup.state.UnlockResponse
import app.image.CacheFolderUtils
import app.image.FaceBoundsCalculator
import app.image.ImageUtils

class ImageEditingViewModel : ViewModel() {

	val repository = BillingRepository.getInstance()
	private val editorManager =
		EditorManager.getInstance(AppApplication.mContext)

	/**
	 * In this class only finishApply writes this flag, and it sets it to false.
	 */
	var isBusy = false

	val isLoading = MutableLiveData<Boolean>()
	val isProcessing = MutableLiveData<Boolean>()
	val pageState = MutableLiveData<ImageEditingViewModel2.CaptureEntity>()
	val needRefresh = MediatorLiveData<Boolean>()
	val saveState = MutableLiveData<ImageSaveState>()
	val previewState = MutableLiveData<RequestUnLockInfo>()
	val cropState = MutableLiveData<UnlockResponse>()
	val filterState = MutableLiveData<RewardState>()
	val touchState = MutableLiveData<RequestUnLockAnimation>()
	val maskState = MutableLiveData<RequestUnLockScaleAnimation>()
	val brushState = MutableLiveData<BusinessPageRequest>()
	/**
	 * Created with no replay, so an event emitted while nobody is collecting is not kept for later
	 * collectors.
	 */
	val eventFlow = MutableSharedFlow<Any>()
	val resultState = MediatorLiveData<RedoUndoBehavior>()
	val touchOriginalState = MediatorLiveData<Boolean>()
	val paramsState = MediatorLiveData<PurchaseResultDialog?>()
	/** Save state of the AI page's result being applied (saving, showDialog); nothing posts it yet. */
	val stateLiveData = MutableLiveData<app.edit.viewmodel.BaseEditViewModel2.SaveUIState>()

	/** Redraw requests of the AI edit screen: the current frame is drawn again. */
	val requestRender = MutableLiveData<Boolean>()

	/** Full render requests of the AI edit screen: the viewport is recomputed before drawing. */
	val viewportRender = MutableLiveData<Boolean>()

	/** Set once the AI edit screen has dropped its viewport caches while finishing. */
	var isReleased = false

	/**
	 * Evaluated through getCurrentEditor on every read, so it always follows the scene
	 * EditorManager holds at that moment.
	 */
	val scene: Scene?
		get() = getCurrentEditor()

	init {
		viewModelScope.launch {
            // Launched in viewModelScope, so the coroutine is cancelled when the view model is
            // cleared.
            RegisterPurchaseStateCoroutine(this@ImageEditingViewModel)()
		}
		repository.startBillingConnection()
	}

	/** Pro state changed or screen restored: the repository checks the purchase state again. */
	fun reloadProState() {
		repository.startBillingConnection()
	}

	fun postCropState(billingSuccess: UnlockResponse) {
		cropState.postValue(billingSuccess)
	}

	//获取当前编辑类
	fun getCurrentEditor(): Scene? {
		if (editorManager != null && editorManager != null) return editorManager.scene
		return null
	}

	/**
	 * A speed of zero or below is replaced by the scene's aspect and stored back. For example,
	 * speed 0 and aspect 1.5 stores and returns 1.5. With no scene the result is 1f.
	 */
	fun getImageScale(): Float {
		if (this.getCurrentEditor() != null) {
			val editor = getCurrentEditor()
			if (editor != null && editor.settings.speed <= 0) {
				editor.settings.speed =
					editor.aspect
			}
			return getCurrentEditor()!!.settings.speed
		} else {
			return 1f
		}
	}

	fun resetTouchOriginal() {
		// Posts a hidden state that animates from 1 to 0 and asks for the capture state to be
		// updated.
		val state = RequestUnLockAnimation(
			show = false,
			from = 1.0f,
			to = 0.0f,
			updateCaptureState = true
		)
		touchState.postValue(state)
	}

	/** Asks the edit menu for [compareMode] (as launchSaveAction). */
	fun save(compareMode: CompareMode) = launchSaveAction(this, compareMode)

	/** An AI result has been applied: the view model is no longer busy. */
	fun finishApply() {
		isBusy = false
	}

	fun postMaskState(s: RewardState) {
		filterState.postValue(s)
	}

	/**
	 * The bitmap is loaded at defaultSize by defaultSize. Every run ends in COMPLETE or PREPARE,
	 * so a new save can start once that state has been delivered.
	 */
	fun startSaveProcess(filePath: String) {
		val currentState = saveState.value
		// A save that is still in START makes any further call return at once, so two loads never
		// run together.
		if (currentState != null && currentState.state == ImageSaveStatus.START) {
			return
		}
		// This uses setValue and not postValue, so a call made right after this one already sees
		// START. That requires this method to be called on the main thread.
		saveState.value = ImageSaveState(ImageSaveStatus.START, null)
		viewModelScope.launch(Dispatchers.IO) {
			try {
				val loadedBitmap = ItemImageLoader.loadItemImage(
					FragmentNavigator.defaultSize,
					FragmentNavigator.defaultSize,
					AppApplication.mContext,
					filePath,
					true
				).bitmap

				if (ImageUtils.isValid(loadedBitmap)) {
					val holder = ColorCacheHolder.getInstance()
					val validBitmap = loadedBitmap!!
					// Release the previously cached bitmap before replacing it
					if (ImageUtils.isValid(holder.cachedBitmap)) {
						ImageUtils.recycleBitmap(holder.cachedBitmap)
					}
					// A copy is cached here, so the next successful save recycles the copy and not
					// the bitmap this COMPLETE state refers to.
					holder.cachedBitmap = validBitmap.copy(validBitmap.config ?: Bitmap.Config.ARGB_8888, false)
					saveState.postValue(
						ImageSaveState(
							ImageSaveStatus.COMPLETE,
							loadedBitmap
						)
					)
				} else {
					// An invalid bitmap leaves the cached copy untouched and sends PREPARE with
					// whatever the loader returned.
					saveState.postValue(
						ImageSaveState(
							ImageSaveStatus.PREPARE,
							loadedBitmap
						)
					)
				}
			} catch (e: Exception) {
				Logger2.debug("ImageAIEditingViewModel", "Image save process failed: ${e.message}")
				// Only an Exception is caught here. The cache is left as it was, and PREPARE
				// carries a null bitmap.
				saveState.postValue(
					ImageSaveState(
						ImageSaveStatus.PREPARE,
						null
					)
				)
			}
		}
	}

	companion object {

		@JvmOverloads
		fun launchTouchRecompute(
			viewModel: ImageEditingViewModel,
			canUndo: Boolean = false,
			canRedo: Boolean = false
		) {
			viewModel.viewModelScope.launch {
				UpdateRedoUndoCoroutine(viewModel, canUndo, canRedo)()
			}
		}

		fun launchSaveAction(viewModel: ImageEditingViewModel, compareMode: CompareMode) {
			viewModel.viewModelScope.launch {
				RequestMenuEventCoroutine(compareMode, viewModel)()
			}
		}

		/**
		 * The card ratio comes from the scene's speed setting. When that setting is not set, the
		 * ratio comes from the first image's width over its height. The canvas is then sized to
		 * fit that ratio on the screen before editing with or without crop.
		 */
		fun applyEditParams(
			paths: ArrayList<String>,
			effectKey: String?,
			context: Context
		) {
			val editorManager = EditorManager.getInstance(context)
			val scene = editorManager.scene
			val editorSession = EditorManager.getInstance(context)

			// When EditorManager holds no scene, this throws a NullPointerException.
			var cardRatio = scene!!.settings.speed
			// Written as a negation so that NaN, as well as zero and negative values, falls into
			// the recompute branch.
			if (!(cardRatio > 0.0f)) {
				if (!scene.looping && paths.isNotEmpty()) {
					val image = paths[0]
					val imageSize = ImageUtils.getImageSize(
						context,
						if (TextUtils.isEmpty(image)) "" else CacheFolderUtils.getPathFromUri(
							context,
							Uri.parse(image)
						)
					)
					// For example, a 1200×800 image gives 1.5, which is stored in speed. A missing
					// size or a zero height gives 1.0.
					cardRatio = if (imageSize != null && imageSize.height > 0) {
						imageSize.width.toFloat() / imageSize.height.toFloat()
					} else {
						1.0f
					}
					scene.settings.speed = cardRatio
				} else {
					// A looping scene or an empty path list uses 1.0 without storing it in speed.
					cardRatio = 1.0f
				}
			}

			val screenSize = ViewSizeTracker.getInstance().size
			// The canvas takes the bounds computed for this ratio from the tracked view size.
			val calculateBounds = FaceBoundsCalculator.calculateSize(
				cardRatio, screenSize.width, screenSize.height
			)
			val scaledWidth = calculateBounds.width
			val scaledHeight = calculateBounds.height

			val existingScene = EditorManager.getInstance(editorSession.context).scene
			existingScene.canvasWidth = scaledWidth
			existingScene.canvasHeight = scaledHeight

			// Looping scenes are cropped to bounds computed for a defaultSize square at the same
			// ratio. The method then returns so that the uncropped edit does not also run.
			if (scene.looping) {
				val defaultSize = FragmentNavigator.defaultSize
				val result = FaceBoundsCalculator.calculateSize(
					cardRatio, defaultSize, defaultSize
				)
				editorSession.editWithCrop(scene, paths, effectKey, result)
				return
			}

			editorSession.editWithoutCrop(scene, effectKey)
		}
	}
}
