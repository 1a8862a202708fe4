/*
 * Holds one product's price details as a serializable value whose mutable fields default to empty
 * text, zero or false, and can produce an independent copy or a readable listing of every field.
 */
package com.alnolix.midaza.data.itembean.parse

import kotlinx.serialization.Serializable

@Serializable
class PriceInfo(
    //产品描述
    var desc: String = "",
    //产品单价
    var price: String = "",
    //价格（以百万分之一货币单位表示）
    var priceAmountMicros: Long = 0,
    //原价数值
    var originalPriceNum: Long = 0,
    //货币代码（美元：USD/日元：JPY）
    var priceCurrencyCode: String= "",
    //免费试用时长
    var freeTryTime:String= "",
    //是否推荐
    var recommend:Boolean=false,
    //原价
    var originalPrice: String = "",
) {
    /**
     * Passes all eight fields positionally in constructor order, so a newly added field must be
     * inserted here too.
     */
    fun deepCopy(): PriceInfo {
        return PriceInfo(
            desc, price, priceAmountMicros, originalPriceNum, priceCurrencyCode,freeTryTime,recommend,originalPrice
        )
    }

    /**
     * Lists every field, with string values wrapped in single quotes.
     */
    override fun toString(): String {
        return "PriceInfo(desc='$desc', price='$price', priceAmountMicros=$priceAmountMicros, originalPriceNum=$originalPriceNum, priceCurrencyCode='$priceCurrencyCode', freeTryTime='$freeTryTime', recommend=$recommend, originalPrice='$originalPrice')"
    }
}
