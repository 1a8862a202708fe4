/*
 * Same pass-through as the other i_2 wrappers: each overload hands its WebView, name and, for the
 * longer one, origins and listener unchanged to e_2.
 */
package com.iab.omid.library.fyber.utils;

import android.webkit.WebView;

import java.util.Set;

import app.webview.e_2;

public class i_2 {
    public void a(WebView webView, String name) {
        e_2.d(webView, name);
    }

    public void a(WebView webView, String name, Set<String> origins, e_2.a_2 listener) {
        e_2.a(webView, name, origins, listener);
    }
}
