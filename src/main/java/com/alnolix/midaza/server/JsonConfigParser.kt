/*
 * Parser step for the cartoon config: apply builds a CartoonGroup from the JSONObject that
 * ConfigLoader passes in. It returns null on JSONException, so CartoonInfoCallback leaves its
 * cache alone. The companion concatenates two strings and throws IllegalArgumentException on zero.
 */
package com.alnolix.midaza.server

import explore.config.CartoonGroup
import io.reactivex.functions.Function
import org.json.JSONException
import org.json.JSONObject

class JsonConfigParser : Function<Any?, Any?> {

    override fun apply(o: Any): Any? {
        try {
            val parseJson: JSONObject = o as JSONObject
            return CartoonGroup().create(parseJson)
        } catch (e: JSONException) {
            e.printStackTrace()
            return null
        }
    }

    companion object {
        fun concatStrings(string1: String, string2: String): StringBuilder {
            return StringBuilder().append(string1).append(string2)
        }

        fun checkNonZero(number: Int, message: String) {
            if (number == 0) {
                throw IllegalArgumentException(message)
            }
        }
    }
}
