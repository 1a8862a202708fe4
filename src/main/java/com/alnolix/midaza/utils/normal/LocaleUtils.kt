/*
 * Checks whether the system or app locale is in a configured allow-list. isLanguageSupported
 * handles the empty and wildcard cases, then tries the system's first locale and the app
 * configuration's first locale through matchesLocale. matchesLocale returns true at the first
 * entry that matches.
 */
package com.alnolix.midaza.utils.normal

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import app.locale2.LanguageManager
import app.util2.AppLogger
import java.util.Locale

internal object LocaleUtils {
    /**
     * 1.不配置，不通过
     * 2.配置*，通过：支持所有国家
     * 3.配置，部分国家列表：不在部分国家列表，不通过（支持部分国家）
     */
    @JvmStatic
    fun isLanguageSupported(context: Context, localeList: List<String>?): Boolean {
        // A null or empty list counts as not configured, so no language is supported.
        if (localeList.isNullOrEmpty()) {
            return false
        }
        if (localeList.contains("*")) {
            return true
        }

        val systemDefaultLocale = LanguageManager.defaultLocale
        val systemCurrentLocale = Resources.getSystem().configuration.locales.get(0)
        val appConfigurationDefaultLocale = context.resources.configuration.locale
        val appConfigurationLocales = context.resources.configuration.locales
        // Falls back to the older single configuration locale when the app's locale list is empty.
        val appConfigurationCurrentLocale = if (null != appConfigurationLocales
            && 0 < appConfigurationLocales.size()
        ) {
            appConfigurationLocales[0]
        } else {
            appConfigurationDefaultLocale
        }
        return matchesLocale(systemCurrentLocale, localeList)
                || matchesLocale(appConfigurationCurrentLocale, localeList)
    }

    /**
     * Entries without a dash match the lowercase language code; entries with a dash match on the
     * ISO three-letter country. For en_US, "en" matches, "-usa" matches by its suffix, and
     * "en-usa" matches because both parts are present.
     */
    fun matchesLocale(locale: Locale, localeList: List<String>): Boolean {
        var language = ""
        var country = ""
        val TAG = "LocaleUtils"
        try {
            language = locale.language.lowercase(Locale.ENGLISH)
        } catch (ignored: Throwable) {
        }
        try {
            // isO3Country throws when the locale has no three-letter country code; country then
            // stays empty.
            country = locale.isO3Country.lowercase(Locale.ENGLISH)
        } catch (ignored: Throwable) {
        }
        for (item in localeList) {
            val allowed = if (!item.contains("-")) {
                item == language
            } else {// 国家语言模版 即 mx-US|zh_CN-zh_TW
                if (item.startsWith("-") && !TextUtils.isEmpty(country)) {
                    item.endsWith(country)
                } else {
                    val lc = item.split("-").dropLastWhile { it.isEmpty() }
                    lc.contains(language) && lc.contains(country)
                }
            }
            if (allowed) {
                AppLogger.d(TAG, "language $language country $country   true")
                return true
            }
        }
        AppLogger.d(TAG, "language $language country $country   false")
        return false
    }

}
