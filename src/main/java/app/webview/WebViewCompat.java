package app.webview;

import android.net.Uri;
import android.webkit.WebView;

import boundary.ReflectionUtil;

import java.util.Set;

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;

import webcompat.ProviderFactories;
import webcompat.WebFeatures;
import webcompat.WebMessageListenerAdapter;
import webcompat.WebViewProviderAdapter;

public final class WebViewCompat {

    /**
     * Always 0, assigned in the static initializer below.
     */
    public static final int NO_FLAGS;

    static {
        NO_FLAGS = 0;
        Uri.parse("*");
        Uri.parse("");
    }

    /**
     * Returns the variations header of WebView.
     *
     * @return The header value.
     */
    public static String getVariationsHeader2() {
        // Fails with the feature's unsupported-operation exception before any provider is touched.
        if (!WebFeatures.GET_VARIATIONS_HEADER.isAvailable()) {
            throw WebFeatures.unsupportedOperation();
        }
        return ProviderFactories.Holder.INSTANCE.getStatics().getVariationsHeader();
    }

    /**
     * Create a {@link WebViewProviderAdapter} corresponding to a given WebView.
     *
     * @param webview The WebView to get the corresponding provider for.
     * @return The corresponding provider.
     */
    public static WebViewProviderAdapter createProvider(WebView webview) {
        // A new adapter is built on every call; nothing here caches it, so the add and remove
        // methods below each get their own.
        WebViewProviderBoundaryInterface boundaryInterface =
                ProviderFactories.Holder.INSTANCE.createWebView(webview);
        WebViewProviderAdapter glueLayer =
                new WebViewProviderAdapter();
        glueLayer.boundaryInterface = boundaryInterface;
        return glueLayer;
    }


    /**
     * Injects a {@link OnPostMessageListener} under the given JavaScript object name into the
     * given {@link WebView}, limited to the given origin rules.
     *
     * @param webView            The WebView which should be injected the provided object.
     * @param jsObjectName       The name used to reference the listener in JavaScript.
     * @param allowedOriginRules Allowed origins that messages can be sent to or received from.
     * @param listener           The {@link OnPostMessageListener} that will receive messages.
     */
    public static void addMessageListener(WebView webView,
                                          String jsObjectName,
                                          Set<String> allowedOriginRules,
                                          OnPostMessageListener listener) {

        // Checked first so an unsupported WebView fails before a provider is created.
        if (!WebFeatures.WEB_MESSAGE_LISTENER.isAvailable()) {
            throw WebFeatures.unsupportedOperation();
        }

        WebViewProviderAdapter glueLayer = createProvider(webView);

        // The boundary takes a String array; an empty set gives an empty array.
        String[] originRulesArray = new String[allowedOriginRules.size()];
        originRulesArray = allowedOriginRules.toArray(originRulesArray);
        // The listener reaches the provider only through this adapter wrapped in a
        // DelegatingHandler.
        WebMessageListenerAdapter adapter = new WebMessageListenerAdapter();
        adapter.listener = listener;
        glueLayer.boundaryInterface.addWebMessageListener(jsObjectName, originRulesArray,
                new ReflectionUtil.DelegatingHandler(adapter));

    }

    /**
     * Remove a previously added {@link OnPostMessageListener} from a given WebView.
     *
     * @param webView      The WebView on which the Javascript object was injected.
     * @param jsObjectName The name referencing the Javascript object to be removed.
     */
    public static void removeMessageListener(WebView webView,
                                             String jsObjectName) {

        // Same feature check as adding, so both fail alike on unsupported WebViews.
        if (!WebFeatures.WEB_MESSAGE_LISTENER.isAvailable()) {
            throw WebFeatures.unsupportedOperation();
        }

        WebViewProviderAdapter glueLayer =
                createProvider(webView);
        // Removal is by JavaScript name only; it must match the name used when adding.
        glueLayer.boundaryInterface.removeWebMessageListener(jsObjectName);

    }

    /**
     * Receives messages posted from web content.
     */
    public interface OnPostMessageListener {
        /**
         * @param view         The WebView that owns the {@link OnPostMessageListener}.
         * @param message      The message received from a frame.
         * @param sourceOrigin The origin of the frame that sent the message.
         * @param isMainFrame  Whether or not the frame sending the message is a main frame.
         * @param replyProxy   The proxy for replying to the source frame.
         */
        void onPostMessage(WebView view,
                           MessagePayload message,
                           Uri sourceOrigin,
                           boolean isMainFrame,
                           ReplyProxy replyProxy);
    }
}
