/*
 * Chooses the app's display locale and converts between locales and positions in the language
 * list. A code saved in the AppData preferences takes priority; otherwise the system locale is
 * matched against LanguageOptions.languages. applyLocale pushes the chosen locale into the JVM
 * default and into a new configuration context. Non-mainland Chinese is treated as traditional
 * throughout.
 */
package app.locale2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import app.image.ApplicationHolder
import app.curve.LanguageOptions
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import java.util.Locale

object LanguageManager {

    /**
     * Captured when the object is first used, so the Locale.setDefault call in applyLocale doesn't
     * change it. It is returned when no list entry supplies a locale.
     */
    var defaultLocale: Locale = Locale.getDefault()

    /**
     * Indexes 0 to 18 map to fixed locales. Any other index, such as -1, yields the first system
     * locale, with traditional Chinese normalised to Locale.TRADITIONAL_CHINESE.
     */
    fun localeAt(i: Int): Locale {
        return when (i) {
            0 -> Locale.ENGLISH
            1 -> Locale.SIMPLIFIED_CHINESE
            2 -> Locale.TRADITIONAL_CHINESE
            3 -> Locale("ja")
            4 -> Locale("es")
            5 -> Locale.FRENCH
            6 -> Locale.GERMANY
            7 -> Locale("ru")
            8 -> Locale("pt", "BR")
            9 -> Locale("pt", "PT")
            10 -> Locale("it")
            11 -> Locale("ko")
            12 -> Locale("tr")
            13 -> Locale("ar")
            14 -> Locale("th")
            15 -> Locale("vi")
            16 -> Locale("in")
            17 -> Locale("uk")
            18 -> Locale("fa")
            else -> {
                val systemLocale = Resources.getSystem().configuration.locales.get(0)
                if (isTraditionalChinese(systemLocale)) Locale.TRADITIONAL_CHINESE else systemLocale
            }
        }
    }

    fun findLanguageIndex(context: Context, appLocale: Locale): Int {
        try {
            // Chinese with any country other than CN returns 2 at once, so zh_TW, zh_HK and plain
            // zh all give 2. zh_CN goes on and matches index 1 in the exact pass.
            if (appLocale.language.lowercase()
                    .equals("zh") && !appLocale.country.lowercase().equals("cn")
            ) {
                return 2
            }
            // Exact pass on both language and country: pt_PT gives 9, while fr_CA misses because
            // index 5 has no country.
            for (i in 0 until LanguageOptions.languages.size) {
                if (localeAt(i).language == appLocale.language && localeAt(i).country == appLocale.country) {
                    Logger2.log(
                        4,
                        " 先找国家和语言都匹配 ",
                        " index $i"
                    )
                    return i
                }
            }

            // Language-only pass: fr_CA gives 5 and pt_AO gives 8. A locale that matches nothing
            // falls through to 0.
            for (i in 0 until LanguageOptions.languages.size) {
                if (localeAt(i).language == appLocale.language) {
                    Logger2.log(
                        4,
                        " 如果没找到，就找语言匹配的 ",
                        " index $i"
                    )
                    return i
                }
            }
            return 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return 0
    }

    fun getSelectLanguageLocale(context: Context): Locale {
        val sharePref = PreferencesFactory.getInstance(context, "AppData")
        val language = sharePref.getString("Select_Language", "") ?: ""
        val locale = if (language.isNotEmpty()) {
            // Duplicated codes resolve to the last matching entry. An unknown code gives null and
            // ends at defaultLocale.
            LanguageOptions.languages.lastOrNull { item -> item.code == language }
        } else {
            var systemLocale = Resources.getSystem().configuration.locales.get(0)
            // Normalising first means zh_HK is searched as zh_TW and can match the traditional
            // entry.
            if (isTraditionalChinese(systemLocale)) {
                systemLocale = Locale.TRADITIONAL_CHINESE
            }
            val languages = LanguageOptions.languages

            val isChinese = systemLocale.language.equals("zh", true)
            val isPortuguese = systemLocale.language.equals("pt", true)
            if (isChinese) {
                languages.find { item ->
                    item.locale?.language == systemLocale.language &&
                            item.locale?.country == systemLocale.country
                } ?: LanguageOptions.defaultLanguage
            } else if (isPortuguese) {
                // Portuguese with no exact country match, such as pt_AO, falls back to list
                // position 8.
                languages.find { item ->
                    item.locale?.language == systemLocale.language
                            && item.locale?.country == systemLocale.country
                } ?: languages[8]
            } else {
                languages.find { item ->
                    item.locale?.language == systemLocale.language
                } ?: LanguageOptions.defaultLanguage
            }
        }
        val local = locale?.locale
        if (local != null) {
            Logger2.debug("LanguageManager getSelectLanguageLocale", " local $local")
            return local
        }
        Logger2.debug(
            "LanguageManager getSelectLanguageLocale",
            " systemCurrentLocal $defaultLocale"
        )
        return defaultLocale
    }

    fun isTraditionalChinese(locale: Locale): Boolean {
        val languageCode = locale.language
        val countryCode = locale.country
        val scriptCode = locale.script

        // True for zh with any country but CN, or with the Hant script. zh_CN and zh_Hans_CN give
        // false.
        return languageCode.equals("zh", ignoreCase = true) &&
                (!countryCode.equals("cn", ignoreCase = true) || scriptCode
                    .equals("hant", ignoreCase = true))
    }

    fun applyLocale(context: Context): Context {
        val application = ApplicationHolder.getApplication()
        val currentLocal = if (application != null) {
            val context = application as Context
            getSelectLanguageLocale(context)
        } else {
            Locale.ENGLISH
        }
        Locale.setDefault(currentLocal)
        val config = Configuration(context.resources.configuration)
        config.setLocale(currentLocal)
        // Callers must use this returned context. Copying the configuration above leaves the
        // passed context's resources unchanged.
        return context.createConfigurationContext(config)
    }
}
