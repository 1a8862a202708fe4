/*
 * Invoking builds a ConsumePurchaseTask carrying the token, which may be null, plus both
 * repositories, and hands it to the billing manager's executeWhenReady instead of consuming the
 * purchase directly.
 */
package app.viewmodel3

import app.billing2.ConsumePurchaseTask

class ConsumePurchasedTokenAction(
    private val viewModel: TestViewModel,
    private val token: String?
) {
    operator fun invoke() {
        // 获取购买消费仓库
        val purchaseConsumeRepository = viewModel.purchaseConsumeRepository
        val billingRepository = purchaseConsumeRepository.billingManager
        // 执行消费购买操作
        billingRepository.executeWhenReady(
            ConsumePurchaseTask(
                billingRepository,
                token,
                purchaseConsumeRepository
            )
        )
    }
}
