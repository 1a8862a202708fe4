/*
 * Works as an Rx consumer that passes values to the wrapped function, and as an Rx mapper that
 * parses a JSON object into a collage entity with the wrapped repository's parser. After parsing,
 * it sets or clears each resource group's new-feature flag from the group's update timestamp. The
 * target must be a function for accept and a repository for apply, or the cast throws.
 */
package app.ui.edit

import app.storage.prefs.PreferencesFactory
import app.edit2.FilterCloudRepository
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import com.alnolix.midaza.utils.NewUserManager
import json.JsonParser
import org.json.JSONObject

internal class CollageParseHandler(
    val target: Any
) : io.reactivex.functions.Consumer<Any?>, io.reactivex.functions.Function<JSONObject, CollageParseEntity?> {

    override fun accept(value: Any?) {
        (target as Function1<Any?, *>).invoke(value)
    }

    override fun apply(source: JSONObject): CollageParseEntity? {

        val repository = target as FilterCloudRepository

        repository.loadFavoriteConfig()

        val parser = repository.fileLoader.parser
        // Any parse failure gives null instead of an exception, so no groups are touched and null
        // is returned.
        val entity = runCatching {
            val element = parser.parseJson(com.google.gson.JsonObject::class.java, source.toString()).getOrThrow()
            parser.parseCollage(element as com.google.gson.JsonObject).getOrThrow()
        }.getOrNull()

        val now = System.currentTimeMillis()
        // Ninety days in milliseconds; the final 1000L factor makes the product a Long.
        val threeMonthsMillis = 30 * 3 * 24 * 60 * 60 * 1000L

        entity?.resourceGroups?.forEach { item ->

            val key = "filter_${item.resourceNameId}_click_time"
            val preference = PreferencesFactory.getInstance(
                AppApplication.appContext,
                "NewFeature"
            )

            val clickTime = preference.getLong(key, 0L)

            // A group is flagged new only if its timestamp is positive, differs from the stored
            // click time, and lies between 1 ms and just under ninety days after now. For example,
            // an update one day ahead is flagged, while one already in the past is marked seen.
            when {

                item.updateTimestamp <= 0L -> {
                    NewUserManager.markFeatureSeen("filter_${item.resourceNameId}")
                }

                clickTime == item.updateTimestamp -> {
                    NewUserManager.markFeatureSeen("filter_${item.resourceNameId}")
                }

                item.updateTimestamp - now in 1..(threeMonthsMillis - 1) -> {
                    NewUserManager.setNewFeatureFlag("filter_${item.resourceNameId}")
                }

                else -> {
                    NewUserManager.markFeatureSeen("filter_${item.resourceNameId}")
                }
            }
        }

        return entity
    }
}
