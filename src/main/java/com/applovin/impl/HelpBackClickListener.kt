package com.applovin.impl

import android.view.View
import app.navigation.FragmentNavigator
import app.settings2.HelpFragment

/**
 * The program's click handler group under this name. Kind 2: the back button of the help screen
 * closes it.
 */
class HelpBackClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val fragment = target as HelpFragment
        FragmentNavigator.popFragment(fragment.hostActivity, HelpFragment::class.java)
    }
}
