package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.android.billingclient.api.Purchase
import com.alnolix.midaza.databinding.ItemProConsumePurchasesBinding
import baseadapter.BaseListAdapter

class PurchaseAdapter(itemsToken: Int) : BaseListAdapter<PurchaseAdapter.ConsumeItem?>(itemsToken) {
    override fun createViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
    ): ViewHolder {
        return ConsumeViewHolder(parent)
    }

    override fun bindItem(holder: ViewHolder, position: Int, item: ConsumeItem?) {
        val viewHolder = holder as ConsumeViewHolder
        val consumeItem: ConsumeItem = item ?: return
        viewHolder.binding.purchasesTextView.text = consumeItem.text
    }

    /**
     * text is exactly what the row displays.
     */
    sealed class ConsumeItem(val text: String) {
        class PurchasedItem(val purchase: Purchase) : ConsumeItem(
                purchase.products.firstOrNull() ?: ""
        )

        class RedeemCodeItem(text: String) : ConsumeItem(text) {
            companion object {
                @JvmField
                val REDEEM_CODE_ITEM: RedeemCodeItem = RedeemCodeItem("RedeemCode Pro")
            }
        }
    }

    /**
     * The default argument inflates the binding without attaching it to parent; RecyclerView adds
     * the view later.
     */
    class ConsumeViewHolder(
            parent: ViewGroup,
            val binding: ItemProConsumePurchasesBinding = ItemProConsumePurchasesBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false)
    ) : ViewHolder(binding.root)
}
