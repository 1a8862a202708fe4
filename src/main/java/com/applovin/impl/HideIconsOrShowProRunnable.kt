package com.applovin.impl

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.purchase.ui.ProFragment
import app.navigation.FragmentNavigator
import com.alnolix.midaza.ui.activity.MainActivity
import midaza.bodyeditor.faceapp.R

/**
 * The program's deferred tasks under this name. Kind 2: BrushEraserButton's icons, faded out by
 * setState(1), are hidden (GUESS). Kind 3: the Pro page shown by itself on the
 * second launch (posted by MainActivity.onCreate).
 */
class HideIconsOrShowProRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 2) {
            val button = target as ViewGroup
            for (i in 0 until button.childCount) button.getChildAt(i).visibility = View.GONE
            return
        }
        val activity = target as MainActivity
        // Nothing to show on a closing screen or when the page is already open.
        if (activity.isFinishing || FragmentNavigator.findFragment(activity, ProFragment::class.java) != null) return
        val args = Bundle()
        args.putString("Key_Pro_From", "AutoShow")
        FragmentNavigator.addFragment(
            activity, ProFragment::class.java, R.id.fragment_container,
            R.anim.slide_bottom_in_delay, R.anim.anim_default, R.anim.anim_default, R.anim.slide_bottom_out,
            args, true, false
        )
    }
}
