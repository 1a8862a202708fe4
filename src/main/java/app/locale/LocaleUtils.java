/*
 * Locale helpers that resolve the app's chosen language code and load strings through a context
 * with that locale applied.
 */
package app.locale;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alnolix.midaza.AppApplication;
import com.alnolix.midaza.utils.CommonUtils2;

import java.util.Locale;

import app.image.LanguageUtils;
import app.locale2.LanguageManager;

public final class LocaleUtils {
    public static @NonNull String getCurrentLanguage() {
        // The language comes from the app's selected locale, while the country is taken from the
        // system locale that CommonUtils2 returns.
        String iso639_1 = LanguageManager.INSTANCE.getSelectLanguageLocale(AppApplication.appContext).getLanguage();
        Locale systemLocale = CommonUtils2.getLocale(AppApplication.appContext);
        // Chinese with a Taiwan locale uses the traditional script
        if (LanguageUtils.isChinese(iso639_1) && "TW".equals(systemLocale.getCountry())) {
            // Example: a selected zh with system country TW returns zh-Hant; zh with CN, or en
            // with TW, returns the bare code.
            return "zh-Hant";
        }
        return iso639_1;
    }

    public static @NonNull String getStringById(int stringResId) {
        // A localized context is built on every call, so the strings follow the current selection.
        Context applyContext = LanguageManager.INSTANCE.applyLocale(AppApplication.appContext);
        return applyContext.getString(stringResId);
    }
}
