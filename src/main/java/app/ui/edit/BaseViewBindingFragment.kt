package app.ui.edit

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * Base of the edit panels: inflates the binding from createBinding, sets views up in initView and
 * tells the panel when it becomes usable (enableReady: resumed and shown) and stops being usable
 * (disableReady: paused or hidden).
 */
abstract class BaseViewBindingFragment<VB : ViewBinding> : Fragment() {
    val handler = Handler(Looper.getMainLooper())

    lateinit var binding: VB

    /** The host's context (the panel is attached whenever its views exist). */
    val mContext: Context
        get() = requireContext()

    val appContext: Context
        get() = requireContext().applicationContext

    /** The host activity; panels read it as a property and through the two functions below. */
    val hostActivity: AppCompatActivity
        get() = requireActivity() as AppCompatActivity

    fun hostActivity(): AppCompatActivity = hostActivity

    @JvmName("hostActivityOf")
    fun getHostActivity(): AppCompatActivity = hostActivity

    @JvmName("appContextOf")
    fun getAppContext(): Context = appContext

    fun hostContext(): Context = requireContext()

    fun getHostContext(): Context = requireContext()

    abstract fun createBinding(inflater: LayoutInflater): ViewBinding

    open fun initView(savedInstanceState: Bundle?) {
    }

    /** True while the panel is added, has its view and is not hidden. */
    open fun isReady(): Boolean = isAdded && view != null && !isHidden

    open fun enableReady() {
    }

    open fun disableReady() {
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater) as VB
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) enableReady()
    }

    override fun onPause() {
        super.onPause()
        disableReady()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) disableReady() else if (isResumed) enableReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Work posted for the old view must not run against a destroyed one.
        handler.removeCallbacksAndMessages(null)
    }
}
