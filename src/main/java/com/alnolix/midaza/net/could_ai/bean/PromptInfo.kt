/*
 * Plain holder read by Gson, with each field bound to the JSON key of the same name. @Keep stops
 * shrinking from stripping the class and its names, and keys absent from the JSON leave the field
 * defaults in place.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class PromptInfo {
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("okText")
    var okText: String? = null

    @SerializedName("cancelText")
    var cancelText: String? = null

    override fun toString(): String {
        return "PromptInfo(type=$type, title=$title, message=$message, okText=$okText, cancelText=$cancelText)"
    }
}
