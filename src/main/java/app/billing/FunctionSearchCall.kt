/*
 * Builds and sends a function search request when called and returns an Observable of the result.
 * A query that is empty after trimming, or a domain that is empty, returns a ready result without
 * any network call. Otherwise it loads the auth library, fills FunctionSearchParams with the
 * trimmed query, mode, VIP flag, non-blank feature ids and uuid, and sends the sorted JSON. The
 * response is mapped through FunctionSearchResponseParser.
 */
package app.billing

import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import android.content.Context
import android.content.SharedPreferences
import cloud.ai.CloudAiConfigs
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.FunctionSearchParams
import com.alnolix.midaza.server.ApiFactory
import app.editor3.AuthManager
import app.storage.prefs.PreferencesFactory
import app.util2.PrefsHelper
import app.billing2.SubscriptionManager
import report.DebugFlags
import logging.Logger2
import java.util.concurrent.Callable

class FunctionSearchCall(
    private val queryMode: Int,
    private val context: Context?,
    private val query: String,
    private val featureIds: List<String>?
) : Callable<Any> {
    override fun call(): Any {
        // The query is trimmed once and reused, so "  face " is sent as "face".
        val trimmedQuery = this.query.trim()
        if (trimmedQuery.length == 0) {
            // A query of only whitespace also ends here, as an empty result that is not an error.
            return io.reactivex.Observable.just(FunctionSearchUtil.FunctionSearchRawResult())
        }
        // The test task is used only when the preference is on and DebugFlags.isRelease is
        // false.
        val taskType: String =
            if (PrefsHelper.readPrefBoolean(
                    AppApplication.mContext,
                    "AppData",
                    "getInstance(...)",
                    "isFunctionSearchTest",
                    false
                ) && !DebugFlags.isRelease
            ) {
                "function-search-test"
            } else {
                "function-search"
            }
        val domain = CloudAiConfigs.getDomainForTask(taskType)
        Logger2.log(4, "FunctionSearchRepository", "functionSearch domain=$domain")
        // No request is built when the domain is empty, and the caller gets an error result
        // instead.
        if (domain.length == 0) {
            return io.reactivex.Observable.just(
                FunctionSearchUtil.FunctionSearchRawResult(isError = true, errorMessage = "Function search domain is empty")
            )
        }
        // The auth library is loaded before the params are built and init runs.
        AuthManager.getInstance().loadAuthLibrary()
        val preferencesInstance: SharedPreferences = PreferencesFactory.getInstance(
            AppApplication.mContext,
            "AppData"
        )
        val uuid = preferencesInstance.getString("uuid", "")
        val functionSearchParams = FunctionSearchParams()
        functionSearchParams.setQuery(trimmedQuery)
        functionSearchParams.setQueryMode(this.queryMode)
        // vipType is 1 for a Pro subscriber and 0 otherwise.
        functionSearchParams.setVipType(if (SubscriptionManager.getInstance(this.context).isPro()) 1 else 0)
        var filteredFeatureIds: List<String>? = null
        // Blank ids are dropped, and an empty remainder becomes null: ["", " ", "a"] becomes
        // ["a"], while ["", " "] or a null list both become null.
        if (this.featureIds != null) {
            val list = ArrayList<String>()
            for (it in this.featureIds) {
                if (!it.isBlank()) {
                    list.add(it)
                }
            }
            filteredFeatureIds = if (list.isEmpty()) {
                null
            } else {
                list
            }
        }
        functionSearchParams.setFeatureIdList(filteredFeatureIds)
        functionSearchParams.setUuid(uuid)
        // init runs after every setter, and getSortJson is called after it twice, once for the log
        // and once for the request body.
        functionSearchParams.init(this.context, true)
        Logger2.log(
            4,
            "FunctionSearchRepository",
            "functionSearch params=" + functionSearchParams.getSortJson()
        )
        val requestBody = functionSearchParams.getSortJson().toRequestBody(
            "application/json".toMediaTypeOrNull()
        )
        // Network errors are not handled here and reach the subscriber of the returned Observable.
        return ApiFactory.getNamedService(
                this.context, domain
            ).functionSearch(requestBody).map(
            FunctionSearchResponseParser()
        )
    }
}
