/*
 * Lists consumable purchase entries, each as one line of text. An entry is either a billing
 * purchase shown by its first product id or a redeem-code entry with fixed text. Each holder
 * inflates its own binding, and binding only sets that text.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.android.billingclient.api.Purchase
import com.alnolix.midaza.databinding.ItemProConsumePurchasesBinding
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
class PurchaseAdapter(itemsToken: Int) : BaseQuickAdapter<PurchaseAdapter.ConsumeItem, RecyclerView.ViewHolder>() {
    override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
    ): ViewHolder {
        return ConsumeViewHolder(parent)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int, item: ConsumeItem?) {
        val viewHolder = holder as ConsumeViewHolder
        val consumeItem: ConsumeItem = item ?: return
        viewHolder.binding.purchasesTextView.text = consumeItem.text
    }

    sealed class ConsumeItem(val text: String) {
        class PurchasedItem(val purchase: Purchase) : ConsumeItem(
                purchase.products.firstOrNull() ?: ""
        )

        class RedeemCodeItem(text: String) : ConsumeItem(text) {
            companion object {
                /**
                 * One shared instance serves as the redeem-code row.
                 */
                @JvmField
                val REDEEM_CODE_ITEM: RedeemCodeItem = RedeemCodeItem("RedeemCode Pro")
            }
        }
    }

    /**
     * The binding is inflated in a default argument, not attached to the parent, so
     * onCreateViewHolder only needs to pass the parent.
     */
    class ConsumeViewHolder(
            parent: ViewGroup,
            val binding: ItemProConsumePurchasesBinding = ItemProConsumePurchasesBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
    ) : ViewHolder(binding.root)
}
