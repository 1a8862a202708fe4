/*
 * Creates a WebView on the application context, turns off its focus, and destroys it right away,
 * then logs success. Any Throwable from that work, such as a failure while setting up the WebView,
 * is caught and logged, so it never propagates to the caller.
 */
package app.activity.callbacks;

import android.content.Context;
import android.webkit.WebView;

import com.alnolix.midaza.ui.activity.SplashActivity;

import app.util2.AppLogger;

import logging.Logger2;

public final class WebViewPrewarmRunnable implements Runnable {
    public final SplashActivity activity;

    public WebViewPrewarmRunnable(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public final void run() {
        Context context = this.activity;
        int code = SplashActivity.DEFAULT_VALUE;
        try {
            // Using the application context means the throwaway view holds no reference to the
            // splash activity.
            WebView webView = new WebView(context.getApplicationContext());
            webView.setFocusable(false);
            webView.setFocusableInTouchMode(false);
            webView.destroy();
            Logger2.log(4, "SplashActivity", "WebView pre-warmed");
        } catch (Throwable th2) {
            AppLogger.logError("WebView pre-warm failed: ", th2.getMessage(), "SplashActivity");
        }
    }
}
