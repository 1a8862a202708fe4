/*
 * Overlay fragment that offers discard and start-over choices. Each choice calls the optional
 * Callback and then removes the overlay, and a tap on the background or the back key only removes
 * it. setupViews reads the edit mode from the "Key.Edit.From" argument and hides the start-over
 * button unless the mode is NORMAL. onDestroyView clears the callback, so a host must set it again
 * whenever the view is recreated.
 */
package app.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import app.types.EditMode
import app.edit2.AiEditCatalog
import logging.Logger2
import app.ui.base.BaseFragment
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.databinding.FragmentBackOperationBinding
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchLayoutUtils

class BackOperationFragment : BaseFragment<FragmentBackOperationBinding>() {

    interface Callback {
        fun onDiscard()
        fun onStartOver()
    }

    var callback: Callback? = null

    /**
     * The mode stays NORMAL when no "Key.Edit.From" argument is passed.
     */
    var mode = EditMode.NORMAL

    override fun onNotchInfo(safeInsetRect: INotchScreen.NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin(binding.btnDiscard, safeInsetRect)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBackOperationBinding {
        return FragmentBackOperationBinding.inflate(inflater, null, false)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        val from = arguments?.getString("Key.Edit.From")
        if (from != null) {
            mode = AiEditCatalog.parseFeature(from)
        }

        binding.apply {
            containerBackOperation.setOnClickListener {
                removeFragment()
            }
            btnDiscard.setOnClickListener {
                // The callback runs before the pop, so the host handles the choice while this
                // fragment is still attached.
                callback?.onDiscard()
                removeFragment()
            }
            btnStartover.setOnClickListener {
                callback?.onStartOver()
                removeFragment()
            }

            // Starting over is only offered in the normal edit mode
            if (mode != EditMode.NORMAL) {
                ViewVisibilityUtils.hide(btnStartover)
            }
        }
    }

    /**
     * The back press always pops and returns true, so the host activity never gets its own back
     * handling while this overlay is shown.
     */
    override fun hasCustomBackHandling(): Boolean {
        removeFragment()
        return true
    }

    /**
     * The top back-stack entry is popped only if some fragment is registered under this fragment's
     * name as tag. The code does not check that the popped entry is this fragment.
     * popBackStackImmediate throws IllegalStateException once state has been saved, and that
     * exception is caught and printed.
     */
    fun removeFragment() {
        val host = getHostActivity()
        val tag = getFragmentName()
        if (!TextUtils.isEmpty(tag)) {
            val fragmentManager = host.supportFragmentManager
            val findFragmentByTag = fragmentManager.findFragmentByTag(tag)
            Logger2.debug("removeFragment", "tag $tag")
            if (findFragmentByTag != null) {
                try {
                    fragmentManager.popBackStackImmediate()
                } catch (e: IllegalStateException) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroyView() {
        callback = null
        super.onDestroyView()
    }
}
