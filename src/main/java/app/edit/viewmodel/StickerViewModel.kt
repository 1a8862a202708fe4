/*
 * Backs the sticker screen by loading the first layer's image for upload, fetching the remote
 * sticker pack list through ConfigLoader, and turning download callbacks into DownloadResult
 * events on eventChannel. The view model registers itself as a download listener on construction
 * and removes itself in onCleared, so download events reach it only between those two points.
 */
package app.edit.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.editor2.EditorManager
import app.executor.DeferredTaskQueue
import app.image.ImageUtils
import app.model2.ItemImageLoader
import app.navigation.FragmentNavigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.viewModelScope
import report.DebugFlags
import callback.ResultCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.ConfigLoader
import com.alnolix.midaza.server.DownloadState
import com.alnolix.midaza.utils.normal.ToastHelper
import app.editor4.EffectParamFactory
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import logging.Logger2
import explore.config.DownloadResult
import explore.config.StickerGroup2
import app.loader.BinderParcelConsumer
import midaza.bodyeditor.faceapp.R
import app.locale.LocaleUtils
import app.ralriza.DownloadStateTracker
import app.ralriza.StickerPackCallback
import app.ralriza.StickerPackInfoLoader
import app.ralriza.StickerPackInfoMapper
import java.io.File

class StickerViewModel : BaseEditViewModel2(), DownloadStateTracker.DownloadListener {
    val stickerRepository = EffectParamFactory()
    val tag = "StickerViewModel"
    val downloader = StickerPackInfoLoader.holder.getInstance()
    /**
     * This flow is built with no replay or buffer, so results emitted while nothing collects are
     * lost rather than delivered later.
     */
    val eventChannel = MutableSharedFlow<DownloadResult>()
    val stickerListLiveData = MutableLiveData<Any>()

    /** The sticker pack type picked on the type list (its position) and whether the user picked it. */
    val selectedType = MutableLiveData<Pair<Int, Boolean>>()

    fun setSelectedType(position: Int, fromUser: Boolean) {
        // postValue may be called from any thread; if several posts happen before the main thread
        // runs, observers see only the last pair.
        selectedType.postValue(position to fromUser)
    }

    /**
     * Loads the original image (the first layer) off the main thread and, on the GL thread,
     * uploads it and posts the texture to stickerListLiveData (StoreBitmapTask).
     */
    suspend fun initTexture(context: Context) = withContext(Dispatchers.IO) {
        // Returns without publishing anything when there is no first layer or the loaded bitmap is
        // invalid.
        val firstLayer = EditorManager.getInstance(context).containerItem.getFirstLayer() ?: return@withContext
        // The same maximum is passed as both width and height.
        val size = FragmentNavigator.maxImageSize
        val bitmap = ItemImageLoader.loadItemImage(size, size, context, firstLayer.assetPath, true).bitmap
        if (!ImageUtils.isValid(bitmap)) return@withContext
        val task = StoreBitmapTask(bitmap, this@StickerViewModel)
        DeferredTaskQueue.getInstance().runOrQueue { task.invoke() }
    }

    /** Set once the sticker page has finished entering; readyLiveData tells its observers. */
    var stickersReady = false
    val readyLiveData = MutableLiveData<Boolean>()

    fun fetchStickerList(listener: ResultCallback<StickerGroup2>) {
        val loader = downloader
        val params = ConfigLoader.Params()
        params.versionKey = "newSticker"
        // Release builds read the release list and all other builds read the debug list; either
        // URL passes through AppUrl.replaceHost first.
        params.url = if (DebugFlags.isRelease)
            AppUrl.replaceHost("https://cdn.example/midaza/android/newStickers/remote_sticker_android_2.json")
        else
            AppUrl.replaceHost("https://cdn.example/midaza/android/newStickers/remote_sticker_android_2_debug.json")
        // The downloaded list is stored under the app's remote path in a .newSticker folder, and
        // the bundled raw resource of the same name is also handed to the loader.
        params.outputPath = AppPaths.getRemotePath(AppApplication.mContext) +
                File.separator + ".newSticker" +
                File.separator + "remote_sticker_android_2.json"
        params.rawResource = R.raw.remote_sticker_android_2
        // The mapped result reaches the caller through StickerPackCallback, which is given
        // listener::accept.
        ConfigLoader(AppApplication.mContext).load(
            BinderParcelConsumer(),
            StickerPackInfoMapper(loader),
            StickerPackCallback(loader, listener::accept),
            params
        )
    }

    /**
     * The progress value is only logged; the emitted event carries the DOWNLOADING state and the
     * pack id, not the percentage.
     */
    override fun onProgress(progress: Int, id: String) {
        Logger2.log(tag, "downloadProgress，progress = $progress")
        // Each callback launches its own coroutine, so it returns without waiting for collectors
        // of eventChannel.
        viewModelScope.launch {
            eventChannel.emit(
                DownloadResult(
                    DownloadState.DOWNLOADING,
                    id
                )
            )
        }
    }

    override fun onStart(id: String) {
        Logger2.log(tag, "downloadStart")
        viewModelScope.launch {
            eventChannel.emit(
                DownloadResult(
                    DownloadState.START,
                    id
                )
            )
        }
    }

    override fun onComplete(id: String) {
        Logger2.log(tag, "downloadSuccess")
        viewModelScope.launch {
            eventChannel.emit(
                DownloadResult(
                    DownloadState.SUCCESS,
                    id
                )
            )
        }
    }

    override fun onFailed(id: String) {
        Logger2.log(tag, "downloadFailed")
        // The user sees a network error toast on every failure, in addition to the FAILED event.
        ToastHelper.showToast(LocaleUtils.getStringById(R.string.network_error))
        viewModelScope.launch {
            eventChannel.emit(
                DownloadResult(
                    DownloadState.FAILED,
                    id
                )
            )
        }
    }

    init {
        // This runs after the property initializers above, so downloader is already set; the !!
        // throws if its storage is null.
        downloader.storage!!.state.listeners.add(this)
    }

    override fun onCleared() {
        // Removal mirrors the registration in init, so the cleared view model stops receiving
        // download callbacks.
        downloader.storage!!.state.listeners.remove(this)
        super.onCleared()
    }
}
