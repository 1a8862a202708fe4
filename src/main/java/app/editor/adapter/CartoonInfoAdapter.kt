/*
 * Binds cover-image items into list rows. Each row gets a rounded clip outline, a lock badge that
 * only appears for items with unlockType 2 when the user is not Pro, and a cover image that Glide
 * loads into placeholderLoading with a listener built from the holder. onCreateViewHolder inflates
 * the binding and stores it in the holder's lateinit field, and onBindViewHolder reads that field,
 * so every holder must come from onCreateViewHolder before it is bound.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.billing2.SubscriptionManager
import app.image.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import app.ui.view.hide
import app.ui.view.show
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemCartoonInfoBinding
import explore.config.CartoonBean
import com.bumptech.glide.load.engine.DiskCacheStrategy

class CartoonInfoAdapter : BaseQuickAdapter<CartoonBean, CartoonInfoAdapter.CartoonInfoViewHolder>() {

    /**
     * Converted once from 12 dp to pixels with the application context when the adapter is
     * constructed.
     */
    val cornerRadius = DisplayUtils.dpToPx(AppApplication.appContext, 12f)

    override fun onBindViewHolder(holder: CartoonInfoViewHolder, i: Int, item: CartoonBean?) {
        holder.binding.run {
            // A null item returns before any view is touched, so the recycled row keeps whatever
            // it showed last.
            val data = item ?: return
            placeholderContainer.run {
                // A new outline provider built around this adapter is set on every bind.
                clipToOutline = true
                outlineProvider = RoundedOutlineProvider(this@CartoonInfoAdapter)
            }

            // Both branches are needed because holders are recycled. A row that showed the badge
            // for a locked item must hide it when rebound to an unlocked item or for a Pro user.
            if (data.unlockType == 2 && !SubscriptionManager.getInstance(AppApplication.appContext).isPro) {
                unlockLogo.show()
            } else {
                unlockLogo.hide()
            }

            // The Glide request is scoped to the adapter's context, not to the row's view.
            val context = this@CartoonInfoAdapter.context
            Glide.with(context)
                .load(data.coverImagePath)
                .dontAnimate()
                .dontTransform()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .addListener(PlaceholderRequestListener(holder))
                .into(placeholderLoading)
        }
    }

    override fun onCreateViewHolder(context: Context, group: ViewGroup, viewType: Int): CartoonInfoViewHolder {
        val inflater = LayoutInflater.from(context)
        val bind = ItemCartoonInfoBinding.inflate(inflater, group, false)
        return CartoonInfoViewHolder(bind.root).apply { binding = bind }
    }

    class CartoonInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Assigned through apply in onCreateViewHolder before the holder is returned. Reading it
         * earlier throws.
         */
        lateinit var binding: ItemCartoonInfoBinding
    }
}
