/*
 * Sets the fragment view model's visible flag to true while a page loads and to false once
 * progress reaches 100.
 */
package app.settings2

import android.webkit.WebChromeClient
import android.webkit.WebView

internal class WebProgressClient(private val fragment: WebViewFragment) : WebChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        if (newProgress == 100) {
            fragment.viewModel.setVisible(false)
        } else fragment.viewModel.setVisible(true)
    }
}
