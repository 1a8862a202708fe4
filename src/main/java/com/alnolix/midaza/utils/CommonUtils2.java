/*
 * Small stateless helpers: tolerant float array comparison, locale lookups for a context or for
 * the system, hit testing a point against a Path, and trimming trailing zeros from a decimal
 * string.
 */
package com.alnolix.midaza.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.LocaleList;

import java.util.Locale;

public final class CommonUtils2 {
    public static boolean arraysEqual(float[] fArr, float[] fArr2) {
        if (fArr == fArr2) {
            return true;
        }
        int length = fArr.length;
        if (fArr2.length != length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            // Elements count as equal when they differ by less than 0.001, so 1.0000 and 1.0005
            // match but 1.0 and 1.002 do not.
            if (Math.abs(fArr[i] - fArr2[i]) >= 0.001f) {
                return false;
            }
        }
        return true;
    }

    public static String getLanguageCode(Context context) {
        // A null context, or a null configuration locale, falls back to the JVM default locale.
        Locale locale = context != null ? context.getResources().getConfiguration().locale : null;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        int indexOf = language.indexOf('-');
        return indexOf != -1 ? language.substring(0, indexOf) : language;
    }

    public static Locale getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        LocaleList locales = context.getResources().getConfiguration().getLocales();
        // The first entry of the locale list wins; the single locale field is used only when the
        // list is null or empty.
        if (locales != null && locales.size() > 0) {
            return locales.get(0);
        }
        return locale;
    }

    public static Locale getSystemLocale() {
        Locale locale = Resources.getSystem().getConfiguration().locale;
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        return locales != null && locales.size() > 0 ? locales.get(0) : locale;
    }

    public static boolean pathContains(Path path, float x, float y) {
        if (path == null) {
            return false;
        }
        Region region = new Region();
        RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        // The path is rasterised into a region clipped to its bounds truncated to ints. x and y
        // are truncated the same way before the test.
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        return region.contains((int) x, (int) y);
    }

    public static String trimTrailingZeros(String str) {
        try {
            // Strings with no dot, or starting with one, come back unchanged; "1.500" becomes
            // "1.5" and "2.000" becomes "2".
            if (str.indexOf(".") <= 0) {
                return str;
            }
            return str.replaceAll("0+?$", "").replaceAll("[.]$", "");
        } catch (Throwable th) {
            th.printStackTrace();
            return str;
        }
    }
}
