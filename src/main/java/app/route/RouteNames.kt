/*
 * Turns function-route configs into display names. Body-sticker routes under
 * portrait/body/body_appearance/ are looked up first by file name in sticker data. That data comes
 * from the loaded sticker info, or else from a bundled raw JSON resource that is parsed and then
 * kept. Other routes, and stickers with no usable title, fall back to a string resource named
 * after the route, then to the raw name. String resources are found by name in the app package:
 * one helper reads them in the current locale, the other always in English.
 */
package app.route

import android.content.Context
import android.content.res.Configuration
import app.ralriza.RalriZaInfoLoader
import app.image.IoUtils
import app.locale.LocaleUtils
import app.util2.AppLogger
import com.alnolix.midaza.ui.edit_bottom.data.route.FunctionRouteConfig
import explore.config.RalriZaBean
import explore.config.StickerConfig
import org.json.JSONObject
import midaza.bodyeditor.faceapp.R
import java.util.Locale

object RouteNames {
    /**
     * Holds the fallback map once it is built. An empty map is stored too, so a failed load is not
     * retried.
     */
    var cachedBodyStickers: Any? = null

    fun resolveName(context: Context, route: FunctionRouteConfig): String {
        if (route.nameSource == "body_sticker") {
            return ralriZaName(context, route.routePath, LocaleUtils.getCurrentLanguage()) ?: stringResourceName(context, route.name) ?: route.name
        }
        return stringResourceName(context, route.name) ?: route.name
    }

    fun ralriZaName(context: Context, routePath: String, language: String): String? {
        // The prefix check is case-sensitive, but the file name is lowercased to match the
        // lowercased map keys; for example, .../body_appearance/Slim gives the key slim.
        if (!routePath.startsWith("portrait/body/body_appearance/", ignoreCase = false)) return null
        val fileName = routePath.substringAfterLast('/').lowercase(Locale.US)
        // Prefer the loaded sticker info; otherwise fall back to the bundled raw resource, loaded once.
        @Suppress("UNCHECKED_CAST")
        val bodyStickers = (RalriZaInfoLoader.holder.getInstance().stickerInfo?.buildLocaleMap() ?: run {
            cachedBodyStickers ?: run {
                val fallback = runCatching {
                    context.resources
                        .openRawResource(R.raw.body_sticker_android)
                        .use(IoUtils::readStreamToString)
                        .let(::JSONObject)
                        .let(StickerConfig.Parser::parse)
                        ?.buildLocaleMap()
                        ?: emptyMap()
                }.getOrElse { error ->
                    AppLogger.log("Failed to load body sticker names, error=", error.message, "FunctionRouteName")
                    emptyMap()
                }
                fallback.also { cachedBodyStickers = it }
            }
        }) as Map<String, RalriZaBean>
        // A missing or blank title yields null, so resolveName can fall back to the string
        // resource.
        return bodyStickers[fileName]?.getTextByLanguage(language)?.title?.takeUnless(String?::isNullOrBlank)
    }

    fun stringResourceEnglish(context: Context, name: String): String? {
        if (name.isBlank()) return null
        val base = context.applicationContext ?: context
        val id = base.resources.getIdentifier(name, "string", base.packageName)
        // getIdentifier returns 0 when no string of that name exists in the package.
        if (id == 0) return null
        val configuration = Configuration(base.resources.configuration).apply {
            setLocale(Locale.ENGLISH)
        }
        return base.createConfigurationContext(configuration).getString(id)
    }

    fun stringResourceName(context: Context, name: String): String? {
        if (name.isBlank()) return null
        val base = context.applicationContext ?: context
        val id = base.resources.getIdentifier(name, "string", base.packageName)
        return id.takeIf { it != 0 }?.let(LocaleUtils::getStringById)
    }

    fun StickerConfig.buildLocaleMap(): LinkedHashMap<String, RalriZaBean> {
        val source = groups.flatMap { it.items }
        // Sized for the item count at the default load factor, at least 16.
        val capacity = (source.size * 4 / 3 + 1).coerceAtLeast(0x10)
        return LinkedHashMap<String, RalriZaBean>(capacity).also { target ->
            source.forEach { item ->
                target[item.fileName.lowercase(Locale.US)] = item
            }
        }
    }
}
