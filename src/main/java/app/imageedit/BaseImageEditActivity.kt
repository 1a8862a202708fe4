/*
 * Abstract editing activity that attaches itself to shared singletons in onCreate and detaches in
 * onDestroy. onCreate registers it as listener for the command history and the request counter,
 * preloads interstitial ads, turns on touch interception and resolves the edit mode from the
 * launch intent. Separate methods control touch blocking, screen capture protection and inset
 * padding, and the StateCallback hooks refresh layers through PlacementHelper.
 */
package app.imageedit

import analytics.EventLogger
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.Window
import androidx.datastore.preferences.protobuf.a1_2
import app.ads.AdUnitIds
import app.ads.InterstitialAdManager
import app.animation2.PreviewMatrixAnimator
import app.billing2.SubscriptionManager
import androidx.viewbinding.ViewBinding
import app.callback5.StateCallback
import app.container.ContainerMatrixState
import app.coordinator.BusinessFragment
import app.data2.EditStep
import app.data2.ItemState
import debug.DebugFlags
import app.edit2.AiEditCatalog
import app.edit2.FaceEngine
import app.types.EditMode
import app.editor.PlacementHelper
import app.facedetect.FaceDetectProcessorWrapper
import app.geom.IntSize
import app.history.CommandHistoryManager
import app.locale.LaunchCounter
import logging.Logger
import app.model2.Scene
import app.navigation.FragmentNavigator
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.utils.GlobalFlags
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.utils.normal.LifecycleHandler
import midaza.bodyeditor.faceapp.R
import ui.insets.WindowInsetsProvider.InsetsInfo

