/*
 * Maps consume results from purchaseConsumeRepository.flow onto consumeResultLiveData. Invoking
 * suspends for as long as the collection runs. Each PurchaseResult becomes a
 * TestViewModel.ConsumeResult whose status depends only on the sign of responseCode, and fromUser
 * is passed through unchanged.
 */
package app.viewmodel3

import app.model.PurchaseResultDialog
import kotlinx.coroutines.flow.FlowCollector

class RegisterTestPurchaseStateAction(
    private val viewModel: TestViewModel
) {

    suspend operator fun invoke() {
        // 监听购买状态的流，并在有新数据时执行相应的逻辑
        viewModel.purchaseConsumeRepository.flow.collect(TestPurchaseStateCollector(viewModel))
    }

    /**
     * A non-negative code yields SUCCESS with the consumed purchases. A negative code yields FAIL
     * with an empty list.
     */
    class TestPurchaseStateCollector(private val viewModel: TestViewModel) : FlowCollector<PurchaseResultDialog.PurchaseResult> {

        // 处理购买结果数据
        override suspend fun emit(value: PurchaseResultDialog.PurchaseResult) {
            // Example: code 0 with a null purchase list posts SUCCESS with an empty list and the
            // message "Consume successfully". Code -1 posts FAIL whatever purchases were sent.
            value.apply {
                // 获取交易响应代码和被消费项目的列表
                val responseCode = value.responseCode
                val consumeItems = value.purchase
                val fromUser = value.fromUser // 判断是否来自用户
                // A null purchase list is normalised here, so both success paths produce an
                // equivalent empty result.
                val consumeItemList = consumeItems ?: emptyList() // 如果没有被消费的项目，则赋空列表

                // 根据交易结果进行处理
                if (responseCode >= 0) {
                    // 如果交易成功
                    if (!consumeItemList.isNullOrEmpty()) {
                        // 如果有被消费的项目，则设置成功消费事件的结果
                        viewModel.consumeResultLiveData.value = TestViewModel.ConsumeResult(
                            TestViewModel.ResultStatus.SUCCESS,
                            fromUser,
                            consumeItemList,
                            "Consume successfully"
                        )
                    } else {
                        // 如果没有被消费的项目，则设置成功消费事件的结果
                        viewModel.consumeResultLiveData.value = TestViewModel.ConsumeResult(
                            TestViewModel.ResultStatus.SUCCESS,
                            fromUser,
                            emptyList(),
                            "Consume successfully"
                        )
                    }
                } else {
                    // 如果交易失败，则设置消费失败事件的结果
                    viewModel.consumeResultLiveData.value = TestViewModel.ConsumeResult(
                        TestViewModel.ResultStatus.FAIL,
                        fromUser,
                        emptyList(),
                        "Failure to consume"
                    )
                }
            }
        }
    }
}
