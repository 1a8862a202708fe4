package app.ui.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import app.backpress.BackHandlerHelper
import app.backpress.BackPressable
import app.events.EventBus
import logging.Logger2
import com.alnolix.midaza.AppApplication
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchListener
import com.smarx.notchlib.NotchDetector
import org.greenrobot.eventbus.Subscribe

/**
 * Base class for fragments that use ViewBinding for view binding.
 * @param VB The type of ViewBinding used in this Fragment.
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment(), BackPressable, NotchListener {
    /**
     * Shared notch helper; onViewCreated registers this fragment with it as the b_2 callback.
     */
    val notchHelper: NotchDetector = NotchDetector.INSTANCE

    lateinit var sActivity: AppCompatActivity

    lateinit var binding: VB

    /**
     * Bound to the looper of the thread that constructs the fragment; onDestroy drops every
     * pending callback.
     */
    val handler = Handler()

    val hostActivity: AppCompatActivity
        get() = sActivity

    val appContext: Context
        get() = AppApplication.mContext

    // Some callers use the getter form.
    @JvmName("hostActivityFn") fun getHostActivity(): AppCompatActivity = sActivity
    @JvmName("appContextFn") fun getAppContext(): Context = AppApplication.mContext
    fun hostActivity(): AppCompatActivity = sActivity
    fun hostContext(): Context = requireContext()
    @get:JvmName("hostContextProp") val hostContext: Context get() = requireContext()

    /**
     * Try to handle back press event.
     *
     * @return Return true when back press event is consumed
     */
    override fun onBackPressed(): Boolean {
        // A subclass returning true from hasCustomBackHandling always consumes the press.
        // Otherwise child fragments get it first, and false lets the host handle it.
        if (!hasCustomBackHandling()) {
            Logger2.log(3, "handleBackPress", "fragment=${this::class.java.name}")
            if (!BackHandlerHelper.handleBackPress(childFragmentManager)) {
                return false
            }
        }
        return true
    }

    /**
     * Method to force the fragment to handle back event.
     *
     * @return true if subclass needs to handle back event
     */
    open fun hasCustomBackHandling() = false

    open fun getFragmentName(): String = javaClass.name

    /**
     * The host must be an AppCompatActivity or the cast throws; hostActivity throws before this
     * runs.
     */
    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        sActivity = activity as AppCompatActivity
    }
    final override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // EventBus rejects a subscriber without a @Subscribe method, which the catch-all onEvent
        // supplies. Registration lasts until onDestroy.
        EventBus.getInstance().register(this)
        binding = createBinding(inflater)
        return binding.root
    }

    /**
     * Called by the base side to perform view binding inflation.
     * Subclasses implement this to provide their concrete ViewBinding instance.
     */
    abstract fun createBinding(inflater: LayoutInflater): VB

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        EventBus.getInstance().unregister(this)
    }

    @Subscribe
    open fun onEvent(any: Any) {

    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The notch helper is set up before subclasses build their views.
        notchHelper.detect(hostActivity, this)
        setupViews(savedInstanceState)
        Logger2.debug(getFragmentName(), "onViewCreated: savedInstanceState=$savedInstanceState")
    }

    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {

    }

    /**
     * Called from [onViewCreated] once the view hierarchy is available.
     */
    abstract fun setupViews(savedInstanceState: Bundle?)
}
