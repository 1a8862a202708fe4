/*
 * Turns a function-search HTTP body into a FunctionSearchRawResult and keeps the raw text in every
 * outcome. A nonzero "code" gives an error result carrying the server's message. Otherwise feature
 * ids are looked up in several layouts and parsed by FunctionSearchUtil. Text that is not a JSON
 * object is logged and gives an error result with the exception message.
 */
package app.billing

import logging.Logger
import org.json.JSONArray
import org.json.JSONObject

class FunctionSearchResponseParser : (okhttp3.ResponseBody) -> FunctionSearchUtil.FunctionSearchRawResult {
    override fun invoke(
        responseBody: okhttp3.ResponseBody
    ): FunctionSearchUtil.FunctionSearchRawResult {
        // OkHttp lets a ResponseBody be read only once, so the body is read into one string up
        // front and reused for parsing and for every result.
        val rawBody = responseBody.string()

        // Only the JSONObject constructor runs inside runCatching, so only unparseable text
        // reaches onFailure. A body that is a bare JSON array also fails there.
        return runCatching { JSONObject(rawBody) }
            .fold(
                onSuccess = { json ->
                    val code = json.optInt("code", 0)
                    if (code != 0) {
                        // When "message" is absent, optString gives an empty string, not null, as
                        // the errorMessage.
                        val message = json.optString("message")
                        FunctionSearchUtil.FunctionSearchRawResult(
                            responseBody = rawBody,
                            isError = true,
                            errorMessage = message
                        )
                    } else {
                        // A top-level "featureIds" array wins, and only without it is "data"
                        // examined. For example, {"data":{"list":[{"featureId":"a"},"a"," "]}}
                        // gives ["a"].
                        val featureIds = when {
                            json.optJSONArray("featureIds") != null -> {
                                FunctionSearchUtil.parseFeatureIdArray(
                                    json.optJSONArray("featureIds")!!
                                )
                            }

                            else -> {
                                // Inside a "data" object, featureIds, list and items are tried in
                                // that order, and the first key holding an array is used even if
                                // that array is empty. A "data" array is read as a list, and any
                                // other or missing "data" gives no ids.
                                when (val dataValue = json.opt("data")) {
                                    is JSONObject -> {
                                        when {
                                            // featureIds arrays go through parseFeatureIdArray,
                                            // which turns every element into a string. list and
                                            // items use parseFeatureIdList, which keeps only
                                            // strings and objects' featureId values.
                                            dataValue.optJSONArray("featureIds") != null -> {
                                                FunctionSearchUtil.parseFeatureIdArray(
                                                    dataValue.optJSONArray("featureIds")!!
                                                )
                                            }

                                            dataValue.optJSONArray("list") != null -> {
                                                FunctionSearchUtil.parseFeatureIdList(
                                                    dataValue.optJSONArray("list")!!
                                                )
                                            }

                                            dataValue.optJSONArray("items") != null -> {
                                                FunctionSearchUtil.parseFeatureIdList(
                                                    dataValue.optJSONArray("items")!!
                                                )
                                            }

                                            else -> emptyList()
                                        }
                                    }

                                    is JSONArray -> FunctionSearchUtil.parseFeatureIdList(dataValue)
                                    else -> emptyList()
                                }
                            }
                        }
                        FunctionSearchUtil.FunctionSearchRawResult(
                            responseBody = rawBody,
                            featureIds = featureIds,
                            isError = false,
                            errorMessage = null
                        )
                    }
                },
                onFailure = { error ->
                    Logger.error("FunctionSearchRepository", "functionSearch parse failed", error)
                    FunctionSearchUtil.FunctionSearchRawResult(
                        responseBody = rawBody,
                        isError = true,
                        errorMessage = error.message
                    )
                }
            )
    }
}
