/*
 * Receives the purchase-item list and queues a one-time ("inapp") product-details query for the
 * lifetime product on the repository's connection. The list and the repository are handed on to
 * PurchaseCallback. PurchaseQueryCallback calls this once it has items.
 */
package app.billing

import app.billing2.QueryProductDetailsTask
import com.alnolix.midaza.data.itembean.parse.PurchaseItem

class LifetimeProductHandler(private val owner: BillingRepository) : androidx.core.util.Consumer<Any?> {
    override fun accept(result: Any?) {
        val list = result as MutableList<PurchaseItem>
        val repository = owner
        repository.connection.executeWhenReady(
            QueryProductDetailsTask(
                repository.connection,
                listOf("midaza.bodyeditor.lifetime"),
                "inapp",
                PurchaseCallback(list, repository)
            )
        )
    }
}
