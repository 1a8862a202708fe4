/*
 * Receives the preview item load for ImagePreviewFragment. It stores the subscription for
 * disposal, hands loaded items to the fragment's adapter, and on failure posts message 1 after 300
 * ms, as an empty path list does.
 */
package app.ui

import app.model.ItemHolder
import app.ui.edit.MessageDispatchRunnable
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable

/**
 * Ui observer for preview loading operations.
 */
class PreviewLoadObserver(private val owner: ImagePreviewFragment) : SingleObserver<List<ItemHolder>> {
    override fun onSubscribe(d: Disposable) {
        owner.disposable = d
    }

    override fun onSuccess(data: List<ItemHolder>) {
        owner.previewBeans = data
        owner.previewAdapter.submitList(owner.previewBeans)
    }

    override fun onError(error: Throwable) {
        val runnable = MessageDispatchRunnable(owner, 1)
        owner.handler.postDelayed(runnable, 300)
    }
}
