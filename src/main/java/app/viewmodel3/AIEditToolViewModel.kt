/*
 * Tracks whether storage is reachable and exposes this as storageConnected. It can also load a
 * fixed drawable as a background bitmap. At creation, the locale decides whether connectivity is
 * checked at all. If it is, the last saved result seeds the LiveData, and the monitor's state flow
 * is then collected through StorageStateObserver, which keeps both the LiveData and the saved
 * preference current.
 */
package app.viewmodel3

import evvanex.StorageConnectivityMonitor
import android.graphics.Bitmap
import androidx.core.net.toUri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.background.ColorCacheHolder
import app.billing2.SharedPrefsWriter
import app.image.ColorUtils
import app.edit2.AiEditCatalog
import app.image.ImageUtils
import app.network.NetworkUtils
import app.imagefilter.LogUtil
import logging.Logger2
import app.storage.StorageEndpoint
import app.ui.edit.ActionDispatcher6
import app.util2.PrefsHelper
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.normal.LocaleUtils
import kotlinx.coroutines.launch
import com.bumptech.glide.load.engine.DiskCacheStrategy
import midaza.bodyeditor.faceapp.R

class AIEditToolViewModel : ViewModel() {
    private val storageMonitor = StorageConnectivityMonitor()
    val storageConnected = MutableLiveData<Boolean>()
    val resultItems = MutableLiveData<List<AiEditCatalog.AiEditItem>>()
    val parsing = MutableLiveData<Boolean>(false)

    var backgroundBitmap: Bitmap? = null


    init {
        val supportedLanguageCodes = listOf("-irn")
        val needCheck = LocaleUtils.isLanguageSupported(AppApplication.mContext, supportedLanguageCodes)
        LogUtil.logFlag("是否需要检查存储连接状态: ", "AIEditToolViewModel", needCheck)
        if (needCheck) {
            var connected = false
            val lastKnownStorageStatus =
                PrefsHelper.readPrefBoolean(
                    AppApplication.mContext, "AppData", "getInstance(...)",
                    "key.Storage.Connectivity", false
                )

            // A saved true is kept only while the network is up. When offline, the saved flag is
            // reset to false and false is posted. A saved false posts false.
            if (lastKnownStorageStatus && !NetworkUtils.isNetworkConnected(AppApplication.mContext)) {
                SharedPrefsWriter.savePreferenceBoolean(
                    AppApplication.mContext, "AppData", "getInstance(...)",
                    "key.Storage.Connectivity", false
                )
            } else {
                connected = lastKnownStorageStatus
            }
            storageConnected.postValue(connected)
            // The result of this check arrives later through the state flow that is collected
            // below.
            storageMonitor.checkConnectivity(StorageEndpoint)
        } else {
            // When no check is needed, storage counts as connected, and this is both saved and
            // posted.
            SharedPrefsWriter.savePreferenceBoolean(
                AppApplication.mContext, "AppData", "getInstance(...)",
                "key.Storage.Connectivity", true
            )
            storageConnected.postValue(true)
        }

        // If the holder already has a valid preview, processBackgroundParse returns early and
        // never loads the resource.
        backgroundBitmap = ColorCacheHolder.getInstance().previewBitmap

        viewModelScope.launch {
            val storageMonitorFlow = storageMonitor.stateFlow
            // This collect suspends until viewModelScope is cancelled, so nothing placed after it
            // in this coroutine would run.
            storageMonitorFlow.collect(StorageStateObserver(this@AIEditToolViewModel))

        }


    }


    /**
     * Stops any running connectivity check and puts the monitor's state back to null.
     */
    override fun onCleared() {
        val monitor = storageMonitor
        monitor.connectivityJob?.cancel(null)
        monitor.connectivityJob = null
        monitor.state.value = null
    }

    fun processBackgroundParse() {
        if (ImageUtils.isValid(backgroundBitmap)) {
            Logger2.log(3, "AIEditToolViewModel", "Background parse already in progress or completed.")
            return
        }
        // Guards against a second load while one is running. Reading and writing value requires
        // the main thread.
        if (parsing.value == true) {
            Logger2.log(3, "AIEditToolViewModel", "Background parse already in progress.")
            return
        }

        parsing.value = true
        viewModelScope.launch {
            val context = AppApplication.mContext
            val onBitmapLoaded: (Bitmap?) -> Unit =
                ActionDispatcher6(this@AIEditToolViewModel, 3)
            val resourceUri =
                "android.resource://${context.packageName}/${R.drawable.crazy_cv_prot_replace}"
            // The image is scaled to fit within 200x200 with its aspect ratio kept. Both caches
            // are skipped, so every call decodes again.
            Glide.with(context)
                .asBitmap()
                .load(resourceUri.toUri())
                .override(200, 200)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)

                .into(BitmapLoadTarget(onBitmapLoaded))
        }
    }

}
