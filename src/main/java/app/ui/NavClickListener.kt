/*
 * Dispatches a click by clickType, with each branch allowed at most once per 300 ms through the
 * shared TimingState stamp. Type 0 casts target to AiEditToolsFragment and, unless firstLoad is
 * set, adds a GuideFragment over fragment_container with fade animations and guide keys 17 and 0.
 * Any other type casts target to WebViewFragment and steps its web view back through history. Once
 * there is no page left to go back to, it removes the fragment instead.
 */
package app.ui

import android.os.Bundle
import android.view.View
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.purchase.ui.WebViewFragment
import com.alnolix.midaza.databinding.FragmentWebviewBinding
import com.alnolix.midaza.utils.normal.TimingState
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class NavClickListener(private val target: BaseFragment<*>, private val clickType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (clickType) {
            0 -> (target as AiEditToolsFragment).run {
                val now = System.currentTimeMillis()
                if (abs((now - TimingState.startTime)) >= 300L) {
                    TimingState.startTime = now
                    if (!firstLoad) {
                        val args = Bundle().apply {
                            putInt("guide_primary_key", 17)
                            putInt("guide_secondary_key", 0)
                        }
                        FragmentNavigator.addFragment(
                            getHostActivity(),
                            GuideFragment::class.java,
                            R.id.fragment_container,
                            R.anim.anim_alpha_in_200,
                            R.anim.anim_default,
                            R.anim.anim_default,
                            R.anim.anim_alpha_out_200,
                            args, true, false
                        )
                    }
                }
            }

            else -> (target as WebViewFragment).run {
                val now = System.currentTimeMillis()
                if (abs((now - TimingState.startTime)) >= 300L) {
                    TimingState.startTime = now
                    // binding must be non-null here, so the fragment's view has to exist when the
                    // click arrives.
                    val webViewBinding = binding!!
                    if (webViewBinding.webview.canGoBack()) {
                        webViewBinding.webview.goBack()
                    } else FragmentNavigator.removeFromManager(
                        parentFragmentManager,
                        WebViewFragment::class.java
                    )
                }
            }
        }
    }
}
