/*
 * Chrome client that sets the fragment's visibility state to true while progress is below 100 and
 * to false once it reaches 100.
 */
package app.purchase.ui

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebProgressClient(
        private val fragment: WebViewFragment
    ) : WebChromeClient() {
        override fun onProgressChanged(
            view: WebView?,
            newProgress: Int
        ) {
            if (newProgress == 100) {
                fragment.getWebViewModel().setVisible(false)
            } else {
                fragment.getWebViewModel().setVisible(true)
            }
        }
    }
