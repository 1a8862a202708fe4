/*
 * Holds the two feature-id readers used by FunctionSearchResponseParser, plus the result type it
 * returns. Both readers drop blank ids and remove duplicates, keeping them in first-seen order.
 */
package app.billing

import org.json.JSONArray
import org.json.JSONObject

object FunctionSearchUtil {
    /**
     * Accepts mixed entries. Strings are taken as they are, objects give their "featureId", and
     * numbers or other values are skipped; for example, ["x",{"featureId":"y"},5,"x"] gives
     * ["x","y"].
     */
    fun parseFeatureIdList(featureIds: JSONArray): List<String> {
        val result = mutableListOf<String>()

        for (index in 0 until featureIds.length()) {
            when (val item = featureIds.opt(index)) {
                is String -> item.takeIf { !it.isBlank() }?.let(result::add)
                is JSONObject -> item.optString("featureId")
                    .takeIf { !it.isBlank() }
                    ?.let(result::add)
            }
        }

        return result.distinct()
    }

    /**
     * Converts each element with optString, so a number 5 becomes "5" instead of being skipped as
     * in parseFeatureIdList.
     */
    fun parseFeatureIdArray(featureIds: JSONArray): List<String> {
        return featureIds
            .let { array ->
                buildList {
                    for (i in 0 until array.length()) {
                        array.optString(i)
                            .takeIf { !it.isBlank() }
                            ?.let(::add)
                    }
                }
            }
            .distinct()
    }

    data class FunctionSearchRawResult(
        val responseBody: String = "",
        val featureIds: List<String> = emptyList(),
        val isError: Boolean = false,
        val errorMessage: String? = null,
    )
}
