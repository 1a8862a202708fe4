/*
 * Gson-mapped set of three counts keyed high, secondHigh and low. When the JSON omits a key, the
 * defaults 16, 10 and 6 stay in place.
 */
package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
class LayerConfig {
    @SerializedName("high")
    var highCount: Int = 16

    @SerializedName("secondHigh")
    var secondHighCount: Int = 10

    @SerializedName("low")
    var lowCount: Int = 6

    override fun toString(): String {
        return "LayerConfig(" +
                "highCount=$highCount, " +
                " secondHighCount=$secondHighCount," +
                "lowCount=$lowCount)"
    }
}
