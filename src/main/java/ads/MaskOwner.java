package ads;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebView;

/** The WebView accessibility workaround that LoaderAdListener installs on affected devices. */
public final class MaskOwner {
    /** Build.DEVICE values that get the workaround; the affected devices are not known here, so none is listed. */
    public static final String[] models = new String[0];

    /** Supplies a node for a WebView whose own createAccessibilityNodeInfo gives null. */
    public static final class WebViewAccessibilityDelegate extends View.AccessibilityDelegate {
        public final WebView webView;

        public WebViewAccessibilityDelegate(WebView webView) {
            this.webView = webView;
        }

        @Override
        public AccessibilityNodeInfo createAccessibilityNodeInfo(View host) {
            AccessibilityNodeInfo info = super.createAccessibilityNodeInfo(host);
            return info != null ? info : AccessibilityNodeFactory.createNodeInfo(host);
        }
    }
}
