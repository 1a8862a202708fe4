/*
 * Holds four float edge amounts for outpainting; the key joins them as top_bottom_left_right, e.g.
 * 0.1_0.0_0.0_0.2.
 */
package com.alnolix.midaza.net.could_ai.bean

class OutpaintingEditParams(
    var top: Float = 0f,
    var bottom: Float = 0f,
    var left: Float = 0f,
    var right: Float = 0f
) {
    override fun toString(): String {
        return "top = $top;bottom = $bottom;left = $left;right = $right"
    }

    fun getOutpaintingParamKey(): String {
        return "${top}_${bottom}_${left}_${right}"
    }
}
