/*
 * Adapts one wrapped object to two callbacks. As a Play Billing purchases listener, it forwards
 * each update to the wrapped BillingViewModel's billingRepository with the fixed flags false and
 * true. As an RxJava consumer, it pushes a parsed CollageParseEntity into the wrapped
 * EffectRepository. Each callback casts wrapped to a different type, so an instance works only in
 * the role that matches the object it was built with.
 */
package app.viewmodel3

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.alnolix.midaza.data.itembean.parse.CollageParseEntity
import app.edit2.EffectRepository
import io.reactivex.functions.Consumer

/**
 * 实现了多个接口的包装器类，用于处理账单更新和资源解析。
 * 这个包装器类有两个主要功能：
 * 1. 更新购买信息。
 * 2. 解析资源并触发加载事件。
 *
 */
class BillingCallbackWrapper(private val wrapped: Any) : PurchasesUpdatedListener, Consumer<Any?> {

    /**
     * 更新购买信息。
     *
     * @param billingResult 账单结果。
     * @param purchases 购买项目列表。
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        (wrapped as BillingViewModel).billingRepository.onPurchasesUpdated(billingResult, purchases, false, true)
    }

    /**
     * 解析资源并触发加载事件。
     *
     * @param result 解析的实体。
     
     */
    override fun accept(result: Any?) {
        // A null result returns here, before wrapped is cast.
        val resParseEntity = result as CollageParseEntity? ?: return
        // State updates and publishing both happen under repository.lock, and states are updated
        // before the group list is posted.
        val repository = wrapped as EffectRepository
        // 锁定资源以防止并发问题
        synchronized(repository.lock) {
            // 更新资源状态
            repository.updateResourceStates(resParseEntity)
            // 创建结果列表，并添加已解析的资源组
            val result = mutableListOf<com.alnolix.midaza.data.itembean.parse.ResourceGroup>().apply {
                // The LiveData receives a new list holding the entity's groups rather than
                // resourceGroups itself.
                addAll(resParseEntity.resourceGroups)
            }
            // 触发加载状态
            repository.loadStateData.value = result
        }
    }
}
