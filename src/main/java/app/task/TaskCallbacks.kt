/*
 * Routes FilterCallback events to optional lambdas. onPrepare calls onCancel, onStart calls
 * onSuccess, onSuccess calls onStart, onFailure calls onFailure, and onFinish calls onComplete. An
 * absent lambda is skipped. The required onFinally then runs after every event except onSuccess.
 */
package app.task

import app.listener2.FilterCallback

class TaskCallbacks constructor(
  private val onComplete: ((ql.a_2) -> Unit)?,
  private val onFinally: () -> Unit,
  private val onStateChanged: ((ql.a_2, tl.b_2) -> Unit)?,
  private val onProgress: ((ql.a_2, current: Int, totalBytes: Long, transferredBytes: Long) -> Unit)?,
  private val onStart: ((ql.a_2) -> Unit)?,
  private val onSuccess: ((ql.a_2) -> Unit)?,
  private val onCancel: ((ql.a_2) -> Unit)?,
  private val onFailure: ((ql.a_2, Exception) -> Unit)?,
  private val onUpdate: ((ql.a_2, Long, Long) -> Unit)?
) : FilterCallback(0) {

  override fun onPrepare(task: ql.a_2) {
    onCancel?.invoke(task)
    onFinally.invoke()
  }

  override fun onStart(task: ql.a_2) {
    onSuccess?.invoke(task)
    onFinally.invoke()
  }

  override fun onFailure(task: ql.a_2, ex: Exception) {
    onFailure?.invoke(task, ex)
    onFinally.invoke()
  }

  override fun onSuccess(task: ql.a_2) {
    // This is the only override that does not also run onFinally.
    onStart?.invoke(task)
  }

  override fun onFinish(task: ql.a_2) {
    onComplete?.invoke(task)
    onFinally.invoke()
  }
}
