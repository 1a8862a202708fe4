/*
 * Opens a link by loading displayUrl into the given view, but only when that view is a WebView;
 * url returns the privacy policy address.
 */
package policy.link

import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import logging.Logger2

class PrivacyPolicyResolver : LinkResolver() {
    override val url: String
        get() = "https://legal.example/app/android/terms/privacy_policy.html"

    override fun openLink(
        fragment: AppCompatActivity?,
        view: View,
        displayUrl: String?
    ) {
        try {
            // Only a WebView can load the link
            if (view is WebView) {
                view.loadUrl(displayUrl)
            }
        } catch (e: Exception) {
            // Any exception from loading is logged instead of thrown, so the caller keeps running.
            Logger2.error("PolicyResolverDef", "Error opening link", e)
        }
    }
}
