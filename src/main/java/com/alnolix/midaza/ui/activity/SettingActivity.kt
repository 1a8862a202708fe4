/*
 * Hosts the settings screen. onCreate wires the back handler, records the locale's layout
 * direction in ContainerHelper.state, subscribes to the view model's toggle event and, on a fresh
 * start only, adds SettingFragment to the container. Inset changes pad the content view so it
 * stays clear of the side and bottom system bars.
 */
package com.alnolix.midaza.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import com.alnolix.midaza.databinding.ActivitySettingBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import java.util.Locale
import app.viewmodel3.HomeViewModel
import app.settings2.SettingFragment
import app.activity.callbacks.SettingBackCallback
import app.activity.callbacks.SettingNavigateObserver
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.utils.systembars.ISystemBars
import app.filter3.LogHelper
import app.navigation.FragmentNavigator
import app.imageedit.BaseBindingActivity

class SettingActivity : BaseBindingActivity<ActivitySettingBinding>() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Scoped to this activity through viewModels, so the same instance survives recreation and the
     * toggle observer re-attaches to it.
     */
    val viewModel: HomeViewModel by viewModels()

    override fun onInsetsChanged(insetsInfo: ISystemBars.InsetsInfo) {
        super.onInsetsChanged(insetsInfo)
        val group = window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
        if (group != null) {
            val child: View = group.getChildAt(0)
            // Top padding stays 0, so the content can run under the status bar while the left,
            // right and bottom insets are honoured; white fills the padded area.
            child.setPadding(insetsInfo.left, 0, insetsInfo.right, insetsInfo.bottom)
            child.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        onBackPressedDispatcher.addCallback(this, SettingBackCallback(this))
        val layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault())
        LogHelper.log(layoutDirection, " setLayoutDirection ", " LayoutUtils ")
        ContainerHelper.state = layoutDirection
        viewModel.messageQueue.toggleEvent.observe(this, SettingNavigateObserver(this))
        // After recreation the fragment manager restores SettingFragment itself, so adding it
        // again would stack a second copy.
        if (bundle == null) {
            FragmentNavigator.addFragment(
                this, SettingFragment::class.java, R.id.fragment_container,
                R.anim.anim_default, R.anim.anim_default,
                R.anim.anim_default, R.anim.anim_default, null,
                false, true
            )
        }
    }
}
