package app.activity.callbacks

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.ui.activity.SplashActivity
import com.alnolix.midaza.utils.DeviceCompat
import com.alnolix.midaza.utils.normal.DeviceInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger2
import app.storage.prefs.PreferencesFactory

/**
 * Resolves GPU parameters on IO before MainActivity starts, so the splash stays up until they are
 * known.
 */
private suspend fun SplashActivity.queryAndApplyParametersBlocking() {
    Logger2.log(Log.INFO, "SplashActivity", "Starting blocking device parameter query...")
    withContext(Dispatchers.IO) {
        val isAlreadyStarted = DeviceInfoManager.queryStarted
        val appContext = applicationContext.applicationContext
        val cachedGpuInfo = PreferencesFactory.getInstance(AppApplication.mContext, "AppData")
            .getString("device_gpu_info", "")
        // A cached GPU result makes the query unnecessary.
        if (!cachedGpuInfo.isNullOrEmpty()) {
            Log.i("DeviceInfoManager", "Found cached GPU info: $cachedGpuInfo. Skipping query.")
            DeviceInfoManager.loadParameters(appContext)
        } else if (!DeviceCompat.supportsGles3(appContext)) {
            Log.w("DeviceInfoManager", "OpenGL ES 3.0 not supported. Cannot query GPU. Using default parameters.")
            DeviceInfoManager.loadParameters(appContext)
        } else {
            // 只有在需要的时候才启动
            if (isAlreadyStarted.compareAndSet(false, true)) {
                Log.i("DeviceInfoManager", "No cache found. Starting blocking GPU query...")
                try {
                    DeviceInfoManager.queryGpuContainerSize(appContext) // 阻塞调用，会把值存入缓存
                } finally {
                    // 无论成功失败，都标记为结束
                    isAlreadyStarted.set(false)
                }
            } else {
                // A concurrent caller does not wait for the running query and loads the current
                // parameters.
                Log.w("DeviceInfoManager", "Query is already in progress. Returning current parameters.")
                DeviceInfoManager.loadParameters(appContext)
            }
        }
    }
    Logger2.log(Log.INFO, "SplashActivity", "Device query complete. Launching MainActivity.")

    // 只有在需要的时候才立即停止动画

    if (binding.animationView.isAnimating) {
        binding.animationView.cancelAnimation()
    }

    val intent = getIntent()
    val imgPath = intent.getStringExtra("key.TorsaVia.image.path")
    val draftPath = intent.getStringExtra("key.TorsaVia.draft.path")
    val inputMenu = intent.getStringExtra("key.Midaza.menu")
    val isPro = intent.getBooleanExtra("key.is.TorsaVia.pro", false)
    // 是否是从外部分享
    val isExternalShare = intent.getBooleanExtra("key.External.Image.Share", false)
    // Only a non-blank image path forwards the editing extras; the file list and share flag are
    // forwarded regardless.
    val startMainActivity = !imgPath.isNullOrBlank()
    val fileList = getIntent().getStringArrayListExtra("Key.Edit.File.Paths")
    val newIntent = Intent(this, MainActivity::class.java)
    var isLauncherIntent = false
    if (getIntent() != null) {
        isLauncherIntent = getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
    }
    newIntent.putExtra("isFromLaunch", isLauncherIntent)
    if (startMainActivity) {
        newIntent.putExtra("key.TorsaVia.image.path", imgPath)
        if (!TextUtils.isEmpty(inputMenu)) {
            newIntent.putExtra("key.Midaza.menu", inputMenu)
        }
        newIntent.putExtra("key.is.TorsaVia.pro", isPro)
        Logger2.d("SplashActivity", "startMainActivity $draftPath")
        if (!TextUtils.isEmpty(draftPath)) {
            newIntent.putExtra("key.TorsaVia.draft.path", draftPath)
        }
    }
    if (fileList != null && fileList.isNotEmpty()) {
        newIntent.putStringArrayListExtra("Key.Edit.File.Paths", fileList)
    }
    if (isExternalShare){
        newIntent.putExtra("key.External.Image.Share", true)
    }
    // The forwarded extras are removed from the incoming intent so they are not read from it
    // again.
    getIntent().removeExtra("key.TorsaVia.draft.path")
    getIntent().removeExtra("key.TorsaVia.image.path")
    getIntent().removeExtra("key.Midaza.menu")
    getIntent().removeExtra("key.is.TorsaVia.pro")
    getIntent().removeExtra("key.External.Image.Share")
    startActivity(newIntent)
    // Finishing keeps the splash out of the back stack.
    finish()
}
