/*
 * Base for view-binding fragments. It stores the host activity on attach, then builds the binding
 * and registers on the EventBus in onCreateView, then runs notch detection and the subclass's
 * initView in onViewCreated. Subclasses supply only createBinding and initView, because the hooks
 * that call them are final. Pending handler work is cleared when the view is destroyed, while the
 * EventBus registration lasts until onDestroy. Back presses are first offered to child fragments.
 */
package app.ui.edit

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
import app.events.model.InitEvent
import com.alnolix.midaza.AppApplication
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchListener
import com.smarx.notchlib.NotchDetector
import java.lang.ref.SoftReference
import logging.Logger2
import org.greenrobot.eventbus.Subscribe

abstract class BaseFragment<VB : ViewBinding> : Fragment(), BackPressable, NotchListener {
    val notchHelper: NotchDetector = NotchDetector.INSTANCE
    /**
     * All callbacks still pending on this handler are removed in onDestroyView.
     */
    @JvmField val handler = Handler()

    fun getHostActivity(): AppCompatActivity = sActivity

    fun getAppContext(): Context = AppApplication.mContext

    // Kotlin callers read these as properties too.
    @get:JvmName("hostActivityProp") val hostActivity: AppCompatActivity get() = sActivity
    @get:JvmName("appContextProp") val appContext: Context get() = AppApplication.mContext
    // The other forms panels use (as BaseViewBindingFragment has them).
    fun hostActivity(): AppCompatActivity = sActivity
    fun hostContext(): Context = requireContext()
    @get:JvmName("hostContextProp") val hostContext: Context get() = requireContext()
    fun getHostContext(): Context = requireContext()
    fun requireHostContext(): Context = requireContext()
    fun requireHostActivity(): AppCompatActivity = sActivity

    /**
     * Set in onAttach. Every host-activity accessor above reads it, so calling one before attach
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sActivity: AppCompatActivity

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun createBinding(inflater: LayoutInflater): VB

    /**
     * Assigned in onCreateView before the view is returned, so initView can rely on it. Reading it
     * earlier throws.
     */
    lateinit var binding: VB

    final override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // Throws ClassCastException if the host is not an AppCompatActivity.
        sActivity = activity as AppCompatActivity
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Registration happens before initView runs, so events can reach onEvent while the view is
        // still being set up.
        EventBus.getInstance().register(this)
        binding = createBinding(inflater)
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe
    open fun onEvent(event: Any?) {
    }

    override fun onBackPressed(): Boolean {
        val fragment: SoftReference<Fragment>? = BackHandlerHelper.focusedFragment
        Logger2.log(3, "handleBackPress", "fragment=" + javaClass.getName())
        // Returns true only when a child fragment consumed the press. Otherwise the caller handles
        // it.
        return if (BackHandlerHelper.handleBackPress(getChildFragmentManager())) {
            true
        } else false
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Notch results come back through onNotchInfo, which does nothing unless a subclass
        // overrides it.
        notchHelper.detect(getHostActivity(), this)
        initView(savedInstanceState)
        Logger2.log(
            javaClass.getName(), "onViewCreated: savedInstanceState=" + savedInstanceState
        )
    }

    override fun onNotchInfo(info: NotchScreenInfo?) {}

    companion object {
        @JvmStatic fun sendInitEvent() {
            EventBus.getInstance().post(InitEvent())
        }
    }
}
