/*
 * Hosts the home screen that hands images to ImageEditActivity. onCreate releases editor resources
 * left from earlier sessions, clears caches and starts data loading. It observes
 * NavigationViewModel LiveData through ObserverAdapter and runs the UMP consent check. On a fresh
 * launch it may show a crash-recovery dialog, then picks at most one of: what's new, discount, Pro
 * page, notification request or splash interstitial. PermissionsHelper reports results into
 * onPermissionsGranted and onPermissionsRequested, keyed by request codes 0 to 3. Granted storage
 * codes refresh privacy state before starting the face detection SDK. openImageEditor copies the
 * launch extras into the editor intent, clears editor state and finishes this activity.
 */
package com.alnolix.midaza.ui.activity

import com.afollestad.materialdialogs.callbacks.onCancel
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.customview.customView
import com.applovin.impl.HideIconsOrShowProRunnable
import com.applovin.impl.HideRecommendOrShowWhatsNewRunnable
import com.applovin.sdk.AppLovinPrivacySettings
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.factory.GalleryDataFactory
import com.alnolix.midaza.data.factory.NavigationRequestFactory
import com.alnolix.midaza.databinding.ActivityMainBinding
import com.alnolix.midaza.utils.AssetCache
import com.alnolix.midaza.utils.PermissionUtils
import com.alnolix.midaza.utils.normal.TimingState
import android.os.Handler
import android.os.Looper
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.CloudReportRunnable
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.firebase.FirebaseApp
import adcache.AdPrefetcher
import adpreload.AdPreloader
import app.ads.ConsentManager
import app.ads.ConsentUpdateFailureListener
import app.ads.ConsentUpdateSuccessListener
import app.ads.InterstitialAdManager
import app.core.Analytics
import context.holder.ContextHolder
import assets.AssetLoader
import com.alnolix.midaza.ui.activity.base.BaseActivity
import cache.EditCache
import callbacks.AllowNotificationClick
import app.ui.edit.EyeColorItemClickListener
import app.ui.edit.ActionCallback4
import app.ui.edit.HairColorActionHandler
import app.ui.edit.RecoverPromptCallback
import app.ui.edit.BindingActionHandler
import app.ui.edit.ActionDispatcher4
import app.ui.edit.SliderOrClickHandler
import app.ui.edit.ActionLambda
import app.ui.edit.EditToolsEventHandler
import app.ui.edit.ActionCallback6
import app.ui.edit.ResultCallback2
import app.ui.edit.ActionHandler3
import app.image.ScreenUtils
import app.image.FileUtils
import app.image.MediaScanUtils
import ads.util.NetworkUtils
import app.image.BuildVersion
import com.alnolix.midaza.utils.fileProvider.FileProvider
import com.alnolix.midaza.net.remote.AppRemoteConfig
import app.crash.CrashDetector
import app.imagefilter.LogUtil
import app.dialog4.LoadingDialogFragment
import app.ui.edit.NavigateEvent
import event.LanguageChangedEvent
import app.executor.ThreadSchedule
import app.edit2.EditorResetHelper
import app.edit2.ToolItem
import app.edit2.AiEditCatalog
import debug.DebugFlags
import app.ui.AiEditToolsFragment
import app.navigation.FragmentNavigator
import app.ui.HomeFragment
import gallery.GalleryFragment
import com.alnolix.midaza.utils.systembars.ISystemBars
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.filter3.LogHelper
import app.activity.callbacks.ConsentResultListener
import app.activity.callbacks.MainRefreshConsumer
import app.activity.callbacks.MainNavigationRequestCallback
import app.activity.callbacks.MainNavigationCallback
import app.activity.callbacks.MainExitBackCallback
import app.activity.callbacks.RecoverEditSessionCoroutine
import app.activity.callbacks.MainExitCallback
import app.activity.callbacks.NavigationResultListener
import app.types.EditMode
import app.network.NetworkMonitor
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.renrerix.suit.LottieWidgetEngine
import midaza.bodyeditor.faceapp.R
import permissions.PermissionUtils as PermissionHelper
import app.permission.PermissionsHelper
import app.imageutil.PermissionGroups
import perms.CacheDirs
import app.storage.prefs.PreferencesFactory as AppPreferences
import privacy.PrivacyManager
import app.billing2.SubscriptionManager
import app.billing2.DiscountManager
import app.collage.ItemFlagOrAcceptDialog
import app.collage.FavoritesItemOrSettingsTask
import app.editor2.EditorManager
import app.model2.Scene
import app.facedetect.FaceDetectListener
import app.facedetect.ModelInitTask
import app.facedetect.FaceDetectProcessorWrapper
import app.facedetect.DetectConstants
import app.storage2.AppDataStorage
import doodle.DeferredTask
import app.viewmodel3.RecordCustomEventAction
import viewmodel.InitDataTask
import app.viewmodel3.MainParseNewImageTask
import app.viewmodel3.NavigationViewModel
import java.util.Locale

