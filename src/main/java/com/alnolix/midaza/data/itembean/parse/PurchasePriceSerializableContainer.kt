/*
 * Holds a string-keyed map of purchase items for kotlinx serialization, empty by default.
 */
package com.alnolix.midaza.data.itembean.parse

import kotlinx.serialization.Serializable

@Serializable
data class PurchasePriceSerializableContainer(
    val purchasePriceMap: MutableMap<String,PurchaseItem> = mutableMapOf()
)
