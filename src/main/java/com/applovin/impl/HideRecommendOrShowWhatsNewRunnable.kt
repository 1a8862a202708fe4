package com.applovin.impl

import android.view.View
import app.navigation.FragmentNavigator
import app.ui.edit.WhatsNewFragment
import com.alnolix.midaza.ui.activity.MainActivity
import com.alnolix.midaza.widget.PurchaseItemView
import midaza.bodyeditor.faceapp.R

/**
 * The program's posted task group under this name. Kind 1: a plan row that is not selected hides
 * its recommend animation (ShowPurchaseAnimationTask shows it). Kind 3: the home screen shows the
 * what's-new page.
 */
class HideRecommendOrShowWhatsNewRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            1 -> {
                val anim = (target as PurchaseItemView).recommendAnim
                anim.cancelAnimation()
                anim.visibility = View.GONE
            }
            else -> {
                val activity = target as MainActivity
                // Nothing to show on a closing screen or when the page is already open.
                if (activity.isFinishing || FragmentNavigator.findFragment(activity, WhatsNewFragment::class.java) != null) return
                FragmentNavigator.addFragment(
                    activity, WhatsNewFragment::class.java, R.id.fragment_container,
                    R.anim.slide_bottom_in, R.anim.anim_default, R.anim.anim_default, R.anim.slide_bottom_out,
                    null, true, false
                )
            }
        }
    }
}
