/*
 * Turns a collage JSON response into a CollageParseEntity through the repository's parser, going
 * first to a Gson JsonObject and then to the entity. It then updates each resource group's
 * new-feature state against the click time saved in the NewFeature preferences. The click path
 * needs a VerticalGroupFragment target and forwards the tapped index only when the fragment allows
 * selection. Either method throws ClassCastException if the target is the other type.
 */
package app.ui.edit

import com.chad.library.adapter4.BaseQuickAdapter
import android.view.View
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import com.alnolix.midaza.utils.NewUserManager
import json.JsonParser
import io.reactivex.functions.Function
import org.json.JSONObject
import app.storage.prefs.PreferencesFactory
import app.edit2.EffectRepository

/**
 * Works as a Function when target is an EffectRepository and as a click callback when target
 * is a VerticalGroupFragment.
 */
class CollageResponseParser(private val target: Any) :
    BaseQuickAdapter.OnItemClickListener<Any>,
    Function<Any, Any?> {

    override fun apply(o: Any): Any? {
        val repository = target as EffectRepository
        val jsonObject = o as JSONObject
        checkNotNull(repository.jsonParser)

        val converter = repository.jsonParser
        // An exception from either parsing step is captured here, so a bad response yields a null
        // entity and no error.
        val result = runCatching {
            val json = converter.parseJson(com.google.gson.JsonObject::class.java, jsonObject.toString()).getOrThrow()
            converter.parseCollage(json as com.google.gson.JsonObject).getOrThrow()
        }
        val entity = if (result.isFailure) null else result.getOrThrow()

        val currentTimeMillis = System.currentTimeMillis()
        if (entity != null) {
            val resourceGroups = entity.resourceGroups
            if (resourceGroups != null) {
                for (group in resourceGroups) {
                    val resourceNameId = group.resourceNameId
                    val clickTimeKey = "${resourceNameId}_click_time"
                    val preferencesFactory = PreferencesFactory.getInstance(
                        AppApplication.appContext,
                        "NewFeature"
                    )
                    val preferences = preferencesFactory
                    // A group with no saved click time reads as 0.
                    val clickTime = preferences.getLong(clickTimeKey, 0)
                    // A missing or non-positive update time never counts as new.
                    if (group.updateTimestamp <= 0) {
                        NewUserManager.markFeatureSeen(group.resourceNameId)
                        continue
                    }
                    // An equal saved time means this exact update was already clicked, so the
                    // group stays seen.
                    if (clickTime == group.updateTimestamp) {
                        NewUserManager.markFeatureSeen(group.resourceNameId)
                        continue
                    }
                    val timestamp = group.updateTimestamp
                    // For example, an update 1 day ahead gives diff 86,400,000 and is flagged,
                    // while a past or current timestamp gives diff of 0 or less and is marked
                    // seen, as is anything 90 days or more ahead.
                    val diff = timestamp - currentTimeMillis
                    // Groups updated less than 90 days ahead of now are flagged as new
                    if (diff in 1 until 7776000000L) {
                        NewUserManager.setNewFeatureFlag(group.resourceNameId)
                        continue
                    }
                    NewUserManager.markFeatureSeen(group.resourceNameId)
                }
            }
        }
        return entity
    }

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, i: Int) {
        val fragment = target as VerticalGroupFragment
        if (!fragment.canSelect()) {
            return
        }
        fragment.selectItem(i, true)
    }
}