/**
 * As PermissionsHelper.PermissionCallbacks this class receives permission outcomes. As
 * NetworkListener, a reconnect reruns initAfterConsent.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), PermissionsHelper.PermissionCallbacks,
    NetworkMonitor.NetworkListener {

    /**
     * The viewModels delegate is lazy and scoped to this activity, so the same instance survives
     * configuration changes. All three getters below return it.
     */
    val viewModel by viewModels<NavigationViewModel>()
    /**
     * Null until onCreate, which binds it to the main looper.
     */
    var layoutHelper: Handler? = null
    /**
     * Created in onCreate and made non-cancelable; resetCrashState only shows it when it is
     * already set, so it must run after onCreate.
     */
    var progressDialog: LoadingDialogFragment? = null
    var lastActionTime: Long = 0L
    /**
     * Each dialog is built on first access from the task's invoke() result. The cast throws
     * ClassCastException if that result is not a MaterialDialog.
     */
    val lazyDeviceInfo: Lazy<MaterialDialog> = lazy { ItemFlagOrAcceptDialog(this, 2).invoke() as MaterialDialog }
    val lazyPermissionChecker: Lazy<MaterialDialog> = lazy { FavoritesItemOrSettingsTask(this, 1).invoke() as MaterialDialog }
    /**
     * -1 until onPermissionsRequested stores the code of the latest request it handles; read
     * through permissionRequestType.
     */
    var permissionRequestCode: Int = -1
    var isFirstCreate: Boolean = true

    /** False while a load runs (set by the progress observer); ActionHandler3 ignores navigation requests then. */
    var isReady: Boolean = true

    /**
     * Its name is saved under "root_fragment" in onCreate, and it is added as the first fragment
     * on a fresh launch without a gallery redirect.
     */
    val rootFragmentClass: Class<HomeFragment> = HomeFragment::class.java

    companion object {
        const val DEFAULT_REQUEST: Int = 0

        /**
         * Adds a GalleryFragment into fragment_container carrying the four arguments below.
         * animEnable picks slide enter and exit animations. lAnimEnable is only forwarded in the
         * animated case; the plain case always passes false.
         */
        @JvmStatic
        fun openNavigationTarget(
            activity: MainActivity,
            animEnable: Boolean,
            fromModule: String?,
            lAnimEnable: Boolean,
            hasExternalCS: Boolean,
            requestCsPath: String?
        ) {
            // Returns early when a GalleryFragment is already present, so repeated calls never
            // stack a second gallery.
            val fragment: Fragment? = FragmentNavigator.findFragment(activity, GalleryFragment::class.java)
            if (fragment != null && fragment is GalleryFragment) {
                return
            }
            val args = Bundle()
            args.putBoolean("Key.Gallery.With.Animation", animEnable)
            args.putString("Key.Gallery.Module.From", fromModule)
            args.putString("key.Function.Route.Path", requestCsPath)
            args.putBoolean("key.Suppress.Feature.Recommendation", hasExternalCS)
            if (animEnable) {
                FragmentNavigator.addFragment(
                    activity,
                    GalleryFragment::class.java,
                    R.id.fragment_container,
                    R.anim.slide_right_in,
                    R.anim.slide_left_out,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    args,
                    true,
                    lAnimEnable
                )
                return
            }
            // Without animation, enter and exit use anim_default, but the pop animations stay
            // slides, so leaving the gallery still slides out.
            FragmentNavigator.addFragment(
                activity,
                GalleryFragment::class.java,
                R.id.fragment_container,
                R.anim.anim_default,
                R.anim.anim_default,
                R.anim.slide_left_in,
                R.anim.slide_right_out,
                args,
                true,
                false
            )
        }

        /**
         * Starts parsing of the first path in "Key.Edit.File.Paths" against a freshly set Scene.
         * The task runs in viewModelScope, so it is cancelled only when the view model is cleared,
         * not when the activity is recreated.
         */
        @JvmStatic
        fun handleEditIntent(activity: MainActivity) {
            val paths: ArrayList<String>? = activity.intent.getStringArrayListExtra("Key.Edit.File.Paths")
            // For ["a.jpg", "b.jpg"] this yields "a.jpg". A null or empty list yields "", which
            // MainParseNewImageTask receives as is.
            val path = if (!paths.isNullOrEmpty()) paths[0] else ""

            EditorManager.getInstance(activity).setScene(Scene(activity))

            val editViewModel = activity.getEditViewModel()
            editViewModel.viewModelScope.launch {
                MainParseNewImageTask(path, editViewModel, activity).execute()
            }
        }

        /**
         * Clears the stored crash flags exactly as clearCrashData does, shows the progress dialog
         * if one exists, and installs a new Scene. It then runs the recovery coroutine with the
         * given string, or "" for null. lifecycleScope cancels that coroutine if the activity is
         * destroyed.
         */
        @JvmStatic
        fun resetCrashState(activity: MainActivity, string: String?) {
            Logger.log(4, "CrashDetector", "clear crash detection data")
            AppPreferences.getInstance(AppApplication.mContext, "AppData").putBoolean("app_crashed", false)
            AppPreferences.getInstance(AppApplication.mContext, "AppData").putString("crash_info", "")

            val progressDialog = activity.progressDialog
            if (progressDialog != null) {
                val supportFragmentManager = activity.supportFragmentManager
                progressDialog.show(supportFragmentManager, "")
            }

            EditorManager.getInstance(activity).setScene(Scene(activity))

            activity.lifecycleScope.launch {
                RecoverEditSessionCoroutine(activity, string ?: "").run()
            }
        }

        /**
         * When DetectConstants.INVALID_INDEX equals 1, the callback gets (0, "success")
         * synchronously and no model is loaded. Otherwise ModelInitTask runs on a ThreadSchedule
         * thread and is handed the callback.
         */
        @JvmStatic
        fun initSdkAsync(context: Context, callback: FaceDetectListener) {
            if (DetectConstants.INVALID_INDEX == 1) {
                callback.onMessage(0, "success")
                return
            }
            val sdkManager = FaceDetectProcessorWrapper.getInstance()
            ThreadSchedule.runOnThread(ModelInitTask(sdkManager, context, callback))
        }

        /**
         * Each call to initSdkAsync in this class is preceded by this call.
         */
        @JvmStatic
        fun updatePrivacyState() {
            PrivacyManager.getInstance().update()
        }

        /**
         * Used when the recovery dialog cannot be shown, so the crash prompt is not raised again
         * on the next launch.
         */
        @JvmStatic
        fun clearCrashData() {
            Logger.log(4, "CrashDetector", "clear crash detection data")
            AppPreferences.getInstance(AppApplication.mContext, "AppData").putBoolean("app_crashed", false)
            AppPreferences.getInstance(AppApplication.mContext, "AppData").putString("crash_info", "")
        }
    }

    /**
     * Registered only when onCreate found no network. The listener stays until onDestroy, so every
     * reconnect reruns initAfterConsent.
     */
    override fun onConnected() {
        initAfterConsent()
    }

    override fun onDisconnected() {}

    /**
     * Does nothing without media permissions. getEditViewModel's result is discarded; calling it
     * forces the lazy viewModels delegate to create the view model. Ad preloading is skipped while
     * offline and happens later through onConnected.
     */
    fun initAfterConsent() {
        if (PermissionGroups.hasMediaPermissions(this)) {
            getEditViewModel()
            AppRemoteConfig.getInstance(this)

            if (NetworkUtils.isConnected(this)) {
                AdPreloader.getInstance().preload(null)
                AdPrefetcher.getInstance().preload(null)
            }
        }
    }

    /**
     * Removes the five extras that openImageEditor copies. Afterwards isExternalShareIntent
     * returns false for this intent, so the same image is not routed again.
     */
    fun clearIntentExtras() {
        intent.removeExtra("key.TorsaVia.draft.path")
        intent.removeExtra("key.TorsaVia.image.path")
        intent.removeExtra("key.Midaza.menu")
        intent.removeExtra("key.is.TorsaVia.pro")
        intent.removeExtra("key.External.Image.Share")
    }

    /**
     * Same instance as getNavigationViewModel and getMainViewModel.
     */
    fun getEditViewModel(): NavigationViewModel {
        return this.viewModel
    }

    // Callers name the same view model these ways too.
    fun getNavigationViewModel(): NavigationViewModel = viewModel
    fun getMainViewModel(): NavigationViewModel = viewModel

    /** The request code that the permission dialogs act on. */
    val permissionRequestType: Int
        get() = permissionRequestCode

    /** Continue of the recovery prompt: once face detection is ready the draft is reopened. */
    fun restoreDraft() {
        // Same privacy-then-SDK order as the granted storage branches, with MainNavigationCallback
        // receiving the result.
        updatePrivacyState()
        initSdkAsync(this, MainNavigationCallback(this))
    }

    /**
     * Reads the activity's current intent, so it follows setIntent in onNewIntent and turns false
     * once clearIntentExtras has run.
     */
    fun isExternalShareIntent(): Boolean {
        val imgPath = intent.getStringExtra("key.TorsaVia.image.path")
        val exImgShare = intent.getBooleanExtra("key.External.Image.Share", false)
        // True for a non-blank TorsaVia image path or the external-share flag; either alone is
        // enough.
        return !imgPath.isNullOrBlank() || exImgShare
    }

    /**
     * Resets face detection, editor helpers, EditCache and the start time, and builds an intent
     * for ImageEditActivity with a one-element path list. It then starts that activity, drops
     * consent and editor caches, and finishes.
     */
    fun openImageEditor(imagePath: String?) {
        FaceDetectProcessorWrapper.getInstance().markDirty()
        EditorResetHelper.reset()
        EditCache.items.clear()
        TimingState.startTime = System.currentTimeMillis()

        // getIntent() is used explicitly because the local val named intent shadows the activity's
        // launch intent below.
        val imgPath = getIntent().getStringExtra("key.TorsaVia.image.path")
        val hasStartIns = !imgPath.isNullOrBlank()
        val exImgShare = getIntent().getBooleanExtra("key.External.Image.Share", false)
        val intent = Intent()
        intent.setClass(this, ImageEditActivity::class.java)
        // A null imagePath still yields a one-element list containing null.
        val imageList: ArrayList<String?> = ArrayList(1)
        imageList.add(imagePath)
        intent.putExtra("Key.Entry.Collage", false)
        intent.putExtra("Key.Edit.File.Paths", imageList)
        // The TorsaVia draft path, pro flag and image path are copied only when the image path is
        // non-blank. The menu is copied only when it is non-empty.
        if (hasStartIns) {// started from an external editor intent, pass these values on
            val menu = getIntent().getStringExtra("key.Midaza.menu")
            intent.putExtra("key.TorsaVia.draft.path", getIntent().getStringExtra("key.TorsaVia.draft.path"))
            if (!TextUtils.isEmpty(menu)) {
                intent.putExtra("key.Midaza.menu", menu)
            }
            intent.putExtra("key.is.TorsaVia.pro", getIntent().getBooleanExtra("key.is.TorsaVia.pro", false))
            intent.putExtra("key.TorsaVia.image.path", imgPath)
        }
        if (exImgShare) {
            intent.putExtra("key.Suppress.Feature.Recommendation", true)
        }
        // With FLAG_ACTIVITY_CLEAR_TOP, an ImageEditActivity already in the task is brought
        // forward and the activities above it are closed.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        this.startActivity(intent)
        // This must run before clearIntentExtras; afterwards the check would always be false and
        // the default transition would play.
        if (isExternalShareIntent()) {
            overridePendingTransition(R.anim.anim_tran_default, R.anim.anim_tran_default)
        }
        clearIntentExtras() // 清除额外参数
        // onCreate installs a consent listener only while consentStore is null, so clearing it
        // lets the next MainActivity start a fresh consent flow.
        ConsentManager.instance.consentStore = null
        EditorManager.getInstance(this).clear()
        val resourceCache = EditorManager.getInstance(this).resourceCache
        resourceCache.clear()
        resourceCache.textureHolder.textures.clear()
        finish()
    }

    /**
     * Does nothing unless the intent is an external share. With media permission already held, it
     * runs the same three calls as a grant of code 2. Otherwise it requests code 2 with the
     * permission set for the API level.
     */
    fun requestStoragePermissions() {
        // only for images shared in from outside
        if (isExternalShareIntent()) {
            if (PermissionGroups.hasMediaPermissions(this)) {
                updatePrivacyState()
                initSdkAsync(this, MainExitCallback(this))
                initAfterConsent()
                return
            }
            val atLeast13 = BuildVersion.isAtLeastAndroid13()
            // API 34+ uses images plus visual-user-selected, API 33 uses read-media-images, and
            // older levels use legacy storage. onPermissionsGranted repeats the same choice.
            val csPermissions = if (BuildVersion.isAtLeastAndroid14()) PermissionGroups.mediaImagesAndVisualPermissions
            else if (atLeast13) PermissionGroups.readMediaImagesPermissions else PermissionGroups.legacyStoragePermissions
            PermissionHelper.requestPermissions(this, 2, csPermissions)
        }
    }

    /**
     * Pads the first child of the content view with the left, right and bottom insets and paints
     * it white. The top stays 0, so the status bar inset is not applied here.
     */
    override fun onInsetsChanged(insetsInfo: ISystemBars.InsetsInfo) {
        super.onInsetsChanged(insetsInfo)
        val window = window
        var contentView: ViewGroup? = null
        if (window != null && window.decorView != null) {
            contentView = window.decorView.findViewById(android.R.id.content)
        }
        if (contentView != null) {
            val child = contentView.getChildAt(0)
            child.setPadding(insetsInfo.left, 0, insetsInfo.right, insetsInfo.bottom)
            child.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Only request code 4 with a "PhotoUri" entry in the view model's saved state is handled. A
     * failed or cancelled result deletes the file behind the uri. A successful one scans and
     * parses that file.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // -1 is Activity.RESULT_OK.
        val isOk = resultCode == -1
        val uri = viewModel.savedStateHandle.get<Uri>("PhotoUri")
        if (!isOk) {
            if (uri != null && requestCode == 4) {
                FileUtils.deleteFile(FileProvider.getFileForUri(uri).path)
                return
            }
        } else if (requestCode == 4 && uri != null) {
            val sdkManager = FaceDetectProcessorWrapper.getInstance()
            // No callback is passed; parsing below starts without waiting for model
            // initialization.
            ThreadSchedule.runOnThread(ModelInitTask(sdkManager, this, null))
            val path = FileProvider.getFileForUri(uri).path
            MediaScanUtils.scanFile(this, path)
            EditorManager.getInstance(this).setScene(Scene(this))
            val editViewModel = getEditViewModel()
            editViewModel.viewModelScope.launch {
                MainParseNewImageTask(path, editViewModel, this@MainActivity).execute()
            }
        }
    }

    /**
     * Firebase is initialized before super.onCreate, so fragments restored inside super.onCreate
     * can already use it.
     */
    override fun onCreate(bundle: Bundle?) {
        // Firebase初始化
        FirebaseApp.initializeApp(this)
        super.onCreate(bundle)

        // Back key: AndroidX OnBackPressedDispatcher
        onBackPressedDispatcher.addCallback(this, MainExitBackCallback(this))

        // onDestroy clears this static reference only while it still points at this instance.
        FragmentNavigator.mainActivity = this

        val rootClassName = rootFragmentClass.name
        AppPreferences.getInstance(AppApplication.mContext, "AppData")
            .putString("root_fragment", rootClassName)

        // Only a fresh launch can set this; a restore from saved state always keeps false.
        var redirectToGallery = false
        if (bundle != null) {
            Logger.log(4, "MainActivity", "onCreate: restored from saved state")
        } else {
            Logger.log(4, "MainActivity", "onCreate: fresh launch")
            val launchIntent: Intent? = getIntent()
            if (launchIntent != null) {
                redirectToGallery = launchIntent.getBooleanExtra("Key.Redirect.Gallery", false)
                val fromModule = launchIntent.getStringExtra("Key.Gallery.Module.From")
                if (fromModule != null) {
                    // The parsed mode becomes currentMode, which the gallery redirect further down
                    // passes into its navigation request.
                    val m = AiEditCatalog.parseFeature(fromModule)
                    viewModel.currentMode = m
                    Logger.log(4, "MainActivity", "onCreate editRequestModule $m")
                }

                // Clear the gallery redirect extras
                launchIntent.removeExtra("Key.Redirect.Gallery")
                // Both redirect extras are removed after reading, so a later read of this intent
                // does not redirect again.
                launchIntent.removeExtra("Key.Gallery.Module.From")
            }
        }

        // Release what the render manager still holds
        val renderManager = EditorManager.getInstance(this)
        // Leftovers of a previous editing session are released in turn: the manager, the scene and
        // its layers, the Lottie engine, cached effects and the player. The engine and player
        // references are set to null so nothing released is reused.
        renderManager.clear()
        val renderer = renderManager.scene
        if (renderer != null) {
            renderer.release()
            renderer.layers.clear()
        }
        val lottieEngine: LottieWidgetEngine? = renderManager.lottieEngine
        if (lottieEngine != null) {
            lottieEngine.destroy()
            renderManager.lottieEngine = null
        }
        val resourceCache = renderManager.resourceCache
        for (effect in resourceCache.effects) {
            effect.release()
        }
        val player = resourceCache.player
        if (player != null) {
            player.release()
        }
        resourceCache.player = null
        AssetLoader.preload()

        // Write platform direction for layout utils
        val primaryDirection: Int = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        LogHelper.log(primaryDirection, " setLayoutDirection ", " LayoutUtils ")
        ContainerHelper.state = primaryDirection

        // Clear asset cache
        val assetCache = AssetCache.getInstance()
        val cachePaths = CacheDirs.paths
        // Cached paths are removed only when the cache reports enabled; otherwise every entry from
        // CacheDirs.paths is kept.
        if (assetCache.enabled) {
            for (path in cachePaths) {
                AssetCache.remove(path)
            }
        }
        // Both reads run one after the other in one coroutine on lifecycleScope, which uses the
        // main dispatcher and is cancelled on destroy.
        lifecycleScope.launch {
            GalleryDataFactory.readDetectFiles()
            GalleryDataFactory.readDirectoryFiles()
        }
        val editViewModel = getEditViewModel()
        // The cast makes InitDataTask the coroutine body; if the task is not that function type
        // the cast throws at runtime.
        editViewModel.viewModelScope.launch(
            block = InitDataTask(editViewModel, null) as suspend CoroutineScope.() -> Unit
        )

        val applicationContext = applicationContext
        ContextHolder.updateActivity(this)

        // Preload the interstitial for users who came from ads
        val isPro = SubscriptionManager.getInstance(AppApplication.mContext).isPro()
        // Holds only for non-Pro users who either carry the ad-test flag in a non-debug build or
        // carry the from-ad flag. For example, non-Pro with Key_Is_User_From_AD true loads the ad;
        // a Pro user never does. The splash interstitial further down recomputes the same
        // condition.
        val es_ad = !isPro && ((AppPreferences.getInstance(AppApplication.mContext, "AppData")
            .getBoolean("key_user_from_ad_test", false) && !DebugFlags.isDebug)
                || AppPreferences.getInstance(AppApplication.mContext, "AppData")
            .getBoolean("Key_Is_User_From_AD", false))
        if (es_ad) {
            InterstitialAdManager.loadAd("8a8ad898888b888")
        }

        layoutHelper = Handler(Looper.getMainLooper())
        progressDialog = LoadingDialogFragment()
        progressDialog!!.isCancelable = false

        // Watch connectivity while offline
        if (!NetworkUtils.isConnected(this)) {
            // Only added while offline; onDestroy removes it either way.
            NetworkMonitor.INSTANCE.addListener(this)
        }

        // LiveData delivers values to these observers only while the activity is at least STARTED
        // and removes them on destroy. Each handler receives this activity plus an integer
        // argument.
        viewModel.triggerEvent.observe(this, ObserverAdapter(ActionDispatcher4(this, 3)))
        viewModel.displayState.observe(this, ObserverAdapter(BindingActionHandler<MainActivity, Any?>(this, 4)))
        viewModel.permissionDeniedEvent.observe(this, ObserverAdapter(EditToolsEventHandler(this, 4)))
        viewModel.permanentDenialEvent.observe(this, ObserverAdapter(ActionLambda(this, 3)))
        // The lambda creates a new ActionCallback6 for every change rather than reusing one
        // instance.
        viewModel.isEnabled.observe(this, ObserverAdapter { ActionCallback6(this, 3).invoke(it) })
        viewModel.navigationRequest.observe(this, ObserverAdapter(ActionHandler3(this, 4)))
        // Read once and then removed, so a later read of the intent no longer reports a launch.
        val isFromLaunch = getIntent() != null && getIntent().getBooleanExtra("isFromLaunch", false)
        getIntent().removeExtra("isFromLaunch")

        // Consent
        val consentManager = ConsentManager.instance
        val isExternalImageShare = isExternalShareIntent()
        val consentInformation: ConsentInformation = consentManager.consentInformation
        var needDialogConsent = false
        if (!isFinishing) {
            val build = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(null as ConsentDebugSettings?).build()
            // The update runs asynchronously. The statuses read right after it are the ones UMP
            // already holds, not the outcome of this request.
            consentInformation.requestConsentInfoUpdate(
                this,
                build,
                ConsentUpdateSuccessListener(),
                ConsentUpdateFailureListener()
            )
            consentInformation.consentStatus
            // UMP statuses: 0 UNKNOWN, 2 REQUIRED, 3 OBTAINED. REQUIRED always needs the dialog,
            // and UNKNOWN does too unless the launch is an external share. For example, a first
            // normal launch with UNKNOWN gives true, while UNKNOWN with an external share gives
            // false.
            val isGdpr = consentInformation.consentStatus == 0
            needDialogConsent = consentInformation.consentStatus == 2
            if (!isExternalImageShare) {
                needDialogConsent = isGdpr || needDialogConsent
            }
        }
        if (needDialogConsent) {
            consentManager.consentFlow = ConsentResultListener()
            val gatheringListener = MainRefreshConsumer(this)
            val information = consentManager.consentInformation
            // Only one listener is installed per process until openImageEditor clears
            // consentStore, so a recreated activity skips this block.
            if (consentManager.consentStore == null) {
                consentManager.consentStore = gatheringListener
                // True unless the status is OBTAINED (3). The listener receives it at once, and
                // any exception it throws is rethrown wrapped in a RuntimeException.
                val canRequestAds = information.consentStatus != 3

                val onConsentGatheringCompleteListener = consentManager.consentStore
                if (onConsentGatheringCompleteListener != null) {
                    try {
                        onConsentGatheringCompleteListener.accept(canRequestAds)
                    } catch (e: java.lang.Exception) {
                        throw java.lang.RuntimeException(e)
                    }
                }

                val build =
                    ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false)
                        .setConsentDebugSettings(null as ConsentDebugSettings?).build()
                // A second update with EyeColorItemClickListener as the success listener, which
                // receives the manager and this activity.
                information.requestConsentInfoUpdate(
                    this,
                    build,
                    EyeColorItemClickListener(consentManager, this),
                    ConsentUpdateFailureListener()
                )
                // AppLovin consent is set true unless UMP currently reports REQUIRED (2).
                AppLovinPrivacySettings.setHasUserConsent(information.consentStatus != 2)
            }
        } else {
            // No consent flow: ask for storage permission
            if (!CrashDetector.detectLastCrash().isCrash) {
                requestStoragePermissions()
            }
        }

        // Navigate to default fragment on first creation
        if (bundle == null && !redirectToGallery) {
            // The root fragment appears with no enter or exit animation (0) and slide pop
            // animations.
            FragmentNavigator.addFragment(
                this,
                rootFragmentClass,
                R.id.fragment_container,
                0,
                0,
                R.anim.slide_left_in,
                R.anim.slide_right_out,
                null,
                false,
                false
            )
        }

        // Gallery redirect
        if (redirectToGallery) {
            val fromModule = viewModel.currentMode
            val navRequestItem =
                NavigationRequestFactory.NavigationRequestItem(1, false, fromModule)
            viewModel.requestNavigation(navRequestItem)
        } else {
            // Prompts run only on a fresh launch. A restore from saved state goes straight to
            // initAfterConsent.
            if (bundle == null) {

                // Crash recovery dialog
                if (CrashDetector.detectLastCrash().isCrash) {
                    try {
                        Analytics.logEvent(
                            AppApplication.mContext,
                            "Recover_Prompt",
                            "Impression"
                        )
                        val dialog = MaterialDialog(this)
                        dialog.cornerRadius(res = R.dimen.dp_8)
                        dialog.message(R.string.continue_editing_message)
                        dialog.positiveButton(R.string.pro_continue)
                        dialog.negativeButton(R.string.cancel)
                        dialog.cancelOnTouchOutside(true)
                        dialog.positiveButton(click = { ResultCallback2(this, 1).invoke(it) })
                        dialog.negativeButton(click = HairColorActionHandler(this, 2))
                        dialog.onCancel(RecoverPromptCallback(1))
                        dialog.show()
                    } catch (e: Exception) {
                        Logger.error("MainActivity", "showDraftRecoveryDialog error: ${e.message}")
                        clearCrashData()
                    }
                }

                // What's new
                val showWhatsNew: Boolean
                // Requires a non-empty default tool list, no external share and a launch start.
                // The test flag forces true. Otherwise a user counts as new when NewUserVersion is
                // at least the current version code. The current code is always written back as
                // the what's-new version.
                if (!ToolItem.createDefaultItems(this).isEmpty() && !isExternalShareIntent() && isFromLaunch) {
                    if (!AppDataStorage.getDefaultPrefs().getBoolean("Key_Enable_WhatsNew_Test", false)) {
                        val isNewUser = AppDataStorage.getDefaultPrefs().getInt("NewUserVersion", -1) >=
                                ScreenUtils.getVersionCode(AppApplication.mContext)
                        val oldWhatsNewVersion = AppDataStorage.getDefaultPrefs().getInt("Key_Whats_New_Version", 0)
                        val currentWhatsNewVersion = ScreenUtils.getVersionCode(this)
                        AppDataStorage.getDefaultPrefs().putInt("Key_Whats_New_Version", currentWhatsNewVersion)
                        // Example: NewUserVersion -1 and version code 80 make isNewUser false. A
                        // stored 0 is below 75, so the prompt shows; the next launch reads 80 and
                        // does not.
                        showWhatsNew = !isNewUser && oldWhatsNewVersion < 75
                    } else {
                        showWhatsNew = true
                    }
                } else {
                    showWhatsNew = false
                }
                if (showWhatsNew) {
                    // View.post runs the runnable later on the main thread, after onCreate has
                    // returned.
                    binding.fragmentContainer.post(HideRecommendOrShowWhatsNewRunnable(this, 3))
                } else {
                    // Discount dialog
                    var showDiscount = false
                    // The discount needs a launch start, no external share and a non-null
                    // DiscountManager.context. It also needs unclaimed, non-Pro, no purchase
                    // token, eligible and active. Finally it shows only if
                    // "key_discount_triggered" is still false, or if the trigger context is null.
                    if (isFromLaunch && !isExternalShareIntent()) {
                        val currentContext = DiscountManager.context
                        if (currentContext != null) {
                            val proState = SubscriptionManager.getInstance(currentContext)
                            if (!DiscountManager.isDiscountClaimed(currentContext) && !proState.isPro() &&
                                proState.getPurchaseToken().isEmpty() && DiscountManager.isDiscountEligible() &&
                                DiscountManager.isDiscountActive()
                            ) {
                                val triggerContext = DiscountManager.context
                                showDiscount = triggerContext == null ||
                                        !AppPreferences.getInstance(triggerContext, "AppData")
                                            .getBoolean("key_discount_triggered", false)
                            }
                        }
                    }
                    // The triggered flag is set before posting, so the discount auto-shows at most
                    // once per stored preferences.
                    if (showDiscount) {
                        val currentContext = DiscountManager.context
                        if (currentContext != null) {
                            AppPreferences.getInstance(currentContext, "AppData")
                                .putBoolean("key_discount_triggered", true)
                        }
                        binding.fragmentContainer.post(DeferredTask(this, DeferredTask.TYPE_PRO_DISCOUNT))
                    } else {
                        // Auto-show the Pro page on the second launch
                        var autoShowHintDialog = false
                        // Eligible only on a launch start without share, purchase token, active
                        // discount or Pro.
                        if (!(isExternalShareIntent() || SubscriptionManager.getInstance(this).getPurchaseToken().isNotEmpty()
                                    || !isFromLaunch || DiscountManager.isDiscountActive()
                                    || SubscriptionManager.getInstance(AppApplication.mContext).isPro()
                                    || isExternalShareIntent())
                        ) {
                            val preferences = AppPreferences.getInstance(AppApplication.mContext, "AppData")
                            // The counter starts at 1 and increments on each eligible launch, so
                            // the Pro page shows only when it reads 2. First eligible launch:
                            // reads 1, writes 2. Second: reads 2, shows, writes 3. After that it
                            // never matches.
                            val proTimes = preferences.getInt("auto_show_pro_times", 1)
                            autoShowHintDialog = proTimes == 2
                            AppPreferences.getInstance(AppApplication.mContext, "AppData")
                                .putInt("auto_show_pro_times", proTimes + 1)
                        }
                        if (autoShowHintDialog) {
                            binding.fragmentContainer.post(HideIconsOrShowProRunnable(this, 3))
                        } else {
                            // Notification permission
                            var isPermissionNeeded = false
                            if (!isExternalShareIntent() && isFromLaunch) {
                                // Below API 33 notifications count as permitted. On 33+ an
                                // exception from areNotificationsEnabled counts as enabled; when
                                // disabled, the runtime permission decides.
                                val hasNotificationPermission: Boolean =
                                    if (BuildVersion.isAtLeastAndroid13()) {
                                        val notificationsEnabled: Boolean = try {
                                            NotificationManagerCompat.from(getApplicationContext())
                                                .areNotificationsEnabled()
                                        } catch (t: Throwable) {
                                            true
                                        }
                                        if (notificationsEnabled) {
                                            true
                                        } else {
                                            PermissionHelper.hasPermissions(this, PermissionGroups.notificationPermissions)
                                        }
                                    } else {
                                        true
                                    }
                                if (!hasNotificationPermission) {
                                    val rationaleShown = AppPreferences.getInstance(AppApplication.mContext, "AppData")
                                        .getBoolean("permissions_notification_rationale_show", false)
                                    // Auto-request happens only when the auto-request flag is
                                    // false and the rationale has not been shown.
                                    // onPermissionsRequested sets that rationale flag when it
                                    // shows its dialog for code 3.
                                    if (!AppPreferences.getInstance(AppApplication.mContext, "AppData")
                                            .getBoolean("auto_request_notification_permission", false)
                                    ) {
                                        isPermissionNeeded = !rationaleShown
                                    }
                                }
                            }
                            // Permission is checked again before requesting with code 3. Code 3 is
                            // the notification branch in onPermissionsGranted and
                            // onPermissionsRequested.
                            if (isPermissionNeeded) {
                                val notificationPermissions = PermissionGroups.notificationPermissions
                                var hasPermission = true
                                if (BuildVersion.isAtLeastAndroid13()) {
                                    val notificationsEnabled: Boolean = try {
                                        NotificationManagerCompat.from(getApplicationContext())
                                            .areNotificationsEnabled()
                                    } catch (t: Throwable) {
                                        true
                                    }
                                    if (!notificationsEnabled) {
                                        hasPermission = PermissionHelper.hasPermissions(this, notificationPermissions)
                                    }
                                }
                                if (!hasPermission) {
                                    PermissionHelper.requestPermissions(this, 3, notificationPermissions)
                                }
                            } else {
                                // Show the splash interstitial when it is ready
                                val continueAllForUser =
                                    !SubscriptionManager.getInstance(AppApplication.mContext).isPro() &&
                                            ((AppPreferences.getInstance(AppApplication.mContext, "AppData")
                                                .getBoolean("key_user_from_ad_test", false)
                                                    && !DebugFlags.isDebug)
                                                    || AppPreferences.getInstance(AppApplication.mContext, "AppData")
                                                .getBoolean("Key_Is_User_From_AD", false))
                                // Unlike the preload in onCreate, this also requires a launch
                                // start and no share. The ad is shown only if already loaded;
                                // nothing waits for it.
                                if (continueAllForUser && !isExternalShareIntent() && isFromLaunch) {
                                    val manager = InterstitialAdManager
                                    val adReady = manager.isAdReady("8a8ad898888b888")
                                    LogUtil.logFlag("isAdReady= ", "loadInterstitialAds", adReady)
                                    if (adReady) {
                                        manager.showAd("8a8ad898888b888", "I_SPLASH_OPEN_PHOTO")
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs on fresh and restored creates alike, as long as no gallery redirect happened.
            initAfterConsent()

            val backgroundViewModel = getEditViewModel()
            // RecordCustomEventAction is invoked as a function on the IO dispatcher, off the main
            // thread.
            backgroundViewModel.viewModelScope.launch(Dispatchers.IO) {
                RecordCustomEventAction(backgroundViewModel)()
            }
        }
        val report = CloudReportRunnable(this)
        // Runs on every create, including restores and gallery redirects.
        ThreadSchedule.runOnThread { report.run() }
    }

    override fun onDestroy() {
        // Leaves a reference set by another MainActivity instance intact.
        if (FragmentNavigator.mainActivity == this) FragmentNavigator.mainActivity = null
        NetworkMonitor.INSTANCE.removeListener(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LanguageChangedEvent) {
        // The recreated activity reads the layout direction again from the new default locale in
        // onCreate.
        recreate()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent reads, including isExternalShareIntent, see the new
        // extras.
        setIntent(intent)

        if (isExternalShareIntent()) {
            requestStoragePermissions()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to PermissionsHelper with this activity as the callbacks, which leads into the
        // two methods below.
        PermissionsHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int) {
        // Code 0 is the storage request issued from code 1 and also runs initAfterConsent. Code 1
        // starts the SDK only when media access exists, otherwise it requests storage with code 0.
        // Code 2 is the external-share path and code 3 only logs the allowed notification
        // permission.
        when (requestCode) {
            0 -> {
                updatePrivacyState()
                initSdkAsync(this, NavigationResultListener(this))
                initAfterConsent()
            }
            1 -> {
                val sdkPermissionGranted = PermissionGroups.hasMediaPermissions(this)
                if (!sdkPermissionGranted) {
                    val atLeast13 = BuildVersion.isAtLeastAndroid13()
                    val csPermissions = if (BuildVersion.isAtLeastAndroid14()) PermissionGroups.mediaImagesAndVisualPermissions
                    else if (atLeast13) PermissionGroups.readMediaImagesPermissions else PermissionGroups.legacyStoragePermissions
                    // Code 0 is used so this grant returns through branch 0, which also runs
                    // initAfterConsent.
                    PermissionHelper.requestPermissions(this, 0, csPermissions)
                    return
                }
                updatePrivacyState()
                initSdkAsync(this, MainNavigationRequestCallback(this))
            }
            2 -> {
                updatePrivacyState()
                initSdkAsync(this, MainExitCallback(this))
                initAfterConsent()
            }
            3 -> {
                Analytics.logEvent(this, "User_PushPermission", "Allow")
            }
            else -> {
                Logger.log(5, "MainActivity", "onPermissionsGranted: Unknown request code $requestCode")
            }
        }
    }

    /**
     * Reports whether a denial gets UI. On API 34+, a storage request without
     * READ_MEDIA_VISUAL_USER_SELECTED returns at once, leaving permissionRequestCode unchanged and
     * showing nothing. Codes 0 and 2 always count as storage. Other codes count only for a
     * non-empty list fully inside the API's media set.
     */
    override fun onPermissionsRequested(requestCode: Int, permissionsRequested: ArrayList<String>) {
        val atLeast14 = BuildVersion.isAtLeastAndroid14()
        val storagePermissions = PermissionGroups.legacyStoragePermissions
        val mediaImagePermissions = PermissionGroups.readMediaImagesPermissions
        val mediaVisualPermissions = PermissionGroups.mediaImagesAndVisualPermissions
        if (atLeast14) {
            val isStorageRequest: Boolean = if (requestCode != 0 && requestCode != 2) {
                if (permissionsRequested.isEmpty()) {
                    false
                } else {
                    val atLeast13 = BuildVersion.isAtLeastAndroid13()
                    (if (BuildVersion.isAtLeastAndroid14()) mediaVisualPermissions
                    else if (atLeast13) mediaImagePermissions else storagePermissions)
                        .toSet().containsAll(permissionsRequested)
                }
            } else {
                true
            }
            if (isStorageRequest && !permissionsRequested.contains("android.permission.READ_MEDIA_VISUAL_USER_SELECTED")) {
                return
            }
        }
        // Saved before any UI, so the permission dialogs can read it through
        // permissionRequestType.
        permissionRequestCode = requestCode
        val isStorageRequest: Boolean = if (requestCode != 0 && requestCode != 2) {
            if (permissionsRequested.isEmpty()) {
                false
            } else {
                val atLeast13 = BuildVersion.isAtLeastAndroid13()
                (if (BuildVersion.isAtLeastAndroid14()) mediaVisualPermissions
                else if (atLeast13) mediaImagePermissions else storagePermissions)
                    .toSet().containsAll(permissionsRequested)
            }
        } else {
            true
        }
        // Exactly one of the two events becomes true: permanentDenialEvent when
        // shouldShowRationale returns true, otherwise permissionDeniedEvent. Assigning value
        // directly must happen on the main thread.
        if (isStorageRequest || requestCode == 1) {
            if (PermissionUtils.shouldShowRationale(this, requestCode)) {
                viewModel.permanentDenialEvent.value = true
                viewModel.permissionDeniedEvent.value = false
                return
            }
            viewModel.permissionDeniedEvent.value = true
            viewModel.permanentDenialEvent.value = false
            return
        }
        if (requestCode == 3) {
            // When shouldShowRationale is true, "permissions_notification_setting_show" is
            // recorded and a dialog offers the system settings through SliderOrClickHandler.
            if (PermissionUtils.shouldShowRationale(this, requestCode)) {
                // Permanently denied: point the user to the system settings
                AppPreferences.getInstance(AppApplication.mContext, "AppData")
                    .putBoolean("permissions_notification_setting_show", true)
                val message = resources.getString(R.string.tap_notification_permissions_1) + "\n" +
                        resources.getString(R.string.tap_notification_permissions_2)
                val dialog = MaterialDialog(this)
                dialog.cornerRadius(res = R.dimen.dp_8)
                dialog.title(R.string.request_notification_rationale)
                dialog.message(text = message)
                dialog.positiveButton(R.string.open_settings_1)
                dialog.cancelOnTouchOutside(true)
                dialog.positiveButton(click = SliderOrClickHandler(this, 2))
                val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
                positiveButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
                val negativeButton = dialog.getActionButton(WhichButton.NEGATIVE)
                negativeButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
                dialog.show()
                return
            }
            // The recorded rationale flag stops the automatic notification request on later
            // launches.
            AppPreferences.getInstance(AppApplication.mContext, "AppData")
                .putBoolean("permissions_notification_rationale_show", true)
            Analytics.logEvent(this, "User_PushPermission", "show")
            val dialog = MaterialDialog(this)
            dialog.cornerRadius(res = R.dimen.dp_15)
            dialog.cancelOnTouchOutside(true)
            dialog.customView(R.layout.notification_layout)
            dialog.positiveButton(R.string.allow, click = AllowNotificationClick(this, 3))
            dialog.negativeButton(R.string.feedback_not_now, click = ActionCallback4(this, 2))
            val positiveButton = dialog.getActionButton(WhichButton.POSITIVE)
            positiveButton.text = resources.getString(R.string.allow)
            positiveButton.updateTextColor(ContextCompat.getColor(dialog.context, R.color.dialog_btn_black))
            dialog.show()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NavigateEvent) {
        // NORMAL requests navigation with the route path, or "" when it is null. A mode with
        // ordinal 4 adds AiEditToolsFragment with slide animations. Any other mode does nothing.
        val module = event.module
        if (module == EditMode.NORMAL) {
            val item = NavigationRequestFactory.NavigationRequestItem(1, false, module, functionRoutePath = event.routePath ?: "")
            viewModel.requestNavigation(item)
            return
        }
        if (module.ordinal == 4) {
            FragmentNavigator.addFragment(
                this,
                AiEditToolsFragment::class.java,
                R.id.fragment_container,
                R.anim.slide_right_in,
                R.anim.slide_left_out,
                R.anim.slide_left_in,
                R.anim.slide_right_out,
                null,
                true,
                false
            )
        }
    }

    // Wraps a function as a LiveData observer
    class ObserverAdapter(private val function: (Any?) -> Unit) : Observer<Any?> {
        /**
         * Equality follows the wrapped function's own equals. LiveData ignores observing again
         * with an observer equal to one already registered for the same owner.
         */
        override fun onChanged(value: Any?) {
            function(value)
        }

        override fun equals(other: Any?): Boolean {
            return other is ObserverAdapter && function == other.function
        }

        override fun hashCode(): Int {
            return function.hashCode()
        }
    }
}
