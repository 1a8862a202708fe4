package com.alnolix.midaza.net.could_ai.bean

import androidx.annotation.Keep

import gl.c_2

/**
 * The initializers give 16, 10 and 6 for a freshly built instance.
 */
@Keep
class LayerConfig {
    @c_2("high")
    var highCount: Int = 16

    @c_2("secondHigh")
    var secondHighCount: Int = 10

    @c_2("low")
    var lowCount: Int = 6

    override fun toString(): String {
        return "LayerConfig(" +
                "highCount=$highCount, " +
                " secondHighCount=$secondHighCount," +
                "lowCount=$lowCount)"
    }
}
