/*
 * Lists the languages offered for selection. Each entry pairs a name written in that language's
 * own script with the Locale to apply and a string resource for the localized name. A separate
 * English entry serves as the default.
 */
package app.curve

import app.model.LocaleEntry
import midaza.bodyeditor.faceapp.R
import java.util.Locale

object LanguageOptions {
    /**
     * Most locales carry only a language code. Chinese and Portuguese carry a region, and German
     * uses Locale.GERMANY, which is de_DE. The Indonesian entry passes the code "in" as written.
     */
    val languages = arrayListOf(
        LocaleEntry("English", Locale.ENGLISH, R.string.language_english),
        LocaleEntry("简体中文", Locale.SIMPLIFIED_CHINESE, R.string.language_simplified_chinese),
        LocaleEntry("繁體中文", Locale.TRADITIONAL_CHINESE, R.string.language_traditional_chinese),
        LocaleEntry("日本語", Locale("ja"), R.string.language_japanese),
        LocaleEntry("Español", Locale("es"), R.string.language_spanish),
        LocaleEntry("Français", Locale.FRENCH, R.string.language_french),
        LocaleEntry("Deutsch", Locale.GERMANY, R.string.language_german),
        LocaleEntry("Русский", Locale("ru"), R.string.language_russian),
        LocaleEntry("Português(Brasil)", Locale("pt", "BR"), R.string.language_portuguese_brazil),
        LocaleEntry("Português(Portugal)", Locale("pt", "PT"), R.string.language_portuguese_portugal),
        LocaleEntry("Italiano", Locale("it"), R.string.language_italian),
        LocaleEntry("한국어", Locale("ko"), R.string.language_korean),
        LocaleEntry("Türkçe", Locale("tr"), R.string.language_turkish),
        LocaleEntry("العربية", Locale("ar"), R.string.language_arabic),
        LocaleEntry("ไทย", Locale("th"), R.string.language_thai),
        LocaleEntry("Tiếng Việt", Locale("vi"), R.string.language_vietnamese),
        LocaleEntry("Indonesia", Locale("in"), R.string.language_indonesian),
        LocaleEntry("Українська", Locale("uk"), R.string.language_ukrainian),
        LocaleEntry("فارسی", Locale("fa"), R.string.language_farsi),
    )

    /**
     * This is a separate instance built from the same arguments as the first entry of languages.
     */
    val defaultLanguage = LocaleEntry("English", Locale.ENGLISH, R.string.language_english)
}
