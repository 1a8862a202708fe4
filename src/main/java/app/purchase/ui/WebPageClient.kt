/*
 * WebView client for WebViewFragment. It drives the fragment's visibility model from page-load
 * events and sends every link to the fragment's LinkResolver instead of letting the WebView load
 * it.
 */
package app.purchase.ui

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

class WebPageClient(
        private val fragment: WebViewFragment
    ) : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            // Sets the visibility state to false when a page finishes, the reverse of
            // onPageStarted.
            fragment.getWebViewModel().setVisible(false)
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            fragment.getWebViewModel().setVisible(true)
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            if (url.isNotEmpty()) {
                fragment.pageSource?.openLink(fragment.getHostActivity(), view, url)
            }
            // Returning true stops the WebView from loading the URL itself. This also holds when
            // the URL is empty or pageSource is null.
            return true
        }
    }
