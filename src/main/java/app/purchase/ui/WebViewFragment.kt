/*
 * Fragment that shows a privacy policy or terms page in a WebView; its arguments pick the page and
 * the title. setupViews configures the WebView, attaches WebPageClient and WebProgressClient, and
 * loads the resolver's URL. Both clients report load state into this fragment's
 * VisibilityViewModel through getWebViewModel, and an observer on that model acts back on the
 * fragment. Back presses first step back through web history. onDestroyView tears the WebView down
 * before calling the base class.
 */
package app.purchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.webkit.WebSettings
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.dialog4.LoadingDialogFragment
import app.ui.NavClickListener
import app.ui.base.BaseFragment
import app.ui.edit.FragmentActionFunction
import app.viewmodel3.SharedViewModel
import app.viewmodel3.VisibilityViewModel
import com.alnolix.midaza.databinding.FragmentWebviewBinding
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchLayoutUtils
import policy.link.LinkResolver
import policy.link.PrivacyPolicyResolver
import policy.link.TermsOfUseResolver

class WebViewFragment : BaseFragment<FragmentWebviewBinding>() {
    /**
     * Fragment-scoped, so each fragment instance has its own visibility state, shared with both
     * web clients.
     */
    private val viewModel: VisibilityViewModel by viewModels()
    private val sharedViewModel: SharedViewModel by viewModels(ownerProducer = { requireActivity() })

    /**
     * Gives the URL to load and handles link taps from WebPageClient. It stays null when the
     * fragment has no arguments.
     */
    internal var pageSource: LinkResolver? = null

    internal var navigationHelper: LoadingDialogFragment? = null

    override fun createBinding(inflater: LayoutInflater): FragmentWebviewBinding =
        FragmentWebviewBinding.inflate(inflater,null,false)

    override fun setupViews(savedInstanceState: Bundle?) {
        arguments?.let {
            pageSource =
                when (it.getInt("pageCode") ) {
                    0-> PrivacyPolicyResolver()
                    else -> TermsOfUseResolver()
                }
            val title = it.getString("pageTitle")
            (binding!! as FragmentWebviewBinding).layoutTitle.tvTitle.text = title
        }
        // Keeps an existing helper when setupViews runs again for a recreated view.
        if (navigationHelper == null) {
            navigationHelper = LoadingDialogFragment().also { 
                it.cancelListener = FragmentPopCallback(this)
            }
        }
        (binding!! as FragmentWebviewBinding).webview.apply {
            // Color 0 is fully transparent, so the layout behind the WebView shows until the page
            // draws.
            setBackgroundColor(0)
            settings.apply {
                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                loadWithOverviewMode = true
                useWideViewPort = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                domStorageEnabled = true
                displayZoomControls = false
                builtInZoomControls = false
                textZoom = 100
                allowFileAccess = true
                setSavePassword(false)
                // Appends a fixed suffix to the platform's default user agent string.
                userAgentString = (userAgentString+" WonderCut/")
                loadsImagesAutomatically = true
            }
            webViewClient = WebPageClient(this@WebViewFragment)
            webChromeClient = WebProgressClient(this@WebViewFragment)
        }
        // A page loads only when the arguments produced a resolver.
        pageSource?.let {
            (this.binding!! as FragmentWebviewBinding).webview.loadUrl(it.url)
        }
        (binding!! as FragmentWebviewBinding).layoutTitle.btnBack.setOnClickListener(NavClickListener(this@WebViewFragment,1))
        viewModel.visibilityState.observe(this, FragmentActionFunction(this,2))
    }

    override fun onNotchInfo(info: NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin( ( binding!! as FragmentWebviewBinding).layoutTitle.root , info)
    }

    fun getWebViewModel(): VisibilityViewModel {
        return viewModel
    }

    override fun onBackPressed(): Boolean {
        // Back is consumed while the WebView has history. Otherwise the base class decides.
        val blnCanGoBack = (binding!! as FragmentWebviewBinding).webview.canGoBack()
        if (blnCanGoBack) {
            (binding!! as FragmentWebviewBinding).webview.goBack()
            return true
        }
        return super.onBackPressed()
    }

    override fun onDestroyView() {
        // Clears and destroys the WebView before super runs. Any exception, such as one from a
        // null binding, is printed, and onDestroyView still reaches super.
        try {
                (binding!! as FragmentWebviewBinding).webview.removeAllViews()
                (binding!! as FragmentWebviewBinding).webview.tag = null
            (binding!! as FragmentWebviewBinding).webview.clearCache(true)
            (binding!! as FragmentWebviewBinding).webview.clearHistory()
            (binding!! as FragmentWebviewBinding).webview.destroy()
        }
        catch (ex: Exception){
            ex.printStackTrace()
        }
        super.onDestroyView()
    }
}
