/*
 * Shows the privacy policy or the terms of use in a WebView, chosen by the pageCode argument,
 * under a title bar that adjusts for the notch. WebPageClient and WebProgressClient both get this
 * fragment, and the progress client drives viewModel visibility, which the fragment observes for
 * its view lifecycle. Back presses walk the page history before leaving, and onDestroyView tears
 * the WebView down.
 */
package app.settings2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.viewModels
import app.dialog4.LoadingDialogFragment
import app.navigation.FragmentNavigator
import app.ui.base.BaseFragment
import app.viewmodel3.VisibilityViewModel
import com.alnolix.midaza.databinding.FragmentWebviewBinding
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import app.ui.edit.ObserverDispatcher
import policy.link.LinkResolver
import policy.link.PrivacyPolicyResolver
import policy.link.TermsOfUseResolver

/**
 * 隐私政策与使用条款网页
 */
class WebViewFragment : BaseFragment<FragmentWebviewBinding>() {

    val viewModel: VisibilityViewModel by viewModels()
    /**
     * Stays null when no arguments were passed, and then no page is loaded.
     */
    var urlProvider: LinkResolver? = null
    var jsBridge: LoadingDialogFragment? = null


    override fun createBinding(inflater: LayoutInflater): FragmentWebviewBinding =
        FragmentWebviewBinding.inflate(inflater, null, false)

    override fun setupViews(savedInstanceState: Bundle?) {
        val bundle = arguments

        if (bundle != null) {
            val pageCode = bundle.getInt("pageCode")
            // A pageCode of 0, which is also what getInt returns for a missing key, selects the
            // privacy policy; any other value selects the terms of use.
            urlProvider = if (pageCode == 0) {
                PrivacyPolicyResolver()
            } else TermsOfUseResolver()
            val pageTitle = bundle.getString("pageTitle")
            binding.layoutTitle.tvTitle.text = pageTitle
        }

        // Created once per fragment instance; cancelling it pops this fragment through
        // hasCustomBackHandling.
        if (jsBridge == null) {
            jsBridge = LoadingDialogFragment()
            jsBridge?.cancelListener = LoadingDialogFragment.LoadingCancelListener { hasCustomBackHandling() }
        }

        val webview: WebView = binding.webview
        webview.setBackgroundColor(Color.TRANSPARENT)
        val setting: WebSettings = webview.settings
        setting.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        setting.loadWithOverviewMode = true
        setting.useWideViewPort = true
        setting.javaScriptEnabled = true
        setting.javaScriptCanOpenWindowsAutomatically = true
        setting.domStorageEnabled = true
        setting.displayZoomControls = false
        setting.builtInZoomControls = false
        setting.textZoom = 100
        setting.allowFileAccess = true
        setting.savePassword = false
        // A suffix is added to the default user agent string.
        setting.userAgentString = setting.userAgentString + " WonderCut/"
        setting.loadsImagesAutomatically = true

        webview.webViewClient = WebPageClient(this)
        webview.webChromeClient = WebProgressClient(this)

        urlProvider?.let { binding.webview.loadUrl(it.url) }
        binding.layoutTitle.btnBack.setOnClickListener { onBackPressed() }
        viewModel.visibilityState.observe(viewLifecycleOwner, ObserverDispatcher(this, 2)::invoke)
    }

    /**
     * Removes this fragment from the parent manager and reports the back press as handled.
     */
    override fun hasCustomBackHandling(): Boolean {
        FragmentNavigator.popFragment(parentFragmentManager, WebViewFragment::class.java)
        return true
    }

    override fun onNotchInfo(notchInfo: NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutTitle.root, notchInfo)
    }

    override fun onBackPressed(): Boolean {
        // While the WebView has history, back goes to the previous page instead of closing the
        // fragment.
        if (binding.webview.canGoBack()) {
            binding.webview.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        // The WebView is cleared and destroyed before the view is released, and errors are only
        // printed so that super.onDestroyView still runs.
        try {
            binding.webview.removeAllViews()
            binding.webview.setTag(null)
            binding.webview.clearCache(true)
            binding.webview.clearHistory()
            binding.webview.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroyView()
    }
}