abstract class BaseImageEditActivity<T : ViewBinding> : BaseEditActivity<T>(),
    StateCallback {

    @JvmField val tag: String = "ImageEditActivity"

    @JvmField var helper: LifecycleHandler? = null

    var cropX = 0f
    var cropY = 0f

    var cropWidth = 0f
    var cropHeight = 0f

    /**
     * Latest bottom system inset; applyWindowInsets sets it and copies it into the FaceEngine
     * instance.
     */
    var bottomInset: Float = 0f
    var lastInset: Float = 0f

    @JvmField var captureProtected = false

    companion object {
        /**
         * Computes a three-value transform from the canvas size, rect and scene, then commits it
         * to the shared container matrix with set, refresh and post, in that order.
         */
        fun applyRectTransform(rect: RectF, canvasSize: IntSize, scene: Scene) {
            val transform = PreviewMatrixAnimator.computeTransform(canvasSize.width, canvasSize.height, rect, scene)
            ContainerMatrixState.setContainerProperty(transform[0], transform[1], transform[2])
            ContainerMatrixState.refreshContainerMatrix()
            ContainerMatrixState.postContainerMatrix(ContainerMatrixState.containerProperty)
        }
    }

    fun addBusinessFragment() {
        // Does nothing when the fragment is already attached, so repeated calls add only one
        // BusinessFragment.
        val exitListFragment = FragmentNavigator.findFragment(this, BusinessFragment::class.java)
        if (exitListFragment != null) return
        FragmentNavigator.addFragment(this, BusinessFragment::class.java, R.id.business_fragment_container, null, false, true)
    }

    /**
     * Enabling always clears window flag 8192. Disabling sets that flag unless the global flag is
     * on in a non-debug build or the user is Pro.
     */
    fun setScreenCaptureEnabled(enabled: Boolean) {
        a1_2.b("onScreenCaptureChanged enable=", 4, tag, enabled)
        if (enabled) {
            Logger.info("ScreenCaptureManager", "removeScreenShotProtect")
            getWindow().clearFlags(8192)
            return
        }
        val globalFlags = GlobalFlags.getInstance()
        // In debug builds the global flag is ignored, so protection still applies unless the user
        // is Pro.
        val debugEnabled = if (DebugFlags.isDebug) false else globalFlags.enabled
        if (debugEnabled || SubscriptionManager.getInstance(AppApplication.appContext).isPro) {
            return
        }
        Logger.info("ScreenCaptureManager", "addScreenShotProtect")
        getWindow().setFlags(8192, 8192)
    }

    /**
     * While true, dispatchTouchEvent consumes down, move, up and cancel events, so child views
     * never receive them.
     */
    var interceptingEvents = false

    var pendingInit = false
    /**
     * Starts true. While it stays true, a request to stop intercepting keeps interception on
     * instead.
     */
    var interceptSuspended = true

    @JvmField var restoreRequired = false

    fun setInterceptEvent(intercept: Boolean) {
        if (interceptSuspended && !intercept) {
            interceptingEvents = true
            return
        }
        a1_2.b(" setInterceptEvent interceptEvent ", 4, tag, intercept)
        interceptingEvents = intercept
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (interceptingEvents) {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE , MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    return true
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    /**
     * Both StateCallback hooks pass the item to PlacementHelper.refreshLayer and differ only in
     * the two flags: true, false here and false, true on termination.
     */
    final override fun onLoaded(layoutEntity: ItemState?, command: EditStep?) {
        PlacementHelper.getInstance().refreshLayer(layoutEntity, true, false)
    }

    final override fun onTerminated(layoutEntity: ItemState?, command: EditStep?) {
        PlacementHelper.getInstance().refreshLayer(layoutEntity, false, true)
    }

    override fun applyWindowInsets(insets: InsetsInfo) {
        super.applyWindowInsets(insets)
        // The bottom inset is stored and copied into the FaceEngine singleton before the content
        // view is padded.
        bottomInset = insets.bottom.toFloat()
        FaceEngine.HOLDER.getInstance().bottomInset = bottomInset
        val window: Window? = getWindow()
        val decorView = window?.decorView
        if (decorView != null) {
            // The first child of this view group gets the left, right and bottom insets as
            // padding, with top padding left at 0, and a black background.
            val findViewById = decorView.findViewById<ViewGroup>(16908290)
            if (findViewById != null) {
                findViewById.getChildAt(0).also {
                    it.setPadding(insets.left, 0, insets.right, insets.bottom)
                    it.setBackgroundColor(Color.BLACK)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        helper = LifecycleHandler(this)
        // Assigning replaces any listener set by an earlier activity. This is why onDestroy clears
        // the history listener only while it still points to this activity.
        CommandHistoryManager.HOLDER.instance.listener = this
        RequestCounter.getInstance().listener = this
        FaceDetectProcessorWrapper.getInstance().deleteObservers()
        val requestCounter: RequestCounter = RequestCounter.getInstance()
        requestCounter.requestIds.clear()
        if (requestCounter.requestIds.isEmpty()) {
            requestCounter.setVisible(true)
        } else {
            requestCounter.setVisible(false)
        }
        Logger.info("ScreenCaptureManager", "removeScreenShotProtect")
        getWindow().clearFlags(8192)
        try {
            // Ad loading errors are caught and logged, so they never stop onCreate.
            InterstitialAdManager.loadAd(AdUnitIds.photoAfterSaveUnitId)
            // The second ad unit loads only for non-Pro users who either have the ad-test key
            // outside debug builds or have the from-ad key, because && binds before ||.
            if (!SubscriptionManager.getInstance(AppApplication.appContext).isPro && (PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("key_user_from_ad_test", false) && !DebugFlags.isDebug || PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("Key_Is_User_From_AD", false))
            ) {
                InterstitialAdManager.loadAd("8a8ad898888b888")
            }
        } catch (exception: Exception) {
            Logger.info(this.tag, "preloadAd error: ${exception.message}")
        }
        // Touches are blocked from creation on; turning interception off takes effect only once
        // interceptSuspended is false.
        setInterceptEvent(true)
        var stringExtra = intent.getStringExtra("Key.Edit.From")
        // A missing or empty Key.Edit.From extra falls back to the name of EditMode.NORMAL before
        // parsing.
        if (stringExtra.isNullOrEmpty()) {
            Logger.info(this.tag, "setupEditRequestModule module from is null! ")
            stringExtra = EditMode.NORMAL.name
        }
        val parseFeature = AiEditCatalog.parseFeature(stringExtra)
        this.editRequestModule = parseFeature
        // Only the first four EditMode constants, by declaration order, count a launch.
        when (parseFeature.ordinal) {
            0, 1, 2, 3 -> {
                try {
                    LaunchCounter.count = LaunchCounter.count + 1
                    // Reaching Long.MAX_VALUE wraps the count to 2, not 1, so the First_Open event
                    // is not sent again.
                    if (LaunchCounter.count >= Long.MAX_VALUE) {
                        LaunchCounter.count = 2
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The event fires only when this increment brought the count to 1, for example on
                // the first counted launch.
                if (LaunchCounter.count == 1L) {
                    EventLogger.logSelectContent(AppApplication.appContext, "First_Open", "ImageEditingPage")
                }
            }
        }
        Logger.info(this.tag, "updateEditRequestModule: $editRequestModule")
    }

    var editRequestModule: EditMode = EditMode.NORMAL

    /**
     * The counter and history manager are shared instances; clearing their listeners stops them
     * from calling this activity after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        RequestCounter.getInstance().listener = null
        if (CommandHistoryManager.HOLDER.instance.listener === this) {
            CommandHistoryManager.HOLDER.instance.listener = null
        }
    }

}
