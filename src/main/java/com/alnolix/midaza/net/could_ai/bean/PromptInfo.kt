package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as FieldKey

@Keep
class PromptInfo {
    @FieldKey("type")
    var type: Int = 0

    @FieldKey("title")
    var title: String? = null

    @FieldKey("message")
    var message: String? = null

    @FieldKey("okText")
    var okText: String? = null

    @FieldKey("cancelText")
    var cancelText: String? = null

    override fun toString(): String {
        return "PromptInfo(type=$type, title=$title, message=$message, okText=$okText, cancelText=$cancelText)"
    }
}
