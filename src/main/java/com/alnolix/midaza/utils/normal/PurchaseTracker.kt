/*
 * Keeps either a list of PurchaseItem or a Context in one untyped field, chosen by the
 * constructor. The no-arg form creates an empty list for the plan queries and for
 * setPurchaseItems. The Context form serves only as the Adjust attribution listener, which passes
 * the context on to AdjustAttributionHandler. Calling a list method on a Context instance, or the
 * listener on a list instance, throws ClassCastException.
 */
package com.alnolix.midaza.utils.normal

import android.content.Context
import app.util2.AppLogger
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.net.remote.AppCapabilities

class PurchaseTracker private constructor(private val it: Any) : OnAttributionChangedListener {

    constructor() : this(ArrayList<PurchaseItem>())

    constructor(context: Context) : this(context as Any)

    /**
     * True only when free trials are supported and the yearly product has an entry with a
     * non-empty offer id.
     */
    fun hasYearlyOffer(): Boolean {
        if (AppCapabilities.isUnsupportFreeTry()) {
            return false
        }
        val purchaseItems = it as ArrayList<PurchaseItem>
        if (purchaseItems.isNullOrEmpty()) {
            return false
        }
        purchaseItems.forEach {
            if (it.productId == "midaza.bodyeditor.yearly" && it.offerId.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /** True once the plans are loaded (the list is not empty), so a plan can be picked. */
    fun isReady(): Boolean = (it as ArrayList<PurchaseItem>).isNotEmpty()

    /**
     * True when any entry has the yearly product id, with or without an offer, and with no
     * free-trial check.
     */
    fun hasYearlyPurchase(): Boolean {
        val purchaseItems = it as ArrayList<PurchaseItem>
        if (!purchaseItems.isNotEmpty()) {
            return false
        }
        if (purchaseItems.isNullOrEmpty()) {
            return false
        }
        purchaseItems.forEach {
            if (it.productId == "midaza.bodyeditor.yearly") {
                return true
            }
        }
        return false
    }

    /**
     * For the yearly id with preferOffer set and trials supported, returns the entry with an offer
     * if there is one, otherwise the yearly entry without an offer, or null if neither exists. Any
     * other id returns its first matching entry.
     */
    fun findPurchase(selectDefinition: String, preferOffer: Boolean): PurchaseItem? {
        val purchaseItems = it as ArrayList<PurchaseItem>
        if (selectDefinition == "midaza.bodyeditor.yearly") {
            if (preferOffer && !AppCapabilities.isUnsupportFreeTry()) {
                purchaseItems.firstOrNull { it.productId == "midaza.bodyeditor.yearly" && it.offerId.isNotEmpty() }?.let {
                    return it
                }
            }
            return purchaseItems.firstOrNull { it.productId == "midaza.bodyeditor.yearly" && it.offerId.isEmpty() }
        } else {
            return purchaseItems.firstOrNull { it.productId == selectDefinition }
        }
    }

    /**
     * Replaces the list contents in place, so the same list object serves later queries.
     */
    fun setPurchaseItems(purchaseItems: List<PurchaseItem>) {
        AppLogger.d("BillingViewModel", "savePurchaseItems purchaseItems = ${purchaseItems.size}")
        (it as ArrayList<PurchaseItem>).clear()
        it.addAll(purchaseItems)
    }

    /**
     * Marks this attribution as coming from the callback path.
     */
    override fun onAttributionChanged(attribution: AdjustAttribution?) {
        AdjustAttributionHandler.handleAttribution(it as Context, attribution, "callback")
    }

}
