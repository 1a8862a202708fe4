package app.billing

import org.json.JSONArray
import org.json.JSONObject

object FunctionSearchUtil {
    /**
     * Accepts strings and objects with "featureId". Other element types are skipped, and values
     * rejected by w are dropped.
     */
    fun parseFeatureIdList(featureIds: JSONArray): List<String> {
        val result = mutableListOf<String>()

        for (index in 0 until featureIds.length()) {
            when (val item = featureIds.opt(index)) {
                is String -> item.takeIf { !zp.q_2.w(it) }?.let(result::add)
                is JSONObject -> item.optString("featureId")
                    .takeIf { !zp.q_2.w(it) }
                    ?.let(result::add)
            }
        }

        return ep.t_2.v(result)
    }

    /**
     * Every element goes through optString, so non-string values are taken in their text form.
     */
    fun parseFeatureIdArray(featureIds: JSONArray): List<String> {
        return featureIds
            .let { array ->
                buildList {
                    for (i in 0 until array.length()) {
                        array.optString(i)
                            .takeIf { !zp.q_2.w(it) }
                            ?.let(::add)
                    }
                }
            }
            .let { ep.t_2.v(it) }
    }

    /**
     * The defaults describe an empty, successful result.
     */
    data class FunctionSearchRawResult(
        val responseBody: String = "",
        val featureIds: List<String> = emptyList(),
        val isError: Boolean = false,
        val errorMessage: String? = null,
    )
}
