/*
 * Gson-mapped record of a time value and a Google Pay error flag. The setter writes the serialized
 * flag, and toString prints both fields.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class FupBean {
    @SerializedName("time")
    var time: Long = 0

    // Google Pay是否出错
    @SerializedName("isGooglePayError")
    private var isGooglePayError: Boolean = false


    fun setGooglePayError(googlePayError: Boolean) {
        isGooglePayError = googlePayError
    }

    fun isGooglePayError(): Boolean {
        return false
    }

    override fun toString(): String {
        return "PromptInfo(time=$time, " +
                " isGooglePayError=$isGooglePayError)"
    }
}
