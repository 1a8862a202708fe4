/*
 * Handles product details from the billing client by turning them into PurchaseItem entries
 * appended to a shared list. It then rebuilds and saves the repository's price map from that whole
 * list and publishes the list through purchaseItemsState. Nothing happens unless the response is
 * OK and the details list is non-empty.
 */
package app.billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import app.billing2.ProductDetailsCallback

/**
 * 购买回调处理类
 *
 * 实现 [ProductDetailsCallback] 接口，用于处理商品详情响应，
 * 负责将价格数据填充到购买列表中，并更新价格容器。
 *
 * 使用场景：
 * 1. 接收返回的商品详情数据
 * 2. 将价格信息更新到 [com.alnolix.midaza.data.itembean.parse.PurchasePriceSerializableContainer] 中供后续使用
 *
 * @property purchases 购买项列表，回调会把新的购买项追加到其中
 * @property repository 计费仓库，用于保存更新后的价格容器
 */
class PurchaseCallback(
    private val purchases: MutableList<PurchaseItem>,
    private val repository: BillingRepository
) : ProductDetailsCallback {

    /**
     * 商品详情响应回调方法
     *
     * 处理商品详情查询的结果，将获取到的价格信息映射到对应的购买项并更新仓库。
     *
     * 处理流程：
     * 1. 检查响应码是否为成功（OK）且详情列表不为空
     * 2. 调用 [BillingRepository.buildPurchaseItems] 将详情映射到购买项
     * 3. 将映射后的购买项追加到现有列表
     * 4. 如果列表不为空：
     *    - 清空旧的价格映射并移除存储中的旧记录
     *    - 重新构建价格映射并保存
     * 5. 更新 purchaseItemsState 为新的购买项列表
     *
     * @param billingResult 查询结果信息，包含响应码等
     * @param details 商品详情列表，包含价格数据
     */
    override fun onProductDetailsResponse(
        billingResult: BillingResult,
        details: ArrayList<ProductDetails>
    ) {
				if (billingResult.responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK
						&& details.isNotEmpty()) {
						val all = BillingRepository.buildPurchaseItems(details)
						purchases.addAll(all)
						// newPurchases is the same list object, not a copy, so it also holds items
						// appended by earlier calls.
						val newPurchases = purchases
						val container = repository.container
						if (newPurchases.isNotEmpty()) {
								// The old map and its stored entry are dropped before refilling,
								// so only keys built from the current list remain. Duplicate keys
								// keep the last item in list order.
								container.purchasePriceMap.clear()
								repository.storage.storage.remove(repository.storageKey)
								for (item in newPurchases) {
										val itemKey = BillingRepository.buildItemKey(item)
										container.purchasePriceMap[itemKey] = item.deepCopy()
								}
								repository.savePriceContainer(repository.container)
						}
						repository.purchaseItemsState.value = BillingRepository.PurchaseItemListResult(newPurchases, true)
				}
    }
}
