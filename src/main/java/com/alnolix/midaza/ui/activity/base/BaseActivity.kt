/*
 * Base activity that pins font scale to 1.0, routes the base context through the locale wrapper,
 * inflates the ViewBinding named by the subclass's type argument, and sets up display cutouts and
 * system bars. attachBaseContext runs before onCreate. onCreate inflates the binding, then adds
 * the lifecycle observer and registers with SessionManager. The observer's onStart enables cutout
 * display, runs notch detection and attaches the shared SystemBarsManager. Each time the window
 * gains focus, the cutout and bar setup runs again.
 */
package com.alnolix.midaza.ui.activity.base

import org.greenrobot.eventbus.Subscribe

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding

import app.ads.MobileAdInitializer
import com.alnolix.midaza.utils.systembars.ISystemBars
import com.alnolix.midaza.utils.systembars.SystemBarsManager
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchDetector
import com.smarx.notchlib.NotchListener
import com.tencent.mars.xlog.Log

import java.lang.reflect.ParameterizedType

import appcontext.ContextHolder
import logging.Logger2
import session.SessionManager
import locale.LocaleManager
import contextwrapper.ContextWrapperHelper
import fragments.FragmentCache
import bars.EdgeToEdgeBars
import bars.LegacyBars

abstract class BaseActivity<T : ViewBinding> : AppCompatActivity(), NotchListener,
    ISystemBars.InsetsListener {

    companion object {
        private const val TAG = "BaseActivity"
    }

    /**
     * Assigned only in onCreate when inflation yields a ViewBinding; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            val notchManager = NotchDetector.INSTANCE
            val notchScreen = notchManager.helper
            notchScreen.setDisplayInCutout(this@BaseActivity)
            notchManager.detect(this@BaseActivity, this@BaseActivity)

            setupSystemBars()
        }

    }

    private fun setupSystemBars() {
        // The manager is built once and then reused. SDK 35 and above gets EdgeToEdgeBars and
        // older levels get LegacyBars, but attach runs on every call.
        if (SystemBarsManager.instance == null) {
            SystemBarsManager.instance = SystemBarsManager().apply {
                impl = if (Build.VERSION.SDK_INT >= 35) {
                    EdgeToEdgeBars()
                } else {
                    LegacyBars()
                }
            }
        }
        SystemBarsManager.instance!!.attach(this, this)
    }

    /**
     * Keeps only the override's uiMode and replaces every other field with the base context's
     * configuration, so the font-scale change from attachBaseContext is not undone.
     */
    final override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
        overrideConfiguration?.let {
            val uiMode = it.uiMode
            it.setTo(baseContext.resources.configuration)
            it.uiMode = uiMode
        }

        super.applyOverrideConfiguration(overrideConfiguration)
    }

    final override fun attachBaseContext(newBase: Context) {

        val configuration = newBase.resources.configuration
        // fix font scale to normal
        configuration.fontScale = 1.0f
        val config = newBase.createConfigurationContext(configuration)
        val contextWrapperHelper = ContextWrapperHelper.wrap(config)

        // The wrapped context, not newBase, is stored and handed to super, so the activity's
        // resources come from the font-fixed configuration.
        LocaleManager.contextHolder = ContextHolder(contextWrapperHelper)
        LocaleManager.attachBase(contextWrapperHelper)

        super.attachBaseContext(contextWrapperHelper)
    }

    override fun onInsetsChanged(insetsInfo: ISystemBars.InsetsInfo) {
        Logger2.log(TAG, "SystemBars InsetsInfo: $insetsInfo")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAdInitializer.initialize(this)
        supportFragmentManager.registerFragmentLifecycleCallbacks(FragmentCache.fragmentCallbacks, true)

        // This will automatically bind the ViewBinding
        try {
            // Example: for Main : BaseActivity<MainBinding>, argument 0 is MainBinding, and its
            // static inflate(LayoutInflater) is invoked with a null receiver. A subclass whose
            // direct superclass is not parameterized fails the cast and lands in the catch.
            val clazz = (javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments[0] as Class<*>
            val method = clazz.getDeclaredMethod(
                "inflate",
                LayoutInflater::class.java,
            )
            val invoke = method.invoke(null, layoutInflater)
            if (invoke is ViewBinding) {
                binding = invoke as T
                setContentView(binding.root)
            } else {
                Logger2.log(TAG, "onCreate: ViewBinding not found")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger2.log(TAG, "mIsLoadXmlError=true")
            // The early return skips adding the observer and registering with SessionManager.
            return
        }
        lifecycle.addObserver(lifecycleObserver)

        SessionManager.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        SessionManager.getInstance().unregister(this)
    }

    /**
     * Takes Any, so EventBus can deliver an event of any type here; subclasses override it to act
     * on events.
     */
    @Subscribe
    open fun onEvent(event: Any) {
    }

    override fun onPause() {
        // Flushes buffered xlog output before the activity pauses, only while logging is enabled.
        if (Logger2.isEnabled) {
            Log.appenderFlushSync(false)
        }
        super.onPause()
    }

    final override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Runs only on gaining focus. Losing focus passes straight to super.
        if (hasFocus) {
            val notchScreen = NotchDetector.INSTANCE.helper
            notchScreen.setDisplayInCutout(this)

            setupSystemBars()
        }

        super.onWindowFocusChanged(hasFocus)
    }

    override fun onNotchInfo(info: INotchScreen.NotchScreenInfo) {
        Logger2.log(
            TAG,
            "Is this screen notch? " + info.hasNotch + ", notch screen cutout height =" + info.getNotchHeight()
        )
    }

}
