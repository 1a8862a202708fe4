/*
 * Static helpers for two separate jobs. One clears the first framebuffer of a FrameBuffer or
 * RenderTarget2 to transparent. The other checks whether the device locale matches a list of
 * locale rules: isLocaleSupported tries the system locale and then the app's locale, each through
 * matchesLocale.
 */
package com.alnolix.midaza.utils;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLES20;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import gpu.FrameBuffer;
import gpu.RenderTarget2;

public final class ClothesReleaseReference {
    // Binds the framebuffer and clears its color and depth to transparent.
    public static void clearFramebuffer(FrameBuffer buffer) {
        int dst = buffer.frameBuffers[0];
        GLES20.glBindFramebuffer(36160, dst);
        // An ARGB value of 0 gives 0 for all four channels, so the clear color is transparent
        // black.
        int argb = 0 | 0;
        GLES20.glClearColor(Color.red(argb) / 255f, Color.green(argb) / 255f, Color.blue(argb) / 255f, Color.alpha(argb) / 255f);
        GLES20.glClear(16384 | 256);
    }

    /**
     * Same as the FrameBuffer overload: only frameBuffers[0] is bound and cleared.
     */
    public static void clearFramebuffer(RenderTarget2 buffer) {
        int dst = buffer.frameBuffers[0];
        GLES20.glBindFramebuffer(36160, dst);
        int src = 0;
        GLES20.glClearColor(Color.red(src) / 255f, Color.green(src) / 255f, Color.blue(src) / 255f, Color.alpha(src) / 255f);
        GLES20.glClear(16384 | 256);
    }

    /**
     * An empty list matches nothing and "*" matches everything. Otherwise the system locale is
     * tried first and then the context's locale, so a match on either one is enough.
     */
    public static boolean isLocaleSupported(Context context, ArrayList<String> arrayList) {
        if (arrayList.isEmpty()) {
            return false;
        }
        if (arrayList.contains("*")) {
            return true;
        }
        Locale systemLocale2 = CommonUtils2.getSystemLocale();
        Locale locale = CommonUtils2.getLocale(context);
        if (!matchesLocale(systemLocale2, arrayList)) {
            return matchesLocale(locale, arrayList);
        }
        return true;
    }

    // Entries are a language ("en"), a country ("-usa") or language and country ("en-usa").
    public static boolean matchesLocale(Locale locale, ArrayList<String> arrayList) {
        String language;
        // Country stays empty if getISO3Country throws, so the country-only branch is skipped.
        // Language falls back to empty in the same way.
        String country = "";
        try {
            language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
        } catch (Throwable unused) {
            language = country;
        }
        try {
            // The country is the three-letter ISO code, so entries must use forms like "usa"
            // rather than "us".
            country = locale.getISO3Country().toLowerCase(Locale.ENGLISH);
        } catch (Throwable unused2) {
        }
        Iterator<String> it = arrayList.iterator();
        while (true) {
            boolean matched = false;
            if (!it.hasNext()) {
                return false;
            }
            String next = it.next();
            if (!next.contains("-")) {
                if (next.equals(language)) {
                    matched = true;
                }
                if (matched) {
                    return true;
                }
            } else if (next.startsWith("-") && !TextUtils.isEmpty(country)) {
                if (next.endsWith(country)) {
                    matched = true;
                }
                if (matched) {
                    return true;
                }
            } else {
                // Example: for en_US (language "en", country "usa"), "en-usa" splits into [en,
                // usa] and matches. "en-gbr" fails on the country.
                List asList = Arrays.asList(next.split("-"));
                if (asList.contains(language) && asList.contains(country)) {
                    matched = true;
                }
                if (matched) {
                    return true;
                }
            }
        }
    }
}
