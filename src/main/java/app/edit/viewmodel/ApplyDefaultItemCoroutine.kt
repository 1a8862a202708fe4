/*
 * Blocks the calling thread for delayMillis with Thread.sleep, then posts index and item as a
 * DefaultNodeItem to the view model's nodeItem LiveData.
 */
package app.edit.viewmodel

import app.menu.BaseMenuItem

class ApplyDefaultItemCoroutine(
    private val index: Int,
    private val delayMillis: Long,
    private val item: BaseMenuItem,
    private val viewModel: BaseEditViewModel2
) {
    fun run() {
        Thread.sleep(delayMillis)
        viewModel.nodeItem.postValue(
            BaseEditViewModel2.DefaultNodeItem(index, item)
        )
    }
}
