/*
 * Dispatches observed values by kind to four fragments. Kind 0 ends processing on a bottom
 * fragment and refreshes the preview. Kind 1 reacts to a show flag on a makeup set fragment, and
 * kind 2 shows or hides the refine layout. The remaining kind renders a product result on the
 * discount pro screen: it stores the products and defaults the selected id. It then fills the
 * recommended price with a struck-through original price, binds the other two items' prices, and
 * updates the indicators, button and trial text. Last, it sets the terms text.
 */
package app.ui.edit

import android.text.Spannable
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import androidx.core.graphics.toColorInt
import androidx.fragment.app.Fragment
import app.collage.SetDataItem
import billing.ProductResult
import com.alnolix.midaza.databinding.FragmentCoordinatorRefineEditBinding
import com.alnolix.midaza.databinding.FragmentProDiscountBinding
import app.ui.view.hide as gone
import app.ui.view.show as visible
import midaza.bodyeditor.faceapp.R
import app.purchase.ui.ProDiscountFragment
import pro.ProductReporter
import app.coordinator.CoordinatorRefineEditFragment
import app.compare.CompareMode

class FragmentUpdateCallback(
    val fragment: Fragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frag = fragment as BaseBottomFragment<*>
                val loading = p1 as Boolean
                // Processing is turned off whatever the Boolean is, followed by a static preview
                // refresh.
                frag.setProcessing(false)
                BaseBottomFragment.refreshPreview(true)
            }
            1 -> {
                val frag = fragment as MakeupSetFragment
                // A null flag is ignored, and so is any flag before the fragment is ready.
                // isFlagged is stored only after both checks pass.
                val isShow = p1 as Boolean? ?: return
                if (!frag.isReady()) return
                frag.isFlagged = isShow
                // Showing closes any open panel and requests the compare-and-undo-redo menu.
                // Hiding reapplies the selected set.
                if (isShow) {
                    frag.closePanelIfOpen()
                    frag.getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
                } else {
                    val setAdapter = frag.adapter
                    val position = setAdapter.selectedPosition
                    // The range test lets position equal to itemCount through, and getOrNull then
                    // gives null. A negative position also gives null.
                    val selected = if (position >= 0 && position <= setAdapter.itemCount) {
                        setAdapter.items.getOrNull(position)
                    } else {
                        null
                    }
                    selected?.let {
                        // Styling and unlock run only for a found item. The unlock manager refresh
                        // runs in every hide case.
                        frag.performItemStyle(it, true)
                        frag.applyUnlock(it.unlockType, "set")
                    }
                    frag.unlockManager.refresh()
                }
            }
            2 -> {
                val frag = fragment as CoordinatorRefineEditFragment
                val isShow = p1 as Boolean?
                if (isShow == true) {
                    frag.binding.layoutRefine.visible()
                } else {
                    frag.binding.layoutRefine.gone()
                }
            }
            else -> {
                val frag = fragment as ProDiscountFragment
                val data = p1 as ProductResult
                val products = data.products
                val unSupportProducts = data.unsupportedProducts
                // The cast above runs first, so a value that is not a ProductResult throws even
                // when the fragment is detached. A detached fragment returns before reporting.
                if(frag.isAdded.not()) return
                val appContext = frag.requireContext()

                // Reporting comes before the empty check, so null or empty product lists are still
                // reported.
                ProductReporter.report(appContext, products, unSupportProducts)
                if (!products.isNullOrEmpty()) {
                    frag.purchaseManager.setPurchaseItems(products)
                    // An empty productId defaults to the promo id, so that item's indicator is
                    // selected below.
                    if (frag.productId.isEmpty()) {
                        frag.productId = "midaza.bodyeditor.yearly.promo"
                    }
                    // Prices, indicators, button and trial text update only when the manager is
                    // ready. The terms text below is set for any non-empty product list.
                    if (frag.purchaseManager.isReady()) {
                        frag.purchaseManager.findPurchase("midaza.bodyeditor.yearly.promo", false)?.let {
                            (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvRecommendTitle.text =
                                it.getDisplayDesc(frag.hostContext())
                            val priceText = it.priceInfo.price
                            val periodText =
                                frag.getString(R.string.discount_period_first_year)
                            val originalPrice = it.priceInfo.originalPrice
                            // With no original price, the recommended price shows only the price
                            // and the period.
                            if (originalPrice.isEmpty()) {
                                (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvRecommendPrice.text =
                                    frag.createSpannableText("$priceText $periodText")
                            } else {
                                val originalPriceText =
                                    frag.getString(
                                        R.string.discount_original_price_format,
                                        originalPrice
                                    )
                                // Two spaces separate the period from the original price text.
                                val discountText =
                                    "$priceText $periodText  $originalPriceText"

                                val spannable = frag.createSpannableText(discountText)

                                // 给原价部分添加删除线
                                val startIndex = discountText.indexOf(originalPriceText)

                                // When there is no match the text stays unstyled.
                                // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
                                // the spans.
                                if (startIndex >= 0) {
                                    // 添加删除线
                                    spannable.setSpan(
                                        StrikethroughSpan(),
                                        startIndex,
                                        startIndex + originalPriceText.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )

                                    // 将原价字体颜色改为灰色
                                    spannable.setSpan(
                                        ForegroundColorSpan("#999999".toColorInt()),
                                        startIndex,
                                        startIndex + originalPriceText.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                                (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvRecommendPrice.text =
                                    spannable
                            }

                        }
                        // findPurchase may return null, and bindItemPrices receives that value as
                        // it is.
                        val viewA =
                            frag.purchaseManager.findPurchase("midaza.bodyeditor.monthly", false)
                        frag.bindItemPrices(
                            (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvItemATitle,
                            (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvItemAPrice,
                            viewA
                        )
                        val viewB =
                            frag.purchaseManager.findPurchase("midaza.bodyeditor.lifetime", false)
                        frag.bindItemPrices(
                            (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvItemBTitle,
                            (frag.binding as FragmentProDiscountBinding).layoutUnpurchased.tvItemBPrice,
                            viewB
                        )
                        // Exactly one flag is true when productId equals one of the three ids, and
                        // none are true otherwise.
                        frag.updateIndicators(
                            frag.productId == "midaza.bodyeditor.yearly.promo",
                            frag.productId == "midaza.bodyeditor.monthly",
                            frag.productId == "midaza.bodyeditor.lifetime"
                        )
                        frag.updateLaunchButtonText()
                        frag.updateTrialInfo()
                    }
                    val recommendSub = frag.purchaseManager.findPurchase(
                        "midaza.bodyeditor.yearly.promo",
                        false
                    )
                    val viewASub =
                        frag.purchaseManager.findPurchase("midaza.bodyeditor.monthly", false)
                    // Missing products or prices become empty strings in the terms rather than
                    // null.
                    val priceRecommendText = recommendSub?.priceInfo?.price.orEmpty()
                    val originalPriceRecommendText =
                        recommendSub?.priceInfo?.originalPrice.orEmpty()
                    val priceAText = viewASub?.priceInfo?.price.orEmpty()
                    // The format arguments are the recommended price, its original price and the
                    // monthly price, in that order.
                    val text = frag.getString(
                        R.string.subscription_terms_discount,
                        priceRecommendText,
                        originalPriceRecommendText,
                        priceAText
                    )
                    frag.setupTermsText(
                        text
                    )
                }
            }
        }
    }
}
