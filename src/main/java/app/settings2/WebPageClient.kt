package app.settings2

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows the loading dialog while a page loads; links open through the page's LinkResolver.
 */
class WebPageClient(private val fragment: WebViewFragment) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        fragment.viewModel.setVisible(false)
        super.onPageFinished(view, url)
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        fragment.viewModel.setVisible(true)
        super.onPageStarted(view, url, favicon)
    }

    /** The WebView never navigates by itself; empty URLs are dropped. */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (url.isNotEmpty()) {
            fragment.urlProvider?.openLink(fragment.hostActivity, view, url)
        }
        return true
    }
}
