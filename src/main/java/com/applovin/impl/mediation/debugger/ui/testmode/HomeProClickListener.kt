package com.applovin.impl.mediation.debugger.ui.testmode

import android.os.Bundle
import android.view.View
import app.billing2.DiscountManager
import app.purchase.ui.ProDiscountFragment
import app.purchase.ui.ProFragment
import app.ui.FragmentNavigationUtils
import app.ui.HomeFragment
import midaza.bodyeditor.faceapp.R

/**
 * The program's click handler group under this name. Kind 1: the Pro card of the home screen
 * opens the Pro page ("Key_Pro_From" = "HomeCrown", the source both pages close back to home), the discount page while a discount runs.
 */
class HomeProClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = target as HomeFragment
        if (!fragment.checkTime()) return
        val bundle = Bundle()
        bundle.putString("Key_Pro_From", "HomeCrown")
        val proClass = if (DiscountManager.isDiscountActive) ProDiscountFragment::class.java else ProFragment::class.java
        FragmentNavigationUtils.showFragment(
            fragment.hostActivity, proClass,
            R.anim.slide_bottom_in, R.anim.anim_default, R.anim.anim_default, R.anim.slide_bottom_out,
            bundle, true
        )
    }
}
